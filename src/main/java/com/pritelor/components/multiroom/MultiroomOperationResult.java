package com.pritelor.components.multiroom;

/**
 * How a queue of grouping operations ended: SUCCESS, or the error of the first operation that failed
 * and the device it concerned.
 */
public class MultiroomOperationResult {

    public enum OperationResult {
        SUCCESS,
        CREATE_GROUP_ERR,
        ADD_CLIENT_ERR,
        ADD_CLIENT_MAX_CLIENT_ERR,
        DIFFERENT_MR_VERSION_ERR,
        STREAMABLE_MODE_NEEDED_ERR,
        UNGROUP_DEVICE_ERR,
        DESTROY_GROUP_ERR
    }

    public OperationResult mOperationResult;
    /** The device of the operation; null when it is not a known multiroom device. */
    public MultiroomDeviceModel mDevice;

    public MultiroomOperationResult(OperationResult operationResult, MultiroomDeviceModel device) {
        mOperationResult = operationResult;
        mDevice = device;
    }
}
