package com.pritelor.components.setup;

/**
 * The network settings the setup wizard collects for the radio being set up.
 */
public class RadioNetworkConfig {

    public enum EConnectionType {
        WiFi,
        WPS,
        Ethernet
    }

    public static class RadioNetworkConfigParams {
        public EConnectionType mConnectionType;
        public String mSSID;
        public String mWiFiPasscode;
        /** Positions in R.array.auth_types_array and R.array.enc_types_array. */
        public int mAuthType;
        public int mEncryptionType;
        /** Key of the chosen entry of the radio's scan list; null for a network typed in by hand. */
        public Long mSelectedAPKeyId;
        public boolean mUseDhcp = true;
        /** Used when mUseDhcp is false. */
        public StaticIPAddressesParam mStaticIPAdresses;
    }

    public static class StaticIPAddressesParam {
        public String mIPAdress;
        public String mGatewayAdress;
        public String mSubnetMask;
        public String mPrimaryDNSAdress;
        public String mSecondaryDNSAdress;
    }
}
