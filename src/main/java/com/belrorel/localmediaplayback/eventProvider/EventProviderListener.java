/*
 * Receives a renderer's transport-state string, with the device when the source knows it.
 */
package com.belrorel.localmediaplayback.eventProvider;

import org.jupnp.model.meta.RemoteDevice;

public interface EventProviderListener {

    void reportedTransportStateDidUpdate(RemoteDevice device, String status);

}
