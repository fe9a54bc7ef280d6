/*
 * Shows and edits a radio's clock settings through the base clock page. Each resume asks for the
 * radio's date and time capabilities. That callback stores the clock sources and time zones, which
 * the base class reads through the two list getters, and then asks for the current state. The
 * state callback fills the controls. Each later change that the base class reports is copied and
 * written to the radio on a pool thread. The radio is the one whose UDN was set, otherwise the
 * current one.
 */
package com.belnovik.MyDigitRadioPro.Settings;

import android.os.AsyncTask;

import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.Setup.DateTimeConfig.DateTimeParams;
import com.belnovik.MyDigitRadioPro.Setup.DateTimeConfig.DateTimeUtil;
import com.belnovik.MyDigitRadioPro.Setup.DateTimeConfig.IDateTimeCapsListener;
import com.belnovik.MyDigitRadioPro.Setup.DateTimeConfig.IDateTimeStateListener;
import com.belnovik.MyDigitRadioPro.Setup.fragments.ConfigureClockBaseFragment;
import com.pritelor.NetRemoteLib.Node.BaseSysCapsClockSourceList;
import com.pritelor.NetRemoteLib.Node.BaseSysCapsUtcSettingsList;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsClockSourceList;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The radio's clock settings, the setup wizard's clock page on the radio itself: read from the radio
 * when shown, and each change written to it.
 */
public class ClockSettingsFragment extends ConfigureClockBaseFragment implements IChildFragment, IDateTimeCapsListener,
        IDateTimeStateListener {

    public static final String FRAGMENT_TAG = "TAG_CLOCK_SETTINGS_FRAGMENT";

    /**
     * Stays null until setUseRadioUDN is called, and while it is null getRadio falls back to the
     * current radio.
     */
    private String mRadioUdn;
    /**
     * Both lists start empty so the base class has lists before the capabilities arrive; each
     * capabilities update replaces them instead of filling them.
     */
    private List<BaseSysCapsClockSourceList.ListItem> mClockSources = new ArrayList<>();
    private List<BaseSysCapsUtcSettingsList.ListItem> mTimeZones = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // The state request is chained from the capabilities callback, so the source and time zone
        // lists are stored before the controls are filled.
        DateTimeUtil.getDateTimeCaps(getRadio(), this);
    }

    private Radio getRadio() {
        // The radio is looked up on every call, so a radio chosen by UDN is found by its own UDN
        // even if the current radio changes.
        return mRadioUdn != null ? NetRemoteManager.getInstance().getRadio(mRadioUdn) : NetRemoteManager.getInstance().getCurrentRadio();
    }

    @Override
    protected List<BaseSysCapsClockSourceList.ListItem> getNodeClockSourceListItems() {
        return mClockSources;
    }

    @Override
    protected List<BaseSysCapsUtcSettingsList.ListItem> getUTCTimeZoneList() {
        return mTimeZones;
    }

    @Override
    public void onDateTimeSupportUpdate(boolean isSupported) {
        // The settings list offers the clock only to a radio that has one.
    }

    @Override
    public void onDateTimeCapsUpdate(NodeSysCapsClockSourceList clockSourceList, List<BaseSysCapsUtcSettingsList.ListItem> utcSettingsList) {
        mClockSources = clockSourceList.getEntries();
        mTimeZones = utcSettingsList;
        DateTimeUtil.getDateTimeState(getRadio(), this);
    }

    @Override
    public void onDateTimeStateUpdate(DateTimeParams dateTimeParams) {
        // A state that arrives after the view is gone is dropped, because the controls being
        // filled belong to the view.
        if (getView() == null) {
            return;
        }
        mDateTimeParams = dateTimeParams;
        // The controls are set up before the three update calls copy mDateTimeParams into them.
        setupControls();
        updateHourFormatSelectionFromParams();
        updateClockSourceSelectionFromParams();
        updateDaylightSavingFromParams();
    }

    @Override
    protected void onDateTimeParamsChanged() {
        final Radio radio = getRadio();
        // The copy is taken on the UI thread, so later edits to mDateTimeParams cannot change what
        // the background write sends.
        final DateTimeParams params = new DateTimeParams(mDateTimeParams.m24HourFormat, mDateTimeParams.mClockSourceKey,
                mDateTimeParams.mUtcOffsetSeconds, mDateTimeParams.mDaylightSaving);
        // With no radio, the change is not written anywhere.
        if (radio != null) {
            // The write runs on the shared AsyncTask pool to keep the radio call off the UI
            // thread, and nothing here hears its result.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    DateTimeUtil.setDateTimeParams(radio, params);
                }
            });
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.settings_clock);
    }

    @Override
    public boolean isBackButtonHandledByFragment(boolean upButton) {
        // Returning false leaves both back and up handling to the activity.
        return false;
    }

    @Override
    public void onBackButton() {
    }

    @Override
    public String getStaticTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public void setUseRadioUDN(String radioUDN) {
        // The new UDN takes effect at the next getRadio call, which includes the reads at the next
        // resume.
        mRadioUdn = radioUDN;
    }
}
