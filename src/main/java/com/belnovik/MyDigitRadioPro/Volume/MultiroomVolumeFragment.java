/*
 * Builds one MultiroomVolumeModel per speaker in a background task, reading six nodes from the
 * current radio in one batch, then shows them through MultiroomVolumeArrayAdapter with this
 * fragment as its listener. Volume changes go to MultiroomGroupManager by client id. Mute changes
 * are written to the current radio as a per-slot node: slots 0 to 3 for clients, and the radio's
 * own mute node for any other id. mUdns ties each model to its speaker's UDN so that the equaliser
 * button can open EqualizerFragment for that speaker.
 */
package com.belnovik.MyDigitRadioPro.Volume;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.belnovik.MyDigitRadioPro.Equalizer.EqualizerFragment;
import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.IParentActivity;
import com.belnovik.MyDigitRadioPro.R;
import com.pritelor.NetRemoteLib.Node.BaseMultiroomClientMute0;
import com.pritelor.NetRemoteLib.Node.BaseMultiroomClientMute1;
import com.pritelor.NetRemoteLib.Node.BaseMultiroomClientMute2;
import com.pritelor.NetRemoteLib.Node.BaseMultiroomClientMute3;
import com.pritelor.NetRemoteLib.Node.BaseMultiroomGroupAttachedClients;
import com.pritelor.NetRemoteLib.Node.BaseSysAudioMute;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomClientMute0;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomClientMute1;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomClientMute2;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomClientMute3;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomGroupAttachedClients;
import com.pritelor.NetRemoteLib.Node.NodeSysAudioMute;
import com.pritelor.NetRemoteLib.Node.NumberNodeInfo;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.TaskHelper;
import com.pritelor.components.multiroom.MultiroomGroupManager;
import com.pritelor.components.multiroom.MultiroomVolumeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The group's volume screen, opened from the volume bar: one row a speaker of the current radio's
 * group (the radio itself, then its clients by slot), each with its volume, mute and equaliser.
 */
public class MultiroomVolumeFragment extends ListFragment implements IChildFragment, IMultiroomVolumeListItemListener {

    public static final String FRAGMENT_TAG = "TAG_VOLUME_FRAGMENT";
    /**
     * Indexed by client slot key, so the client with key k uses CLIENT_MUTE_NODES[k] and only keys
     * 0 to 3 get a row.
     */
    private static final Class[] CLIENT_MUTE_NODES = {NodeMultiroomClientMute0.class, NodeMultiroomClientMute1.class,
            NodeMultiroomClientMute2.class, NodeMultiroomClientMute3.class};

