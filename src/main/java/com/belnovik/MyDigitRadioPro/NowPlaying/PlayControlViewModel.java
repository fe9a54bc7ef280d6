/*
 * Playback and volume controls for the current radio, shared as one lazily created instance. The
 * transport commands (seek, play, pause, next, previous, stop) and play rate changes each fetch
 * the current radio from NetRemoteManager, check the connection, and send one node with setNode;
 * if the check fails, nothing is sent. The observable playRate is the shared state behind rewind,
 * fastFwd and resetWindingRate, and behind the isWinding queries. registerVolumeNotifCallback
 * attaches two callbacks to the radio that turn volume and mute node updates into calls on the
 * IVolumeListener list, keyed by client id. Volume changes go through MultiroomGroupManager and
 * target the group master when the device is in a multiroom group.
 */
package com.belnovik.MyDigitRadioPro.NowPlaying;

import android.databinding.BaseObservable;
import android.databinding.ObservableLong;

import com.pritelor.NetRemoteLib.Node.BaseMultiroomClientMute0;
import com.pritelor.NetRemoteLib.Node.BaseMultiroomClientMute1;
import com.pritelor.NetRemoteLib.Node.BaseMultiroomClientMute2;
import com.pritelor.NetRemoteLib.Node.BaseMultiroomClientMute3;
import com.pritelor.NetRemoteLib.Node.BasePlayControl;
import com.pritelor.NetRemoteLib.Node.BaseSysAudioMute;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomClientMute0;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomClientMute1;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomClientMute2;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomClientMute3;
import com.pritelor.NetRemoteLib.Node.NodeMultiroomGroupMasterVolume;
import com.pritelor.NetRemoteLib.Node.NodePlayControl;
import com.pritelor.NetRemoteLib.Node.NodePlayPosition;
import com.pritelor.NetRemoteLib.Node.NodePlayRate;
import com.pritelor.NetRemoteLib.Node.NodeSysAudioMute;
import com.pritelor.NetRemoteLib.Node.NodeSysAudioVolume;
import com.pritelor.NetRemoteLib.Radio.INodeNotificationCallback;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.multiroom.MultiroomGroupManager;

import java.util.Vector;

public class PlayControlViewModel extends BaseObservable {

	/**
	 * Created on the first getInstance call and returned by every call after it.
	 */
	private static PlayControlViewModel mInstance;
	/**
	 * Bounds for playRate: fastFwd clamps at 32 and rewind clamps at -32.
	 */
	private static final int MAX_PLAY_RATE = 32;	
	private static final int MIN_PLAY_RATE = -32;

	/**
	 * Set by registerVolumeNotifCallback and nulled by unregisterVolumeNotifCallback once it has
	 * detached them from the radio.
	 */
	protected INodeNotificationCallback mServerVolumeCallback = null;
	protected INodeNotificationCallback mServerMuteCallback = null;

	/**
	 * 1 is normal play, values above 1 are fast forward and negative values are rewind. It is
	 * observable so that bound views see each change.
	 */
	public ObservableLong playRate = new ObservableLong();
	/**
	 * Add, remove and both notify methods are synchronized on this instance, so a listener cannot
	 * be added or removed while a notification loop runs.
	 */
	private Vector<IVolumeListener> mListeners;

	/**
	 * Private, so the only instance comes from getInstance. Play rate starts at normal play.
	 */
	private PlayControlViewModel() {
		mListeners = new Vector<IVolumeListener>();
		playRate.set(1);
	}

	public static PlayControlViewModel getInstance() {
		if (mInstance == null) {
			mInstance = new PlayControlViewModel();
		}

		return mInstance;
	}

	public synchronized boolean addListener(IVolumeListener listener) {
		return mListeners.add(listener);
	}

	public synchronized boolean removeListener(IVolumeListener listener) {
		return mListeners.remove(listener);
	}

