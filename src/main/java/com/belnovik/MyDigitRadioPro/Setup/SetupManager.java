package com.belnovik.MyDigitRadioPro.Setup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belnovik.MyDigitRadioPro.Connection.RadioPINManager;
import com.belnovik.MyDigitRadioPro.Settings.ILanguageUpdate;
import com.belnovik.MyDigitRadioPro.Settings.LanguageItemModel;
import com.belnovik.MyDigitRadioPro.Settings.LanguageUtil;
import com.belnovik.MyDigitRadioPro.Setup.DateTimeConfig.DateTimeParams;
import com.belnovik.MyDigitRadioPro.Setup.DateTimeConfig.DateTimeUtil;
import com.pritelor.NetRemoteLib.AccessPointUtil;
import com.pritelor.NetRemoteLib.Discovery.IRadioDiscoveryListener;
import com.pritelor.NetRemoteLib.Discovery.RadioDiscovery;
import com.pritelor.NetRemoteLib.Node.BaseSysCapsUtcSettingsList;
import com.pritelor.NetRemoteLib.Node.BaseSysNetWiredInterfaceEnable;
import com.pritelor.NetRemoteLib.Node.BaseSysNetWlanScanList;
import com.pritelor.NetRemoteLib.Node.NodeCastVersion;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsClockSourceList;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsUtcSettingsList;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.pritelor.NetRemoteLib.Node.NodeSysInfoFriendlyName;
import com.pritelor.NetRemoteLib.Node.NodeSysNetCommitChanges;
import com.pritelor.NetRemoteLib.Node.NodeSysNetIpConfigAddress;
import com.pritelor.NetRemoteLib.Node.NodeSysNetIpConfigDhcp;
import com.pritelor.NetRemoteLib.Node.NodeSysNetIpConfigDnsPrimary;
import com.pritelor.NetRemoteLib.Node.NodeSysNetIpConfigDnsSecondary;
import com.pritelor.NetRemoteLib.Node.NodeSysNetIpConfigGateway;
import com.pritelor.NetRemoteLib.Node.NodeSysNetIpConfigSubnetMask;
import com.pritelor.NetRemoteLib.Node.NodeSysNetWiredInterfaceEnable;
import com.pritelor.NetRemoteLib.Node.NodeSysNetWlanConnectedSSID;
import com.pritelor.NetRemoteLib.Node.NodeSysNetWlanScan;
import com.pritelor.NetRemoteLib.Node.NodeSysNetWlanScanList;
import com.pritelor.NetRemoteLib.Node.NodeSysNetWlanSetAuthType;
import com.pritelor.NetRemoteLib.Node.NodeSysNetWlanSetEncType;
import com.pritelor.NetRemoteLib.Node.NodeSysNetWlanSetPassphrase;
import com.pritelor.NetRemoteLib.Node.NodeSysNetWlanSetSSID;
import com.pritelor.NetRemoteLib.Node.NodeSysNetWlanWpsPushButton;
import com.pritelor.NetRemoteLib.Radio.ConnectionErrorResponse;
import com.pritelor.NetRemoteLib.Radio.IConnectionCallback;
import com.pritelor.NetRemoteLib.Radio.INodeNotificationCallback;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.FsComponentsConfig;
import com.pritelor.components.common.RadioNodeUtil;
import com.pritelor.components.setup.RadioNetworkConfig.EConnectionType;
import com.pritelor.components.setup.RadioNetworkConfig.RadioNetworkConfigParams;
import com.pritelor.components.setup.RadioNetworkConfig.StaticIPAddressesParam;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The setup of a new radio, which moves the phone onto the radio's own access point and back: it
 * finds and connects the radio waiting to be set up there and reads what it supports, keeps the name,
 * clock and network settings the pages collect, writes and commits them, and finds the radio again on
 * the network it joined. Callbacks that touch views arrive on the UI thread.
 */
public class SetupManager {

    /** The radio's Wi-Fi scan is awaited this long (SelectWifi_Fragment's progress bar). */
    private static final int MAX_SECONDS_TO_SCAN_WIFI = 34;
    private static final long POLL_MILLIS = 250;

