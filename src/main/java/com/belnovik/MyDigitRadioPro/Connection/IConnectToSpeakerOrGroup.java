/*
 * Declares one callback reporting a connection, flagged as speaker or speaker group.
 */
package com.belnovik.MyDigitRadioPro.Connection;

public interface IConnectToSpeakerOrGroup {
    void onConnectedToSpeakerOrGroup(boolean isSpeaker, boolean isSpeakerGroup);
}
