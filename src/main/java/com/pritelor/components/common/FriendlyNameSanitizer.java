/*
 * Attaches name checking to one EditText at a time: appendSanitizerToEditText first detaches any
 * earlier field through dispose, then installs a text watcher and an editor-action listener that
 * share mListener and mActivity. Each edit runs check on the whole text and reports either a valid
 * name or the first problem found. The keyboard's Done or Enter key runs the same check, and on a
 * valid name it hides the keyboard and reports a submit. Code that sets the text itself raises
 * mIsManualChange just before, and the watcher skips that one change.
 */
package com.pritelor.components.common;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Checks a radio's new friendly name as the user types it into an EditText, and reports valid names,
 * bad names (with the reason) and the name submitted with the keyboard's Done or Enter key.
 */
public class FriendlyNameSanitizer {

    /** The longest name the radio stores. */
    public static final int MAX_FRIENDLY_NAME_LENGTH = 32;
    /**
     * Characters rejected anywhere in the name: double quote, angle brackets, ampersand and
     * backslash.
     */
    private static final String NOT_ALLOWED_CHARACTERS = "\"<>&\\";

    /**
     * Set by code just before it changes the text itself: that one change is not checked or reported.
     */
    public boolean mIsManualChange = false;

    private EditText mEditText;
    private Activity mActivity;
    private IFriendlyNameSanitizerListener mListener;

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The flag is cleared before returning, so it suppresses exactly one afterTextChanged
            // call and not every later edit.
            if (mIsManualChange) {
                mIsManualChange = false;
                return;
            }
            if (mListener == null) {
                return;
            }
            String name = s.toString();
            ErrorMessageUtil.ErrorMessageType error = check(name);
            if (error == null) {
                mListener.onNewFriendlyName(name);
            } else {
                mListener.onBadFriendlyName(error);
            }
        }
    };

    private final TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // A hardware Enter comes as a key event, not as IME_ACTION_DONE; only its ACTION_DOWN
            // counts, so a single press is not submitted twice (down and up).
            boolean isDone = actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN);
            // Returning false leaves other actions, and the key-up half of Enter, to the default
            // handling.
            if (!isDone || mListener == null) {
                return false;
            }
            String name = v.getText().toString();
            ErrorMessageUtil.ErrorMessageType error = check(name);
            if (error == null) {
                GuiUtils.hideKeyboard(v, mActivity);
                mListener.onSubmitFriendlyName(name);
            } else {
                mListener.onBadFriendlyName(error);
            }
            // The action is consumed even for a bad name, so the field keeps focus and the user
            // can correct it.
            return true;
        }
    };

    public void appendSanitizerToEditText(EditText editText, Activity activity, IFriendlyNameSanitizerListener listener) {
        // Detaching first keeps a reused sanitizer from also listening to the EditText it was
        // attached to before.
        dispose();
        mEditText = editText;
        mActivity = activity;
        mListener = listener;
        editText.addTextChangedListener(mTextWatcher);
        editText.setOnEditorActionListener(mEditorActionListener);
    }

    public void hideError() {
        if (mEditText != null) {
            mEditText.setError(null);
        }
    }

    public void dispose() {
        if (mEditText != null) {
            mEditText.removeTextChangedListener(mTextWatcher);
            mEditText.setOnEditorActionListener(null);
        }
        mEditText = null;
        mActivity = null;
        mListener = null;
    }

    /**
     * @return what is wrong with the name, or null for a valid name
     */
    private static ErrorMessageUtil.ErrorMessageType check(String name) {
        // Checked first, so the charAt(0) below never runs on an empty string; both "" and "   "
        // give EmptyName.
        if (name.trim().isEmpty()) {
            return ErrorMessageUtil.ErrorMessageType.EmptyName;
        }
        if (Character.isWhitespace(name.charAt(0))) {
            return ErrorMessageUtil.ErrorMessageType.WhiteSpaceAtBeginning;
        }
        // Length is tested before the characters, so a 33-character name with a '<' reports
        // BiggerThanSupportedLimit.
        if (name.length() > MAX_FRIENDLY_NAME_LENGTH) {
            return ErrorMessageUtil.ErrorMessageType.BiggerThanSupportedLimit;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Tab and newline are ISO control characters, so they give CharacterNotAllowed here
            // before the doubled-whitespace test can see them.
            if (Character.isISOControl(c) || NOT_ALLOWED_CHARACTERS.indexOf(c) >= 0) {
                return ErrorMessageUtil.ErrorMessageType.CharacterNotAllowed;
            }
            // A single trailing space passes ("ab "), but two in a row anywhere fail; for "a  b"
            // this fires at i = 2.
            if (i > 0 && Character.isWhitespace(c) && Character.isWhitespace(name.charAt(i - 1))) {
                return ErrorMessageUtil.ErrorMessageType.MultipleWhiteSpaces;
            }
        }
        return null;
    }

    /**
     * Called on the UI thread.
     */
    public interface IFriendlyNameSanitizerListener {
        void onSubmitFriendlyName(String friendlyName);

        void onNewFriendlyName(String friendlyName);

        void onBadFriendlyName(ErrorMessageUtil.ErrorMessageType errorMessageType);
    }
}