    /**
     * Filled by speaker() during the background load and read by onEqualizerBtnClick. As a HashMap
     * keyed by model, lookups rely on the model's equals and hashCode.
     */
    private final Map<MultiroomVolumeModel, String> mUdns = new HashMap<MultiroomVolumeModel, String>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The node reads block, so they run off the UI thread. The adapter is set only if the
        // fragment still has an activity when the results come back.
        TaskHelper.execute(new AsyncTask<Void, Void, List<MultiroomVolumeModel>>() {
            @Override
            protected List<MultiroomVolumeModel> doInBackground(Void... params) {
                return readSpeakers();
            }

            @Override
            protected void onPostExecute(List<MultiroomVolumeModel> speakers) {
                if (getActivity() != null) {
                    setListAdapter(new MultiroomVolumeArrayAdapter(getActivity(), speakers, MultiroomVolumeFragment.this));
                }
            }
        });
    }

    /** Blocking: the volume and mute of the current radio and of each client of its group. */
    private List<MultiroomVolumeModel> readSpeakers() {
        List<MultiroomVolumeModel> speakers = new ArrayList<MultiroomVolumeModel>();
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        // With no connected radio an empty list is returned, and the screen shows no rows.
        if (!NetRemoteManager.getInstance().checkConnection(radio)) {
            return speakers;
        }
        // Called before speaker() reads each volume from the group manager.
        MultiroomGroupManager.getInstance().initVolumeSteps();
        Class[] nodeClasses = {NodeMultiroomGroupAttachedClients.class, NodeSysAudioMute.class, CLIENT_MUTE_NODES[0],
                CLIENT_MUTE_NODES[1], CLIENT_MUTE_NODES[2], CLIENT_MUTE_NODES[3]};
        // One batched, blocking read. A mute node missing from the map makes that row show as not
        // muted.
        Map<Class, NodeInfo> nodes = radio.getNodesSyncGetter(nodeClasses).get();
        // The radio itself always comes first, under CLIENT_ID_DEVICE, with the system mute node.
        speakers.add(speaker(MultiroomGroupManager.CLIENT_ID_DEVICE, radio.getFriendlyName(), radio.getUDN(), nodes.get(NodeSysAudioMute.class)));
        NodeMultiroomGroupAttachedClients clients = (NodeMultiroomGroupAttachedClients) nodes.get(NodeMultiroomGroupAttachedClients.class);
        if (clients != null) {
            for (BaseMultiroomGroupAttachedClients.ListItem client : clients.getEntries()) {
                // Keys of 4 or more have no slot in CLIENT_MUTE_NODES and are skipped. For
                // example, keys 0, 2 and 5 give rows for 0 and 2 only.
                if (client.getKey() < CLIENT_MUTE_NODES.length) {
                    Radio clientRadio = NetRemoteManager.getInstance().getRadio(client.getUDN());
                    // A client that NetRemoteManager does not know is shown by its UDN instead of
                    // a name.
                    speakers.add(speaker(client.getKey(), clientRadio == null ? client.getUDN() : clientRadio.getFriendlyName(),
                            client.getUDN(), nodes.get(CLIENT_MUTE_NODES[client.getKey().intValue()])));
                }
            }
        }
        return speakers;
    }

    private MultiroomVolumeModel speaker(long clientId, String name, String udn, NodeInfo muteNode) {
        MultiroomVolumeModel speaker = new MultiroomVolumeModel();
        speaker.mClientId = clientId;
        speaker.mName = name;
        speaker.mVolumePercent = MultiroomGroupManager.getInstance().getVolume(clientId);
        // Muted only when the node's number equals the ordinal of BaseSysAudioMute.Ord.MUTE;
        // client slot nodes are compared with that same ordinal.
        speaker.mIsMuted = muteNode != null && ((NumberNodeInfo) muteNode).getValue() == BaseSysAudioMute.Ord.MUTE.ordinal();
        mUdns.put(speaker, udn);
        return speaker;
    }

    @Override
    public void onVolumeChange(MultiroomVolumeModel model, boolean updateRemoteNode) {
        // Forwarded by client id. The row adapter passes true, so the value is also meant for the
        // radio.
        MultiroomGroupManager.getInstance().setVolume(model.mVolumePercent, model.mClientId, updateRemoteNode);
    }

    @Override
    public void onMuteChange(MultiroomVolumeModel model) {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        // Every speaker's mute, clients included, is written through the current radio using that
        // client's slot node. With no connection the change stays only in the model.
        if (NetRemoteManager.getInstance().checkConnection(radio)) {
            radio.setNode(muteNode(model.mClientId, model.mIsMuted), false);
        }
    }

    private static NodeInfo muteNode(long clientId, boolean mute) {
        // The id is cast to int. Ids 0 to 3 pick a client slot node, and any other id picks
        // NodeSysAudioMute on the radio itself.
        switch ((int) clientId) {
            case 0:
                return new NodeMultiroomClientMute0(mute ? BaseMultiroomClientMute0.Ord.MUTE : BaseMultiroomClientMute0.Ord.NOT_MUTE);
            case 1:
                return new NodeMultiroomClientMute1(mute ? BaseMultiroomClientMute1.Ord.MUTE : BaseMultiroomClientMute1.Ord.NOT_MUTE);
            case 2:
                return new NodeMultiroomClientMute2(mute ? BaseMultiroomClientMute2.Ord.MUTE : BaseMultiroomClientMute2.Ord.NOT_MUTE);
            case 3:
                return new NodeMultiroomClientMute3(mute ? BaseMultiroomClientMute3.Ord.MUTE : BaseMultiroomClientMute3.Ord.NOT_MUTE);
            default:
                return new NodeSysAudioMute(mute ? BaseSysAudioMute.Ord.MUTE : BaseSysAudioMute.Ord.NOT_MUTE);
        }
    }

    /**
     * Opens the equaliser for the row's speaker, passing the UDN stored when the row was built.
     */
    @Override
    public void onEqualizerBtnClick(MultiroomVolumeModel model) {
        ((IParentActivity) getActivity()).switchFragment(EqualizerFragment.FRAGMENT_TAG, mUdns.get(model));
    }

    @Override
    public String getTitle() {
        return getString(R.string.multiroom_volume);
    }

    @Override
    public boolean isBackButtonHandledByFragment(boolean upButton) {
        // Back and Up are always left to the activity.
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
    }
}