	/**
	 * Calls each listener in the order it was added, on the caller's thread. For registered
	 * callbacks, that is whichever thread the radio uses to deliver node updates.
	 */
	public synchronized void notifyVolumeUpdate(int clientId, long value) {
		for (IVolumeListener listener : mListeners) {
			listener.onVolumeUpdate(clientId, value);
		}
	}

	public synchronized void notifyMuteUpdate(int clientId, long value) {
		for (IVolumeListener listener : mListeners) {
			listener.onMuteUpdate(clientId, value);
		}
	}

	/**
	 * seekPos goes unchanged into a NodePlayPosition. getPositionMilisec can turn a slider
	 * percentage into this value.
	 */
	public void seek(long seekPos){
		final Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
		if(NetRemoteManager.getInstance().checkConnection(radio)) {
			radio.setNode(new NodePlayPosition(seekPos), false);
		}		
	}

	/**
	 * Like pause, next, previous and stop, this sends one NodePlayControl and leaves playRate
	 * unchanged.
	 */
	public void play() {
		final Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
		if(NetRemoteManager.getInstance().checkConnection(radio)) {
			final NodePlayControl playNode = new NodePlayControl(BasePlayControl.Ord.PLAY);
			radio.setNode(playNode, false);
		}
	};

	public void pause() {
		final Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
		if(NetRemoteManager.getInstance().checkConnection(radio)) {
			final NodePlayControl playNode = new NodePlayControl(BasePlayControl.Ord.PAUSE);
			radio.setNode(playNode, false);
		}
	};

	public void next() {
		final Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
		if(NetRemoteManager.getInstance().checkConnection(radio)) {
			final NodePlayControl playNode = new NodePlayControl(BasePlayControl.Ord.NEXT);
			radio.setNode(playNode, false);
		}
	};

	public void previous() {
		final Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
		if(NetRemoteManager.getInstance().checkConnection(radio)) {
			final NodePlayControl playNode = new NodePlayControl(BasePlayControl.Ord.PREVIOUS);
			radio.setNode(playNode, false);
		}
	}

	/**
	 * From normal or fast play, the first press switches to -1. Each further press doubles it: -2,
	 * -4, -8, -16, -32, then it stays at MIN_PLAY_RATE. The rate is sent again even when clamping
	 * left it unchanged.
	 */
	public void rewind() {
		if(playRate.get() > 0) {
			playRate.set(-1);
		} else {
			playRate.set(2 * playRate.get());
			if (playRate.get() < MIN_PLAY_RATE) {
				playRate.set(MIN_PLAY_RATE);
			}
		}
		changePlayRate(playRate);
	}

	public void fastFwd(){
		// From rewind, fast forward restarts at normal play, 1. Each press doubles the rate: 2, 4,
		// 8, 16, 32, then it stays at MAX_PLAY_RATE.
		if(playRate.get() < 0) {
			playRate.set(1);
		}
		// Doubling comes after the reset, so the first press out of rewind gives 2, not 1.
		playRate.set(2 * playRate.get());

		if (playRate.get() > MAX_PLAY_RATE) {
			playRate.set(MAX_PLAY_RATE);
		}

		changePlayRate(playRate);
	}

	/**
	 * playRate has already been changed locally before this runs. If the connection check fails,
	 * the model keeps the new rate but the radio is not told.
	 */
	private void changePlayRate(ObservableLong playRate) {
		final Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
		if(NetRemoteManager.getInstance().checkConnection(radio)) {
			final NodePlayRate playRateNode = new NodePlayRate(playRate.get());
			radio.setNode(playRateNode, false);
		}		
	}

	/**
	 * Sends normal play (1), after which isWinding returns false.
	 */
	public void resetWindingRate() {
		playRate.set(1);
		changePlayRate(playRate);
	}

	public boolean isWinding() {
		return isFastForwarding() || isRewinding();
	}

	/**
	 * Rate 1 is normal play, so only rates of 2 or more count as fast forward.
	 */
	public boolean isFastForwarding() {
		return (playRate.get() > 1);
	}

