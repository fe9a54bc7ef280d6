/*
 * A single-choice list filled from the quality array. It is read from the radio on each resume and
 * again after each tap has been sent. The row position and the radio's value are the same number,
 * so reading checks that row and tapping sends the position. The radio is the current one unless a
 * UDN was given.
 */
package com.belnovik.MyDigitRadioPro.Settings;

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
import com.pritelor.NetRemoteLib.Node.NodeAirableSoundQuality;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.RadioNodeUtil;

/**
 * The sound quality of the radio's music services, one of the qualities in
 * R.array.airable_sound_qualities (its position is the radio's value); tapping one sets it.
 */
public class AirableSoundQualityFragment extends Fragment implements IChildFragment, IAirableQualitySoundListener {

    /**
     * Returned by getStaticTag.
     */
    public static final String FRAGMENT_TAG = "TAG_AIRABLE_SOUND_QUALITY_FRAGMENT";

    /**
     * Null means the current radio; set through setUseRadioUDN.
     */
    private String mRadioUdn;
    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_choice_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListView = (ListView) getView().findViewById(R.id.settingsChoiceList);
        // Single choice, so checking one row unchecks the others.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(ArrayAdapter.createFromResource(getContext(), R.array.airable_sound_qualities,
                android.R.layout.simple_list_item_single_choice));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is sent as the value; tapping the third row sends 2.
                RadioNodeUtil.setNodeToRadioAsync(getRadio(), new NodeAirableSoundQuality(position), new RadioNodeUtil.INodeSetResultListener() {
                    @Override
                    public void onNodeSetResult(boolean success) {
                        // Shows what the radio has now, also when it refused.
                        updateSoundQuality();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on each resume, so the check matches the radio's current setting.
        updateSoundQuality();
    }

    private Radio getRadio() {
        // With no UDN set, the current radio is used.
        return mRadioUdn != null ? NetRemoteManager.getInstance().getRadio(mRadioUdn) : NetRemoteManager.getInstance().getCurrentRadio();
    }

    private void updateSoundQuality() {
        RadioNodeUtil.getNodeFromRadioAsync(getRadio(), NodeAirableSoundQuality.class, new RadioNodeUtil.INodeResultListener() {
            @Override
            public void onNodeResult(NodeInfo node) {
                // A node that cannot be read gives null, which leaves the checks unchanged.
                onAirableQualitySoundUpdate(node == null ? null : ((NodeAirableSoundQuality) node).getValue());
            }
        });
    }

    /**
     * @param value null when the radio's quality is not known
     */
    @Override
    public void onAirableQualitySoundUpdate(Long value) {
        // Skips callbacks after the fragment is detached and values with no row; a value of 5 with
        // three rows changes nothing.
        if (getActivity() != null && value != null && value < mListView.getCount()) {
            mListView.setItemChecked(value.intValue(), true);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.settings_sound_quality);
    }

    @Override
    public boolean isBackButtonHandledByFragment(boolean upButton) {
        // Back presses are left to the activity.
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
        // Later reads and writes go to the radio with this UDN.
        mRadioUdn = radioUDN;
    }
}
