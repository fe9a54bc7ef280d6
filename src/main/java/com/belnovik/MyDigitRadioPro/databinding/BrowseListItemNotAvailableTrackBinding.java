/*
 * Connects a row for an item that cannot be played to a playable-item view model. The name fills
 * text1, the artist fills textSecondary, and hasArtist shows or hides textSecondary. Setting the
 * model, or a change in any of its three observable fields, ORs one bit into mDirtyFlags.
 * executeBindings then takes and clears the bits under the lock and redoes only the reads and
 * writes whose mask meets them. Each mask joins one field bit with the model bit 0x8 and the
 * refresh bit 0x10, so a new model or invalidateAll redoes all three views, while a single field
 * change redoes only its own. Instances come from the static inflate and bind methods, which
 * require the layout's root tag.
 */
package com.belnovik.MyDigitRadioPro.databinding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.belnovik.MyDigitRadioPro.Browse.nav.BrowseItemPlayableViewModel;

/**
 * Binds a BrowseItemPlayableViewModel to a row that cannot be played: name into text1, artist into
 * textSecondary and hasArtist into its visibility. No click listeners. Each input owns one dirty
 * bit, listed in the flag mapping at the end of the class.
 */
public class BrowseListItemNotAvailableTrackBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both null: mapBindings gets no included layouts and no extra id-to-index table.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Public fields; text1 takes the name, while textSecondary takes both the artist text and the
     * visibility derived from hasArtist.
     */
    public final android.widget.TextView text1;
    public final android.widget.TextView textSecondary;
    // variables
    private BrowseItemPlayableViewModel mViewModel;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = -1L;

    public BrowseListItemNotAvailableTrackBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 artist, 1 hasArtist, 2 name.
        super(bindingComponent, root, 3);
        // Indices follow the layout: 0 is the root row, 1 text1, 2 textSecondary.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags that located each view are cleared once the views are held in fields.
        this.mboundView0.setTag(null);
        this.text1 = (android.widget.TextView) bindings[1];
        this.text1.setTag(null);
        this.textSecondary = (android.widget.TextView) bindings[2];
        this.textSecondary.setTag(null);
        setRootTag(root);
        // Schedules the first pass; with no model yet both texts are set to null and textSecondary
        // is hidden, because a false hasArtist maps to GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies inside every mask tested in executeBindings (0x19, 0x1a, 0x1c).
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, the initial -1 included.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only id 17, the id setViewModel reports through notifyPropertyChanged, is accepted;
            // others return false and change nothing.
            case 17 :
                setViewModel((BrowseItemPlayableViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BrowseItemPlayableViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 lies in all three masks (0x19, 0x1a, 0x1c), so a new model, or null,
            // refreshes every view on the next pass.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public BrowseItemPlayableViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // An unknown slot returns false, so nothing is marked and no rebind follows.
            case 0 :
                return onChangeViewModelArtist((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelHasArtist((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelName((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelArtist(ObservableField<String> ViewModelArtist, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks bit 0x1, which lies in mask 0x19 alone, so only the artist
            // text is redone.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelHasArtist(ObservableBoolean ViewModelHasArtist, int fieldId) {
        switch (fieldId) {
            // Bit 0x2 lies only in mask 0x1a, so only the visibility of textSecondary is redone.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelName(ObservableField<String> ViewModelName, int fieldId) {
        switch (fieldId) {
            // Bit 0x4 lies only in mask 0x1c, so only text1 is redone.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int viewModelHasArtistViewVISIBLEViewGONE = 0;
        java.lang.String viewModelArtistGet = null;
        com.belnovik.MyDigitRadioPro.Browse.nav.BrowseItemPlayableViewModel viewModel = mViewModel;
        java.lang.String viewModelNameGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelArtist = null;
        boolean viewModelHasArtistGet = false;
        android.databinding.ObservableBoolean viewModelHasArtist = null;
        android.databinding.ObservableField<java.lang.String> viewModelName = null;

        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving during this pass sets bits
            // for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // 0x1f is the union of the five input bits 0x1, 0x2, 0x4, 0x8 and 0x10; each inner block
        // then tests its own mask.
        if ((dirtyFlags & 0x1fL) != 0) {
            // read viewModel.artist
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.artist
                        viewModelArtist = viewModel.artist;
                    }
                    // Registers slot 0 even with a null model, which moves the listener off the
                    // previous model's artist field.
                    updateRegistration(0, viewModelArtist);


                    if (viewModelArtist != null) {
                        // read viewModel.artist.get()
                        viewModelArtistGet = viewModelArtist.get();
                    }
            }
            // read viewModel.hasArtist
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasArtist
                        viewModelHasArtist = viewModel.hasArtist;
                    }
                    // Slot 1 follows hasArtist; a null field leaves the flag false, so
                    // textSecondary ends up hidden.
                    updateRegistration(1, viewModelHasArtist);


                    if (viewModelHasArtist != null) {
                        // read viewModel.hasArtist.get()
                        viewModelHasArtistGet = viewModelHasArtist.get();
                    }
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelHasArtistGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read viewModel.hasArtist.get() ? View.VISIBLE : View.GONE
                    viewModelHasArtistViewVISIBLEViewGONE = ((viewModelHasArtistGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // read viewModel.name
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.name;
                    }
                    // Slot 2 follows the name field in the same way, re-registered on every pass
                    // that meets 0x1c.
                    updateRegistration(2, viewModelName);


                    if (viewModelName != null) {
                        // read viewModel.name.get()
                        viewModelNameGet = viewModelName.get();
                    }
            }
        }

        // Each write runs only when its own mask meets the snapshot; for example, a name change
        // alone (0x4) meets 0x1c but neither 0x1a nor 0x19, so only text1 is touched.
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.text1, viewModelNameGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // When both are due, visibility is set before the artist text; a true hasArtist gives
            // VISIBLE, while false or a missing field gives GONE.
            this.textSecondary.setVisibility(viewModelHasArtistViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The artist text is written whenever its mask is met, even while textSecondary is
            // hidden.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textSecondary, viewModelArtistGet);
        }
    }
    /**
     * Inflates the row layout through DataBindingUtil with the default binding component.
     */
    public static BrowseListItemNotAvailableTrackBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BrowseListItemNotAvailableTrackBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (BrowseListItemNotAvailableTrackBinding)android.databinding.DataBindingUtil.<BrowseListItemNotAvailableTrackBinding>inflate(inflater, com.belnovik.MyDigitRadioPro.R.layout.browse_list_item_not_available_track, root, attachToRoot, bindingComponent);
    }
    public static BrowseListItemNotAvailableTrackBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BrowseListItemNotAvailableTrackBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then hands the root to bind for the tag check.
        return bind(inflater.inflate(com.belnovik.MyDigitRadioPro.R.layout.browse_list_item_not_available_track, null, false), bindingComponent);
    }
    public static BrowseListItemNotAvailableTrackBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BrowseListItemNotAvailableTrackBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout's tag string; any other view, including one with
        // no tag, throws.
        if (!"layout/browse_list_item_not_available_track_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BrowseListItemNotAvailableTrackBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.artist
        flag 1 (0x2L): viewModel.hasArtist
        flag 2 (0x4L): viewModel.name
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.hasArtist.get() ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.hasArtist.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