	public boolean isRewinding() {
		return (playRate.get() < 0);
	}

	/**
	 * Rounds position/duration to a whole percentage. For example, position 30000 and duration
	 * 120000 give 0.25, which returns 25. A duration of 0 or less returns 0 instead of dividing.
	 * Position is not clamped, so a position past the duration gives more than 100.
	 */
	public int getProgressPercent(long position, long duration) {
		float pos = 0;
		if(duration > 0) {
			pos =(1.0f * position)/duration;
		}
		return Math.round(100.0f*pos);
	}

	/**
	 * Inverse of getProgressPercent: percent 25 with duration 120000 gives 30000. The product is
	 * divided as a float, so very large values lose precision before rounding.
	 */
	public long getPositionMilisec(int percent, long duration) {
		float pos = percent * duration / 100f; 
		return Math.round(pos);
	}

	/**
	 * The device's own mute node is always set. When the device is in a multiroom group, all four
	 * client mute nodes 0 to 3 are also set to the same state in one setNodes call.
	 */
	public void mute(boolean mute) {
		final Radio radio = NetRemoteManager.getInstance().getCurrentRadio();

		if(NetRemoteManager.getInstance().checkConnection(radio)) {
			if(mute) {
				radio.setNode(new NodeSysAudioMute(BaseSysAudioMute.Ord.MUTE), false);
				if(MultiroomGroupManager.getInstance().isCurrentDeviceInAnyMultiroomGroup()){
					final NodeInfo[] nodes = new NodeInfo[]{
							new NodeMultiroomClientMute0(BaseMultiroomClientMute0.Ord.MUTE),
							new NodeMultiroomClientMute1(BaseMultiroomClientMute1.Ord.MUTE),
							new NodeMultiroomClientMute2(BaseMultiroomClientMute2.Ord.MUTE),
							new NodeMultiroomClientMute3(BaseMultiroomClientMute3.Ord.MUTE)};
					radio.setNodes(nodes, false);
				}
			} else {
				radio.setNode(new NodeSysAudioMute(BaseSysAudioMute.Ord.NOT_MUTE), false);
				if(MultiroomGroupManager.getInstance().isCurrentDeviceInAnyMultiroomGroup()){
					final NodeInfo[] nodes = new NodeInfo[]{
							new NodeMultiroomClientMute0(BaseMultiroomClientMute0.Ord.NOT_MUTE),
							new NodeMultiroomClientMute1(BaseMultiroomClientMute1.Ord.NOT_MUTE),
							new NodeMultiroomClientMute2(BaseMultiroomClientMute2.Ord.NOT_MUTE),
							new NodeMultiroomClientMute3(BaseMultiroomClientMute3.Ord.NOT_MUTE)};
					radio.setNodes(nodes, false);
				}
			}
		}
	}

