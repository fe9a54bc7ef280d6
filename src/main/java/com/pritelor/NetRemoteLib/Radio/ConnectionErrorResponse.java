package com.pritelor.NetRemoteLib.Radio;

/** Why a connection failed or ended. */
public class ConnectionErrorResponse {

    public enum ErrorType {
        /** The radio refused the PIN (HTTP 403). */
        WRONG_PIN,
        /** The radio did not answer. */
        UNREACHABLE,
        /** The session ended on the radio, e.g. another controller took it (HTTP 404). */
        SESSION_LOST
    }

    private final ErrorType mErrorType;
    private final String mMessage;

    public ConnectionErrorResponse(ErrorType errorType, String message) {
        mErrorType = errorType;
        mMessage = message;
    }

    public ErrorType getErrorType() {
        return mErrorType;
    }

    @Override
    public String toString() {
        return mErrorType + (mMessage == null ? "" : ": " + mMessage);
    }
}
