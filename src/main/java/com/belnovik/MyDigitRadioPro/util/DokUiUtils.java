/*
 * Static helpers for activity screens. They cover a destroyed-activity check that treats null as
 * destroyed, and a mute button that swaps its icon and tint with the mute state. They also tint
 * action-menu icons and turn a rejected speaker-name error type into an error on an EditText. Each
 * helper returns early, or returns true, when an argument it needs is null.
 */
package com.belnovik.MyDigitRadioPro.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;

import com.belnovik.MyDigitRadioPro.R;
import com.pritelor.components.common.ErrorMessageUtil;
import com.pritelor.components.common.GuiUtils;

/**
 * Small view helpers of the app's screens.
 */
public class DokUiUtils {

    /**
     * True for a null activity, and for one that is destroyed (before API 17: finishing).
     */
    public static boolean isDestroyed(Activity activity) {
        if (activity == null) {
            return true;
        }
        // Activity.isDestroyed is available only from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        }
        return activity.isFinishing();
    }

    /**
     * Shows the muted or the sound icon, tinted with the colour of the matching theme attribute.
     */
    public static void decideStateOfMuteButton(boolean mute, ImageButton muteButton, int normalColorAttr, int mutedColorAttr) {
        if (muteButton != null) {
            muteButton.setImageResource(mute ? R.drawable.ic_volume_mute : R.drawable.ic_volume);
            // SRC_IN keeps the icon's shape and paints it with the colour resolved from the chosen
            // attribute.
            muteButton.setColorFilter(GuiUtils.getColorFromAttribute(muteButton.getContext(), mute ? mutedColorAttr : normalColorAttr),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    public static void setTintToActionMenu(Context context, MenuItem menuItem) {
        if (context != null && menuItem != null) {
            Drawable icon = menuItem.getIcon();
            // The icon is tinted with the theme's icon_color attribute and then set back on the
            // item.
            GuiUtils.setTintToDrawable(icon, context, R.attr.icon_color);
            menuItem.setIcon(icon);
        }
    }

    /**
     * Shows why the speaker name is refused, as the edit text's error.
     */
    public static void handleMessageErrorType(Activity activity, ErrorMessageUtil.ErrorMessageType errorMessageType, EditText editText) {
        if (activity == null || editText == null || errorMessageType == null) {
            return;
        }
        int messageId;
        switch (errorMessageType) {
            case EmptyName:
                messageId = R.string.name_error_empty;
                break;
            case BiggerThanSupportedLimit:
                messageId = R.string.name_error_too_long;
                break;
            case CharacterNotAllowed:
                messageId = R.string.name_error_character_not_allowed;
                break;
            case WhiteSpaceAtBeginning:
                messageId = R.string.name_error_white_space_at_beginning;
                break;
            // Any other error type gets the multiple-white-spaces message.
            default:
                messageId = R.string.name_error_multiple_white_spaces;
                break;
        }
        // The message is read from the activity's resources, so it follows the activity's
        // configuration.
        editText.setError(activity.getString(messageId));
    }
}
