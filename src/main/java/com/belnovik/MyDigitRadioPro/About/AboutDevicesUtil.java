/*
 * Gathers "about" details (version, Wi-Fi name and strength, MAC, IP) for one radio or for every
 * device in the current multiroom group, and lets the user rename a radio. The public getters
 * start an AsyncTask whose worker thread reads each radio's nodes with blocking calls and builds
 * AboutItemModel entries; onPostExecute then hands the list to the listener on the UI thread.
 * Renaming reads the current name, shows a dialog via runOnUiThread, sends the new name
 * asynchronously, and only after the radio accepts it updates the Radio object and calls
 * onDeviceInfoUpdated.
 */
package com.belnovik.MyDigitRadioPro.About;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pritelor.NetRemoteLib.Node.BaseSysNetWiredInterfaceEnable;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysInfoFriendlyName;
import com.pritelor.NetRemoteLib.Node.NodeSysInfoVersion;
import com.pritelor.NetRemoteLib.Node.NodeSysNetWiredInterfaceEnable;
import com.pritelor.NetRemoteLib.Node.NodeSysNetWiredMacAddress;
import com.pritelor.NetRemoteLib.Node.NodeSysNetWlanConnectedSSID;
import com.pritelor.NetRemoteLib.Node.NodeSysNetWlanMacAddress;
import com.pritelor.NetRemoteLib.Node.NodeSysNetWlanRssi;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.IButtonsResponseWithTextListener;
import com.pritelor.components.common.RadioNodeUtil;
import com.pritelor.components.common.TaskHelper;
import com.pritelor.components.multiroom.MultiroomGroupManager;
import com.pritelor.components.multiroom.MultiroomItemModel;
import com.pritelor.loggerlib.FsLogger;
import com.pritelor.loggerlib.LogLevel;
import com.belnovik.MyDigitRadioPro.About.AboutItemModel.WiFiStrength;
import com.belnovik.MyDigitRadioPro.DialogsOpener;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

public class AboutDevicesUtil {
	/**
	 * The task decides by itself between the whole group and the current radio. If the executor
	 * rejects the task, the error is only logged and the listener is never called.
	 */
	public void getCurrentGroupDevicesInfoList(IAboutDevicesListener aboutDeviceListener){
		try{
			final AboutDevicesUpdateTask updateDevicesInfoTask = new AboutDevicesUpdateTask(null, true, aboutDeviceListener);
			TaskHelper.execute(updateDevicesInfoTask);
		} catch (final RejectedExecutionException exception) {
			FsLogger.log("AboutDevicesUpdateTask: " + exception, LogLevel.Error);
		}
	}

	/**
	 * A null radio is allowed: getRadioDeviceInfo then falls back to the current radio.
	 */
	public void getDeviceInfo(Radio radio, IAboutDevicesListener aboutDeviceListener){
		try{
			final AboutDevicesUpdateTask updateDevicesInfoTask = new AboutDevicesUpdateTask(radio, false, aboutDeviceListener);
			TaskHelper.execute(updateDevicesInfoTask);
		} catch (final RejectedExecutionException exception) {
			FsLogger.log("AboutDevicesUpdateTask: " + exception, LogLevel.Error);
		}
	}

	/**
	 * Each instance runs once. mGetInfoForGroup picks the group path, and mRadio is used only when
	 * it is false.
	 */
	private class AboutDevicesUpdateTask extends AsyncTask<Void, Integer, ArrayList<AboutItemModel>>{
		private final boolean mGetInfoForGroup;
		private final IAboutDevicesListener mListener;
		private final Radio mRadio;

		public AboutDevicesUpdateTask(Radio radio, boolean getInfoForGroup, IAboutDevicesListener listener){
			mListener = listener;
			mGetInfoForGroup = getInfoForGroup;
			mRadio = radio;
		}

		@Override
		protected ArrayList<AboutItemModel> doInBackground(Void... arg0) {
			// This runs on the worker thread because the node getters below block until the radio
			// answers.
			return  mGetInfoForGroup ? getCurrentGroupDevicesInfo() : getRadioDeviceInfo(mRadio);
		}

		@Override
		protected void onPostExecute(ArrayList<AboutItemModel> result) {
			// The list may be empty, for example with no connection, but the paths in this class
			// never return null.
			if(mListener != null){
				mListener.onUpdateAboutDevicesList(result);
			}

		}
	}

	private ArrayList<AboutItemModel> getCurrentGroupDevicesInfo(){
		ArrayList<AboutItemModel> deviceInfoList = new ArrayList<AboutItemModel>();

		// Without a connection the empty list is returned, so the listener is still called but has
		// nothing to show.
		if(NetRemoteManager.getInstance().checkConnection()){
			final ArrayList<MultiroomItemModel> devicesInGroupList = MultiroomGroupManager.getInstance().getItemsFromCurrentGroupOfDevice();

			// A null or empty group falls back to a single entry for the current radio.
			if(devicesInGroupList != null && devicesInGroupList.size() > 0){
				deviceInfoList = getAllGroupDevicesInfo(devicesInGroupList);
			}
			else{
				deviceInfoList = getRadioDeviceInfo(NetRemoteManager.getInstance().getCurrentRadio());
			}
		}

		return deviceInfoList;
	}

