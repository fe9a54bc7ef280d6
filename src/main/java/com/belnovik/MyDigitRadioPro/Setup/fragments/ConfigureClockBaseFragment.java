/*
 * Edits a shared date-and-time parameter object through four controls. setupControls binds the
 * views, fills both spinners from lists the subclass supplies, and hooks listeners that write each
 * user change into mDateTimeParams and then call onDateTimeParamsChanged. The update methods push
 * values the other way, from mDateTimeParams into the controls. Listeners and update methods check
 * mDateTimeParams for null, so controls can exist before the parameters do. The update methods and
 * onUtcTimeZoneSelectionChanged do nothing until setupControls has run, because the control fields
 * are still null. Time zones are matched by offset in seconds, not by name.
 */
package com.belnovik.MyDigitRadioPro.Setup.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Setup.DateTimeConfig.DateTimeParams;
import com.pritelor.NetRemoteLib.Node.BaseSysCapsClockSourceList;
import com.pritelor.NetRemoteLib.Node.BaseSysCapsUtcSettingsList;
import com.pritelor.components.common.BaseFragment;

import java.util.List;
import java.util.TimeZone;

/**
 * The clock page: hour format, clock source, time zone and daylight saving, edited in mDateTimeParams
 * as the user changes them. The subclass gives the radio's clock sources and time zones and calls
 * setupControls, then the update methods once mDateTimeParams is set; onDateTimeParamsChanged tells
 * it of each change the user makes.
 */
public abstract class ConfigureClockBaseFragment extends BaseFragment {

    /**
     * Set by the subclass and may be null. While it is null, the listeners drop user changes and
     * the update methods leave the controls alone.
     */
    protected DateTimeParams mDateTimeParams;

    private CompoundButton mHourFormat24;
    private Spinner mClockSourceSpinner;
    private Spinner mTimeZoneSpinner;
    private CompoundButton mDaylightSaving;
    /**
     * Spinner position i maps to element i of the matching list, because the adapters are filled
     * in list order.
     */
    private List<BaseSysCapsClockSourceList.ListItem> mClockSources;
    private List<BaseSysCapsUtcSettingsList.ListItem> mTimeZones;

    /**
     * Read again on each setupControls call; the list order becomes the spinner order.
     */
    protected abstract List<BaseSysCapsClockSourceList.ListItem> getNodeClockSourceListItems();

