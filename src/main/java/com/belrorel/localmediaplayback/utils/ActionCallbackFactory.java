/*
 * Wraps jUPnP's AVTransport action callbacks so that callers get one simple completion hook per
 * action. Each factory method returns an ActionCallback that the caller must execute on a control
 * point. On success the base class's handling runs first, then the optional callback. Failures are
 * only logged and never reach the callback. GetTransportInfo differs: it hands the parsed
 * TransportInfo to a FetchTransportInfo instead.
 */
package com.belrorel.localmediaplayback.utils;

import com.pritelor.loggerlib.FsLogger;
import com.pritelor.loggerlib.LogLevel;

import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.jupnp.support.avtransport.callback.GetTransportInfo;
import org.jupnp.support.avtransport.callback.Play;
import org.jupnp.support.avtransport.callback.SetAVTransportURI;
import org.jupnp.support.avtransport.callback.SetPlayMode;
import org.jupnp.support.avtransport.callback.Stop;
import org.jupnp.support.model.PlayMode;
import org.jupnp.support.model.TransportInfo;

public class ActionCallbackFactory {
    /**
     * Prefix added to every log line from these callbacks.
     */
    private String LOG_TAG = "LocalMedia: (" + ActionCallbackFactory.class.getSimpleName() + ") ";

    public ActionCallbackFactory() {

    }

    /**
     * @param service       <i>AVTransport</i> service reference from UPnP Media Renderer
     * @param newPlayMode   new play mode (default NORMAL = no repeat or shuffle). To enable shuffle pass SHUFFLE
     */
    public ActionCallback newSetPlayMode(Service service, PlayMode newPlayMode, final Callback callback) {
        return new SetPlayMode(service, newPlayMode) {
            @Override public void success(ActionInvocation invocation) {
                super.success(invocation);
                // A null callback is allowed; the action then runs with no notice of success.
                if (callback != null) callback.completion();
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                // Failure only logs the response and message, so a caller waiting on completion
                // gets no signal.
                FsLogger.log(LOG_TAG + String.format("SetPlayMode error %s %s", operation, defaultMsg), LogLevel.Error);
            }
        };
    }

    /**
     * @param service        <i>AVTransport</i> service reference from UPnP Media Renderer
     * @param currentUri     url of the audio file which need to be played
     * @param currentMetaData will be passed as is to UPnP client
     */
    public ActionCallback newAvTransportURI(Service service, String currentUri, String currentMetaData, final Callback callback) {
        return new SetAVTransportURI(service, currentUri, currentMetaData) {
            @Override public void success(ActionInvocation invocation) {
                super.success(invocation);
                if (callback != null) callback.completion();
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                FsLogger.log(LOG_TAG + String.format(" SetAvTransport error %s, %s", operation, defaultMsg), LogLevel.Error);
                // The whole invocation is logged too, to show the arguments that were sent.
                FsLogger.log(LOG_TAG + String.format(" ActionInvocation invocation = %s", invocation), LogLevel.Error);
            }
        };
    }

    public ActionCallback newPlay(Service service, final Callback callback) {
        // No speed is passed, so the Play callback's own default speed is used.
        return new Play(service) {
            @Override public void success(ActionInvocation invocation) {
                super.success(invocation);
                if (callback != null) callback.completion();
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                FsLogger.log(LOG_TAG + String.format(" Play error %s %s", operation, defaultMsg), LogLevel.Error);
            }
        };
    }

    public ActionCallback newStop(Service service, final Callback callback) {
        // Same pattern as newPlay: a null callback is allowed, and failure is only logged.
        return new Stop(service) {
            @Override public void success(ActionInvocation invocation) {
                super.success(invocation);
                if (callback != null) callback.completion();
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                FsLogger.log(LOG_TAG + String.format(" Stop error %s %s", operation, defaultMsg), LogLevel.Error);
            }
        };
    }

    /**
     * PollingEventProvider builds its repeating query with this method.
     */
    public ActionCallback newGetTransportInfo(Service service, final FetchTransportInfo callback) {
        return new GetTransportInfo(service) {
            @Override
            public void received(ActionInvocation invocation, TransportInfo transportInfo) {
                // GetTransportInfo parses the response itself and calls received with the result;
                // with a null callback the result is dropped.
                if (callback != null) callback.completion(transportInfo);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                FsLogger.log(LOG_TAG + String.format(" GetTransportInfo error %s %s", operation, defaultMsg), LogLevel.Error);
            }
        };
    }

}
