/*
 * Binds each MultiroomVolumeModel to a row holding a name, a volume seek bar, a mute button and an
 * equaliser button, reusing recycled row views. The controls change the model in place before
 * calling the listener, so the listener reads the new value from the model. Each bind replaces the
 * row's listeners, so a recycled row acts only on its current model.
 */
package com.belnovik.MyDigitRadioPro.Volume;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.util.DokUiUtils;
import com.pritelor.components.multiroom.MultiroomVolumeModel;

import java.util.List;

/**
 * Rows of the group's volume screen; what the user changes in a row goes to the listener.
 */
public class MultiroomVolumeArrayAdapter extends ArrayAdapter<MultiroomVolumeModel> {

    /**
     * Called without a null check, so the constructor needs a non-null listener.
     */
    private final IMultiroomVolumeListItemListener mListener;

    public MultiroomVolumeArrayAdapter(Context context, List<MultiroomVolumeModel> objects, IMultiroomVolumeListItemListener listener) {
        super(context, R.layout.multiroom_volume_list_item, objects);
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Inflated only when no recycled row is given; attachToRoot is false because the list
            // adds the row itself.
            v = LayoutInflater.from(getContext()).inflate(R.layout.multiroom_volume_list_item, parent, false);
        }
        final MultiroomVolumeModel model = getItem(position);
        ((TextView) v.findViewById(R.id.text1)).setText(model.mName);

        SeekBar volume = (SeekBar) v.findViewById(R.id.seekBarVolume);
        // Clearing the listener before setProgress keeps a recycled row from reporting to the
        // previous model's listener. The new listener also ignores changes not made by the user.
        volume.setOnSeekBarChangeListener(null);
        volume.setProgress(model.mVolumePercent);
        volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the user's drags count, and each step of a drag sends a change with
                // updateRemoteNode set to true.
                if (fromUser) {
                    model.mVolumePercent = progress;
                    mListener.onVolumeChange(model, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        final ImageButton mute = (ImageButton) v.findViewById(R.id.buttonMute);
        decideStateOfMuteButton(model.mIsMuted, mute);
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is toggled first, so the icon and the listener both see the new state.
                model.mIsMuted = !model.mIsMuted;
                decideStateOfMuteButton(model.mIsMuted, mute);
                mListener.onMuteChange(model);
            }
        });

        v.findViewById(R.id.buttonEqualizer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onEqualizerBtnClick(model);
            }
        });
        return v;
    }

    private static void decideStateOfMuteButton(boolean mute, ImageButton button) {
        // The shared helper sets the button's look from the mute state and the two theme
        // attributes.
        DokUiUtils.decideStateOfMuteButton(mute, button, R.attr.icon_color, R.attr.grouping_delete_button_color);
    }
}
