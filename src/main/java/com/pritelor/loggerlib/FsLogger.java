package com.pritelor.loggerlib;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs to logcat and, once init has given it a folder, appends each line to the log file there.
 * Any thread may log; logging never throws.
 */
public class FsLogger {

    private static final String TAG = "FsLogger";
    private static final String LOG_FILE_NAME = "log.txt";

    private static File mLogFile;

    public static synchronized void init(Context context) {
        File dir = context.getExternalFilesDir(null);
        mLogFile = new File(dir != null ? dir : context.getFilesDir(), LOG_FILE_NAME);
    }

    public static void log(String msg) {
        log(msg, LogLevel.Info);
    }

    public static void log(String msg, LogLevel level) {
        if (level == LogLevel.Error) {
            Log.e(TAG, String.valueOf(msg));
        } else if (level == LogLevel.Warning) {
            Log.w(TAG, String.valueOf(msg));
        } else {
            Log.i(TAG, String.valueOf(msg));
        }
        appendToFile(level + " " + msg);
    }

    private static synchronized void appendToFile(String line) {
        if (mLogFile == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(mLogFile, true)) {
            writer.write(time + " " + line + "\n");
        } catch (IOException e) {
            Log.e(TAG, "cannot write the log file", e);
        }
    }

    /**
     * @return the path of the file that holds the log, or null when nothing has been logged to a file.
     */
    public static synchronized String mergeFilesAndReturnPath() {
        return mLogFile != null && mLogFile.exists() ? mLogFile.getAbsolutePath() : null;
    }
}
