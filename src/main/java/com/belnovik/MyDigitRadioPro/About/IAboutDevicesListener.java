/*
 * Callbacks AboutDevicesUtil uses to deliver gathered device lists and to signal completed
 * renames.
 */
package com.belnovik.MyDigitRadioPro.About;

import java.util.ArrayList;

public interface IAboutDevicesListener {
	public void onEditNameBtnClick(AboutItemModel item);
	public void onUpdateAboutDevicesList(ArrayList<AboutItemModel> aboutItems);
	public void onDeviceInfoUpdated();
}
