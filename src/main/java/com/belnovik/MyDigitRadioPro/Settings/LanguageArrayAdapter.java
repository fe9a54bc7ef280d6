/*
 * Binds LanguageItemModel rows for a language list and passes each row tap to the listener given
 * at construction.
 */
package com.belnovik.MyDigitRadioPro.Settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belnovik.MyDigitRadioPro.R;

import java.util.List;

/**
 * Language rows: the name, a check mark on the radio's language, a progress mark while one is being
 * set. A tap on a row goes to the listener.
 */
public class LanguageArrayAdapter extends ArrayAdapter<LanguageItemModel> {

    private final ILanguageSettingClickListener mListener;

    public LanguageArrayAdapter(Context context, int resource, int textViewResourceId, List<LanguageItemModel> objects,
                                ILanguageSettingClickListener listener) {
        super(context, resource, textViewResourceId, objects);
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or recycles the row from the constructor's resource. The text
        // and both marks are then overwritten, so a recycled row shows only the current item.
        View row = super.getView(position, convertView, parent);
        final LanguageItemModel item = getItem(position);
        ((TextView) row.findViewById(R.id.text1)).setText(item.mName);
        // INVISIBLE keeps the check mark's space reserved even when it is hidden, while the
        // progress mark uses GONE and takes no space when hidden.
        row.findViewById(R.id.languageCheckMark).setVisibility(item.mIsSet ? View.VISIBLE : View.INVISIBLE);
        row.findViewById(R.id.languageProgress).setVisibility(item.mIsProgressVisible ? View.VISIBLE : View.GONE);
        // A new listener is attached on each bind and captures this position's item, replacing the
        // listener from the row's earlier use.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onListItemClick(item);
            }
        });
        return row;
    }
}
