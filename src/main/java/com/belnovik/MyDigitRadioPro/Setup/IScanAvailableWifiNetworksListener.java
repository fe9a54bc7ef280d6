/*
 * Receives Wi-Fi scan results as scan-list items, plus integer progress updates.
 */
package com.belnovik.MyDigitRadioPro.Setup;

import com.pritelor.NetRemoteLib.Node.BaseSysNetWlanScanList;

import java.util.List;

public interface IScanAvailableWifiNetworksListener
{
	void onReceiveWiFiNetworks(List<BaseSysNetWlanScanList.ListItem> networks);
	void onProgress(int percent);
}
