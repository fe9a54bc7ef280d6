/*
 * Receives the TransportInfo that a GetTransportInfo query returns.
 */
package com.belrorel.localmediaplayback.utils;

import org.jupnp.support.model.TransportInfo;

public interface FetchTransportInfo {
    void completion(TransportInfo transportInfo);
}
