package com.pritelor.components.multiroom;

/**
 * One row of the group volume screen: a volume as MultiroomGroupManager.getVolume and setVolume take it.
 */
public class MultiroomVolumeModel {
    /** MultiroomGroupManager.CLIENT_ID_MASTER, CLIENT_ID_DEVICE or a client slot 0..3. */
    public long mClientId;
    public String mName;
    public int mVolumePercent;
    public boolean mIsMuted;
}
