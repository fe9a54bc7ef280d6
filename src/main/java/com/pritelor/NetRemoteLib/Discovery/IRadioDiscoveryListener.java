package com.pritelor.NetRemoteLib.Discovery;

import com.pritelor.NetRemoteLib.Radio.Radio;

/** What discovery finds; called on discovery's worker thread. */
public interface IRadioDiscoveryListener {
    /** A radio answered for the first time, or again after it was lost. */
    void onRadioFound(Radio radio);

    /** A radio said goodbye, or stopped answering. */
    void onRadioLost(Radio radio);

    /** A found radio's description changed (name, address, icon). */
    void onRadioUpdated(Radio radio);
}
