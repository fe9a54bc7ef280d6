package com.belnovik.MyDigitRadioPro.Equalizer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.R;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysAudioEqPreset;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsEqPresets;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.RadioNodeUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * The radio's equaliser presets, the one in use checked; tapping one sets it.
 */
public class EqualizerFragment extends Fragment implements IChildFragment {

    public static final String FRAGMENT_TAG = "TAG_EQUALIZER_FRAGMENT";

    private String mRadioUdn;
    private final ArrayList<NodeSysCapsEqPresets.ListItem> mPresets = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_choice_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice);
        mListView = (ListView) getView().findViewById(R.id.settingsChoiceList);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setPreset(mPresets.get(position).getKey());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePresets();
    }

    private Radio getRadio() {
        return mRadioUdn != null ? NetRemoteManager.getInstance().getRadio(mRadioUdn) : NetRemoteManager.getInstance().getCurrentRadio();
    }

    private void updatePresets() {
        RadioNodeUtil.getNodesFromRadioAsync(getRadio(), new Class[]{NodeSysCapsEqPresets.class, NodeSysAudioEqPreset.class}, false,
                new RadioNodeUtil.INodesResultListener() {
                    @Override
                    public void onNodesResult(Map<Class, NodeInfo> nodes) {
                        NodeSysCapsEqPresets presets = (NodeSysCapsEqPresets) nodes.get(NodeSysCapsEqPresets.class);
                        NodeSysAudioEqPreset currentPreset = (NodeSysAudioEqPreset) nodes.get(NodeSysAudioEqPreset.class);
                        if (getActivity() == null || presets == null) {
                            return;
                        }
                        mPresets.clear();
                        mPresets.addAll(presets.getEntries());
                        mAdapter.clear();
                        for (NodeSysCapsEqPresets.ListItem preset : mPresets) {
                            mAdapter.add(preset.getLabel());
                            if (currentPreset != null && preset.getKey().equals(currentPreset.getValue())) {
                                mListView.setItemChecked(mAdapter.getCount() - 1, true);
                            }
                        }
                    }
                });
    }

    private void setPreset(long key) {
        RadioNodeUtil.setNodeToRadioAsync(getRadio(), new NodeSysAudioEqPreset(key), new RadioNodeUtil.INodeSetResultListener() {
            @Override
            public void onNodeSetResult(boolean success) {
                // Shows what the radio has now, also when it refused.
                updatePresets();
            }
        });
    }

    @Override
    public String getTitle() {
        return getString(R.string.settings_equalizer);
    }

    @Override
    public boolean isBackButtonHandledByFragment(boolean upButton) {
        return false;
    }

    @Override
    public void onBackButton() {
    }

    @Override
    public String getStaticTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public void setUseRadioUDN(String radioUDN) {
        mRadioUdn = radioUDN;
    }
}
