package com.pritelor.components.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar whose progress does not jump to where the track is tapped: only a touch that starts on
 * the thumb moves it. Progress set from code works as usual.
 */
public class NoJumpSeekBar extends SeekBar {

    public NoJumpSeekBar(Context context) {
        super(context);
    }

    public NoJumpSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoJumpSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isOnThumb(event.getX())) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnThumb(float x) {
        Drawable thumb = getThumb();
        if (thumb == null) {
            return true;
        }
        Rect bounds = thumb.getBounds();
        // the thumb is drawn shifted by the left padding less the thumb offset; half a thumb of slack
        int left = bounds.left + getPaddingLeft() - getThumbOffset();
        int slack = Math.max(bounds.width() / 2, 1);
        return x >= left - slack && x <= left + bounds.width() + slack;
    }
}
