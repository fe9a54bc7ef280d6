/*
 * Binds the views of the now-playing screen layout to three models: a play-control view model, a
 * playback-info view model and a speaker settings model. The constructor maps the inflated view
 * tree into a 56-slot array, copies each slot into a public view field, and then invalidates
 * everything so the first pass computes every expression. Setters and observable callbacks OR bits
 * into mDirtyFlags under the object's lock and ask for a rebind. executeBindings later takes and
 * clears those bits, recomputes only the expressions whose input bits are set, re-registers
 * listeners on the observable fields it reads, and writes text and visibility to nine views. The
 * static inflate and bind methods create instances, and bind rejects a root view whose tag does
 * not name this layout.
 */
package com.belnovik.MyDigitRadioPro.databinding;

import android.view.View;

import com.belnovik.MyDigitRadioPro.R;

public class NowPlayingFragmentBinding extends android.databinding.ViewDataBinding  {

    /**
     * Holds no included sub-layouts, so mapBindings receives null for the include table.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to their slot in the bindings array. Views found this way (slots 11 to
     * 55) carry no expressions. Slots 0 to 10 belong to views that are located by their binding
     * tag instead. The constructor casts each field from a fixed index, so these numbers must stay
     * in step with those casts.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Numbering starts at 11 because slots 0 to 10 are already taken by the tagged views the
        // constructor reads from bindings[0] to bindings[10].
        sViewsWithIds.put(R.id.layoutDarkAlpha, 11);
        sViewsWithIds.put(R.id.layoutTop, 12);
        sViewsWithIds.put(R.id.layoutArtworkAndInfoText, 13);
        sViewsWithIds.put(R.id.layoutArtworkAndButtons, 14);
        sViewsWithIds.put(R.id.layoutPresetsShareBtn, 15);
        sViewsWithIds.put(R.id.buttonAddToPresets, 16);
        sViewsWithIds.put(R.id.buttonShare, 17);
        sViewsWithIds.put(R.id.presetActiveTextView, 18);
        sViewsWithIds.put(R.id.layoutAlbumArt, 19);
        sViewsWithIds.put(R.id.imageAlbumArt, 20);
        sViewsWithIds.put(R.id.imageCurrentSource, 21);
        sViewsWithIds.put(R.id.layoutSpotifyBranding, 22);
        sViewsWithIds.put(R.id.imageSpotifyBranding, 23);
        sViewsWithIds.put(R.id.imageAlbumArtOverlay, 24);
        sViewsWithIds.put(R.id.spotifyImageAlbumArtOverlay, 25);
        sViewsWithIds.put(R.id.progressBuffering, 26);
        sViewsWithIds.put(R.id.layoutShuffleRepeatBtn, 27);
        sViewsWithIds.put(R.id.layoutShuffleBtn, 28);
        sViewsWithIds.put(R.id.toggleShuffle, 29);
        sViewsWithIds.put(R.id.layoutRepeatBtn, 30);
        sViewsWithIds.put(R.id.toggleRepeat, 31);
        sViewsWithIds.put(R.id.textStandby, 32);
        sViewsWithIds.put(R.id.buttonWakeUp, 33);
        sViewsWithIds.put(R.id.layoutPlayInfoFirstLine, 34);
        sViewsWithIds.put(R.id.layoutPlayInfoSecondLine, 35);
        sViewsWithIds.put(R.id.textPlayStatus, 36);
        sViewsWithIds.put(R.id.layoutPlayStatus, 37);
        sViewsWithIds.put(R.id.textTrackElapsed, 38);
        sViewsWithIds.put(R.id.seekBarPlayPosition, 39);
        sViewsWithIds.put(R.id.progressBarPlayPosition, 40);
        sViewsWithIds.put(R.id.layoutPlayCtrls, 41);
        sViewsWithIds.put(R.id.buttonPrev, 42);
        sViewsWithIds.put(R.id.buttonRewind, 43);
        sViewsWithIds.put(R.id.buttonScanBack, 44);
        sViewsWithIds.put(R.id.togglePlayPause, 45);
        sViewsWithIds.put(R.id.buttonFastForward, 46);
        sViewsWithIds.put(R.id.buttonScanForward, 47);
        sViewsWithIds.put(R.id.buttonNext, 48);
        sViewsWithIds.put(R.id.layoutEmbeddedVolumeCtrl, 49);
        sViewsWithIds.put(R.id.emptyFrameCentered, 50);
        sViewsWithIds.put(R.id.layoutSpotifyModeHelp, 51);
        sViewsWithIds.put(R.id.imageSpotifyHintArrow, 52);
        sViewsWithIds.put(R.id.layoutBrowseHintHelp, 53);
        sViewsWithIds.put(R.id.imageBrowseHintArrow, 54);
        // This is the highest slot, 55, which is why the constructor asks mapBindings for an array
        // of 56.
        sViewsWithIds.put(R.id.imageSourceHintArrow, 55);
    }
    // views
    public final android.widget.ImageButton buttonAddToPresets;
    /**
     * Each public view field is assigned once in the constructor from one bindings slot and is
     * final afterward. If the layout changes a view's type, the cast for that slot throws
     * ClassCastException when the binding is built.
     */
    public final android.widget.ImageButton buttonFastForward;
    public final android.widget.ImageButton buttonNext;
    public final android.widget.ImageButton buttonNowPlayingInfo;
    public final android.widget.ImageButton buttonPrev;
    public final android.widget.ImageButton buttonRewind;
    public final android.widget.ImageButton buttonScanBack;
    public final android.widget.ImageButton buttonScanForward;
    public final android.widget.ImageButton buttonShare;
    public final android.widget.Button buttonWakeUp;
    public final android.widget.FrameLayout emptyFrameCentered;
    public final com.belnovik.MyDigitRadioPro.widgets.WrappingImageView imageAlbumArt;
    public final android.widget.ImageView imageAlbumArtOverlay;
    public final android.widget.ImageView imageBrowseHintArrow;
    public final android.widget.ImageView imageCurrentSource;
    public final android.widget.ImageView imageSourceHintArrow;
    public final android.widget.ImageView imageSpotifyBranding;
    public final android.widget.ImageView imageSpotifyHintArrow;
    public final android.widget.FrameLayout layoutAlbumArt;
    public final android.widget.LinearLayout layoutArtworkAndButtons;
    public final android.widget.LinearLayout layoutArtworkAndInfoText;
    public final android.widget.LinearLayout layoutBottom;
    public final android.widget.RelativeLayout layoutBrowseHintHelp;
    public final android.widget.FrameLayout layoutDarkAlpha;
    public final android.widget.FrameLayout layoutEmbeddedVolumeCtrl;
    public final android.widget.RelativeLayout layoutMain;
    public final android.widget.LinearLayout layoutPlayCtrls;
    public final android.widget.RelativeLayout layoutPlayInfo;
    public final android.widget.LinearLayout layoutPlayInfoFirstLine;
    public final android.widget.FrameLayout layoutPlayInfoSecondLine;
    public final android.widget.RelativeLayout layoutPlayStatus;
    public final android.widget.RelativeLayout layoutPresetsShareBtn;
    public final android.widget.FrameLayout layoutRepeatBtn;
    public final android.widget.FrameLayout layoutShuffleBtn;
    public final android.widget.RelativeLayout layoutShuffleRepeatBtn;
    public final android.widget.RelativeLayout layoutSourceHintHelp;
    public final android.widget.FrameLayout layoutSpotifyBranding;
    public final android.widget.RelativeLayout layoutSpotifyModeHelp;
    public final android.widget.LinearLayout layoutStandby;
    public final android.widget.LinearLayout layoutTop;
    public final android.widget.TextView presetActiveTextView;
    public final android.widget.ProgressBar progressBarPlayPosition;
    public final android.widget.ProgressBar progressBuffering;
    public final android.widget.SeekBar seekBarPlayPosition;
    public final android.widget.ImageView spotifyImageAlbumArtOverlay;
    public final android.widget.TextView textCastingApp;
    public final com.belnovik.MyDigitRadioPro.widgets.ScrollingTextView textInfoName;
    public final com.belnovik.MyDigitRadioPro.widgets.ScrollingTextView textInfoText;
    public final android.widget.TextView textPlaySpeed;
    public final android.widget.TextView textPlayStatus;
    public final android.widget.TextView textStandby;
    public final android.widget.TextView textTrackDuration;
    public final android.widget.TextView textTrackElapsed;
    public final android.widget.ToggleButton togglePlayPause;
    public final android.widget.ToggleButton toggleRepeat;
    public final android.widget.ToggleButton toggleShuffle;
    // variables
    private com.belnovik.MyDigitRadioPro.NowPlaying.PlayControlViewModel mPlayControlVM;
    /**
     * The playback-info model is observed as slot 4. Its observable fields are observed as slots 2
     * and 5 to 9, registered each time executeBindings reads them.
     */
    private com.belnovik.MyDigitRadioPro.NowPlaying.PlaybackInfoViewModel mPlaybackInfoVM;
    /**
     * The speaker model is stored without registering it as an observable. Only its isInStandby
     * field, registered as slot 1 during executeBindings, produces change callbacks.
     */
    private com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataModel mSpeakerSettings;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4000
     * before any pass runs. Bits 0 to 13 mark changed inputs and bit 14 means rebind everything.
     * The higher bits listed in the mapping at the end are only ever set on the local copy inside
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    /**
     * Builds the binding around an already inflated root. It locates every tagged or id-listed
     * view once, then schedules a full first pass, so callers need not set any model before the
     * views show defaults.
     */
    public NowPlayingFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 10 passed here is the number of observable slots, which matches localFieldId values
        // 0 to 9 handled in onFieldChange.
        super(bindingComponent, root, 10);
        // The array size is 56 because the highest slot is 55. sViewsWithIds supplies slots 11 and
        // up, and the binding tags on the layout's views supply slots 0 to 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds);
        this.buttonAddToPresets = (android.widget.ImageButton) bindings[16];
        this.buttonFastForward = (android.widget.ImageButton) bindings[46];
        this.buttonNext = (android.widget.ImageButton) bindings[48];
        this.buttonNowPlayingInfo = (android.widget.ImageButton) bindings[1];
        // Each view that carries an expression has its binding tag cleared right after it is
        // located, so getTag() on these views returns null to other code afterward.
        this.buttonNowPlayingInfo.setTag(null);
        this.buttonPrev = (android.widget.ImageButton) bindings[42];
        this.buttonRewind = (android.widget.ImageButton) bindings[43];
        this.buttonScanBack = (android.widget.ImageButton) bindings[44];
        this.buttonScanForward = (android.widget.ImageButton) bindings[47];
        this.buttonShare = (android.widget.ImageButton) bindings[17];
        this.buttonWakeUp = (android.widget.Button) bindings[33];
        this.emptyFrameCentered = (android.widget.FrameLayout) bindings[50];
        this.imageAlbumArt = (com.belnovik.MyDigitRadioPro.widgets.WrappingImageView) bindings[20];
        this.imageAlbumArtOverlay = (android.widget.ImageView) bindings[24];
        this.imageBrowseHintArrow = (android.widget.ImageView) bindings[54];
        this.imageCurrentSource = (android.widget.ImageView) bindings[21];
        this.imageSourceHintArrow = (android.widget.ImageView) bindings[55];
        this.imageSpotifyBranding = (android.widget.ImageView) bindings[23];
        this.imageSpotifyHintArrow = (android.widget.ImageView) bindings[52];
        this.layoutAlbumArt = (android.widget.FrameLayout) bindings[19];
        this.layoutArtworkAndButtons = (android.widget.LinearLayout) bindings[14];
        this.layoutArtworkAndInfoText = (android.widget.LinearLayout) bindings[13];
        this.layoutBottom = (android.widget.LinearLayout) bindings[8];
        this.layoutBottom.setTag(null);
        this.layoutBrowseHintHelp = (android.widget.RelativeLayout) bindings[53];
        this.layoutDarkAlpha = (android.widget.FrameLayout) bindings[11];
        this.layoutEmbeddedVolumeCtrl = (android.widget.FrameLayout) bindings[49];
        this.layoutMain = (android.widget.RelativeLayout) bindings[0];
        this.layoutMain.setTag(null);
        this.layoutPlayCtrls = (android.widget.LinearLayout) bindings[41];
        this.layoutPlayInfo = (android.widget.RelativeLayout) bindings[9];
        this.layoutPlayInfo.setTag(null);
        this.layoutPlayInfoFirstLine = (android.widget.LinearLayout) bindings[34];
        this.layoutPlayInfoSecondLine = (android.widget.FrameLayout) bindings[35];
        this.layoutPlayStatus = (android.widget.RelativeLayout) bindings[37];
        this.layoutPresetsShareBtn = (android.widget.RelativeLayout) bindings[15];
        this.layoutRepeatBtn = (android.widget.FrameLayout) bindings[30];
        this.layoutShuffleBtn = (android.widget.FrameLayout) bindings[28];
        this.layoutShuffleRepeatBtn = (android.widget.RelativeLayout) bindings[27];
        this.layoutSourceHintHelp = (android.widget.RelativeLayout) bindings[10];
        this.layoutSourceHintHelp.setTag(null);
        this.layoutSpotifyBranding = (android.widget.FrameLayout) bindings[22];
        this.layoutSpotifyModeHelp = (android.widget.RelativeLayout) bindings[51];
        this.layoutStandby = (android.widget.LinearLayout) bindings[2];
        this.layoutStandby.setTag(null);
        this.layoutTop = (android.widget.LinearLayout) bindings[12];
        this.presetActiveTextView = (android.widget.TextView) bindings[18];
        this.progressBarPlayPosition = (android.widget.ProgressBar) bindings[40];
        this.progressBuffering = (android.widget.ProgressBar) bindings[26];
        this.seekBarPlayPosition = (android.widget.SeekBar) bindings[39];
        this.spotifyImageAlbumArtOverlay = (android.widget.ImageView) bindings[25];
        this.textCastingApp = (android.widget.TextView) bindings[6];
        this.textCastingApp.setTag(null);
        this.textInfoName = (com.belnovik.MyDigitRadioPro.widgets.ScrollingTextView) bindings[3];
        this.textInfoName.setTag(null);
        this.textInfoText = (com.belnovik.MyDigitRadioPro.widgets.ScrollingTextView) bindings[4];
        this.textInfoText.setTag(null);
        this.textPlaySpeed = (android.widget.TextView) bindings[5];
        this.textPlaySpeed.setTag(null);
        this.textPlayStatus = (android.widget.TextView) bindings[36];
        this.textStandby = (android.widget.TextView) bindings[32];
        this.textTrackDuration = (android.widget.TextView) bindings[7];
        this.textTrackDuration.setTag(null);
        this.textTrackElapsed = (android.widget.TextView) bindings[38];
        this.togglePlayPause = (android.widget.ToggleButton) bindings[45];
        this.toggleRepeat = (android.widget.ToggleButton) bindings[31];
        this.toggleShuffle = (android.widget.ToggleButton) bindings[29];
        // Stores this binding on the root view so the root can later be mapped back to this
        // instance.
        setRootTag(root);
        // The full invalidate makes the first executeBindings run every block even while all three
        // models are null. In that case strings become null, booleans false and the play rate 0,
        // so for example textPlaySpeed starts GONE because 0 <= 1.
        invalidateAll();
    }

    /**
     * Marks every expression stale by setting only the rebind-all bit. Every mask tested in
     * executeBindings includes 0x4000, except the one for flag 32, which is set inside the pass
     * itself.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any individual bits pending at this moment are
                // dropped. Bit 14 already forces the blocks those bits would have selected.
                mDirtyFlags = 0x4000L;
        }
        // Schedules a pass through the base class instead of running executeBindings right away,
        // so several changes in a row collapse into one pass.
        requestRebind();
    }

    /**
     * Reports whether a pass is still owed. Any input bit or the rebind-all bit makes this true,
     * and it turns false only after executeBindings has copied and zeroed the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets a model by its variable id. The ids 7, 8 and 12 are the same ones each setter passes to
     * notifyPropertyChanged. A value of the wrong type makes the cast throw ClassCastException,
     * and null is accepted and clears that model.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // playControlVM
        if (7 == variableId) {
            setPlayControlVM((com.belnovik.MyDigitRadioPro.NowPlaying.PlayControlViewModel) variable);
        }
        // playbackInfoVM
        else if (8 == variableId) {
            setPlaybackInfoVM((com.belnovik.MyDigitRadioPro.NowPlaying.PlaybackInfoViewModel) variable);
        }
        // speakerSettings
        else if (12 == variableId) {
            setSpeakerSettings((com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataModel) variable);
        }
        else {
            // An unknown id changes nothing and returns false, so the caller can tell the variable
            // does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Swaps the play-control model. It marks bit 0x1, which appears in the 0x4009 and 0x440b
     * masks, so both the play-speed text and the textInfoText visibility are recomputed on the
     * next pass.
     */
    public void setPlayControlVM(com.belnovik.MyDigitRadioPro.NowPlaying.PlayControlViewModel PlayControlVM) {
        // Registering slot 0 first moves the listener from any previous model to the new one.
        // Passing null only removes it.
        updateRegistration(0, PlayControlVM);
        this.mPlayControlVM = PlayControlVM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding object about variable 7. This is separate from the
        // view update requested on the next line.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public com.belnovik.MyDigitRadioPro.NowPlaying.PlayControlViewModel getPlayControlVM() {
        return mPlayControlVM;
    }
    /**
     * Swaps the playback-info model and marks bit 0x10. Every playback-info block mask contains
     * 0x10, so one call recomputes all of the casting app, name, second line, duration and
     * visibility expressions.
     */
    public void setPlaybackInfoVM(com.belnovik.MyDigitRadioPro.NowPlaying.PlaybackInfoViewModel PlaybackInfoVM) {
        updateRegistration(4, PlaybackInfoVM);
        this.mPlaybackInfoVM = PlaybackInfoVM;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public com.belnovik.MyDigitRadioPro.NowPlaying.PlaybackInfoViewModel getPlaybackInfoVM() {
        return mPlaybackInfoVM;
    }
    /**
     * Swaps the speaker model without any updateRegistration call. Later changes reach the views
     * only through the isInStandby field that executeBindings registers as slot 1. Bit 0x400 is in
     * masks 0x440b and 0x4402.
     */
    public void setSpeakerSettings(com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataModel SpeakerSettings) {
        this.mSpeakerSettings = SpeakerSettings;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataModel getSpeakerSettings() {
        return mSpeakerSettings;
    }

    /**
     * Routes a change callback by the slot number under which the changed object was registered.
     * Slot numbers are the first argument of each updateRegistration call. Returning true means a
     * dirty bit was set and a rebind should follow.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlayControlVM((com.belnovik.MyDigitRadioPro.NowPlaying.PlayControlViewModel) object, fieldId);
            case 1 :
                return onChangeSpeakerSettingsIsInStandby((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangePlaybackInfoVMCastingApp((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangePlayControlVMPlayRate((android.databinding.ObservableLong) object, fieldId);
            case 4 :
                return onChangePlaybackInfoVM((com.belnovik.MyDigitRadioPro.NowPlaying.PlaybackInfoViewModel) object, fieldId);
            case 5 :
                return onChangePlaybackInfoVMPlayInfoName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangePlaybackInfoVMIsAnyControlVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangePlaybackInfoVMCastingAppIsVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangePlaybackInfoVMIsSourceHelpVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangePlaybackInfoVMIsNowPlayingInfoVisible((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Treats only field id 0, meaning the whole object changed, as relevant. A notification for
     * any single named property of this model returns false and schedules nothing.
     */
    private boolean onChangePlayControlVM(com.belnovik.MyDigitRadioPro.NowPlaying.PlayControlViewModel PlayControlVM, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Observable wrappers such as this boolean report their own changes with field id 0. Setting
     * the standby value therefore marks 0x2, which selects the standby blocks through masks 0x440b
     * and 0x4402.
     */
    private boolean onChangeSpeakerSettingsIsInStandby(android.databinding.ObservableBoolean SpeakerSettingsIsInStandby, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Marks the casting-app text as stale. Its bit 0x4 appears only in mask 0x4014, so just
     * textCastingApp's text is refreshed.
     */
    private boolean onChangePlaybackInfoVMCastingApp(android.databinding.ObservableField<java.lang.String> PlaybackInfoVMCastingApp, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Marks the play rate as stale. Bit 0x8 is in masks 0x4009 and 0x440b, because the rate drives
     * both the play-speed view and whether textInfoText is shown.
     */
    private boolean onChangePlayControlVMPlayRate(android.databinding.ObservableLong PlayControlVMPlayRate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles the playback-info model itself. Field id 0 dirties everything that depends on the
     * model. Ids 3, 4 and 11 target the three values read through plain getters, because those
     * values have no observable wrapper of their own to report changes.
     */
    private boolean onChangePlaybackInfoVM(com.belnovik.MyDigitRadioPro.NowPlaying.PlaybackInfoViewModel PlaybackInfoVM, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // friendlyDuration
            case 3: {
                // Bit 0x1000 selects mask 0x5010, which refreshes only textTrackDuration's text.
                synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            // isElapsedTimeVisible
            case 4: {
                // Bit 0x2000 selects mask 0x6010, which refreshes only textTrackDuration's
                // visibility.
                synchronized(this) {
                        mDirtyFlags |= 0x2000L;
                }
                return true;
            }
            // secondLineInfoText
            case 11: {
                // Bit 0x800 selects mask 0x4810, which refreshes only textInfoText's text.
                synchronized(this) {
                        mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Marks the name text as stale. Bit 0x20 is in mask 0x4030, which refreshes textInfoName's
     * text.
     */
    private boolean onChangePlaybackInfoVMPlayInfoName(android.databinding.ObservableField<java.lang.String> PlaybackInfoVMPlayInfoName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x40 selects mask 0x4050, which controls layoutBottom's visibility.
     */
    private boolean onChangePlaybackInfoVMIsAnyControlVisible(android.databinding.ObservableBoolean PlaybackInfoVMIsAnyControlVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x80 selects mask 0x4090, which controls textCastingApp's visibility.
     */
    private boolean onChangePlaybackInfoVMCastingAppIsVisible(android.databinding.ObservableBoolean PlaybackInfoVMCastingAppIsVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x100 selects mask 0x4110, which controls layoutSourceHintHelp's visibility.
     */
    private boolean onChangePlaybackInfoVMIsSourceHelpVisible(android.databinding.ObservableBoolean PlaybackInfoVMIsSourceHelpVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x200 selects mask 0x4210, which controls buttonNowPlayingInfo's visibility.
     */
    private boolean onChangePlaybackInfoVMIsNowPlayingInfoVisible(android.databinding.ObservableBoolean PlaybackInfoVMIsNowPlayingInfoVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs in two phases. First it computes each expression whose mask intersects the dirty bits,
     * re-registering listeners on every observable it reads. Then it writes results to views under
     * the same masks, so a view is touched only when one of its inputs changed. Blocks that are
     * skipped leave their locals at defaults, which is why each write is guarded by exactly the
     * mask of the block that computed its value.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock. A change arriving while this pass
            // runs sets its bit again in the field and causes another pass, rather than being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String textPlaySpeedAndroidStringPlayRatePlayControlVMPlayRate = null;
        java.lang.String textCastingAppAndroidStringCastingAppPlaybackInfoVMCastingApp = null;
        boolean playControlVMPlayRateInt1 = false;
        // Each model field is read once into a local, so a setter called during the pass cannot
        // swap the model between two blocks of the same pass.
        com.belnovik.MyDigitRadioPro.NowPlaying.PlayControlViewModel playControlVM = mPlayControlVM;
        int playbackInfoVMCastingAppIsVisibleViewVISIBLEViewGONE = 0;
        int playControlVMPlayRateInt1ViewGONEViewVISIBLE = 0;
        java.lang.String playbackInfoVMCastingAppGet = null;
        android.databinding.ObservableBoolean speakerSettingsIsInStandby = null;
        int playbackInfoVMIsElapsedTimeVisibleViewVISIBLEViewGONE = 0;
        boolean speakerSettingsIsInStandbyGet = false;
        boolean speakerSettingsIsInStandbyNot = false;
        boolean speakerSettingsIsInStandbyPlayControlVMPlayRateInt1BooleanFalse = false;
        android.databinding.ObservableBoolean playbackInfoVMIsNowPlayingInfoVisible = null;
        java.lang.String playbackInfoVMFriendlyDuration = null;
        com.belnovik.MyDigitRadioPro.NowPlaying.PlaybackInfoViewModel playbackInfoVM = mPlaybackInfoVM;
        int speakerSettingsIsInStandbyPlayControlVMPlayRateInt1BooleanFalseViewVISIBLEViewGONE = 0;
        android.databinding.ObservableField<java.lang.String> playbackInfoVMPlayInfoName = null;
        android.databinding.ObservableLong playControlVMPlayRate = null;
        long playControlVMPlayRateGet = 0;
        android.databinding.ObservableField<java.lang.String> playbackInfoVMCastingApp = null;
        com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataModel speakerSettings = mSpeakerSettings;
        boolean playbackInfoVMIsNowPlayingInfoVisibleGet = false;
        boolean playbackInfoVMIsElapsedTimeVisible = false;
        int speakerSettingsIsInStandbyViewINVISIBLEViewVISIBLE = 0;
        java.lang.String playbackInfoVMPlayInfoNameGet = null;
        android.databinding.ObservableBoolean playbackInfoVMIsSourceHelpVisible = null;
        boolean playbackInfoVMIsSourceHelpVisibleGet = false;
        int playbackInfoVMIsAnyControlVisibleViewVISIBLEViewGONE = 0;
        boolean playbackInfoVMIsAnyControlVisibleGet = false;
        boolean playbackInfoVMCastingAppIsVisibleGet = false;
        java.lang.String playbackInfoVMSecondLineInfoText = null;
        int speakerSettingsIsInStandbyViewVISIBLEViewGONE = 0;
        android.databinding.ObservableBoolean playbackInfoVMCastingAppIsVisible = null;
        int playbackInfoVMIsSourceHelpVisibleViewVISIBLEViewGONE = 0;
        android.databinding.ObservableBoolean playbackInfoVMIsAnyControlVisible = null;
        int playbackInfoVMIsNowPlayingInfoVisibleViewVISIBLEViewGONE = 0;

        // Mask 0x4009 covers rebind-all, a new play-control model and a play-rate change. When the
        // model is null, the rate stays 0.
        if ((dirtyFlags & 0x4009L) != 0) {
                if (playControlVM != null) {
                    // read playControlVM.playRate
                    playControlVMPlayRate = playControlVM.playRate;
                }
                // Called even when the field reference is null. Re-registering slot 3 moves the
                // listener to the current rate field or drops it from the previous one.
                updateRegistration(3, playControlVMPlayRate);


                if (playControlVMPlayRate != null) {
                    // read playControlVM.playRate.get()
                    playControlVMPlayRateGet = playControlVMPlayRate.get();
                }


                // read (playControlVM.playRate.get()) <= (1L)
                playControlVMPlayRateInt1 = (playControlVMPlayRateGet) <= (1L);
                // read R.string.play_rate (playControlVM.playRate.get())
                textPlaySpeedAndroidStringPlayRatePlayControlVMPlayRate = textPlaySpeed.getResources().getString(R.string.play_rate, playControlVMPlayRateGet);
            // The branch bits set here only record on the local copy which side of rate <= 1 was
            // chosen. They are never written back to mDirtyFlags.
            if((dirtyFlags & 0x4009L) != 0) {
                if(playControlVMPlayRateInt1) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            // A rate of 1 or less hides the speed text. For example, a rate of 1 gives true and
            // GONE, and a rate of 4 gives false and VISIBLE with the formatted play_rate string.
            if(playControlVMPlayRateInt1) {
                    playControlVMPlayRateInt1ViewGONEViewVISIBLE = View.GONE;
            }
            else {
                    playControlVMPlayRateInt1ViewGONEViewVISIBLE = View.VISIBLE;
            }
        }
        // Mask 0x4014 covers rebind-all, a new playback-info model and a casting-app change. The
        // string is formatted from whatever the field holds, including null when there is no
        // model.
        if ((dirtyFlags & 0x4014L) != 0) {

                if (playbackInfoVM != null) {
                    // read playbackInfoVM.castingApp
                    playbackInfoVMCastingApp = playbackInfoVM.castingApp;
                }
                // Slot 2 now follows the current model's castingApp field, so a later set on it
                // calls onChangePlaybackInfoVMCastingApp.
                updateRegistration(2, playbackInfoVMCastingApp);


                if (playbackInfoVMCastingApp != null) {
                    // read playbackInfoVM.castingApp.get()
                    playbackInfoVMCastingAppGet = playbackInfoVMCastingApp.get();
                }


                // read R.string.casting_app (playbackInfoVM.castingApp.get())
                textCastingAppAndroidStringCastingAppPlaybackInfoVMCastingApp = textCastingApp.getResources().getString(R.string.casting_app, playbackInfoVMCastingAppGet);
        }
        // friendlyDuration comes from a getter and is not registered. A change in it reaches this
        // block only through field id 3 on the model (bit 0x1000), through a new model, or through
        // a full invalidate.
        if ((dirtyFlags & 0x5010L) != 0) {

                if (playbackInfoVM != null) {
                    // read playbackInfoVM.friendlyDuration
                    playbackInfoVMFriendlyDuration = playbackInfoVM.getFriendlyDuration();
                }
        }
        // secondLineInfoText is also read through a getter. It refreshes on field id 11 (bit
        // 0x800), on a new model, or on a full invalidate.
        if ((dirtyFlags & 0x4810L) != 0) {

                if (playbackInfoVM != null) {
                    // read playbackInfoVM.secondLineInfoText
                    playbackInfoVMSecondLineInfoText = playbackInfoVM.getSecondLineInfoText();
                }
        }
        // Mask 0x4030 covers the name field. Slot 5 is re-registered so the next set on
        // playInfoName marks 0x20.
        if ((dirtyFlags & 0x4030L) != 0) {

                if (playbackInfoVM != null) {
                    // read playbackInfoVM.playInfoName
                    playbackInfoVMPlayInfoName = playbackInfoVM.playInfoName;
                }
                updateRegistration(5, playbackInfoVMPlayInfoName);


                if (playbackInfoVMPlayInfoName != null) {
                    // read playbackInfoVM.playInfoName.get()
                    playbackInfoVMPlayInfoNameGet = playbackInfoVMPlayInfoName.get();
                }
        }
        // Mask 0x4050 recomputes layoutBottom's visibility. A false value or a missing model gives
        // GONE.
        if ((dirtyFlags & 0x4050L) != 0) {

                if (playbackInfoVM != null) {
                    // read playbackInfoVM.isAnyControlVisible
                    playbackInfoVMIsAnyControlVisible = playbackInfoVM.isAnyControlVisible;
                }
                // Slot 6 follows isAnyControlVisible of the current model, or is cleared when the
                // model is null.
                updateRegistration(6, playbackInfoVMIsAnyControlVisible);


                if (playbackInfoVMIsAnyControlVisible != null) {
                    // read playbackInfoVM.isAnyControlVisible.get()
                    playbackInfoVMIsAnyControlVisibleGet = playbackInfoVMIsAnyControlVisible.get();
                }
            if((dirtyFlags & 0x4050L) != 0) {
                if(playbackInfoVMIsAnyControlVisibleGet) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
            }
            if(playbackInfoVMIsAnyControlVisibleGet) {
                    playbackInfoVMIsAnyControlVisibleViewVISIBLEViewGONE = View.VISIBLE;
            }
            else {
                    playbackInfoVMIsAnyControlVisibleViewVISIBLEViewGONE = View.GONE;
            }
        }
        // Mask 0x4090 recomputes textCastingApp's visibility independently of its text, so showing
        // or hiding it does not reformat the string.
        if ((dirtyFlags & 0x4090L) != 0) {

                if (playbackInfoVM != null) {
                    // read playbackInfoVM.castingAppIsVisible
                    playbackInfoVMCastingAppIsVisible = playbackInfoVM.castingAppIsVisible;
                }
                updateRegistration(7, playbackInfoVMCastingAppIsVisible);


                if (playbackInfoVMCastingAppIsVisible != null) {
                    // read playbackInfoVM.castingAppIsVisible.get()
                    playbackInfoVMCastingAppIsVisibleGet = playbackInfoVMCastingAppIsVisible.get();
                }
            if((dirtyFlags & 0x4090L) != 0) {
                if(playbackInfoVMCastingAppIsVisibleGet) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
            if(playbackInfoVMCastingAppIsVisibleGet) {
                    playbackInfoVMCastingAppIsVisibleViewVISIBLEViewGONE = View.VISIBLE;
            }
            else {
                    playbackInfoVMCastingAppIsVisibleViewVISIBLEViewGONE = View.GONE;
            }
        }
        // Mask 0x4110 recomputes layoutSourceHintHelp's visibility. It is GONE unless
        // isSourceHelpVisible holds true.
        if ((dirtyFlags & 0x4110L) != 0) {

                if (playbackInfoVM != null) {
                    // read playbackInfoVM.isSourceHelpVisible
                    playbackInfoVMIsSourceHelpVisible = playbackInfoVM.isSourceHelpVisible;
                }
                updateRegistration(8, playbackInfoVMIsSourceHelpVisible);


                if (playbackInfoVMIsSourceHelpVisible != null) {
                    // read playbackInfoVM.isSourceHelpVisible.get()
                    playbackInfoVMIsSourceHelpVisibleGet = playbackInfoVMIsSourceHelpVisible.get();
                }
            if((dirtyFlags & 0x4110L) != 0) {
                if(playbackInfoVMIsSourceHelpVisibleGet) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            if(playbackInfoVMIsSourceHelpVisibleGet) {
                    playbackInfoVMIsSourceHelpVisibleViewVISIBLEViewGONE = View.VISIBLE;
            }
            else {
                    playbackInfoVMIsSourceHelpVisibleViewVISIBLEViewGONE = View.GONE;
            }
        }
        // Mask 0x4210 recomputes buttonNowPlayingInfo's visibility from isNowPlayingInfoVisible,
        // with slot 9 re-registered to that field.
        if ((dirtyFlags & 0x4210L) != 0) {

                if (playbackInfoVM != null) {
                    // read playbackInfoVM.isNowPlayingInfoVisible
                    playbackInfoVMIsNowPlayingInfoVisible = playbackInfoVM.isNowPlayingInfoVisible;
                }
                updateRegistration(9, playbackInfoVMIsNowPlayingInfoVisible);


                if (playbackInfoVMIsNowPlayingInfoVisible != null) {
                    // read playbackInfoVM.isNowPlayingInfoVisible.get()
                    playbackInfoVMIsNowPlayingInfoVisibleGet = playbackInfoVMIsNowPlayingInfoVisible.get();
                }
            if((dirtyFlags & 0x4210L) != 0) {
                if(playbackInfoVMIsNowPlayingInfoVisibleGet) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if(playbackInfoVMIsNowPlayingInfoVisibleGet) {
                    playbackInfoVMIsNowPlayingInfoVisibleViewVISIBLEViewGONE = View.VISIBLE;
            }
            else {
                    playbackInfoVMIsNowPlayingInfoVisibleViewVISIBLEViewGONE = View.GONE;
            }
        }
        // Mask 0x6010 reads the elapsed-time flag through a getter with no registration. The
        // result sets the visibility of textTrackDuration.
        if ((dirtyFlags & 0x6010L) != 0) {

                if (playbackInfoVM != null) {
                    // read playbackInfoVM.isElapsedTimeVisible
                    playbackInfoVMIsElapsedTimeVisible = playbackInfoVM.getIsElapsedTimeVisible();
                }
            if((dirtyFlags & 0x6010L) != 0) {
                if(playbackInfoVMIsElapsedTimeVisible) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            if(playbackInfoVMIsElapsedTimeVisible) {
                    playbackInfoVMIsElapsedTimeVisibleViewVISIBLEViewGONE = View.VISIBLE;
            }
            else {
                    playbackInfoVMIsElapsedTimeVisibleViewVISIBLEViewGONE = View.GONE;
            }
        }
        // Mask 0x440b also includes the play-control and play-rate bits, because the combined
        // expression computed further down needs the negated standby value whenever the rate
        // changes, not only when standby does.
        if ((dirtyFlags & 0x440bL) != 0) {

                if (speakerSettings != null) {
                    // read speakerSettings.isInStandby
                    speakerSettingsIsInStandby = speakerSettings.isInStandby;
                }
                // Slot 1 is the only listener tied to the speaker model. It watches that model's
                // isInStandby field, and a null model or field removes it.
                updateRegistration(1, speakerSettingsIsInStandby);


                if (speakerSettingsIsInStandby != null) {
                    // read speakerSettings.isInStandby.get()
                    speakerSettingsIsInStandbyGet = speakerSettingsIsInStandby.get();
                }
            // The narrower mask 0x4402 limits the two standby-only visibilities to changes in the
            // speaker model or its standby field, so a play-rate change alone does not recompute
            // them.
            if((dirtyFlags & 0x4402L) != 0) {
                if(speakerSettingsIsInStandbyGet) {
                        dirtyFlags |= 0x1000000L;
                        dirtyFlags |= 0x400000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x200000000L;
                }
            }
                // read !speakerSettings.isInStandby.get()
                speakerSettingsIsInStandbyNot = !speakerSettingsIsInStandbyGet;
            // Flag 32 is set only when not in standby. It tells the block below to read the play
            // rate, which the 0x4009 block may have skipped when only the standby value changed.
            if((dirtyFlags & 0x440bL) != 0) {
                if(speakerSettingsIsInStandbyNot) {
                        dirtyFlags |= 0x100000000L;
                }
                else {
                        dirtyFlags |= 0x80000000L;
                }
            }
            // Both values come from the same standby reading. In standby the standby layout
            // becomes VISIBLE and the name becomes INVISIBLE. Otherwise the layout becomes GONE
            // and the name VISIBLE.
            if((dirtyFlags & 0x4402L) != 0) {
                if(speakerSettingsIsInStandbyGet) {
                        speakerSettingsIsInStandbyViewVISIBLEViewGONE = View.VISIBLE;
                        // INVISIBLE rather than GONE keeps textInfoName's space in the layout
                        // while it is hidden in standby.
                        speakerSettingsIsInStandbyViewINVISIBLEViewVISIBLE = View.INVISIBLE;
                }
                else {
                        speakerSettingsIsInStandbyViewVISIBLEViewGONE = View.GONE;
                        speakerSettingsIsInStandbyViewINVISIBLEViewVISIBLE = View.VISIBLE;
                }
            }
        }

        // This mask omits 0x4000 because flag 32 is set earlier in this same pass. Example: with
        // flags 0x2 only, standby turns false, the 0x4009 block is skipped, and this block reads
        // the rate so the test below is not stuck at its default of false.
        if ((dirtyFlags & 0x100000000L) != 0) {

                if (playControlVM != null) {
                    // read playControlVM.playRate
                    playControlVMPlayRate = playControlVM.playRate;
                }
                // The rate field is registered again here, so its listener stays current even on
                // passes where the 0x4009 block did not run.
                updateRegistration(3, playControlVMPlayRate);


                if (playControlVMPlayRate != null) {
                    // read playControlVM.playRate.get()
                    playControlVMPlayRateGet = playControlVMPlayRate.get();
                }


                // read (playControlVM.playRate.get()) <= (1L)
                playControlVMPlayRateInt1 = (playControlVMPlayRateGet) <= (1L);
            // Records the rate branch only when the play-rate inputs were dirty, matching the same
            // check in the first block.
            if((dirtyFlags & 0x4009L) != 0) {
                if(playControlVMPlayRateInt1) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
        }
        // The second info line is shown only when the speaker is not in standby and the rate is 1
        // or less. Examples: standby gives false and GONE; not in standby with rate 1 gives
        // VISIBLE; not in standby with rate 3 gives GONE.
        if ((dirtyFlags & 0x440bL) != 0) {

                // read (!speakerSettings.isInStandby.get()) ? (playControlVMPlayRateInt1) : (false)
                speakerSettingsIsInStandbyPlayControlVMPlayRateInt1BooleanFalse = ((speakerSettingsIsInStandbyNot) ? (playControlVMPlayRateInt1) : (false));
            if((dirtyFlags & 0x440bL) != 0) {
                if(speakerSettingsIsInStandbyPlayControlVMPlayRateInt1BooleanFalse) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
            // Turns the combined boolean into a visibility for textInfoText, GONE when false.
            if(speakerSettingsIsInStandbyPlayControlVMPlayRateInt1BooleanFalse) {
                    speakerSettingsIsInStandbyPlayControlVMPlayRateInt1BooleanFalseViewVISIBLEViewGONE = View.VISIBLE;
            }
            else {
                    speakerSettingsIsInStandbyPlayControlVMPlayRateInt1BooleanFalseViewVISIBLEViewGONE = View.GONE;
            }
        }
        // The write phase begins here. Each guard repeats the mask of the block that computed its
        // value, because a local from a skipped block still holds its default and must not reach
        // the view.
        if ((dirtyFlags & 0x4210L) != 0) {

            this.buttonNowPlayingInfo.setVisibility(playbackInfoVMIsNowPlayingInfoVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4050L) != 0) {

            this.layoutBottom.setVisibility(playbackInfoVMIsAnyControlVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4110L) != 0) {

            this.layoutSourceHintHelp.setVisibility(playbackInfoVMIsSourceHelpVisibleViewVISIBLEViewGONE);
        }
        // One standby reading drives both views, so they always switch together.
        if ((dirtyFlags & 0x4402L) != 0) {

            this.layoutStandby.setVisibility(speakerSettingsIsInStandbyViewVISIBLEViewGONE);
            this.textInfoName.setVisibility(speakerSettingsIsInStandbyViewINVISIBLEViewVISIBLE);
        }
        // Text and visibility of textCastingApp are written under different masks, 0x4014 and
        // 0x4090, so each refreshes only with its own inputs.
        if ((dirtyFlags & 0x4014L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textCastingApp, textCastingAppAndroidStringCastingAppPlaybackInfoVMCastingApp);
        }
        if ((dirtyFlags & 0x4090L) != 0) {

            this.textCastingApp.setVisibility(playbackInfoVMCastingAppIsVisibleViewVISIBLEViewGONE);
        }
        // Updates textInfoName's text under mask 0x4030. Its visibility is set separately from the
        // standby value.
        if ((dirtyFlags & 0x4030L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textInfoName, playbackInfoVMPlayInfoNameGet);
        }
        // Updates textInfoText's text under mask 0x4810. Its visibility follows the combined
        // standby and rate expression under 0x440b.
        if ((dirtyFlags & 0x4810L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textInfoText, playbackInfoVMSecondLineInfoText);
        }
        if ((dirtyFlags & 0x440bL) != 0) {

            this.textInfoText.setVisibility(speakerSettingsIsInStandbyPlayControlVMPlayRateInt1BooleanFalseViewVISIBLEViewGONE);
        }
        // The speed text and its visibility come from the same rate reading and are written
        // together under mask 0x4009.
        if ((dirtyFlags & 0x4009L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textPlaySpeed, textPlaySpeedAndroidStringPlayRatePlayControlVMPlayRate);
            this.textPlaySpeed.setVisibility(playControlVMPlayRateInt1ViewGONEViewVISIBLE);
        }
        // Duration text and duration visibility use masks 0x5010 and 0x6010, so each refreshes
        // only on its own getter's change id.
        if ((dirtyFlags & 0x5010L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textTrackDuration, playbackInfoVMFriendlyDuration);
        }
        if ((dirtyFlags & 0x6010L) != 0) {

            this.textTrackDuration.setVisibility(playbackInfoVMIsElapsedTimeVisibleViewVISIBLEViewGONE);
        }
    }

    /**
     * Inflates the layout into an optional parent using the default binding component, then
     * returns the binding created for it.
     */
    public static NowPlayingFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static NowPlayingFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Delegates inflation and binding to DataBindingUtil with this layout's resource. The cast
        // assumes that resource maps to this binding class.
        return (NowPlayingFragmentBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.now_playing_fragment, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates without a parent and uses the default binding component.
     */
    public static NowPlayingFragmentBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static NowPlayingFragmentBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with a null parent and attachToRoot false means the root receives no layout
        // params from a parent. The result is then passed through bind's tag check.
        return bind(inflater.inflate(R.layout.now_playing_fragment, null, false), bindingComponent);
    }
    /**
     * Wraps an already inflated view using the default binding component.
     */
    public static NowPlayingFragmentBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Builds a binding for an existing root only after checking its tag. A view from any other
     * layout, or one with no tag, throws before any field is assigned.
     */
    public static NowPlayingFragmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The expected tag names this layout's root. The exception message includes the actual tag
        // to show which view was passed.
        if (!"layout/now_playing_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NowPlayingFragmentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): playControlVM
        flag 1 (0x2L): speakerSettings.isInStandby
        flag 2 (0x4L): playbackInfoVM.castingApp
        flag 3 (0x8L): playControlVM.playRate
        flag 4 (0x10L): playbackInfoVM
        flag 5 (0x20L): playbackInfoVM.playInfoName
        flag 6 (0x40L): playbackInfoVM.isAnyControlVisible
        flag 7 (0x80L): playbackInfoVM.castingAppIsVisible
        flag 8 (0x100L): playbackInfoVM.isSourceHelpVisible
        flag 9 (0x200L): playbackInfoVM.isNowPlayingInfoVisible
        flag 10 (0x400L): speakerSettings
        flag 11 (0x800L): playbackInfoVM.secondLineInfoText
        flag 12 (0x1000L): playbackInfoVM.friendlyDuration
        flag 13 (0x2000L): playbackInfoVM.isElapsedTimeVisible
        flag 14 (0x4000L): null
        flag 15 (0x8000L): playbackInfoVM.isNowPlayingInfoVisible?View.VISIBLE:View.GONE
        flag 16 (0x10000L): playbackInfoVM.isNowPlayingInfoVisible?View.VISIBLE:View.GONE
        flag 17 (0x20000L): playControlVM.playRate<=1?View.GONE:View.VISIBLE
        flag 18 (0x40000L): playControlVM.playRate<=1?View.GONE:View.VISIBLE
        flag 19 (0x80000L): playbackInfoVM.isSourceHelpVisible?View.VISIBLE:View.GONE
        flag 20 (0x100000L): playbackInfoVM.isSourceHelpVisible?View.VISIBLE:View.GONE
        flag 21 (0x200000L): playbackInfoVM.isElapsedTimeVisible?View.VISIBLE:View.GONE
        flag 22 (0x400000L): playbackInfoVM.isElapsedTimeVisible?View.VISIBLE:View.GONE
        flag 23 (0x800000L): speakerSettings.isInStandby?View.VISIBLE:View.GONE
        flag 24 (0x1000000L): speakerSettings.isInStandby?View.VISIBLE:View.GONE
        flag 25 (0x2000000L): playbackInfoVM.castingAppIsVisible?View.VISIBLE:View.GONE
        flag 26 (0x4000000L): playbackInfoVM.castingAppIsVisible?View.VISIBLE:View.GONE
        flag 27 (0x8000000L): (!speakerSettings.isInStandby)?(playControlVM.playRate<=1):(false)
        flag 28 (0x10000000L): (!speakerSettings.isInStandby)?(playControlVM.playRate<=1):(false)
        flag 29 (0x20000000L): playbackInfoVM.isAnyControlVisible?View.VISIBLE:View.GONE
        flag 30 (0x40000000L): playbackInfoVM.isAnyControlVisible?View.VISIBLE:View.GONE
        flag 31 (0x80000000L): !speakerSettings.isInStandby
        flag 32 (0x100000000L): !speakerSettings.isInStandby
        flag 33 (0x200000000L): speakerSettings.isInStandby?View.INVISIBLE:View.VISIBLE
        flag 34 (0x400000000L): speakerSettings.isInStandby?View.INVISIBLE:View.VISIBLE
    flag mapping end*/
}
