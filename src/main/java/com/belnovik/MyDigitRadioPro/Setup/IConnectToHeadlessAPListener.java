/*
 * Callbacks for refreshing a list and for failed access-point connections.
 */
package com.belnovik.MyDigitRadioPro.Setup;

public interface IConnectToHeadlessAPListener
{
	void refreshList();
	public void onConnectToApFailed();
}
