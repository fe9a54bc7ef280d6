/*
 * Builds two AlertDialogs, each under a fixed DialogsHolder key, which report OK, with text, or
 * Cancel to the caller's listener. If a dialog under the same key is showing or the activity is
 * finishing, each method returns at once and shows nothing. The name dialog can add a
 * FriendlyNameSanitizer that watches the text. The sanitizer turns OK on or off, and a name it
 * submits closes the dialog itself.
 */
package com.belnovik.MyDigitRadioPro;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.belnovik.MyDigitRadioPro.util.DokUiUtils;
import com.pritelor.components.common.DialogsHolder;
import com.pritelor.components.common.ErrorMessageUtil;
import com.pritelor.components.common.FriendlyNameSanitizer;
import com.pritelor.components.common.IButtonsResponseWithTextListener;

/**
 * OK/Cancel dialogs whose answer goes to an IButtonsResponseWithTextListener. They are registered in
 * DialogsHolder, so the activity's onStop dismisses them, and the same one is never shown twice.
 */
public class DialogsOpener {

    private static final String CHANGE_FRIENDLY_NAME_DIALOG = "change_friendly_name_dlg";
    private static final String MESSAGE_DIALOG = "message_dlg";

    /**
     * Asks for a new speaker name, starting from the current one.
     *
     * @param checkName check the name as it is typed: OK is enabled only for a name the speaker takes
     */
    public static void showChangeFriendlyNameDialog(String currentFriendlyName, final Activity activity,
                                                    final IButtonsResponseWithTextListener listener, boolean checkName) {
        // The method returns without calling the listener, so the caller hears nothing when no
        // dialog is shown.
        if (DialogsHolder.isShowingOrActivityIsFinishing(CHANGE_FRIENDLY_NAME_DIALOG, activity)) {
            return;
        }
        final EditText editText = new EditText(activity);
        editText.setSingleLine(true);
        editText.setText(currentFriendlyName);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.change_friendly_name)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Passes the raw text of the field, untrimmed. When checkName is false,
                        // nothing checks this text.
                        listener.onOkClicked(editText.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onCancelClicked();
                    }
                })
                .create();
        DialogsHolder.addDialogToCollection(CHANGE_FRIENDLY_NAME_DIALOG, dialog);
        // show must come before the getButton call below, because an AlertDialog gives null from
        // getButton until it has been shown.
        dialog.show();

        if (checkName) {
            final Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            new FriendlyNameSanitizer().appendSanitizerToEditText(editText, activity, new FriendlyNameSanitizer.IFriendlyNameSanitizerListener() {
                @Override
                public void onSubmitFriendlyName(String friendlyName) {
                    // A name the sanitizer submits closes the dialog here and reaches the listener
                    // just as OK would.
                    dialog.dismiss();
                    listener.onOkClicked(friendlyName);
                }

                @Override
                public void onNewFriendlyName(String friendlyName) {
                    // OK starts enabled and changes only when the sanitizer reports a name, so the
                    // unchanged current name can be accepted before any typing.
                    okButton.setEnabled(true);
                    editText.setError(null);
                }

                @Override
                public void onBadFriendlyName(ErrorMessageUtil.ErrorMessageType errorMessageType) {
                    okButton.setEnabled(false);
                    // OK stays disabled until the sanitizer reports a good name again.
                    DokUiUtils.handleMessageErrorType(activity, errorMessageType, editText);
                }
            });
        }
    }

    /**
     * Asks the user to confirm; OK gives no text.
     */
    public static void showMessageDialog(Activity activity, int titleResId, int messageResId, final IButtonsResponseWithTextListener listener) {
        // As with the name dialog, the listener hears nothing when this dialog is skipped.
        if (DialogsHolder.isShowingOrActivityIsFinishing(MESSAGE_DIALOG, activity)) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // OK sends null, not empty text, so a listener that reads the text must
                        // allow for null.
                        listener.onOkClicked(null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onCancelClicked();
                    }
                })
                .create();
        DialogsHolder.addDialogToCollection(MESSAGE_DIALOG, dialog);
        dialog.show();
    }
}
