package com.belnovik.MyDigitRadioPro.Settings;

import android.app.Activity;
import android.os.AsyncTask;

import com.belnovik.MyDigitRadioPro.R;
import com.pritelor.NetRemoteLib.Node.NodeAirableSoundQuality;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsEqPresets;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidLang;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.common.CommonPreferences;
import com.pritelor.components.common.TaskHelper;
import com.pritelor.components.multiroom.MultiroomGroupManager;
import com.pritelor.components.multiroom.MultiroomItemModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * Builds the settings lists. A radio's list has a row for each setting the radio has (the nodes it
 * answers), read off the UI thread.
 */
public class SettingsUtil {

    public enum SettingsEnum {
        DEVICE, EQUALIZER, CLOCK, LANGUAGE, AIRABLE_SOUND_QUALITY, GOOGLE_CAST, BLUETOOTH, FACTORY_RESET, SEND_LOG,
        GOOGLE_CAST_USAGE, GOOGLE_CAST_LEARN, GOOGLE_CAST_PRIVACY_LEARN, GOOGLE_CAST_APPS, GOOGLE_CAST_PRIVACY_POLICY,
        GOOGLE_CAST_TOS, GOOGLE_CAST_OPEN_SOURCE
    }

    /**
     * The radio's settings, to listener.onSettingsUpdated(list) on the UI thread; none without an
     * activity.
     *
     * @param isCastEnabled whether the Cast terms are accepted; null when the radio has no Cast
     */
    public void getDeviceSettings(final ISettingsControlListener listener, final Activity activity, final Radio radio,
                                  boolean isSingleDevice, final Boolean isCastEnabled) {
        if (activity == null) {
            return;
        }
        TaskHelper.execute(new AsyncTask<Void, Void, ArrayList<SettingsItemModel>>() {
            @Override
            protected ArrayList<SettingsItemModel> doInBackground(Void... params) {
                return getDeviceSettingsList(activity, radio, isCastEnabled);
            }

            @Override
            protected void onPostExecute(ArrayList<SettingsItemModel> settingsList) {
                listener.onSettingsUpdated(settingsList);
            }
        });
    }

    /**
     * The speakers of the current group, each opening its own settings.
     */
    public void getGroupSettings(ISettingsControlListener listener, Activity activity) {
        ArrayList<SettingsItemModel> settingsList = new ArrayList<>();
        ArrayList<MultiroomItemModel> devices = MultiroomGroupManager.getInstance().getItemsFromCurrentGroupOfDevice();
        for (MultiroomItemModel device : devices) {
            Radio radio = device.getRadio();
            settingsList.add(new SettingsItemModel(SettingsEnum.DEVICE, radio.getFriendlyName(), radio.getUDN(), true, false, false));
        }
        listener.onSettingsUpdated(settingsList);
    }

    private ArrayList<SettingsItemModel> getDeviceSettingsList(Activity activity, Radio radio, Boolean isCastEnabled) {
        ArrayList<SettingsItemModel> settingsList = new ArrayList<>();
        if (radio == null) {
            return settingsList;
        }
        Map<Class, NodeInfo> nodes = radio.getNodesSyncGetter(new Class[]{NodeSysCapsEqPresets.class,
                NodeSysCapsValidLang.class, NodeAirableSoundQuality.class, NodeSysCapsValidModes.class}).get();
        if (nodes.containsKey(NodeSysCapsEqPresets.class)) {
            settingsList.add(new SettingsItemModel(SettingsEnum.EQUALIZER, activity.getString(R.string.settings_equalizer), true));
        }
        if (new DateTimeSupportedUtil().isDateTimeSupported(radio)) {
            settingsList.add(new SettingsItemModel(SettingsEnum.CLOCK, activity.getString(R.string.settings_clock), true));
        }
        if (nodes.containsKey(NodeSysCapsValidLang.class)) {
            settingsList.add(new SettingsItemModel(SettingsEnum.LANGUAGE, activity.getString(R.string.undok_language), true));
        }
        if (nodes.containsKey(NodeAirableSoundQuality.class)) {
            settingsList.add(new SettingsItemModel(SettingsEnum.AIRABLE_SOUND_QUALITY, activity.getString(R.string.settings_sound_quality), true));
        }
        if (isCastEnabled != null) {
            settingsList.add(new SettingsItemModel(SettingsEnum.GOOGLE_CAST, activity.getString(R.string.google_cast_settings),
                    radio.getUDN(), true, false, isCastEnabled));
        }
        NodeSysCapsValidModes modes = (NodeSysCapsValidModes) nodes.get(NodeSysCapsValidModes.class);
        if (modes != null && modes.containsMode(NodeSysCapsValidModes.Mode.Bluetooth)) {
            settingsList.add(new SettingsItemModel(SettingsEnum.BLUETOOTH, activity.getString(R.string.settings_bluetooth), true));
        }
        settingsList.add(new SettingsItemModel(SettingsEnum.FACTORY_RESET, activity.getString(R.string.factory_reset), true));
        if (CommonPreferences.getInstance().getLoggingEnabled()) {
            settingsList.add(new SettingsItemModel(SettingsEnum.SEND_LOG, activity.getString(R.string.settings_send_log), true));
        }
        return settingsList;
    }
}
