package com.pritelor.components.common;

import android.app.Activity;
import android.app.Dialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the open dialogs under a key, so the same dialog is not stacked and all can be dismissed when
 * the activity stops. UI thread only.
 */
public class DialogsHolder {

    private static final Map<String, Dialog> mDialogs = new HashMap<>();

    public static void addDialogToCollection(String key, Dialog dialog) {
        mDialogs.put(key, dialog);
    }

    public static boolean isShowing(String key) {
        Dialog dialog = mDialogs.get(key);
        return dialog != null && dialog.isShowing();
    }

    public static boolean isShowingOrActivityIsFinishing(String key, Activity activity) {
        return isShowing(key) || activity == null || activity.isFinishing();
    }

    public static void dismissAllRegisteredDialogs() {
        for (Dialog dialog : mDialogs.values()) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the dialog's window is no longer attached
            }
        }
        mDialogs.clear();
    }
}