    /**
     * Each item's getTime is read by getOffset as an offset in seconds and may be null.
     */
    protected abstract List<BaseSysCapsUtcSettingsList.ListItem> getUTCTimeZoneList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hui_configure_clock_fragment, container, false);
    }

    /**
     * Fills the controls from the subclass's lists and selects the time zone of mDateTimeParams, or,
     * without them, the one nearest the phone's; safe to call again.
     */
    protected void setupControls() {
        // getView is null before onCreateView has returned, so this method must run after the view
        // exists.
        View view = getView();
        mHourFormat24 = (CompoundButton) view.findViewById(R.id.clockHourFormat24);
        mClockSourceSpinner = (Spinner) view.findViewById(R.id.clockSourceSpinner);
        mTimeZoneSpinner = (Spinner) view.findViewById(R.id.clockTimeZoneSpinner);
        mDaylightSaving = (CompoundButton) view.findViewById(R.id.clockDaylightSaving);
        // Fetched on every call, so a repeat call shows fresh lists from the subclass.
        mClockSources = getNodeClockSourceListItems();
        mTimeZones = getUTCTimeZoneList();

        ArrayAdapter<String> clockSourceAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
        for (BaseSysCapsClockSourceList.ListItem clockSource : mClockSources) {
            clockSourceAdapter.add(clockSource.getSource());
        }
        mClockSourceSpinner.setAdapter(clockSourceAdapter);

        ArrayAdapter<String> timeZoneAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
        // Target offset in seconds: the params' offset, or else the phone's standard offset.
        // getRawOffset is in milliseconds and leaves out daylight saving, so 3,600,000 becomes
        // 3600.
        int offset = mDateTimeParams != null ? mDateTimeParams.mUtcOffsetSeconds : TimeZone.getDefault().getRawOffset() / 1000;
        int nearest = 0;
        for (int i = 0; i < mTimeZones.size(); i++) {
            timeZoneAdapter.add(mTimeZones.get(i).getRegion());
            // Strict less-than keeps the first of several equally near zones. For example, a
            // target of 3600 with offsets 0, 3600, 3600 picks index 1. nearest starts at 0, so an
            // empty list still leads to setSelection(0).
            if (Math.abs(getOffset(i) - offset) < Math.abs(getOffset(nearest) - offset)) {
                nearest = i;
            }
        }
        mTimeZoneSpinner.setAdapter(timeZoneAdapter);
        // The spinner can report this selection later through its item listener, which then writes
        // this zone's offset into mDateTimeParams if it differs.
        mTimeZoneSpinner.setSelection(nearest);

        mHourFormat24.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The equality test stops setChecked from the update methods, which already
                // matches the params, from being reported as a user change.
                if (mDateTimeParams != null && mDateTimeParams.m24HourFormat != isChecked) {
                    mDateTimeParams.m24HourFormat = isChecked;
                    onDateTimeParamsChanged();
                }
            }
        });
        mDaylightSaving.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mDateTimeParams != null && mDateTimeParams.mDaylightSaving != isChecked) {
                    mDateTimeParams.mDaylightSaving = isChecked;
                    onDateTimeParamsChanged();
                }
            }
        });
        mClockSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Boxed keys are compared with equals. A null key in the params counts as
                // different, so the first selection stores the key and reports a change.
                Long key = mClockSources.get(position).getKey();
                if (mDateTimeParams != null && !key.equals(mDateTimeParams.mClockSourceKey)) {
                    mDateTimeParams.mClockSourceKey = key;
                    onDateTimeParamsChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mTimeZoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The handler reads the position back from the spinner itself, so a direct call
                // from the subclass behaves the same.
                onUtcTimeZoneSelectionChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** The UTC offset of the time zone at that position, in seconds. */
    private int getOffset(int position) {
        // A zone without an offset counts as 0 and so behaves like UTC when choosing the nearest
        // zone.
        Long offset = mTimeZones.get(position).getTime();
        return offset == null ? 0 : offset.intValue();
    }

    /**
     * A change the user made to mDateTimeParams; nothing here.
     */
    protected void onDateTimeParamsChanged() {
    }

    protected void updateHourFormatSelectionFromParams() {
        if (mHourFormat24 != null && mDateTimeParams != null) {
            mHourFormat24.setChecked(mDateTimeParams.m24HourFormat);
        }
    }

    protected void updateClockSourceSelectionFromParams() {
        if (mClockSourceSpinner != null && mDateTimeParams != null && mDateTimeParams.mClockSourceKey != null) {
            // There is no break, so when several items share the key the last one is selected.
            // With no match, the current selection stays.
            for (int i = 0; i < mClockSources.size(); i++) {
                if (mDateTimeParams.mClockSourceKey.equals(mClockSources.get(i).getKey())) {
                    mClockSourceSpinner.setSelection(i);
                }
            }
        }
    }

    protected void updateDaylightSavingFromParams() {
        if (mDaylightSaving != null && mDateTimeParams != null) {
            mDaylightSaving.setChecked(mDateTimeParams.mDaylightSaving);
        }
    }

    /**
     * Takes the selected time zone's offset into mDateTimeParams.
     */
    protected void onUtcTimeZoneSelectionChanged() {
        if (mTimeZoneSpinner == null || mDateTimeParams == null) {
            return;
        }
        int position = mTimeZoneSpinner.getSelectedItemPosition();
        // The bounds check covers the -1 the spinner returns when nothing is selected. An equal
        // offset is not reported, so choosing another zone with the same offset changes nothing.
        if (position >= 0 && position < mTimeZones.size() && getOffset(position) != mDateTimeParams.mUtcOffsetSeconds) {
            mDateTimeParams.mUtcOffsetSeconds = getOffset(position);
            onDateTimeParamsChanged();
        }
    }
}
