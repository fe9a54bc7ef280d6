package com.pritelor.NetRemoteLib.Radio;

/** Why a node could not be read or written: the radio's status (e.g. FS_NODE_DOES_NOT_EXIST) or the transport error. */
public class NodeErrorResponse {

    private final String mError;

    public NodeErrorResponse(String error) {
        mError = error;
    }

    @Override
    public String toString() {
        return mError;
    }
}
