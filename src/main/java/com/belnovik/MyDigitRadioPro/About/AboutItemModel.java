/*
 * Holds one radio's About details as public fields that callers fill and read directly. The copy
 * constructor makes a shallow copy: a copy can have its own fields changed, but it still shares
 * the Radio and MultiroomItemModel objects with its source.
 */
package com.belnovik.MyDigitRadioPro.About;

import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.multiroom.MultiroomItemModel;

/**
 * What the About list shows of one radio: its software version and network.
 */
public class AboutItemModel {

    /**
     * Wi-Fi signal bands; each value is the band's upper bound in percent.
     */
    public enum WiFiStrength {
        NONE(0), POOR(33), GOOD(66), EXCELLENT(100);

        private final long mValue;

        WiFiStrength(long value) {
            mValue = value;
        }

        public long getValue() {
            return mValue;
        }
    }

    public Radio mDeviceRadio;
    public MultiroomItemModel mDevice;
    public String mIPAddress;
    public WiFiStrength mWifiNetworkStrength;
    public int mWifiNetworkStrengthPercent;
    public String mVersion;
    public String mWifiNetworkName;
    public String mMACAddress;
    public boolean mWiredInterfaceConnected;

    public AboutItemModel() {
    }

    /**
     * Copies all nine fields by reference. It throws NullPointerException when other is null.
     */
    public AboutItemModel(AboutItemModel other) {
        mDeviceRadio = other.mDeviceRadio;
        mDevice = other.mDevice;
        mIPAddress = other.mIPAddress;
        mWifiNetworkStrength = other.mWifiNetworkStrength;
        mWifiNetworkStrengthPercent = other.mWifiNetworkStrengthPercent;
        mVersion = other.mVersion;
        mWifiNetworkName = other.mWifiNetworkName;
        mMACAddress = other.mMACAddress;
        mWiredInterfaceConnected = other.mWiredInterfaceConnected;
    }
}
