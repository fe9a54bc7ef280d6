/*
 * Stand-in for the app's analytics service (an outside service, not rebuilt): it sends nothing and
 * only writes each event to the log.
 */
package com.belnovik.MyDigitRadioPro.Settings;

import com.pritelor.loggerlib.FsLogger;

public class AnalyticsSender {

    public static void sendNewAudioSystemTappingAnalytics() {
        FsLogger.log("analytics: new audio system tapped");
    }

    public static void sendMusicSourceChangingAnalytics(String sourceName) {
        FsLogger.log("analytics: music source changed to " + sourceName);
    }
}
