package com.belnovik.MyDigitRadioPro;

import android.support.v4.app.Fragment;

import com.belnovik.MyDigitRadioPro.Browse.BrowseBluetoothFragment;
import com.belnovik.MyDigitRadioPro.Browse.BrowseDMRFragment;
import com.belnovik.MyDigitRadioPro.Browse.BrowseIrFragment;
import com.belnovik.MyDigitRadioPro.Connection.ConnectionLostFragment;
import com.belnovik.MyDigitRadioPro.Connection.NoWiFiFragment;
import com.belnovik.MyDigitRadioPro.Equalizer.EqualizerFragment;
import com.belnovik.MyDigitRadioPro.Isu.AllDevicesIsuFragment;
import com.belnovik.MyDigitRadioPro.Mode.GoogleCastAppsFragment;
import com.belnovik.MyDigitRadioPro.Mode.ModeFragment;
import com.belnovik.MyDigitRadioPro.Multiroom.MultiroomGroupListFragmentUNDOK;
import com.belnovik.MyDigitRadioPro.NowPlaying.NowPlayingIRFragment;
import com.belnovik.MyDigitRadioPro.Presets.PresetsFragment;
import com.belnovik.MyDigitRadioPro.Settings.AirableSoundQualityFragment;
import com.belnovik.MyDigitRadioPro.Settings.BluetoothSettingsFragment;
import com.belnovik.MyDigitRadioPro.Settings.ClockSettingsFragment;
import com.belnovik.MyDigitRadioPro.Settings.DeviceSettingsFragment;
import com.belnovik.MyDigitRadioPro.Settings.GoogleCastAcceptanceFragment;
import com.belnovik.MyDigitRadioPro.Settings.GoogleCastSettingsFragment;
import com.belnovik.MyDigitRadioPro.Settings.LanguageFragment;
import com.belnovik.MyDigitRadioPro.Settings.SettingsFragment;
import com.belnovik.MyDigitRadioPro.Volume.MultiroomVolumeFragment;
import com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataManager;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the screens of the main activity by their tags: a new fragment a call, null for a tag it does
 * not know (and for "" and null). The browse tab follows the current radio's mode; in local music mode
 * it is the radio's local music screen, kept while the radio stays in that mode.
 */
public class FragmentFactory {

    private static FragmentFactory mInstance;

    private final Map<String, BrowseDMRFragment> mDMRFragments = new HashMap<>();

    public static synchronized FragmentFactory getInstance() {
        if (mInstance == null) {
            mInstance = new FragmentFactory();
        }
        return mInstance;
    }

    public Fragment getFragment(String fragmentTag) {
        if (fragmentTag == null) {
            return null;
        }
        switch (fragmentTag) {
            case "TAG_BROWSE_FRAGMENT":
                return getBrowseFragment();
            case "TAG_SETTINGS_FRAGMENT":
                return new SettingsFragment();
            case "TAG_DEVICE_SETTINGS_FRAGMENT":
                return new DeviceSettingsFragment();
            case "TAG_EQUALIZER_FRAGMENT":
                return new EqualizerFragment();
            case "TAG_CLOCK_SETTINGS_FRAGMENT":
                return new ClockSettingsFragment();
            case "TAG_AIRABLE_SOUND_QUALITY_FRAGMENT":
                return new AirableSoundQualityFragment();
            case "LANGUAGE_FRAGMENT":
                return new LanguageFragment();
            case "TAG_BLUETOOTH_SETTINGS_FRAGMENT":
                return new BluetoothSettingsFragment();
            case "TAG_GOOGLE_CAST_SETTINGS_FRAGMENT":
                return new GoogleCastSettingsFragment();
            case "TAG_GOOGLE_CAST_ACCEPTANCE_FRAGMENT":
                return new GoogleCastAcceptanceFragment();
            case "TAG_ALL_DEVICES_ISU_FRAGMENT":
                return new AllDevicesIsuFragment();
            case "TAG_MULTIROOM_GROUPS_FRAGMENT":
                return new MultiroomGroupListFragmentUNDOK();
            case "TAG_NO_WIFI_FRAGMENT":
                return new NoWiFiFragment();
            case "TAG_CONNECTION_LOST_FRAGMENT":
                return new ConnectionLostFragment();
            case "TAG_NOW_PLAYING_FRAGMENT":
                return new NowPlayingIRFragment();
            case "TAG_PRESETS_FRAGMENT":
                return new PresetsFragment();
            case "TAG_MODE_FRAGMENT":
                return new ModeFragment();
            case "TAG_VOLUME_FRAGMENT":
                return new MultiroomVolumeFragment();
            case "TAG_GOOGLE_CAST_APPS_FRAGMENT":
                return new GoogleCastAppsFragment();
            default:
                return null;
        }
    }

    private Fragment getBrowseFragment() {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        NodeSysCapsValidModes.Mode mode = SpeakerDataManager.getInstance().getCurrentMode();
        if (mode == NodeSysCapsValidModes.Mode.DMR && radio != null) {
            addDMRRadio(radio);
            return mDMRFragments.get(radio.getUDN());
        }
        if (mode == NodeSysCapsValidModes.Mode.Bluetooth) {
            return new BrowseBluetoothFragment();
        }
        return new BrowseIrFragment();
    }

    /**
     * Keeps a local music screen for the radio, which the browse tab shows in local music mode.
     */
    public synchronized void addDMRRadio(Radio radio) {
        if (radio != null && !mDMRFragments.containsKey(radio.getUDN())) {
            mDMRFragments.put(radio.getUDN(), new BrowseDMRFragment());
        }
    }

    /**
     * Drops the radio's local music screen (the radio left local music mode).
     */
    public synchronized void removeDRMRadio(Radio radio) {
        if (radio != null) {
            mDMRFragments.remove(radio.getUDN());
        }
    }
}
