/*
 * Static view helpers used from the UI thread. The two colour readers resolve a theme attribute
 * through a one-entry TypedArray that is recycled in finally, and setTintToDrawable builds on
 * getColorFromAttribute. The Activity overload of hideKeyboard finds a view whose window token the
 * View overload can pass to the input method manager. The time formatter turns a millisecond count
 * into player-style text.
 */
package com.pritelor.components.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Small view helpers: keyboard, theme colours, time text. UI thread.
 */
public class GuiUtils {

    /**
     * @return "m:ss", or "h:mm:ss" from one hour on; "0:00" for no or an invalid (negative) time
     */
    public static String getMilisecAsTimeString(long milisec) {
        // Negative input is clamped to 0 and leftover milliseconds are truncated: 59999 gives 59
        // s, "0:59".
        long seconds = TimeUnit.MILLISECONDS.toSeconds(Math.max(milisec, 0));
        long hours = seconds / 3600;
        if (hours > 0) {
            // Example: 3725000 ms is 3725 s, which gives hours 1, minutes 62 % 60 = 2 and seconds
            // 5, shown as "1:02:05".
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        }
        // Minutes are not wrapped below one hour, so 3599 s gives "59:59"; Locale.US keeps the
        // digits ASCII.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    @SuppressWarnings("deprecation")
    public static void removeViewTreeObserverListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener exists from API 16; older versions only have the deprecated
        // spelling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    public static void setTintToDrawable(Drawable drawable, Context context, int attrResId) {
        if (drawable != null) {
            // mutate() gives this drawable its own state, so drawables sharing the same resource
            // are not tinted too. An unset attribute gives colour 0, which is fully transparent.
            drawable.mutate().setColorFilter(getColorFromAttribute(context, attrResId), PorterDuff.Mode.SRC_IN);
        }
    }

    public static ColorStateList getColorStateListFromAttribute(Context context, int attrResId) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{attrResId});
        try {
            return attributes.getColorStateList(0);
        } finally {
            attributes.recycle();
        }
    }

    public static int getColorFromAttribute(Context context, int attrResId) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{attrResId});
        // Default 0 (transparent) when the theme does not define the attribute.
        try {
            return attributes.getColor(0, 0);
        } finally {
            attributes.recycle();
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            View view = activity.getCurrentFocus();
            // With nothing focused, the decor view still supplies the window's token, so the
            // keyboard can be hidden.
            hideKeyboard(view != null ? view : activity.getWindow().getDecorView(), activity);
        }
    }

    public static void hideKeyboard(View view, Activity activity) {
        if (view != null && activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboardForGivenEditText(final EditText editText, final Activity activity) {
        if (editText == null || activity == null) {
            return;
        }
        // Focus comes first because showSoftInput only acts on the view that has focus.
        editText.requestFocus();
        // posted: the callers have just shown the dialog or enabled the field that holds it
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public static void hideBackButtonFromActionBar(AppCompatActivity activity) {
        ActionBar actionBar = activity != null ? activity.getSupportActionBar() : null;
        if (actionBar != null) {
            // Turning off both the up arrow and the home button leaves no back navigation in the
            // bar.
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    /**
     * Replaces the target's items in place, so an adapter holding the target stays valid.
     */
    public static <T> void replaceContentsOfList(List<T> target, List<T> source) {
        // A null source leaves the target empty.
        target.clear();
        if (source != null) {
            target.addAll(source);
        }
    }
}