    public interface IGetFriendlyNameAsync {
        void onFriendlyNameRetrieved(String friendlyName);
    }

    private interface ICondition {
        boolean holds();
    }

    private static SetupManager mInstance;

    /** Set when a radio is connected: the Wi-Fi page then clears the list of another radio's scan. */
    public boolean mShouldClearListOfWiFis;

    private Activity mActivity;
    private IConnectionCallback mConnectionCallback;
    private INodeNotificationCallback mStandbyCallback;
    private RadioDiscovery mHeadlessRadioDiscovery;
    private volatile Radio mCurrentRadio;
    private String mRadioSSID;
    private volatile Radio mRadioForNextSetupSteps;
    private int mInitialNetworkId = -1;
    private int mRadioAPNetworkId = -1;

    // What the current radio supports and the settings collected for it.
    private String mFriendlyName;
    private boolean mIsCastSupported;
    private boolean mIsBluetoothSupported;
    private boolean mIsSpotifySupported;
    private boolean mEthernetIsSupported;
    private Boolean mDateAndTimeSetupIsSupported;
    private Boolean mLanguageIsSupported;
    private NodeSysCapsClockSourceList mClockSourceList;
    private List<BaseSysCapsUtcSettingsList.ListItem> mUtcTimeZoneList;
    private DateTimeParams mDateTimeParams;
    private List<LanguageItemModel> mLanguageList;
    private List<BaseSysNetWlanScanList.ListItem> mScannedWiFis;
    private IScanAvailableWifiNetworksListener mScanListener;
    private Thread mScanThread;
    private RadioNetworkConfigParams mConfigParams;
    private Boolean mCastWasAccepted;

    private volatile EStateOfCheckingHeadlessSetup mStateOfSetup = EStateOfCheckingHeadlessSetup.None;
    private volatile IStateOfCheckingHeadlessSetupListener mSetupListener;
    private volatile boolean mSkipWaiting;
    private Thread mSetupThread;

    public static synchronized SetupManager getInstance() {
        if (mInstance == null) {
            mInstance = new SetupManager();
        }
        return mInstance;
    }

