/*
 * Contract for sources that push renderer transport-state changes to a single listener.
 */
package com.belrorel.localmediaplayback.eventProvider;

public interface EventProvider {

    void setListener(EventProviderListener l);

}
