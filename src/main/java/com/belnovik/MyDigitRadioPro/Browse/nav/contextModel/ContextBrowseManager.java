package com.belnovik.MyDigitRadioPro.Browse.nav.contextModel;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the one context-menu dialog of the browse screen while it is open, so that a lost connection
 * or a mode change can close it.
 */
public class ContextBrowseManager {

    private static ContextBrowseManager mInstance;

    private Dialog mContextDialog;

    public static synchronized ContextBrowseManager getInstance() {
        if (mInstance == null) {
            mInstance = new ContextBrowseManager();
        }
        return mInstance;
    }

    /**
     * The dialog that CloseContextDialog closes; replaces any earlier one.
     */
    public synchronized void setContextDialog(Dialog dialog) {
        mContextDialog = dialog;
    }

    /**
     * Closes the context dialog if one is open; may be called from any thread.
     *
     * @param forget also drop the dialog, so it is not closed again
     */
    public synchronized void CloseContextDialog(boolean forget) {
        final Dialog dialog = mContextDialog;
        if (forget) {
            mContextDialog = null;
        }
        if (dialog != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            // its activity's window is already gone
                        }
                    }
                }
            });
        }
    }
}
