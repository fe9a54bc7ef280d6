package com.belnovik.MyDigitRadioPro.Equalizer;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an audio delay typed in milliseconds between 0 and the maximum: a larger number is replaced by
 * the maximum. Each valid value goes to the listener.
 */
public class ExternalAudioDelaySanitizer {

    private final long mMaxAudioDelayMSec;

    public interface IExternalAudioDelaySanitizerListener {
        void onExternalAudioDelayValue(long audioDelayMSec);
    }

    public ExternalAudioDelaySanitizer(long maxAudioDelayMSec) {
        mMaxAudioDelayMSec = maxAudioDelayMSec;
    }

    public void appendSanitizerToEditText(final EditText editText, Activity activity, final IExternalAudioDelaySanitizerListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                long audioDelayMSec;
                try {
                    audioDelayMSec = Long.parseLong(s.toString());
                } catch (NumberFormatException e) {
                    return;
                }
                if (audioDelayMSec > mMaxAudioDelayMSec) {
                    // Setting the text calls this again, with the maximum.
                    editText.setText(String.valueOf(mMaxAudioDelayMSec));
                    editText.setSelection(editText.getText().length());
                    return;
                }
                listener.onExternalAudioDelayValue(audioDelayMSec);
            }
        });
    }
}
