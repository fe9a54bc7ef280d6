package com.belnovik.MyDigitRadioPro.Presets;

import android.text.TextUtils;

import com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataManager;
import com.pritelor.NetRemoteLib.Node.BaseNavPresets;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeNavActionSelectPreset;
import com.pritelor.NetRemoteLib.Node.NodeNavCaps;
import com.pritelor.NetRemoteLib.Node.NodeNavPresetDelete;
import com.pritelor.NetRemoteLib.Node.NodeNavPresets;
import com.pritelor.NetRemoteLib.Node.NodePlayAddPreset;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.RadioNodeUtil;
import com.pritelor.components.common.nodeCommunication.IListNodeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The presets of the current radio's source: whether it has any, the list, and selecting, storing
 * and deleting one. Results reach the listeners on the main thread; whether a preset was stored
 * comes as the radio's add-preset status notification.
 */
public class PresetsUtil {

    private final List<IPresetsListener> mListeners = new ArrayList<IPresetsListener>();

    public void addListener(IPresetsListener listener) {
        mListeners.add(listener);
    }

    /**
     * Presets can be listed and stored when the navigation of the current source has them; a
     * radio that cannot be read has none.
     */
    public void updateSupportedPresetCaps() {
        RadioNodeUtil.getNodeFromRadioAsync(NetRemoteManager.getInstance().getCurrentRadio(), NodeNavCaps.class,
                new RadioNodeUtil.INodeResultListener() {
                    @Override
                    public void onNodeResult(NodeInfo node) {
                        boolean supported = node != null
                                && ((NodeNavCaps) node).DoesSupport(NodeNavCaps.NodeNavCapability.NodeNavCapabilityPresets);
                        for (IPresetsListener listener : mListeners) {
                            listener.onPresetsSupportedCapsUpdate(supported, supported);
                        }
                    }
                });
    }

    /**
     * One row a preset in key order, each of the current source; an empty preset has an empty
     * name. A list that cannot be read gives null.
     */
    public void updatePresetsList() {
        final Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        final NodeSysCapsValidModes.Mode mode = SpeakerDataManager.getInstance().getCurrentMode();
        RadioNodeUtil.getListNodeItems(radio, NodeNavPresets.class, false, new IListNodeListener() {
            @Override
            public void onListNodeResult(List resultList, boolean isListComplete) {
                ArrayList<PresetItemModel> presets = null;
                if (resultList != null) {
                    presets = new ArrayList<PresetItemModel>();
                    for (Object item : resultList) {
                        BaseNavPresets.ListItem preset = (BaseNavPresets.ListItem) item;
                        presets.add(new PresetItemModel(preset.getName(), preset.getKey(), true, true, radio, mode));
                    }
                }
                for (IPresetsListener listener : mListeners) {
                    listener.onPresetsUpdate(presets);
                }
            }
        });
    }

    public boolean isPresetSet(PresetItemModel item) {
        return !TextUtils.isEmpty(item.mName) && item.mMode != NodeSysCapsValidModes.Mode.UnknownMode;
    }

    /** Stores what plays as the preset with that key. */
    public void addPreset(long keyId) {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        if (NetRemoteManager.getInstance().checkConnection(radio)) {
            radio.setNode(new NodePlayAddPreset(keyId), false);
        }
    }

    /** Empties the preset with that key; blocks until the radio has done it. */
    public void deletePreset(long keyId) {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        if (NetRemoteManager.getInstance().checkConnection(radio)) {
            radio.setNodeSync(new NodeNavPresetDelete(keyId));
        }
    }

    public void selectPreset(PresetItemModel item) {
        item.mRadio.setNode(new NodeNavActionSelectPreset(item.mKeyId), false);
    }
}