	private ArrayList<AboutItemModel> getAllGroupDevicesInfo(ArrayList<MultiroomItemModel> devicesInGroupList){
		ArrayList<AboutItemModel> deviceInfoList = new ArrayList<AboutItemModel>();

		// Devices are queried one after another, so the total wait grows with the group size. Each
		// entry keeps its MultiroomItemModel in mDevice.
		for(final MultiroomItemModel device : devicesInGroupList){
			
			final Radio radio = device.getRadio();

			final AboutItemModel deviceInfo = getDeviceInfoForGivenRadio(radio);

			if(deviceInfo != null){
				deviceInfo.mDevice = device;
				deviceInfoList.add(deviceInfo);
			}
		}

		return deviceInfoList;
	}

	private ArrayList<AboutItemModel> getRadioDeviceInfo(Radio radio){
		ArrayList<AboutItemModel> deviceInfoList = new ArrayList<AboutItemModel>();

		// If both the argument and the current radio are null, the entry holds only the defaults
		// set below.
		final AboutItemModel deviceInfo = getDeviceInfoForGivenRadio(radio == null ? NetRemoteManager.getInstance().getCurrentRadio() : radio);

		if(deviceInfo != null){
			deviceInfoList.add(deviceInfo);
		}

		return deviceInfoList;
	}

	/**
	 * Defaults are set before any node is read (strength NONE, 0 percent, IP only when a radio is
	 * known), so a radio whose nodes cannot be read still yields an entry.
	 */
	private AboutItemModel getDeviceInfoForGivenRadio(Radio radio){
		AboutItemModel deviceInfo = new AboutItemModel();
		deviceInfo.mDeviceRadio = radio;

		if(radio != null){
			deviceInfo.mIPAddress = radio.getIpAddress();
		}

		deviceInfo.mWifiNetworkStrength = WiFiStrength.NONE;
		deviceInfo.mWifiNetworkStrengthPercent = 0;

		//NetRemote getters are synchronous so we cannot call them from main thread, that is why it should be called from another async task thread
		if(radio != null){
			deviceInfo = getRadioAboutInformation(radio, deviceInfo);
		}

		return deviceInfo;
	}

	private AboutItemModel getRadioAboutInformation(Radio radio, AboutItemModel deviceInfo) {

		// A new model is built from the given one rather than changing the caller's object.
		AboutItemModel updatedDeviceInfo = new AboutItemModel(deviceInfo);

		// All six nodes are requested in one call, and get() blocks until the result arrives. If
		// the map is null, the defaults stay.
		final Map<Class, NodeInfo> nodes = radio.getNodesSyncGetter(new Class[]{NodeSysInfoVersion.class, NodeSysNetWlanConnectedSSID.class, NodeSysNetWlanRssi.class, NodeSysNetWlanMacAddress.class, NodeSysNetWiredInterfaceEnable.class, NodeSysNetWiredMacAddress.class}).get();

		if(nodes != null) {
			updatedDeviceInfo = getAboutItemFromNodes(nodes, updatedDeviceInfo);
		}

		return updatedDeviceInfo;
	}

