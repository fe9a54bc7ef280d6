/*
 * Keeps the views of the browse_ir_fragment layout in step with a BrowseNavViewModel. Eight
 * ObservableBoolean fields switch views between VISIBLE and GONE, an ObservableField<String> fills
 * the search box, and two view-model methods become click handlers. All pending work is one bit
 * mask, mDirtyFlags: setViewModel, invalidateAll and the change callbacks reached through
 * onFieldChange set bits, and executeBindings later takes and clears the mask and touches only the
 * views whose bits are set. Each observable has a fixed local index from 0 to 8, shared by
 * onFieldChange and the updateRegistration calls, and its dirty bit is 1 << index.
 */
package com.belnovik.MyDigitRadioPro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovik.MyDigitRadioPro.R;

public class BrowseIrFragmentBinding extends ViewDataBinding {
    /**
     * No included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, mapped to their slot in the bindings array;
     * they take slots 11 to 13, after the tagged, bound views in slots 0 to 10.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layoutDarkAlpha, 11);
        sViewsWithIds.put(R.id.buttonSearch, 12);
        sViewsWithIds.put(R.id.browseItemsList, 13);
    }
    // views
    public final RecyclerView browseItemsList;
    public final ImageButton buttonArtistAlbumInfoButton;
    public final ImageButton buttonSearch;
    public final LinearLayout buttonsLayout;
    public final EditText editTextSearchRadio;
    public final ProgressBar empty;
    public final FrameLayout layoutDarkAlpha;
    public final LinearLayout layoutSearch;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Its visibility follows showListview, while the root RelativeLayout above is only captured
     * and has its tag cleared.
     */
    @NonNull
    private final LinearLayout mboundView1;
    public final TextView registerLinkTextView;
    public final TextView textBrowseNotSupported;
    public final TextView textNoConnection;
    public final TextView textNoResults;
    // variables
    private com.belnovik.MyDigitRadioPro.Browse.nav.BrowseNavViewModel mViewModel;
    /**
     * Cached listener objects, created on first use and reused on later passes by pointing them at
     * the current view model through setValue.
     */
    private OnClickListenerImpl1 mViewModelOnArtistAlbumInfoButtonAndroidViewViewOnClickListener;
    private OnClickListenerImpl mViewModelOnRegisterLinkClickAndroidViewViewOnClickListener;
    /**
     * Bits 0x1 to 0x80 are the eight booleans in onFieldChange order, 0x100 is searchTextValue,
     * 0x200 a new view model and 0x400 a full refresh. Always read and written under
     * synchronized(this). The all-ones start value is replaced by invalidateAll in the constructor
     * before any binding runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public BrowseIrFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the number of observable slots (local field ids 0 to 8) for which the base class
        // keeps change listeners.
        super(bindingComponent, root, 9);
        // Walks the inflated tree once and fills 14 slots: tagged views by their tag index,
        // id-only views by the indexes in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.browseItemsList = (RecyclerView) bindings[13];
        this.buttonArtistAlbumInfoButton = (ImageButton) bindings[3];
        // Each bound view has the layout tag that mapBindings used to find it cleared once it is
        // captured.
        this.buttonArtistAlbumInfoButton.setTag(null);
        this.buttonSearch = (ImageButton) bindings[12];
        this.buttonsLayout = (LinearLayout) bindings[2];
        this.buttonsLayout.setTag(null);
        this.editTextSearchRadio = (EditText) bindings[5];
        this.editTextSearchRadio.setTag(null);
        this.empty = (ProgressBar) bindings[7];
        this.empty.setTag(null);
        this.layoutDarkAlpha = (FrameLayout) bindings[11];
        this.layoutSearch = (LinearLayout) bindings[4];
        this.layoutSearch.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.registerLinkTextView = (TextView) bindings[6];
        this.registerLinkTextView.setTag(null);
        this.textBrowseNotSupported = (TextView) bindings[8];
        this.textBrowseNotSupported.setTag(null);
        this.textNoConnection = (TextView) bindings[10];
        this.textNoConnection.setTag(null);
        this.textNoResults = (TextView) bindings[9];
        this.textNoResults.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass applies every binding and
        // registers every observable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x400 alone is enough, because every mask tested in
                // executeBindings includes it, so any bits that were pending are covered anyway.
                mDirtyFlags = 0x400L;
        }
        // Schedules executeBindings instead of running it now, so several changes in a row are
        // applied in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bindings stay pending from the moment any bit is set until executeBindings takes the
            // mask and zeroes it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // 17 is the variable id for viewModel, the same number setViewModel passes to
            // notifyPropertyChanged. Any other id returns false and stores nothing; a value of
            // another type fails the cast with ClassCastException.
            case 17:
                setViewModel((com.belnovik.MyDigitRadioPro.Browse.nav.BrowseNavViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable com.belnovik.MyDigitRadioPro.Browse.nav.BrowseNavViewModel ViewModel) {
        // The reference is stored before the bit is set, so a pass triggered by this bit sees the
        // new view model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x200 is part of every mask in executeBindings, so a new view model makes the next
            // pass re-read every observable, re-register every listener and rebuild the click
            // listeners.
            mDirtyFlags |= 0x200L;
        }
        // Tells anything observing this binding that its viewModel property changed, before the
        // rebind is requested.
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Nullable
    public com.belnovik.MyDigitRadioPro.Browse.nav.BrowseNavViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings; for example,
        // showLoading is registered at slot 7, so its change lands in case 7 and sets bit 0x80.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowNoConnection((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelShowRegisterLink((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelShowListview((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelShowNoBrowseAvailable((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelShowArtistAlbumDetailsInfoButton((android.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelShowNoResult((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelShowSearchLayout((android.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelShowLoading((android.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeViewModelSearchTextValue((android.databinding.ObservableField<String>) object, fieldId);
        }
        // An unknown slot returns false, which asks for no rebind.
        return false;
    }
    private boolean onChangeViewModelShowNoConnection(android.databinding.ObservableBoolean ViewModelShowNoConnection, int fieldId) {
        // fieldId 0 means the whole observable changed, which is how ObservableBoolean and
        // ObservableField report a set call. Returning true lets the base class schedule a rebind;
        // any other fieldId returns false and sets no bit.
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
    private boolean onChangeViewModelShowRegisterLink(android.databinding.ObservableBoolean ViewModelShowRegisterLink, int fieldId) {
        // Same pattern for showRegisterLink with bit 0x2; the following handlers use 0x4 up to
        // 0x100 in slot order.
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
    private boolean onChangeViewModelShowListview(android.databinding.ObservableBoolean ViewModelShowListview, int fieldId) {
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
    private boolean onChangeViewModelShowNoBrowseAvailable(android.databinding.ObservableBoolean ViewModelShowNoBrowseAvailable, int fieldId) {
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
    private boolean onChangeViewModelShowArtistAlbumDetailsInfoButton(android.databinding.ObservableBoolean ViewModelShowArtistAlbumDetailsInfoButton, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelShowNoResult(android.databinding.ObservableBoolean ViewModelShowNoResult, int fieldId) {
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
    private boolean onChangeViewModelShowSearchLayout(android.databinding.ObservableBoolean ViewModelShowSearchLayout, int fieldId) {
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
    private boolean onChangeViewModelShowLoading(android.databinding.ObservableBoolean ViewModelShowLoading, int fieldId) {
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
    private boolean onChangeViewModelSearchTextValue(android.databinding.ObservableField<String> ViewModelSearchTextValue, int fieldId) {
        // The only non-boolean slot: a change of the search text sets 0x100, which covers only the
        // search box.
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

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed inside the lock, so a change that arrives while views are
        // being updated sets a fresh bit and is applied by the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableBoolean viewModelShowNoConnection = null;
        boolean viewModelShowNoConnectionGet = false;
        int viewModelShowRegisterLinkViewVISIBLEViewGONE = 0;
        boolean viewModelShowNoResultGet = false;
        int viewModelShowLoadingViewVISIBLEViewGONE = 0;
        java.lang.String viewModelSearchTextValueGet = null;
        int viewModelShowListviewViewVISIBLEViewGONE = 0;
        android.databinding.ObservableBoolean viewModelShowRegisterLink = null;
        android.view.View.OnClickListener viewModelOnRegisterLinkClickAndroidViewViewOnClickListener = null;
        android.databinding.ObservableBoolean viewModelShowListview = null;
        int viewModelShowSearchLayoutViewVISIBLEViewGONE = 0;
        boolean viewModelShowSearchLayoutGet = false;
        boolean viewModelShowRegisterLinkGet = false;
        boolean viewModelShowLoadingGet = false;
        boolean viewModelShowListviewGet = false;
        int viewModelShowNoBrowseAvailableViewVISIBLEViewGONE = 0;
        android.databinding.ObservableBoolean viewModelShowNoBrowseAvailable = null;
        boolean viewModelShowArtistAlbumDetailsInfoButtonGet = false;
        int viewModelShowArtistAlbumDetailsInfoButtonViewVISIBLEViewGONE = 0;
        android.databinding.ObservableBoolean viewModelShowArtistAlbumDetailsInfoButton = null;
        android.databinding.ObservableBoolean viewModelShowNoResult = null;
        boolean viewModelShowNoBrowseAvailableGet = false;
        android.databinding.ObservableBoolean viewModelShowSearchLayout = null;
        android.databinding.ObservableField<String> viewModelSearchTextValue = null;
        android.databinding.ObservableBoolean viewModelShowLoading = null;
        android.view.View.OnClickListener viewModelOnArtistAlbumInfoButtonAndroidViewViewOnClickListener = null;
        com.belnovik.MyDigitRadioPro.Browse.nav.BrowseNavViewModel viewModel = mViewModel;
        int viewModelShowNoConnectionViewVISIBLEViewGONE = 0;
        int viewModelShowNoResultViewVISIBLEViewGONE = 0;

        // 0x7ff covers every bit from 0x1 to 0x400; with none of them set, all reads are skipped
        // and the update blocks below also do nothing.
        if (((dirtyFlags & 0x7ffL) != 0)) {


            // 0x601 is the showNoConnection bit 0x1 plus 0x200 and 0x400, so this flag is re-read
            // when it changes, when the view model changes or on a full refresh. Each block below
            // uses the same scheme with its own bit.
            if (((dirtyFlags & 0x601L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.showNoConnection
                        viewModelShowNoConnection = viewModel.showNoConnection;
                    }
                    // Attaches the change listener for slot 0 to the current observable and drops
                    // it from any earlier one; with no view model it receives null, so nothing is
                    // observed in that slot.
                    updateRegistration(0, viewModelShowNoConnection);


                    // When the view model or its field is null the value stays false, which gives
                    // GONE.
                    if (viewModelShowNoConnection != null) {
                        // read viewModel.showNoConnection.get()
                        viewModelShowNoConnectionGet = viewModelShowNoConnection.get();
                    }
                if((dirtyFlags & 0x601L) != 0) {
                    if(viewModelShowNoConnectionGet) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }


                    // read viewModel.showNoConnection.get() ? View.VISIBLE : View.GONE
                    viewModelShowNoConnectionViewVISIBLEViewGONE = ((viewModelShowNoConnectionGet) ? (View.VISIBLE) : (View.GONE));
            }
            if (((dirtyFlags & 0x602L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.showRegisterLink
                        viewModelShowRegisterLink = viewModel.showRegisterLink;
                    }
                    updateRegistration(1, viewModelShowRegisterLink);


                    if (viewModelShowRegisterLink != null) {
                        // read viewModel.showRegisterLink.get()
                        viewModelShowRegisterLinkGet = viewModelShowRegisterLink.get();
                    }
                if((dirtyFlags & 0x602L) != 0) {
                    if(viewModelShowRegisterLinkGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read viewModel.showRegisterLink.get() ? View.VISIBLE : View.GONE
                    viewModelShowRegisterLinkViewVISIBLEViewGONE = ((viewModelShowRegisterLinkGet) ? (View.VISIBLE) : (View.GONE));
            }
            // The click listeners depend only on which view model is set, not on any observable,
            // so they are rebuilt only for 0x200 or 0x400.
            if (((dirtyFlags & 0x600L) != 0)) {

                // setValue returns the same cached object, now aimed at the current view model;
                // with no view model this local stays null and the listener is cleared further
                // down.
                if (viewModel != null) {
                    // read (viewModel::onRegisterLinkClick)::(android.view.View) -> Unit
                    viewModelOnRegisterLinkClickAndroidViewViewOnClickListener = (((mViewModelOnRegisterLinkClickAndroidViewViewOnClickListener == null) ? (mViewModelOnRegisterLinkClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnRegisterLinkClickAndroidViewViewOnClickListener).setValue(viewModel));
                }
                if (viewModel != null) {
                    // read (viewModel::OnArtistAlbumInfoButton)::(android.view.View) -> Unit
                    viewModelOnArtistAlbumInfoButtonAndroidViewViewOnClickListener = (((mViewModelOnArtistAlbumInfoButtonAndroidViewViewOnClickListener == null) ? (mViewModelOnArtistAlbumInfoButtonAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnArtistAlbumInfoButtonAndroidViewViewOnClickListener).setValue(viewModel));
                }
            }
            // showListview controls mboundView1, the container of the list area, rather than the
            // RecyclerView itself.
            if (((dirtyFlags & 0x604L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.showListview
                        viewModelShowListview = viewModel.showListview;
                    }
                    updateRegistration(2, viewModelShowListview);


                    if (viewModelShowListview != null) {
                        // read viewModel.showListview.get()
                        viewModelShowListviewGet = viewModelShowListview.get();
                    }
                if((dirtyFlags & 0x604L) != 0) {
                    if(viewModelShowListviewGet) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }


                    // read viewModel.showListview.get() ? View.VISIBLE : View.GONE
                    viewModelShowListviewViewVISIBLEViewGONE = ((viewModelShowListviewGet) ? (View.VISIBLE) : (View.GONE));
            }
            // showNoBrowseAvailable controls textBrowseNotSupported.
            if (((dirtyFlags & 0x608L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.showNoBrowseAvailable
                        viewModelShowNoBrowseAvailable = viewModel.showNoBrowseAvailable;
                    }
                    updateRegistration(3, viewModelShowNoBrowseAvailable);


                    if (viewModelShowNoBrowseAvailable != null) {
                        // read viewModel.showNoBrowseAvailable.get()
                        viewModelShowNoBrowseAvailableGet = viewModelShowNoBrowseAvailable.get();
                    }
                if((dirtyFlags & 0x608L) != 0) {
                    if(viewModelShowNoBrowseAvailableGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // read viewModel.showNoBrowseAvailable.get() ? View.VISIBLE : View.GONE
                    viewModelShowNoBrowseAvailableViewVISIBLEViewGONE = ((viewModelShowNoBrowseAvailableGet) ? (View.VISIBLE) : (View.GONE));
            }
            // This flag controls the whole buttonsLayout row, not only the info button inside it.
            if (((dirtyFlags & 0x610L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.showArtistAlbumDetailsInfoButton
                        viewModelShowArtistAlbumDetailsInfoButton = viewModel.showArtistAlbumDetailsInfoButton;
                    }
                    updateRegistration(4, viewModelShowArtistAlbumDetailsInfoButton);


                    if (viewModelShowArtistAlbumDetailsInfoButton != null) {
                        // read viewModel.showArtistAlbumDetailsInfoButton.get()
                        viewModelShowArtistAlbumDetailsInfoButtonGet = viewModelShowArtistAlbumDetailsInfoButton.get();
                    }
                if((dirtyFlags & 0x610L) != 0) {
                    if(viewModelShowArtistAlbumDetailsInfoButtonGet) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                    // read viewModel.showArtistAlbumDetailsInfoButton.get() ? View.VISIBLE : View.GONE
                    viewModelShowArtistAlbumDetailsInfoButtonViewVISIBLEViewGONE = ((viewModelShowArtistAlbumDetailsInfoButtonGet) ? (View.VISIBLE) : (View.GONE));
            }
            // showNoResult controls textNoResults.
            if (((dirtyFlags & 0x620L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.showNoResult
                        viewModelShowNoResult = viewModel.showNoResult;
                    }
                    updateRegistration(5, viewModelShowNoResult);


                    if (viewModelShowNoResult != null) {
                        // read viewModel.showNoResult.get()
                        viewModelShowNoResultGet = viewModelShowNoResult.get();
                    }
                if((dirtyFlags & 0x620L) != 0) {
                    if(viewModelShowNoResultGet) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read viewModel.showNoResult.get() ? View.VISIBLE : View.GONE
                    viewModelShowNoResultViewVISIBLEViewGONE = ((viewModelShowNoResultGet) ? (View.VISIBLE) : (View.GONE));
            }
            // showSearchLayout controls layoutSearch.
            if (((dirtyFlags & 0x640L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.showSearchLayout
                        viewModelShowSearchLayout = viewModel.showSearchLayout;
                    }
                    updateRegistration(6, viewModelShowSearchLayout);


                    if (viewModelShowSearchLayout != null) {
                        // read viewModel.showSearchLayout.get()
                        viewModelShowSearchLayoutGet = viewModelShowSearchLayout.get();
                    }
                if((dirtyFlags & 0x640L) != 0) {
                    if(viewModelShowSearchLayoutGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read viewModel.showSearchLayout.get() ? View.VISIBLE : View.GONE
                    viewModelShowSearchLayoutViewVISIBLEViewGONE = ((viewModelShowSearchLayoutGet) ? (View.VISIBLE) : (View.GONE));
            }
            // showLoading controls the ProgressBar named empty.
            if (((dirtyFlags & 0x680L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.showLoading
                        viewModelShowLoading = viewModel.showLoading;
                    }
                    updateRegistration(7, viewModelShowLoading);


                    if (viewModelShowLoading != null) {
                        // read viewModel.showLoading.get()
                        viewModelShowLoadingGet = viewModelShowLoading.get();
                    }
                if((dirtyFlags & 0x680L) != 0) {
                    if(viewModelShowLoadingGet) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read viewModel.showLoading.get() ? View.VISIBLE : View.GONE
                    viewModelShowLoadingViewVISIBLEViewGONE = ((viewModelShowLoadingGet) ? (View.VISIBLE) : (View.GONE));
            }
            // No visibility here: the string is passed as it is and stays null when the view model
            // or the field is null.
            if (((dirtyFlags & 0x700L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.searchTextValue
                        viewModelSearchTextValue = viewModel.searchTextValue;
                    }
                    updateRegistration(8, viewModelSearchTextValue);


                    if (viewModelSearchTextValue != null) {
                        // read viewModel.searchTextValue.get()
                        viewModelSearchTextValueGet = viewModelSearchTextValue.get();
                    }
            }
        }
        // Each view is written only when one of its bits is in the snapshot. Example:
        // showLoading.set(true) reaches slot 7, sets 0x80, the snapshot is 0x80, and only the
        // 0x680 block runs, giving empty.setVisibility(VISIBLE) and leaving every other view
        // untouched.
        if ((dirtyFlags & 0x610L) != 0) {

            this.buttonsLayout.setVisibility(viewModelShowArtistAlbumDetailsInfoButtonViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            // One-way: the text is pushed into the box, and nothing in this class writes typed
            // text back to searchTextValue.
            TextViewBindingAdapter.setText(this.editTextSearchRadio, viewModelSearchTextValueGet);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            this.empty.setVisibility(viewModelShowLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            this.layoutSearch.setVisibility(viewModelShowSearchLayoutViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            this.mboundView1.setVisibility(viewModelShowListviewViewVISIBLEViewGONE);
        }
        // With no view model both locals are null, so both views lose their click listeners.
        if ((dirtyFlags & 0x600L) != 0) {

            this.buttonArtistAlbumInfoButton.setOnClickListener(viewModelOnArtistAlbumInfoButtonAndroidViewViewOnClickListener);
            this.registerLinkTextView.setOnClickListener(viewModelOnRegisterLinkClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            this.registerLinkTextView.setVisibility(viewModelShowRegisterLinkViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            this.textBrowseNotSupported.setVisibility(viewModelShowNoBrowseAvailableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            this.textNoConnection.setVisibility(viewModelShowNoConnectionViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            this.textNoResults.setVisibility(viewModelShowNoResultViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model that a click is forwarded to.
         */
        private com.belnovik.MyDigitRadioPro.Browse.nav.BrowseNavViewModel value;
        public OnClickListenerImpl setValue(com.belnovik.MyDigitRadioPro.Browse.nav.BrowseNavViewModel value) {
            this.value = value;
            // Returns null for a null view model, so a caller that assigns the result clears the
            // listener instead of installing one with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is passed through; executeBindings only attaches this listener
            // after setValue has been given a non-null view model.
            this.value.onRegisterLinkClick(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.belnovik.MyDigitRadioPro.Browse.nav.BrowseNavViewModel value;
        public OnClickListenerImpl1 setValue(com.belnovik.MyDigitRadioPro.Browse.nav.BrowseNavViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same forwarding as above, to OnArtistAlbumInfoButton, for the info button.
            this.value.OnArtistAlbumInfoButton(arg0); 
        }
    }
    @NonNull
    public static BrowseIrFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrowseIrFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root, attaching it when attachToRoot is true,
        // and returns this binding for the new tree.
        return (BrowseIrFragmentBinding)DataBindingUtil.<BrowseIrFragmentBinding>inflate(inflater, com.belnovik.MyDigitRadioPro.R.layout.browse_ir_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BrowseIrFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component, as the overload above does.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrowseIrFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds through bind, so the root tag
        // is checked there.
        return bind(inflater.inflate(com.belnovik.MyDigitRadioPro.R.layout.browse_ir_fragment, null, false), bindingComponent);
    }
    @NonNull
    public static BrowseIrFragmentBinding bind(@NonNull View view) {
        // Uses the default component for an already inflated view.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrowseIrFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout root carries the tag "layout/browse_ir_fragment_0"; any other view, including
        // one with a null tag, gets a RuntimeException naming the tag it has instead of a wrongly
        // mapped binding.
        if (!"layout/browse_ir_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor maps the views, clears their tags and schedules the first full binding
        // pass.
        return new BrowseIrFragmentBinding(bindingComponent, view);
    }
}
