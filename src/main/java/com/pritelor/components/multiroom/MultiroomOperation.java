package com.pritelor.components.multiroom;

/**
 * One grouping change, run by MultiroomGroupManager.executeOperations.
 */
public class MultiroomOperation {

    public enum MultiroomGroupEditOperation {
        /** The device becomes the server of a new group named mGroupName. */
        CREATE_GROUP,
        /**
         * The device joins the group mGroupId as a client, or, with an empty mGroupId and mGroupName,
         * leaves its group mOldGroupId (a server leaving ends the group). A group created earlier in the
         * same queue, whose id is not known yet, is given by its name with an empty mGroupId.
         */
        ADD_REMOVE_SPEAKER_TO_FROM_GROUP,
        /** The group mGroupId ends; all its devices are on their own again. */
        DESTROY_GROUP,
        /** The group mGroupId is named mGroupName (a failure is a CREATE_GROUP_ERR). */
        RENAME_GROUP
    }

    /** The device, by its MultiroomDeviceModel.mMultiroomUDN. */
    public String mMultiroomDeviceUDN;
    public String mGroupId;
    public String mOldGroupId;
    public String mGroupName;
    public String mOldGroupName;
    public MultiroomGroupEditOperation mOperationType;
}
