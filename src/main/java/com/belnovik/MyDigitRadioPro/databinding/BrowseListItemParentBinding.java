/*
 * Binds one browse-list row to a BrowseItemParentViewModel: five observable properties of the view
 * model drive the title text, the secondary text and its visibility, the artwork visibility and
 * the context button visibility, and the view model also supplies the row and button click
 * handlers. setViewModel, invalidateAll and the onChange handlers record what changed as bits in
 * mDirtyFlags. executeBindings later consumes those bits, rereading only the affected properties
 * and touching only the affected views. Instances come from the static inflate and bind factories,
 * which require the row's root view to carry the layout tag checked in bind.
 */
package com.belnovik.MyDigitRadioPro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovik.MyDigitRadioPro.Browse.nav.BrowseItemParentViewModel;

public class BrowseListItemParentBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final ImageView artworkInList;
    public final ImageButton buttonContextMenuButton;
    private final LinearLayout mboundView0;
    public final TextView text1;
    public final TextView textSecondary;
    // variables
    private BrowseItemParentViewModel mViewModel;
    // listeners
    private OnClickListenerImpl mViewModelOnContextItemClickedAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnListItemClickedAndroidViewViewOnClickListener;

    /**
     * Bits 0x1, 0x2, 0x4, 0x8 and 0x10 mark a change in hasArtwork, artist, hasArtist, hasContext
     * and name (local field ids 0 to 4). Bit 0x20 marks a new view model and 0x40 a full rebind.
     * The starting -1 keeps hasPendingBindings true until the constructor's invalidateAll replaces
     * it with 0x40.
     */
    private long mDirtyFlags = -1L;

    public BrowseListItemParentBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observable fields this binding can register, indexed 0 to 4 in
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 5);
        // Collects the layout's five views into an array; the casts below fix index 0 as the root,
        // 1 as the artwork, 2 as the title, 3 as the secondary text and 4 as the context button.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.artworkInList = (ImageView) bindings[1];
        // Once a view has been located, its tag is cleared.
        this.artworkInList.setTag(null);
        this.buttonContextMenuButton = (ImageButton) bindings[4];
        this.buttonContextMenuButton.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.text1 = (TextView) bindings[2];
        this.text1.setTag(null);
        this.textSecondary = (TextView) bindings[3];
        this.textSecondary.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass fills every view, even before
        // any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 falls inside every group mask in executeBindings,
                // so this one bit makes all groups rerun.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // 17 is the variable id this layout uses for viewModel; any other id is ignored and
            // reported as not set by returning false.
            case 17 :
                setViewModel((BrowseItemParentViewModel) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(BrowseItemParentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is also in every group mask, so a new view model, or null, rereads all
            // properties, re-registers the observers and rebinds both listeners.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public BrowseItemParentViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateRegistration in executeBindings, so case 0 is
        // hasArtwork through case 4 for name. Returning true tells the base class to schedule a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHasArtwork((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelArtist((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelHasArtist((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelHasContext((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHasArtwork(android.databinding.ObservableBoolean ViewModelHasArtwork, int fieldId) {
        // fieldId 0 is the whole-object notification an ObservableBoolean sends when its value is
        // set; any other id leaves the flags alone.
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
    private boolean onChangeViewModelArtist(android.databinding.ObservableField<java.lang.String> ViewModelArtist, int fieldId) {
        // Bit 0x2 matches only the 0x62 mask, so an artist change rereads and re-sets just the
        // secondary text.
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
    private boolean onChangeViewModelHasArtist(android.databinding.ObservableBoolean ViewModelHasArtist, int fieldId) {
        // Bit 0x4 matches only the 0x64 mask, which controls the secondary text's visibility.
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
    private boolean onChangeViewModelHasContext(android.databinding.ObservableBoolean ViewModelHasContext, int fieldId) {
        // Bit 0x8 matches only the 0x68 mask, which controls the context button's visibility.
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
    private boolean onChangeViewModelName(android.databinding.ObservableField<java.lang.String> ViewModelName, int fieldId) {
        // Bit 0x10 matches only the 0x70 mask, which sets text1.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock, so a change flagged while the
            // views are being updated sets a fresh bit and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelHasArtworkGet = false;
        android.databinding.ObservableBoolean viewModelHasArtwork = null;
        android.databinding.ObservableField<java.lang.String> viewModelArtist = null;
        android.view.View.OnClickListener viewModelOnContextItemClickedAndroidViewViewOnClickListener = null;
        java.lang.String viewModelArtistGet = null;
        android.view.View.OnClickListener viewModelOnListItemClickedAndroidViewViewOnClickListener = null;
        android.databinding.ObservableBoolean viewModelHasArtist = null;
        android.databinding.ObservableBoolean viewModelHasContext = null;
        int viewModelHasArtistViewVISIBLEViewGONE = 0;
        android.databinding.ObservableField<java.lang.String> viewModelName = null;
        int viewModelHasContextViewVISIBLEViewGONE = 0;
        boolean viewModelHasContextGet = false;
        int viewModelHasArtworkViewGONEViewVISIBLE = 0;
        boolean viewModelHasArtistGet = false;
        java.lang.String viewModelNameGet = null;
        // Read once into a local so every group below works from the same view model, even if
        // setViewModel is called meanwhile.
        BrowseItemParentViewModel viewModel = mViewModel;

        // 0x7f covers the seven change bits. Each group below tests its own bit plus 0x20 and
        // 0x40; for example, hasArtwork uses 0x61.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.hasArtwork
                        viewModelHasArtwork = viewModel.hasArtwork;
                    }
                    // Moves observation to the current hasArtwork object, or drops it when the
                    // view model or the field is null, so later sets reach onFieldChange with
                    // local id 0.
                    updateRegistration(0, viewModelHasArtwork);


                    if (viewModelHasArtwork != null) {
                        // read ViewModel.hasArtwork.get()
                        viewModelHasArtworkGet = viewModelHasArtwork.get();
                    }
                    // read !ViewModel.hasArtwork.get()
                    boolean viewModelHasArtworkGet1 = !viewModelHasArtworkGet;
                if((dirtyFlags & 0x61L) != 0) {
                    if(viewModelHasArtworkGet1) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read !ViewModel.hasArtwork.get() ? View.GONE : View.VISIBLE
                    viewModelHasArtworkViewGONEViewVISIBLE = ((viewModelHasArtworkGet1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.artist
                        viewModelArtist = viewModel.artist;
                    }
                    updateRegistration(1, viewModelArtist);


                    if (viewModelArtist != null) {
                        // read ViewModel.artist.get()
                        viewModelArtistGet = viewModelArtist.get();
                    }
            }
            // The listeners depend only on the view model reference, so they are refreshed only on
            // 0x20 or 0x40. With a null view model this block is skipped, both stay null, and the
            // views below lose their click handlers.
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {



                    // read ViewModel::onContextItemClicked
                    viewModelOnContextItemClickedAndroidViewViewOnClickListener = (((mViewModelOnContextItemClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnContextItemClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnContextItemClickedAndroidViewViewOnClickListener).setValue(viewModel));
                    // read ViewModel::onListItemClicked
                    viewModelOnListItemClickedAndroidViewViewOnClickListener = (((mViewModelOnListItemClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnListItemClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnListItemClickedAndroidViewViewOnClickListener).setValue(viewModel));
            }
            // Example: with no view model or a false hasArtist, viewModelHasArtistGet stays false
            // and the secondary text is set to GONE.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.hasArtist
                        viewModelHasArtist = viewModel.hasArtist;
                    }
                    updateRegistration(2, viewModelHasArtist);


                    if (viewModelHasArtist != null) {
                        // read ViewModel.hasArtist.get()
                        viewModelHasArtistGet = viewModelHasArtist.get();
                    }
                if((dirtyFlags & 0x64L) != 0) {
                    if(viewModelHasArtistGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read ViewModel.hasArtist.get() ? View.VISIBLE : View.GONE
                    viewModelHasArtistViewVISIBLEViewGONE = ((viewModelHasArtistGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // As with hasArtist, a missing or false hasContext leaves the context button GONE.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.hasContext
                        viewModelHasContext = viewModel.hasContext;
                    }
                    updateRegistration(3, viewModelHasContext);


                    if (viewModelHasContext != null) {
                        // read ViewModel.hasContext.get()
                        viewModelHasContextGet = viewModelHasContext.get();
                    }
                if((dirtyFlags & 0x68L) != 0) {
                    if(viewModelHasContextGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read ViewModel.hasContext.get() ? View.VISIBLE : View.GONE
                    viewModelHasContextViewVISIBLEViewGONE = ((viewModelHasContextGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // A null view model or a null name leaves viewModelNameGet null, which text1 then
            // receives.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.name
                        viewModelName = viewModel.name;
                    }
                    updateRegistration(4, viewModelName);


                    if (viewModelName != null) {
                        // read ViewModel.name.get()
                        viewModelNameGet = viewModelName.get();
                    }
            }
        }
        // Example: if only name changed, dirtyFlags is 0x10, and among the updates below only the
        // 0x70 test passes, so just text1 is set.
        if ((dirtyFlags & 0x61L) != 0) {

            // The artwork is hidden when hasArtwork is false or cannot be read, because the
            // negated default is true and selects GONE.
            this.artworkInList.setVisibility(viewModelHasArtworkViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.buttonContextMenuButton.setVisibility(viewModelHasContextViewVISIBLEViewGONE);
        }
        // Both listeners are set together since they share the 0x60 mask; passing null clears any
        // earlier handler.
        if ((dirtyFlags & 0x60L) != 0) {

            this.buttonContextMenuButton.setOnClickListener(viewModelOnContextItemClickedAndroidViewViewOnClickListener);
            this.mboundView0.setOnClickListener(viewModelOnListItemClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            TextViewBindingAdapter.setText(this.text1, viewModelNameGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.textSecondary.setVisibility(viewModelHasArtistViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            TextViewBindingAdapter.setText(this.textSecondary, viewModelArtistGet);
        }
    }




    /**
     * Holds the current view model, so one listener instance per binding is reused across rebinds.
     * setValue returns null for a null model, so the caller installs no listener rather than one
     * whose onClick would dereference null.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private BrowseItemParentViewModel value;
        public OnClickListenerImpl1 setValue(BrowseItemParentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onListItemClicked(arg0); 
        }
    }
    /**
     * Same reuse scheme as OnClickListenerImpl1, but forwards clicks on the context button to
     * onContextItemClicked.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private BrowseItemParentViewModel value;
        public OnClickListenerImpl setValue(BrowseItemParentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onContextItemClicked(arg0); 
        }
    }


    /**
     * Uses the default DataBindingComponent from DataBindingUtil.
     */
    public static BrowseListItemParentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static BrowseListItemParentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the row layout into root, optionally attaching it, and returns
        // this binding for it.
        return (BrowseListItemParentBinding)DataBindingUtil.<BrowseListItemParentBinding>inflate(inflater, com.belnovik.MyDigitRadioPro.R.layout.browse_list_item_parent, root, attachToRoot, bindingComponent);
    }
    public static BrowseListItemParentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static BrowseListItemParentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so layout params a parent would supply are not applied, then
        // binds the new root through the tag check in bind.
        return bind(inflater.inflate(com.belnovik.MyDigitRadioPro.R.layout.browse_list_item_parent, null, false), bindingComponent);
    }
    public static BrowseListItemParentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static BrowseListItemParentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout tag; a view from any other layout fails with a
        // RuntimeException that names the tag it had.
        if (!"layout/browse_list_item_parent_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BrowseListItemParentBinding(bindingComponent, view);
    }
}
