/*
 * Binds SettingsItemModel rows: the name, an optional switch, and an arrow on selectable rows.
 * Turning a switch stores the new state in the item. For the Cast usage row it also writes an
 * active or inactive usage report node to the radio named by the item's UDN.
 */
package com.belnovik.MyDigitRadioPro.Settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belnovik.MyDigitRadioPro.R;
import com.pritelor.NetRemoteLib.Node.BaseCastUsageReport;
import com.pritelor.NetRemoteLib.Node.NodeCastUsageReport;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.RadioNodeUtil;

import java.util.List;

/**
 * Settings rows: the name, a switch for a row that has one, an arrow for a row that opens something.
 * The Cast usage report switch writes to the row's radio.
 */
public class SettingsArrayAdapter extends ArrayAdapter<SettingsItemModel> {

    public SettingsArrayAdapter(Context context, int resource, int textViewResourceId, List<SettingsItemModel> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        final SettingsItemModel item = getItem(position);
        ((TextView) row.findViewById(R.id.text1)).setText(item.mName);

        CompoundButton settingSwitch = (CompoundButton) row.findViewById(R.id.settingSwitch);
        // The old listener is removed before setChecked. Otherwise, setting a recycled switch to
        // this item's value would fire the previous item's listener, changing that item and
        // possibly writing to its radio.
        settingSwitch.setOnCheckedChangeListener(null);
        settingSwitch.setChecked(item.mIsChecked);
        // The switch is bound even when it is hidden, so its checked state always matches the
        // item.
        settingSwitch.setVisibility(item.mHasSwitch ? View.VISIBLE : View.GONE);
        settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item is updated first, so the row shows the new value when it is bound again
                // after scrolling.
                item.mIsChecked = isChecked;
                if (item.mType == SettingsUtil.SettingsEnum.GOOGLE_CAST_USAGE) {
                    // The write is asynchronous and has no result listener, so nothing here hears
                    // whether the radio took the value.
                    RadioNodeUtil.setNodeToRadioAsync(NetRemoteManager.getInstance().getRadio(item.mRadioUdn),
                            new NodeCastUsageReport(isChecked ? BaseCastUsageReport.Ord.ACTIVE : BaseCastUsageReport.Ord.INACTIVE), null);
                }
            }
        });

        row.findViewById(R.id.settingArrow).setVisibility(item.mIsSelectable ? View.VISIBLE : View.GONE);
        return row;
    }
}
