/*
 * Receives AVTransport state changes from a renderer through a UPnP GENA event subscription rather
 * than by polling. The constructor looks up the device's AVTransport service, and setListener
 * starts a subscription on the control point. Each event's LastChange value is parsed by
 * UPnPEventParser, and its transport state is sent to the listener along with the device. The
 * subscription callbacks keep subscriptionStatus current, and isEventProviderActive reports it.
 */
package com.belrorel.localmediaplayback.eventProvider;

import android.util.Xml;

import com.belrorel.localmediaplayback.utils.UPnPEventParser;
import com.pritelor.loggerlib.FsLogger;
import com.pritelor.loggerlib.LogLevel;

import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;

import org.fourthline.cling.android.AndroidUpnpService;
import org.jupnp.controlpoint.SubscriptionCallback;
import org.jupnp.model.gena.CancelReason;
import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.Service;
import org.jupnp.model.state.StateVariableValue;
import org.jupnp.model.types.UDAServiceType;
import org.xmlpull.v1.XmlPullParserException;

public class UPnPEventProvider implements EventProvider {
    private AndroidUpnpService mAndroidUpnpService;
    /**
     * Holds the current subscription so that setListener can end it before starting another.
     */
    private SubscriptionCallback subscriptionCallback;
    private Service avTransportService;
    /**
     * Set true by established and false by failed or ended.
     */
    private boolean subscriptionStatus = false;
    private RemoteDevice remoteDevice;

    private EventProviderListener mListener;
    private String LOG_TAG = "LocalMedia: (" + this.getClass().getSimpleName() + "): ";

    public UPnPEventProvider(AndroidUpnpService androidUpnpService, RemoteDevice remoteDevice) {
        this.remoteDevice = remoteDevice;
        this.avTransportService = remoteDevice.findService(new UDAServiceType("AVTransport"));
        this.mAndroidUpnpService = androidUpnpService;
    }

    @Override
    public void setListener(EventProviderListener l) {
        mListener = l;
        // Any running subscription is ended first. Each non-null listener then starts a new one;
        // passing null only ends it and clears the listener.
        if (subscriptionCallback != null) {
            subscriptionCallback.end();
        }
        if (l != null) {
            subscriptionCallback = initSubscriptionCallback();
            mAndroidUpnpService.getControlPoint().execute(subscriptionCallback);
        }
    }

    private SubscriptionCallback initSubscriptionCallback() {
        // 2000 is the requested subscription duration in seconds.
        return new SubscriptionCallback(avTransportService, 2000) {
            @Override
            protected void failed(GENASubscription subscription, UpnpResponse responseStatus,
                                  Exception exception, String defaultMsg) {
                // responseStatus may be null, so the status code is logged only when a response
                // exists.
                if (responseStatus != null) {
                    FsLogger.log(LOG_TAG + String.format("Subscription error: %s, %s",
                            responseStatus.getStatusCode(), defaultMsg), LogLevel.Error);
                } else {
                    FsLogger.log(LOG_TAG + String.format("Subscription error: %s", defaultMsg), LogLevel.Error);
                }

                subscriptionStatus = false;
            }

            @Override
            protected void established(GENASubscription subscription) {
                FsLogger.log(LOG_TAG + "Subscription to AVTransport service successful");
                subscriptionStatus = true;
            }

            @Override
            protected void ended(GENASubscription subscription, CancelReason reason, UpnpResponse responseStatus) {
                FsLogger.log(LOG_TAG + "Subscription to AVTransport service has ended");
                subscriptionStatus = false;
            }

            @Override
            protected void eventReceived(GENASubscription subscription) {
                // AVTransport changes arrive packed as an XML string in the evented LastChange
                // variable, and events without it are skipped.
                StateVariableValue lastChange = (StateVariableValue) subscription.getCurrentValues().get("LastChange");
                if (lastChange == null) { return; }
                StringReader reader = new StringReader(lastChange.toString());
                try {
                    // If this constructor throws XmlPullParserException or IOException, the
                    // catches below only log, and the listener is not called for that event.
                    UPnPEventParser upnpEvent = new UPnPEventParser(reader, Xml.newPullParser());

                    if (null != mListener) {
                        // Unlike polling, events carry the device to the listener.
                        mListener.reportedTransportStateDidUpdate(remoteDevice, upnpEvent.mTransportState);
                    }
                } catch (XmlPullParserException e) {
                    FsLogger.log(LOG_TAG + "Unable to initialise Xml Parser", LogLevel.Error);
                }  catch (IOException e) {
                    FsLogger.log(LOG_TAG + "Unable to Parser Xml", LogLevel.Error);
                }
            }

            @Override
            protected void eventsMissed(GENASubscription subscription, int numberOfMissedEvents) {
                // Missed events are only logged, and no state is fetched to catch up.
                FsLogger.log(LOG_TAG + String.format(Locale.getDefault(),
                        "%d events missed from service { %s }", numberOfMissedEvents, subscription));
            }
        };
    }

    /**
     * False until a subscription is established, and false again after it fails or ends.
     */
    public boolean isEventProviderActive() {
        return subscriptionStatus;
    }
}