	private AboutItemModel getAboutItemFromNodes(Map<Class, NodeInfo> nodes, AboutItemModel deviceInfo){
		AboutItemModel updatedDeviceInfo = new AboutItemModel(deviceInfo);

		// Any node can be absent from the map, so each field is overwritten only when its node is
		// present.
		final NodeSysInfoVersion softwareVersionNode = (NodeSysInfoVersion) nodes.get(NodeSysInfoVersion.class);
		final NodeSysNetWlanConnectedSSID ssidNode = (NodeSysNetWlanConnectedSSID) nodes.get(NodeSysNetWlanConnectedSSID.class);
		final NodeSysNetWlanRssi signalStrengthNode = (NodeSysNetWlanRssi) nodes.get(NodeSysNetWlanRssi.class);
		final NodeSysNetWlanMacAddress macAddressNode = (NodeSysNetWlanMacAddress) nodes.get(NodeSysNetWlanMacAddress.class);

		final NodeSysNetWiredInterfaceEnable wiredInterfaceEnabledNode = (NodeSysNetWiredInterfaceEnable) nodes.get(NodeSysNetWiredInterfaceEnable.class);
		final NodeSysNetWiredMacAddress wiredMACAddressNode = (NodeSysNetWiredMacAddress) nodes.get(NodeSysNetWiredMacAddress.class);

		if(softwareVersionNode != null){
			updatedDeviceInfo.mVersion = softwareVersionNode.getValue();
		}

		if(ssidNode != null){
			final String wifiNetworkName = RadioNodeUtil.getHumanReadableSSID(ssidNode.getValue());
			updatedDeviceInfo.mWifiNetworkName = wifiNetworkName;
		}

		if(signalStrengthNode != null){
			// Power strength is from 0 to 100%
			final long strengthValue = signalStrengthNode.getValue();

			// The bands are half-open: a value above NONE and up to POOR gives POOR, and so on up
			// the scale. A value at or below NONE, or above EXCELLENT, matches no band and keeps
			// the default NONE.
			if(strengthValue > WiFiStrength.NONE.getValue() && strengthValue <= WiFiStrength.POOR.getValue()){
				updatedDeviceInfo.mWifiNetworkStrength = WiFiStrength.POOR;
			}

			if(strengthValue > WiFiStrength.POOR.getValue() && strengthValue <= WiFiStrength.GOOD.getValue()){
				updatedDeviceInfo.mWifiNetworkStrength = WiFiStrength.GOOD;
			}

			if(strengthValue > WiFiStrength.GOOD.getValue() && strengthValue <= WiFiStrength.EXCELLENT.getValue()){
				updatedDeviceInfo.mWifiNetworkStrength = WiFiStrength.EXCELLENT;
			}

			// The raw value is stored even when it matched no band, so the percent and the
			// strength level can disagree.
			updatedDeviceInfo.mWifiNetworkStrengthPercent = (int)strengthValue;
		}

		if(macAddressNode != null){
			updatedDeviceInfo.mMACAddress = macAddressNode.getValue();
		}

		// This must run after the WLAN MAC is set: when the wired interface is enabled, the wired
		// MAC replaces it, so the shown MAC belongs to the active interface.
		if(wiredInterfaceEnabledNode != null && wiredInterfaceEnabledNode.getValueEnum() == BaseSysNetWiredInterfaceEnable.Ord.INTERFACE_ENABLE){
			updatedDeviceInfo.mWiredInterfaceConnected = true;

			if(wiredMACAddressNode != null){
				updatedDeviceInfo.mMACAddress = wiredMACAddressNode.getValue();
			}
		}

		return updatedDeviceInfo;
	}

	/**
	 * item must not be null because its radio is read directly. A null activity or a null radio
	 * makes the call do nothing.
	 */
	public void changeFriendlyName(AboutItemModel item, Activity activity, IAboutDevicesListener aboutDevicesListener){
		if(activity != null && item.mDeviceRadio != null){
			final Radio radio = item.mDeviceRadio;

			if(radio != null){
				 showChangeFriendlyNameOfCurrentDeviceDialog(radio, activity, aboutDevicesListener);
			}
		}
	}

	/**
	 * The current name is read on the calling thread, but the dialog is shown through
	 * runOnUiThread. Without a connection no dialog appears.
	 */
	public void showChangeFriendlyNameOfCurrentDeviceDialog(final Radio radio, final Activity activity, final IAboutDevicesListener aboutDevicesListener){
		if(NetRemoteManager.getInstance().checkConnection()){
			final String currentRadioFriendlyName = radio.getFriendlyName();

			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					DialogsOpener.showChangeFriendlyNameDialog(currentRadioFriendlyName, activity, new IButtonsResponseWithTextListener() {
						
						@Override
						public void onOkClicked(String newFriendlyName) {
							// An empty name is ignored, so the radio keeps its name, just as it
							// does on cancel.
							if(!TextUtils.isEmpty(newFriendlyName) && radio != null){
								RadioNodeUtil.setNodeToRadioAsync(radio, new NodeSysInfoFriendlyName(newFriendlyName), new RadioNodeUtil.INodeSetResultListener() {
									
									@Override
									public void onNodeSetResult(boolean accepted) {
										// Only a name the radio accepted is taken.
										if (accepted) {
											onFriendlyNameChanged(radio, newFriendlyName, aboutDevicesListener);
										}
									}
								});
							}
							
						}
						
						@Override
						public void onCancelClicked() { }
					}, true);
				}
			});
		}
	}

	/**
	 * The local Radio object is updated only after the device has accepted the name. The listener
	 * is then asked to refresh.
	 */
	private void onFriendlyNameChanged(Radio radio, String newFriendlyName, IAboutDevicesListener aboutDevicesListener) {	
		if(radio != null) {
			radio.setFriendlyName(newFriendlyName);
		}
		
		notifyDeviceInfoUpdated(aboutDevicesListener);
	}

	/**
	 * A null listener is allowed and simply gets no notification.
	 */
	private void notifyDeviceInfoUpdated(IAboutDevicesListener listener){
		if(listener != null){
			listener.onDeviceInfoUpdated();
		}
	}
}
