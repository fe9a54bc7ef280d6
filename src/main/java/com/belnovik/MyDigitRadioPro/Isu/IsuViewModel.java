/*
 * The row's state changes only through the IsuUpdater callbacks below: each writes its fields and
 * then calls notifyPropertyChanged with the id of every field it touched, so the bound row redraws
 * just those values. setState carries the progress bar, the formatted status text and its colour
 * as one step, and setIsUpdateAvailable drives the update button. The check callbacks fill in the
 * version, change log and badge, while the update callbacks report progress, then clear the change
 * log and badge and reread the version, or bring the button back after a failure.
 */
package com.belnovik.MyDigitRadioPro.Isu;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;

import com.belnovik.MyDigitRadioPro.R;
import com.pritelor.NetRemoteLib.Node.NodeSysInfoVersion;

/**
 * A radio's row of the software update list (isu_list_item): its name and version, and what its update
 * check or update is doing. It hears the check and the update of the radio's IsuUpdater, on any thread.
 */
public class IsuViewModel extends BaseObservable implements ICheckForUpdateListener, IUpdateFirmwareListener {

    // The ids IsuListItemBinding watches.
    private static final int ID_CURRENT_FIRMWARE_VERSION = 2;
    /**
     * Every notifyPropertyChanged below passes one of these numbers; if one differs from the
     * binding's id for its getter, that view keeps showing its old value.
     */
    private static final int ID_IS_PROGRESS_BAR_VISIBLE = 5;
    private static final int ID_IS_UPDATE_AVAILABLE = 6;
    private static final int ID_UPDATE_DESCRIPTION = 13;
    private static final int ID_UPDATE_IMAGE_RESOURCE = 14;
    private static final int ID_UPDATE_INFO_TEXT = 15;
    private static final int ID_UPDATE_INFO_TEXT_COLOR = 16;

    /**
     * Used to resolve every string, colour and drawable the row shows.
     */
    private final Context mContext;
    private final IsuUpdater mUpdater;
    /**
     * The text fields start empty and mUpdateImage null, so the row shows blanks and no badge
     * until the first callback arrives.
     */
    private String mCurrentFirmwareVersion = "";
    private String mUpdateInfoText = "";
    private int mUpdateInfoTextColor;
    private String mUpdateDescription = "";
    private Drawable mUpdateImage;
    private boolean mIsProgressBarVisible;
    private boolean mIsUpdateAvailable;

    IsuViewModel(Context context, IsuUpdater updater) {
        mContext = context;
        mUpdater = updater;
        // The text starts in the normal info colour, matching what setState picks for non-error
        // states.
        mUpdateInfoTextColor = ContextCompat.getColor(context, R.color.isu_info_text);
    }

    IsuUpdater getUpdater() {
        return mUpdater;
    }

    @Bindable
    public String getRadioFriendlyName() {
        // No id in this class is notified for the name, so it is read from the radio whenever the
        // binding evaluates the row.
        return mUpdater.getRadio().getFriendlyName();
    }

    @Bindable
    public String getCurrentFirmwareVersion() {
        return mCurrentFirmwareVersion;
    }

    @Bindable
    public Drawable getUpdateImageResource() {
        return mUpdateImage;
    }

    @Bindable
    public boolean getIsProgressBarVisible() {
        return mIsProgressBarVisible;
    }

    @Bindable
    @ColorInt
    public int getUpdateInfoTextColor() {
        return mUpdateInfoTextColor;
    }

    @Bindable
    public String getUpdateInfoText() {
        return mUpdateInfoText;
    }

    @Bindable
    public String getUpdateDescription() {
        return mUpdateDescription;
    }

    /** The row's update button is shown while this is true. */
    @Bindable
    public boolean getIsUpdateAvailable() {
        return mIsUpdateAvailable;
    }

