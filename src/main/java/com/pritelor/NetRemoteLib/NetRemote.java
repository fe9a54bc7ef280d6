package com.pritelor.NetRemoteLib;

import com.pritelor.loggerlib.FsLogger;
import com.pritelor.loggerlib.LogLevel;

/** The library's log: it goes to the app's FsLogger. */
public class NetRemote {
    public static void log(LogLevel level, String message) {
        FsLogger.log(message, level);
    }
}
