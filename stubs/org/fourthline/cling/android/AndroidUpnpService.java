/*
 * Replacement for Cling's Android glue, which jupnp (the maintained fork of Cling) does not ship: what the
 * binder of AndroidUpnpServiceImpl offers to the app.
 */
package org.fourthline.cling.android;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;

public interface AndroidUpnpService {

    ControlPoint getControlPoint();

    Registry getRegistry();
}
