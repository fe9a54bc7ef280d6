/*
 * Resolves a screen tag to a fragment through a string switch, and every tag except the browse tab
 * maps to a fixed class. The browse tab depends on the current radio and the speaker's current
 * mode. In local music mode it returns a fragment from a per-radio map instead of a new one, so
 * the same instance comes back while its entry exists. The map gets entries through addDMRRadio,
 * which getBrowseFragment also calls on demand, and loses them per radio through removeDMRRadio.
 */
package com.belnovik.MyDigitRadioPro;

import android.support.v4.app.Fragment;

import com.belnovik.MyDigitRadioPro.Browse.BrowseBluetoothFragment;
import com.belnovik.MyDigitRadioPro.Browse.BrowseDMRFragment;
import com.belnovik.MyDigitRadioPro.Browse.BrowseFragment;
import com.belnovik.MyDigitRadioPro.Browse.BrowseIrFragment;
import com.belnovik.MyDigitRadioPro.Connection.ConnectionLostFragment;
import com.belnovik.MyDigitRadioPro.Connection.NoWiFiFragment;
import com.belnovik.MyDigitRadioPro.Equalizer.EqualizerFragment;
import com.belnovik.MyDigitRadioPro.Isu.AllDevicesIsuFragment;
import com.belnovik.MyDigitRadioPro.Mode.GoogleCastAppsFragment;
import com.belnovik.MyDigitRadioPro.Mode.ModeFragment;
import com.belnovik.MyDigitRadioPro.Multiroom.MultiroomGroupListFragmentUNDOK;
import com.belnovik.MyDigitRadioPro.NowPlaying.NowPlayingBaseFragment;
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

    /**
     * Created on the first getInstance call and never reset here.
     */
    private static FragmentFactory mInstance;

    /**
     * Keyed by radio UDN: one local music browse fragment per radio, returned again on each browse
     * request until it is removed.
     */
    private final Map<String, BrowseDMRFragment> mDMRFragments = new HashMap<>();

    /**
     * Synchronized so two threads asking at once cannot create two instances.
     */
    public static synchronized FragmentFactory getInstance() {
        if (mInstance == null) {
            mInstance = new FragmentFactory();
        }
        return mInstance;
    }

    public Fragment getFragment(String fragmentTag) {
        // Needed because a switch on a null String throws NullPointerException; an empty tag
        // matches no case and reaches default.
        if (fragmentTag == null) {
            return null;
        }
        switch (fragmentTag) {
            case BrowseFragment.FRAGMENT_TAG:
                return getBrowseFragment();
            case SettingsFragment.FRAGMENT_TAG:
                return new SettingsFragment();
            case DeviceSettingsFragment.FRAGMENT_TAG:
                return new DeviceSettingsFragment();
            case EqualizerFragment.FRAGMENT_TAG:
                return new EqualizerFragment();
            case ClockSettingsFragment.FRAGMENT_TAG:
                return new ClockSettingsFragment();
            case AirableSoundQualityFragment.FRAGMENT_TAG:
                return new AirableSoundQualityFragment();
            case LanguageFragment.FRAGMENT_TAG:
                return new LanguageFragment();
            case BluetoothSettingsFragment.FRAGMENT_TAG:
                return new BluetoothSettingsFragment();
            case GoogleCastSettingsFragment.FRAGMENT_TAG:
                return new GoogleCastSettingsFragment();
            case GoogleCastAcceptanceFragment.FRAGMENT_TAG:
                return new GoogleCastAcceptanceFragment();
            case AllDevicesIsuFragment.FRAGMENT_TAG:
                return new AllDevicesIsuFragment();
            case MultiroomGroupListFragmentUNDOK.FRAGMENT_TAG:
                return new MultiroomGroupListFragmentUNDOK();
            case NoWiFiFragment.FRAGMENT_TAG:
                return new NoWiFiFragment();
            case ConnectionLostFragment.FRAGMENT_TAG:
                return new ConnectionLostFragment();
            // The now-playing tag names the base class but always yields the internet-radio
            // variant.
            case NowPlayingBaseFragment.FRAGMENT_TAG:
                return new NowPlayingIRFragment();
            case PresetsFragment.FRAGMENT_TAG:
                return new PresetsFragment();
            case ModeFragment.FRAGMENT_TAG:
                return new ModeFragment();
            case MultiroomVolumeFragment.FRAGMENT_TAG:
                return new MultiroomVolumeFragment();
            case GoogleCastAppsFragment.FRAGMENT_TAG:
                return new GoogleCastAppsFragment();
            // Unknown tags give null, which callers must handle.
            default:
                return null;
        }
    }

    private Fragment getBrowseFragment() {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        NodeSysCapsValidModes.Mode mode = SpeakerDataManager.getInstance().getCurrentMode();
        // Local music mode needs a radio to key the map; with no radio it falls through to the
        // internet radio screen. addDMRRadio creates the entry if it is absent, so the get that
        // follows finds it.
        if (mode == NodeSysCapsValidModes.Mode.DMR && radio != null) {
            addDMRRadio(radio);
            return mDMRFragments.get(radio.getUDN());
        }
        // Bluetooth browsing gets a fresh fragment on every call, unlike the local music one.
        if (mode == NodeSysCapsValidModes.Mode.Bluetooth) {
            return new BrowseBluetoothFragment();
        }
        // Every other mode, and a null mode, shows internet radio browsing.
        return new BrowseIrFragment();
    }

    /**
     * Keeps a local music screen for the radio, which the browse tab shows in local music mode.
     */
    public synchronized void addDMRRadio(Radio radio) {
        // An existing entry is kept, so repeated calls return the same fragment instance. For
        // example, two browse requests in local music mode for one radio get the identical object.
        if (radio != null && !mDMRFragments.containsKey(radio.getUDN())) {
            mDMRFragments.put(radio.getUDN(), new BrowseDMRFragment());
        }
    }

    /**
     * Drops the radio's local music screen (the radio left local music mode).
     */
    public synchronized void removeDMRRadio(Radio radio) {
        if (radio != null) {
            // After removal, the next local music browse request builds a new fragment for that
            // radio.
            mDMRFragments.remove(radio.getUDN());
        }
    }
}