    /**
     * The argument is formatted into the string resource; an extra argument the resource has no
     * placeholder for is ignored, so null is passed where no value is shown. For example,
     * onProgress(42) formats R.string.isu_updating with 42.
     */
    private void setState(boolean isProgressBarVisible, int infoTextResId, Object infoTextArgument, boolean isError) {
        mIsProgressBarVisible = isProgressBarVisible;
        mUpdateInfoText = mContext.getString(infoTextResId, infoTextArgument);
        mUpdateInfoTextColor = ContextCompat.getColor(mContext, isError ? R.color.isu_error_text : R.color.isu_info_text);
        // All three ids are notified on every call, even if a value did not change.
        notifyPropertyChanged(ID_IS_PROGRESS_BAR_VISIBLE);
        notifyPropertyChanged(ID_UPDATE_INFO_TEXT);
        notifyPropertyChanged(ID_UPDATE_INFO_TEXT_COLOR);
    }

    private void setIsUpdateAvailable(boolean isUpdateAvailable) {
        mIsUpdateAvailable = isUpdateAvailable;
        notifyPropertyChanged(ID_IS_UPDATE_AVAILABLE);
    }

    @Override
    public void onCheckingUpdate() {
        setState(true, R.string.isu_checking, null, false);
    }

    @Override
    public void onCurrentVersionRetrieved(String version) {
        // The raw version is wrapped in the software_version text before it is shown.
        mCurrentFirmwareVersion = mContext.getString(R.string.software_version, version);
        notifyPropertyChanged(ID_CURRENT_FIRMWARE_VERSION);
    }

    @Override
    public void onAvailableUpdate(String newVersion, String changeLog, long downloadSize) {
        mUpdateDescription = changeLog;
        // A mandatory update gets the important badge and any other update gets the normal one.
        mUpdateImage = ContextCompat.getDrawable(mContext, mUpdater.isMandatory()
                ? R.drawable.bg_round_important_update : R.drawable.bg_round_normal_update);
        notifyPropertyChanged(ID_UPDATE_DESCRIPTION);
        notifyPropertyChanged(ID_UPDATE_IMAGE_RESOURCE);
        // The description and badge are notified first, then the status text and button, so the
        // button appears only after the change log is in place.
        setState(false, R.string.isu_update_available, newVersion, false);
        setIsUpdateAvailable(true);
    }

    @Override
    public void onNoAvailableUpdate() {
        // Only the status changes; the button flag, description and badge keep whatever values
        // they held before.
        setState(false, R.string.isu_up_to_date, null, false);
    }

    @Override
    public void onCheckFailed(ErrorType errorType) {
        // The failure text is shown in the error colour, and the progress bar is hidden.
        setState(false, R.string.isu_check_failed, null, true);
    }

    @Override
    public void onProgress(long percentComplete) {
        // The button is hidden while the update runs, so it cannot be started a second time from
        // this row.
        setState(true, R.string.isu_updating, percentComplete, false);
        setIsUpdateAvailable(false);
    }

    /** The radio runs the new software now: its version is read again (on the updater's thread). */
    @Override
    public void onFinish() {
        // When this read returns null, the previous version text stays.
        NodeSysInfoVersion version = mUpdater.getRadio().getNodeSyncGetter(NodeSysInfoVersion.class).get();
        if (version != null) {
            onCurrentVersionRetrieved(version.getValue());
        }
        // The change log and badge of the installed update are cleared so the row no longer offers
        // it.
        mUpdateDescription = "";
        mUpdateImage = null;
        notifyPropertyChanged(ID_UPDATE_DESCRIPTION);
        notifyPropertyChanged(ID_UPDATE_IMAGE_RESOURCE);
        setState(false, R.string.isu_updated, null, false);
        setIsUpdateAvailable(false);
    }

    @Override
    public void onFailed() {
        setState(false, R.string.isu_update_failed, null, true);
        // The button is shown again so the update can be retried from the row.
        setIsUpdateAvailable(true);
    }
}