	// Client ids: 255 is the device itself, -1 the multiroom group master, 0..3 the multiroom clients
	public void registerVolumeNotifCallback() {
		// Drops callbacks left from an earlier call first, so that repeated registration does not
		// stack them on the radio.
		unregisterVolumeNotifCallback();
		final Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
		// Needs both a live connection and a current radio; otherwise nothing is attached.
		if(NetRemoteManager.getInstance().checkConnection() && radio!= null) {
			mServerVolumeCallback  = new INodeNotificationCallback() {
				@Override
				public void onNodeUpdated(NodeInfo node) {
					// Any node other than device volume or group master volume is ignored here.
					if (node instanceof NodeSysAudioVolume) {
						final NodeSysAudioVolume serverVolNode = (NodeSysAudioVolume) node;
						notifyVolumeUpdate(255, serverVolNode.getValue());
					} else if(node instanceof NodeMultiroomGroupMasterVolume) {
						final NodeMultiroomGroupMasterVolume masterVolNode = (NodeMultiroomGroupMasterVolume) node;
						notifyVolumeUpdate(-1, masterVolNode.getValue());
					}
				}
			};

			radio.addNotificationListener(mServerVolumeCallback);

			// Both callbacks sit on the same radio and each one sees every node update. This one
			// reacts only to mute nodes, mapping each node type to a fixed client id.
			mServerMuteCallback = new INodeNotificationCallback() {
				@Override
				public void onNodeUpdated(NodeInfo node) {
					if (node instanceof NodeSysAudioMute) { // standalone or server
						final NodeSysAudioMute muteNode = (NodeSysAudioMute) node;
						notifyMuteUpdate(255, muteNode.getValue());
					}

					else if(node instanceof NodeMultiroomClientMute0) {
						final NodeMultiroomClientMute0 mute0Node = (NodeMultiroomClientMute0) node;
						notifyMuteUpdate(0, mute0Node.getValue());
					}

					else if(node instanceof NodeMultiroomClientMute1) {
						final NodeMultiroomClientMute1 mute1Node = (NodeMultiroomClientMute1) node;
						notifyMuteUpdate(1, mute1Node.getValue());
					}

					else if(node instanceof NodeMultiroomClientMute2) {
						final NodeMultiroomClientMute2 mute2Node = (NodeMultiroomClientMute2) node;
						notifyMuteUpdate(2, mute2Node.getValue());
					}

					else if(node instanceof NodeMultiroomClientMute3) {
						final NodeMultiroomClientMute3 mute3Node = (NodeMultiroomClientMute3) node;
						notifyMuteUpdate(3, mute3Node.getValue());
					}
				}
			};

			radio.addNotificationListener(mServerMuteCallback);
		}
	}

	/**
	 * Detaches only while a connection and a current radio exist. Otherwise the fields keep their
	 * callbacks until a later call succeeds.
	 */
	public void unregisterVolumeNotifCallback() {
		final Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
		if(NetRemoteManager.getInstance().checkConnection() && radio != null) {
			if (mServerVolumeCallback != null) {
				radio.removeNotificationListener(mServerVolumeCallback);
				mServerVolumeCallback = null;
			}
			
			if (mServerMuteCallback != null) {
				radio.removeNotificationListener(mServerMuteCallback);
				mServerMuteCallback = null;
			}
		}
	}
	
	/**
	 * percentChange is added to the current volume and the sum is clamped to 0..100. For example,
	 * 95 + 10 sends 100 and 3 - 5 sends 0.
	 */
	public void changeVolume(int percentChange) {
		if(NetRemoteManager.getInstance().checkConnection()) {
			MultiroomGroupManager.getInstance().initVolumeSteps();

			int volume = 0;

			// Group membership picks the target: the master volume when grouped, otherwise the
			// device's own volume. The same check is made again before the write.
			if(MultiroomGroupManager.getInstance().isCurrentDeviceInAnyMultiroomGroup()){
				volume = MultiroomGroupManager.getInstance().getVolume(MultiroomGroupManager.CLIENT_ID_MASTER);
			} else {
				volume = MultiroomGroupManager.getInstance().getVolume(MultiroomGroupManager.CLIENT_ID_DEVICE);
			}

			volume = volume + percentChange;

			if (volume > 100) {
				volume = 100;
			}
			if (volume < 0) {
				volume = 0;
			}

			if(MultiroomGroupManager.getInstance().isCurrentDeviceInAnyMultiroomGroup()){
				MultiroomGroupManager.getInstance().setVolume(volume, MultiroomGroupManager.CLIENT_ID_MASTER, true);
			} else {
				MultiroomGroupManager.getInstance().setVolume(volume, MultiroomGroupManager.CLIENT_ID_DEVICE, true);
			}
		}		
	}

	/**
	 * Sends STOP and leaves playRate as it was, so an earlier winding rate stays in the model.
	 */
	public void stop() {
		final Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
		if(NetRemoteManager.getInstance().checkConnection(radio)) {
			final NodePlayControl playNode = new NodePlayControl(BasePlayControl.Ord.STOP);
			radio.setNode(playNode, false);
		}
	}
}