    /**
     * Starts (or, on a recreated activity, goes on with) a setup session.
     */
    public void Init(Activity activity) {
        mActivity = activity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * The one callback that hears the setup radio's connection events; a later call replaces it. The
     * radio leaving its access point on the commit is not reported.
     */
    public void registerForRadioConnectionEvents(IConnectionCallback callback) {
        mConnectionCallback = callback;
    }

    /**
     * The one listener of the setup radio's notifications (its standby among them); a later call
     * replaces it.
     */
    public synchronized void registerForRadioStandbyEvents(INodeNotificationCallback callback) {
        Radio radio = mCurrentRadio;
        if (radio != null) {
            if (mStandbyCallback != null) {
                radio.removeNotificationListener(mStandbyCallback);
            }
            radio.addNotificationListener(callback);
        }
        mStandbyCallback = callback;
    }

    //region The radio waiting to be set up

    /**
     * Moves the phone onto the radio's access point with that SSID. The network the phone was on is
     * kept to go back to, until it is back.
     */
    synchronized void joinRadioAccessPoint(String ssid) {
        if (mRadioAPNetworkId == -1) {
            mInitialNetworkId = AccessPointUtil.getCurrentNetworkId();
        } else {
            AccessPointUtil.removeNetwork(mRadioAPNetworkId);
        }
        mRadioAPNetworkId = AccessPointUtil.connectToOpenAP(ssid);
    }

    /**
     * Finds the radio waiting to be set up on the access point the phone is on (there, the radio
     * that is on no network), connects to it, reads what it supports and then takes the wizard to the
     * name page. A radio that refuses the connection: the listener hears onConnectToApFailed.
     */
    void connectToHeadlessRadio(final String apSSID, final IConnectToHeadlessAPListener listener) {
        final RadioDiscovery discovery = new RadioDiscovery();
        synchronized (this) {
            stopSearchingForHeadlessRadio();
            mHeadlessRadioDiscovery = discovery;
        }
        discovery.addListener(new IRadioDiscoveryListener() {
            @Override
            public void onRadioFound(Radio radio) {
                radio.setPIN(RadioPINManager.getInstance().getPIN(radio.getUDN()));
                if (Boolean.FALSE.equals(isOnNetwork(radio)) && takeHeadlessRadioDiscovery(discovery)) {
                    connectToHeadlessRadio(radio, apSSID, listener);
                }
            }

            @Override
            public void onRadioLost(Radio radio) {
            }

            @Override
            public void onRadioUpdated(Radio radio) {
            }
        });
        discovery.start();
    }

    /** Stops the search for the radio on its access point. */
    public synchronized void stopSearchingForHeadlessRadio() {
        if (mHeadlessRadioDiscovery != null) {
            mHeadlessRadioDiscovery.stop();
            mHeadlessRadioDiscovery = null;
        }
    }

    /** True (and the search ends) for the first radio found by the current search. */
    private synchronized boolean takeHeadlessRadioDiscovery(RadioDiscovery discovery) {
        if (mHeadlessRadioDiscovery != discovery) {
            return false;
        }
        stopSearchingForHeadlessRadio();
        return true;
    }

    private void connectToHeadlessRadio(Radio radio, final String apSSID, final IConnectToHeadlessAPListener listener) {
        radio.connect(RadioPINManager.getInstance().getPIN(radio.getUDN()), new IConnectionCallback() {
            @Override
            public void onConnectionSuccess(final Radio connectedRadio) {
                resetRadioData();
                readCapabilities(connectedRadio);
                synchronized (SetupManager.this) {
                    mCurrentRadio = connectedRadio;
                    mRadioSSID = apSSID;
                    mShouldClearListOfWiFis = true;
                }
                IConnectionCallback callback = mConnectionCallback;
                if (callback != null) {
                    callback.onConnectionSuccess(connectedRadio);
                }
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        readLanguagesAndGoOn(connectedRadio);
                    }
                });
            }

            @Override
            public void onConnectionError(Radio failedRadio, ConnectionErrorResponse error) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnectToApFailed();
                    }
                });
            }

            @Override
            public void onDisconnected(Radio lostRadio, ConnectionErrorResponse error) {
                IConnectionCallback callback = mConnectionCallback;
                if (lostRadio == mCurrentRadio && callback != null) {
                    callback.onDisconnected(lostRadio, error);
                }
            }
        });
    }

    /** The last of what the radio supports, its languages; then the wizard goes on to the name page. */
    private void readLanguagesAndGoOn(Radio radio) {
        new LanguageUtil(radio).getLanguageList(new ILanguageUpdate() {
            @Override
            public void onLanguageUpdate(ArrayList<LanguageItemModel> languageList) {
                mLanguageList = languageList;
            }
        }, new ILanguageSupported() {
            @Override
            public void OnLanguageIsSupported(Boolean languageIsSupported) {
                mLanguageIsSupported = languageIsSupported;
                Activity activity = mActivity;
                if (activity instanceof IConnectedToHeadlessAPListener) {
                    ((IConnectedToHeadlessAPListener) activity).onConnectedToHeadlessAP(true);
                }
            }
        });
    }

    /** Reads what the radio supports, blocking; before the wizard goes on, the pages ask for it. */
    private void readCapabilities(Radio radio) {
        Map<Class, NodeInfo> nodes = radio.getNodesSyncGetter(new Class[]{NodeSysInfoFriendlyName.class, NodeSysCapsValidModes.class,
                NodeSysCapsClockSourceList.class, NodeSysCapsUtcSettingsList.class, NodeCastVersion.class,
                NodeSysNetWiredInterfaceEnable.class}).get();
        NodeSysInfoFriendlyName friendlyName = (NodeSysInfoFriendlyName) nodes.get(NodeSysInfoFriendlyName.class);
        mFriendlyName = friendlyName != null ? friendlyName.getValue() : radio.getFriendlyName();
        NodeSysCapsValidModes validModes = (NodeSysCapsValidModes) nodes.get(NodeSysCapsValidModes.class);
        mIsBluetoothSupported = validModes != null && validModes.containsMode(NodeSysCapsValidModes.Mode.Bluetooth);
        mIsSpotifySupported = validModes != null && validModes.containsMode(NodeSysCapsValidModes.Mode.Spotify);
        mClockSourceList = (NodeSysCapsClockSourceList) nodes.get(NodeSysCapsClockSourceList.class);
        mDateAndTimeSetupIsSupported = mClockSourceList != null;
        NodeSysCapsUtcSettingsList utcSettings = (NodeSysCapsUtcSettingsList) nodes.get(NodeSysCapsUtcSettingsList.class);
        mUtcTimeZoneList = utcSettings != null ? utcSettings.getEntries() : new ArrayList<BaseSysCapsUtcSettingsList.ListItem>();
        mIsCastSupported = nodes.containsKey(NodeCastVersion.class);
        mEthernetIsSupported = nodes.containsKey(NodeSysNetWiredInterfaceEnable.class);
    }

    /**
     * Whether the radio is on a network (Wi-Fi or wired) as it reports itself, blocking; null when it
     * does not answer. A radio waiting on its own access point to be set up is on none.
     */
    private static Boolean isOnNetwork(Radio radio) {
        Map<Class, NodeInfo> nodes = radio.getNodesSyncGetter(new Class[]{NodeSysNetWlanConnectedSSID.class, NodeSysNetWiredInterfaceEnable.class}).get();
        NodeSysNetWlanConnectedSSID ssid = (NodeSysNetWlanConnectedSSID) nodes.get(NodeSysNetWlanConnectedSSID.class);
        NodeSysNetWiredInterfaceEnable wired = (NodeSysNetWiredInterfaceEnable) nodes.get(NodeSysNetWiredInterfaceEnable.class);
        if (ssid == null && wired == null) {
            return null;
        }
        return (ssid != null && !ssid.getValue().isEmpty())
                || (wired != null && wired.getValueEnum() == BaseSysNetWiredInterfaceEnable.Ord.INTERFACE_ENABLE);
    }

    /** The radio being set up, reached on its access point; null when there is none. */
    public Radio getCurrentRadio() {
        return mCurrentRadio;
    }

    public boolean isConnectedToRadio() {
        Radio radio = mCurrentRadio;
        return radio != null && radio.isConnectionOk();
    }

    /** The phone left the access point the radio was reached on. */
    public synchronized boolean isConnectedToADifferentWiFiThanRadiosConnection() {
        return mRadioSSID != null && !mRadioSSID.equals(AccessPointUtil.getSSIDOfCurrentConnection());
    }

    /** Ends the session with the radio being set up, without a connection-lost message. */
    public synchronized void closeRadioConnection() {
        Radio radio = mCurrentRadio;
        mCurrentRadio = null;
        mRadioSSID = null;
        if (radio != null) {
            if (mStandbyCallback != null) {
                radio.removeNotificationListener(mStandbyCallback);
            }
            radio.close();
        }
    }

    //endregion

    //region What the radio supports and the settings for it

    /** The name to give the radio: the one it has until the user types another. */
    public String getFriendlyName() {
        return mFriendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        mFriendlyName = friendlyName;
    }

    /** Reads the radio's name; the listener hears it (the last one known, or "", when it cannot be read) on the UI thread. */
    public void getRadioFriendlyNameAsync(final IGetFriendlyNameAsync listener) {
        RadioNodeUtil.getNodeFromRadioAsync(mCurrentRadio, NodeSysInfoFriendlyName.class, new RadioNodeUtil.INodeResultListener() {
            @Override
            public void onNodeResult(NodeInfo node) {
                if (node != null) {
                    mFriendlyName = ((NodeSysInfoFriendlyName) node).getValue();
                }
                listener.onFriendlyNameRetrieved(mFriendlyName != null ? mFriendlyName : "");
            }
        });
    }

    public boolean getIsCastSupported() {
        return mIsCastSupported;
    }

    public boolean getIsBluetoothSupported() {
        return mIsBluetoothSupported;
    }

    public boolean getIsSpotifySupported() {
        return mIsSpotifySupported;
    }

    public boolean getEthernetIsSupported() {
        return mEthernetIsSupported;
    }

    /** Null while unknown. */
    public Boolean getDateAndTimeSetupIsSupported() {
        return mDateAndTimeSetupIsSupported;
    }

    /** Null while unknown. */
    public Boolean getLanguageIsSupported() {
        return mLanguageIsSupported;
    }

    /** Not null while date and time setup is supported. */
    public NodeSysCapsClockSourceList getClockSourceList() {
        return mClockSourceList;
    }

    public List<BaseSysCapsUtcSettingsList.ListItem> getUtcTimeZoneList() {
        return mUtcTimeZoneList;
    }

    /** The clock settings to write; null until the clock page was left once. */
    public DateTimeParams getDateTimeParams() {
        return mDateTimeParams;
    }

    public void setDateTimeParams(DateTimeParams dateTimeParams) {
        mDateTimeParams = dateTimeParams;
    }

    /** The radio's languages, the one set marked; null when they were not read. */
    public List<LanguageItemModel> getLanguageList() {
        return mLanguageList;
    }

    public void setLanguageList(List<LanguageItemModel> languageList) {
        mLanguageList = languageList;
    }

    /**
     * The radio's own scan of the Wi-Fi networks it sees, delivered to the listener on the UI thread:
     * a scan kept from before at once, else after the radio's scan (progress in seconds meanwhile; an
     * empty list when none is found within MAX_SECONDS_TO_SCAN_WIFI). A scan running goes on for the
     * new listener.
     */
    public synchronized void scanAvailableWiFiNetworks(IScanAvailableWifiNetworksListener listener) {
        mScanListener = listener;
        if (mScannedWiFis != null) {
            deliverScannedWiFis(mScannedWiFis);
        } else if (mScanThread == null || !mScanThread.isAlive()) {
            final Radio radio = mCurrentRadio;
            mScanThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    List<BaseSysNetWlanScanList.ListItem> networks = new ArrayList<>();
                    if (radio != null && radio.setNodeSync(new NodeSysNetWlanScan(NodeSysNetWlanScan.Ord.SCAN))) {
                        for (int second = 0; second <= MAX_SECONDS_TO_SCAN_WIFI && networks.isEmpty(); second++) {
                            IScanAvailableWifiNetworksListener progressListener = mScanListener;
                            if (progressListener != null) {
                                progressListener.onProgress(second);
                            }
                            NodeSysNetWlanScanList scanList = radio.getNodeSyncGetter(NodeSysNetWlanScanList.class).get();
                            if (scanList != null) {
                                for (BaseSysNetWlanScanList.ListItem network : scanList.getEntries()) {
                                    if (!TextUtils.isEmpty(network.getSSID())) {
                                        networks.add(network);
                                    }
                                }
                            }
                            if (networks.isEmpty() && !sleep(1000)) {
                                return;
                            }
                        }
                    }
                    synchronized (SetupManager.this) {
                        if (!networks.isEmpty()) {
                            mScannedWiFis = networks;
                        }
                        deliverScannedWiFis(networks);
                    }
                }
            }, "SetupWiFiScan");
            mScanThread.start();
        }
    }

    private void deliverScannedWiFis(final List<BaseSysNetWlanScanList.ListItem> networks) {
        final IScanAvailableWifiNetworksListener listener = mScanListener;
        if (listener != null) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.onReceiveWiFiNetworks(networks);
                }
            });
        }
    }

    /** The next scanAvailableWiFiNetworks asks the radio again. */
    public synchronized void removeScannedListOfWiFis() {
        mScannedWiFis = null;
    }

    public synchronized void setNetworkConfigParams(RadioNetworkConfigParams configParams) {
        mConfigParams = configParams;
    }

    /** The network settings waiting for setupDevice; null once a run took them. */
    public synchronized RadioNetworkConfigParams getConfigParams() {
        return mConfigParams;
    }

    /** Null while the user has not chosen. */
    public Boolean getCastWasAccepted() {
        return mCastWasAccepted;
    }

    public void setCastWasAccepted(boolean castWasAccepted) {
        mCastWasAccepted = castWasAccepted;
    }

    /** What one radio's setup collected; dropped when another radio is connected. */
    private synchronized void resetRadioData() {
        mFriendlyName = null;
        mIsCastSupported = false;
        mIsBluetoothSupported = false;
        mIsSpotifySupported = false;
        mEthernetIsSupported = false;
        mDateAndTimeSetupIsSupported = null;
        mLanguageIsSupported = null;
        mClockSourceList = null;
        mUtcTimeZoneList = null;
        mDateTimeParams = null;
        mLanguageList = null;
        mScannedWiFis = null;
        mConfigParams = null;
        mCastWasAccepted = null;
        mRadioForNextSetupSteps = null;
    }

    //endregion

    //region Writing and committing the settings, and finding the radio again

    /**
     * Writes the settings collected to the radio and commits them (or starts WPS), puts the phone back
     * on the chosen network (when the phone knows it, else on the one it was on) and looks there for
     * the radio, on a worker thread. The listener hears each state and the seconds passed; the last
     * state stays for getStateOfSetup. While a run goes on, or without new network settings, it hears
     * the current state again.
     */
    public synchronized void setupDevice(IStateOfCheckingHeadlessSetupListener listener) {
        mSetupListener = listener;
        if (setupDeviceThreadIsRunning() || mConfigParams == null) {
            listener.onStateOfCheckingHeadlessSetupChanged(mStateOfSetup);
            return;
        }
        final RadioNetworkConfigParams configParams = mConfigParams;
        mConfigParams = null;
        mSkipWaiting = false;
        mSetupThread = new Thread(new Runnable() {
            @Override
            public void run() {
                runSetup(configParams);
            }
        }, "Setup");
        mSetupThread.start();
    }

    public synchronized boolean setupDeviceThreadIsRunning() {
        return mSetupThread != null && mSetupThread.isAlive();
    }

    /** Ends the current wait: the search for the configured radio, or the wait for WPS. */
    public void skipSearchingForConfiguredDevice() {
        mSkipWaiting = true;
    }

    public EStateOfCheckingHeadlessSetup getStateOfSetup() {
        return mStateOfSetup;
    }

    public void resetStateOfSetup() {
        mStateOfSetup = EStateOfCheckingHeadlessSetup.None;
    }

    /** The radio found again on its new network after a successful setup; null before. */
    public Radio getRadioForNextSetupSteps() {
        return mRadioForNextSetupSteps;
    }

    private void runSetup(RadioNetworkConfigParams configParams) {
        boolean isWps = configParams.mConnectionType == EConnectionType.WPS;
        Radio radio = mCurrentRadio;
        reportState(isWps ? EStateOfCheckingHeadlessSetup.ConfiguringWithWPS : EStateOfCheckingHeadlessSetup.ConfiguringAudioDevice);
        reportProgress(0);
        if (radio == null || !writeSettings(radio, configParams)) {
            reportState(EStateOfCheckingHeadlessSetup.NodesWereNotSetCorrectly);
            return;
        }
        // The radio leaves its access point now: its session ends here, unreported.
        closeRadioConnection();
        NodeInfo join = isWps ? new NodeSysNetWlanWpsPushButton(NodeSysNetWlanWpsPushButton.Ord.PUSH)
                : new NodeSysNetCommitChanges(NodeSysNetCommitChanges.Ord.COMMIT);
        if (!radio.setNodeSync(join)) {
            reportState(EStateOfCheckingHeadlessSetup.NodesWereNotSetCorrectly);
            return;
        }
        int progress = FsComponentsConfig.MAX_SECONDS_TO_CONFIGURE_THE_DEVICE;
        int secondsToConnect = FsComponentsConfig.MAX_SECONDS_TO_WAIT_FOR_CONNECTING_TO_AP;
        if (isWps) {
            // The user presses the router's WPS button meanwhile; nothing tells when the radio joined.
            reportState(EStateOfCheckingHeadlessSetup.WaitOnConnectingWithWPS);
            waitFor(null, FsComponentsConfig.MAX_SECOND_TO_CONFIG_WITH_WPS, 0);
            mSkipWaiting = false;
            progress = FsComponentsConfig.MAX_SECOND_TO_CONFIG_WITH_WPS;
            secondsToConnect = FsComponentsConfig.MAX_SECONDS_TO_CONNECT_WITH_WPS;
        }

        reportState(EStateOfCheckingHeadlessSetup.ConnectingToSelectedWiFi);
        int network = configParams.mConnectionType == EConnectionType.WiFi && configParams.mSSID != null
                ? AccessPointUtil.getConfiguredNetworkId(configParams.mSSID) : -1;
        final int targetNetwork = network != -1 ? network : mInitialNetworkId;
        synchronized (this) {
            AccessPointUtil.removeNetwork(mRadioAPNetworkId);
            mRadioAPNetworkId = -1;
        }
        AccessPointUtil.enableNetwork(targetNetwork);
        if (!waitFor(new ICondition() {
            @Override
            public boolean holds() {
                return AccessPointUtil.getCurrentNetworkId() == targetNetwork;
            }
        }, secondsToConnect, progress)) {
            reportState(EStateOfCheckingHeadlessSetup.CouldntConnectToWiFi);
            return;
        }
        progress += secondsToConnect;

        reportState(EStateOfCheckingHeadlessSetup.SearchingTheAudioDevice);
        NetRemoteManager.getInstance().start();
        final String udn = radio.getUDN();
        boolean found = waitFor(new ICondition() {
            @Override
            public boolean holds() {
                Radio configuredRadio = NetRemoteManager.getInstance().getRadio(udn);
                if (configuredRadio != null && configuredRadio.isAvailable() && Boolean.TRUE.equals(isOnNetwork(configuredRadio))) {
                    mRadioForNextSetupSteps = configuredRadio;
                    return true;
                }
                return false;
            }
        }, FsComponentsConfig.MAX_SECONDS_TO_LOOK_FOR_CONFIGURED_RADIO, progress);
        reportState(found ? EStateOfCheckingHeadlessSetup.SuccesfullSetup : EStateOfCheckingHeadlessSetup.CouldntFindDeviceWithSSDP);
    }

    /** Writes the name, the network settings and the clock; false when the radio did not take one. */
    private boolean writeSettings(Radio radio, RadioNetworkConfigParams configParams) {
        List<NodeInfo> nodes = new ArrayList<>();
        if (!TextUtils.isEmpty(mFriendlyName)) {
            nodes.add(new NodeSysInfoFriendlyName(mFriendlyName));
        }
        if (configParams.mConnectionType == EConnectionType.Ethernet) {
            nodes.add(new NodeSysNetWiredInterfaceEnable(BaseSysNetWiredInterfaceEnable.Ord.INTERFACE_ENABLE));
        } else if (configParams.mConnectionType == EConnectionType.WiFi) {
            nodes.add(new NodeSysNetWlanSetSSID(toHex(configParams.mSSID)));
            if (configParams.mSelectedAPKeyId == null) {
                // typed in by hand: the radio has not seen the network's security in its scan
                nodes.add(new NodeSysNetWlanSetAuthType(configParams.mAuthType));
                nodes.add(new NodeSysNetWlanSetEncType(configParams.mEncryptionType));
            }
            nodes.add(new NodeSysNetWlanSetPassphrase(configParams.mWiFiPasscode));
        }
        if (configParams.mConnectionType != EConnectionType.WPS) {
            nodes.add(new NodeSysNetIpConfigDhcp(configParams.mUseDhcp ? NodeSysNetIpConfigDhcp.Ord.DHCP_ON : NodeSysNetIpConfigDhcp.Ord.DHCP_OFF));
            StaticIPAddressesParam addresses = configParams.mStaticIPAdresses;
            if (!configParams.mUseDhcp && addresses != null) {
                try {
                    nodes.add(new NodeSysNetIpConfigAddress(toNumber(addresses.mIPAdress)));
                    nodes.add(new NodeSysNetIpConfigSubnetMask(toNumber(addresses.mSubnetMask)));
                    nodes.add(new NodeSysNetIpConfigGateway(toNumber(addresses.mGatewayAdress)));
                    nodes.add(new NodeSysNetIpConfigDnsPrimary(toNumber(addresses.mPrimaryDNSAdress)));
                    nodes.add(new NodeSysNetIpConfigDnsSecondary(toNumber(addresses.mSecondaryDNSAdress)));
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }
        for (NodeInfo node : nodes) {
            if (!radio.setNodeSync(node)) {
                return false;
            }
        }
        DateTimeParams dateTimeParams = mDateTimeParams;
        return dateTimeParams == null || !Boolean.TRUE.equals(mDateAndTimeSetupIsSupported) || DateTimeUtil.setDateTimeParams(radio, dateTimeParams);
    }

    /** An IPv4 address (e.g. "192.168.1.20") as the radio takes it, a number with the first byte highest; 0 for none. */
    private static long toNumber(String address) {
        long number = 0;
        if (!TextUtils.isEmpty(address)) {
            String[] bytes = address.trim().split("\\.");
            if (bytes.length != 4) {
                throw new NumberFormatException(address);
            }
            for (String value : bytes) {
                int part = Integer.parseInt(value);
                if (part < 0 || part > 255) {
                    throw new NumberFormatException(address);
                }
                number = (number << 8) | part;
            }
        }
        return number;
    }

    /** Text as the radio takes an SSID: the hex of its UTF-8 bytes. */
    private static String toHex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : (text == null ? "" : text).getBytes(Charset.forName("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Checks the condition (none: waits the time out) until it holds (true), the seconds are up or the
     * wait is skipped (false), reporting the progress and the seconds passed.
     */
    private boolean waitFor(ICondition condition, int maxSeconds, int progress) {
        long start = System.currentTimeMillis();
        while (!mSkipWaiting) {
            if (condition != null && condition.holds()) {
                return true;
            }
            int seconds = (int) ((System.currentTimeMillis() - start) / 1000);
            if (seconds >= maxSeconds) {
                return false;
            }
            reportProgress(progress + seconds);
            if (!sleep(POLL_MILLIS)) {
                return false;
            }
        }
        return false;
    }

    private void reportState(EStateOfCheckingHeadlessSetup state) {
        mStateOfSetup = state;
        IStateOfCheckingHeadlessSetupListener listener = mSetupListener;
        if (listener != null) {
            listener.onStateOfCheckingHeadlessSetupChanged(state);
        }
    }

    private void reportProgress(int seconds) {
        IStateOfCheckingHeadlessSetupListener listener = mSetupListener;
        if (listener != null) {
            listener.onProgress(seconds);
        }
    }

    //endregion

    //region Leaving setup

    /**
     * Puts the phone back on the Wi-Fi network it was on before setup moved it to a radio's access
     * point, and forgets that access point; nothing to do while setup has not moved it.
     */
    public synchronized void reconnectToInitialWiFiNetwork() {
        if (mRadioAPNetworkId == -1) {
            return;
        }
        AccessPointUtil.removeNetwork(mRadioAPNetworkId);
        mRadioAPNetworkId = -1;
        if (mInitialNetworkId != -1 && AccessPointUtil.getCurrentNetworkId() != mInitialNetworkId) {
            AccessPointUtil.enableNetwork(mInitialNetworkId);
        }
    }

    /** Ends what setup opened with the radios before the main screen takes over. */
    public void cleanNetRemote() {
        stopSearchingForHeadlessRadio();
        closeRadioConnection();
    }

    /**
     * Ends the setup session: its searches, waits and listeners, the radio's session and what was
     * collected. What reconnectToInitialWiFiNetwork needs stays.
     */
    public void dispose() {
        mSkipWaiting = true;
        synchronized (this) {
            if (mScanThread != null) {
                mScanThread.interrupt();
                mScanThread = null;
            }
            if (mSetupThread != null) {
                mSetupThread.interrupt();
                mSetupThread = null;
            }
        }
        ConnectToHeadlessAPHelper.getInstance().unregisterNetworkListeners();
        cleanNetRemote();
        resetRadioData();
        mActivity = null;
        mConnectionCallback = null;
        mStandbyCallback = null;
        mScanListener = null;
        mSetupListener = null;
        mStateOfSetup = EStateOfCheckingHeadlessSetup.None;
    }

    //endregion

    private static boolean sleep(long millis) {
        try {
            Thread.sleep(millis);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
