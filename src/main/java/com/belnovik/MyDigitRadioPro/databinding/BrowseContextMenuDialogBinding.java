/*
 * Drives the visibility of three views in the browse_context_menu_dialog layout from three
 * ObservableBoolean fields of a ContextMenuDialogViewModel: the item list, a progress bar and a
 * no-results text. setViewModel, or setVariable with id 17, stores the model and sets bit 0x8.
 * When a registered boolean changes, onFieldChange sets bit 0x1, 0x2 or 0x4. executeBindings takes
 * the flag word under the lock and re-reads only the fields whose group mask matches. It
 * re-registers each field through updateRegistration slots 0 to 2 and sets the matching view to
 * VISIBLE or GONE. mDirtyFlags and the viewModel field hold all the state these paths share.
 */
package com.belnovik.MyDigitRadioPro.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnovik.MyDigitRadioPro.Browse.nav.ContextMenuDialogViewModel;
import com.belnovik.MyDigitRadioPro.R;

public class BrowseContextMenuDialogBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.support.v7.widget.RecyclerView browseItemsList;
    public final android.widget.ProgressBar empty;
    private final android.widget.RelativeLayout boundView0;
    public final android.widget.TextView textNoResults;
    // variables
    private ContextMenuDialogViewModel viewModel;

    public BrowseContextMenuDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observable slots, one for each ObservableBoolean passed to
        // updateRegistration. mapBindings gets 4 slots: the root plus three children, which are
        // found without an id table because sViewsWithIds is null.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.browseItemsList = (android.support.v7.widget.RecyclerView) bindings[1];
        this.browseItemsList.setTag(null);
        this.empty = (android.widget.ProgressBar) bindings[2];
        this.empty.setTag(null);
        this.boundView0 = (android.widget.RelativeLayout) bindings[0];
        this.boundView0.setTag(null);
        this.textNoResults = (android.widget.TextView) bindings[3];
        this.textNoResults.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 has no source of its own, but it lies inside all three group masks (0x19,
                // 0x1a and 0x1c). Setting only this bit therefore makes a full pass re-read every
                // field.
                mDirtyFlags = 0x10L;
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 17 :
                setViewModel((ContextMenuDialogViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * Null is accepted; the next pass then finds every field null, reads false, and hides all
     * three views. Bit 0x8 is in every group mask, so all three fields are re-read and
     * re-registered against the new model.
     */
    public void setViewModel(@Nullable ContextMenuDialogViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public ContextMenuDialogViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowListview((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelShowNoResult((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelShowLoading((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowListview(android.databinding.ObservableBoolean ViewModelShowListview, int fieldId) {
        // An ObservableBoolean reports a value change with fieldId 0. Any other id leaves the
        // flags alone and returns false, so no rebind follows.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowNoResult(android.databinding.ObservableBoolean ViewModelShowNoResult, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowLoading(android.databinding.ObservableBoolean ViewModelShowLoading, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // If the model or a field is null, these defaults stay in place: the boolean stays false
        // and the view ends up GONE.
        long dirtyFlags = 0;
        int viewModelShowListviewViewVISIBLEViewGONE = 0;
        boolean viewModelShowListviewGet = false;
        int viewModelShowNoResultViewVISIBLEViewGONE = 0;
        boolean viewModelShowNoResultGet = false;
        int viewModelShowLoadingViewVISIBLEViewGONE = 0;
        boolean viewModelShowLoadingGet = false;
        android.databinding.ObservableBoolean viewModelShowListview = null;
        android.databinding.ObservableBoolean viewModelShowNoResult = null;
        android.databinding.ObservableBoolean viewModelShowLoading = null;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belnovik.MyDigitRadioPro.Browse.nav.ContextMenuDialogViewModel viewModel = this.viewModel;
        // 0x1f covers bits 0 to 4, meaning any of the three fields, the model, or a full
        // invalidation. With none of them set, nothing is read or registered.
        if ((dirtyFlags & 0x1fL) != 0) {


            // For example, when onChangeViewModelShowLoading sets only 0x4, then 0x4 & 0x19 is 0
            // and 0x4 & 0x1a is 0. Only the loading block below runs, and only the progress bar is
            // updated.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.showListview
                        viewModelShowListview = viewModel.showListview;
                    }
                // Runs even when the field is null, so the listener on a previous model's
                // ObservableBoolean is dropped and an old model no longer triggers rebinds here.
                updateRegistration(0, viewModelShowListview);


                if (viewModelShowListview != null) {
                    // read viewModel.showListview.get()
                    viewModelShowListviewGet = viewModelShowListview.get();
                }
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelShowListviewGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read viewModel.showListview.get() ? View.VISIBLE : View.GONE
                    viewModelShowListviewViewVISIBLEViewGONE = ((viewModelShowListviewGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.showNoResult
                        viewModelShowNoResult = viewModel.showNoResult;
                    }
                updateRegistration(1, viewModelShowNoResult);


                if (viewModelShowNoResult != null) {
                    // read viewModel.showNoResult.get()
                    viewModelShowNoResultGet = viewModelShowNoResult.get();
                }
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelShowNoResultGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read viewModel.showNoResult.get() ? View.VISIBLE : View.GONE
                    viewModelShowNoResultViewVISIBLEViewGONE = ((viewModelShowNoResultGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.showLoading
                        viewModelShowLoading = viewModel.showLoading;
                    }
                updateRegistration(2, viewModelShowLoading);


                if (viewModelShowLoading != null) {
                    // read viewModel.showLoading.get()
                    viewModelShowLoadingGet = viewModelShowLoading.get();
                }
                if((dirtyFlags & 0x1cL) != 0) {
                    if(viewModelShowLoadingGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read viewModel.showLoading.get() ? View.VISIBLE : View.GONE
                    viewModelShowLoadingViewVISIBLEViewGONE = ((viewModelShowLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // Each view setter uses the same mask as its read block, so a view changes only when
            // its value was just recomputed. With only 0x2 set, for example, only textNoResults is
            // touched.
            this.browseItemsList.setVisibility(viewModelShowListviewViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.empty.setVisibility(viewModelShowLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.textNoResults.setVisibility(viewModelShowNoResultViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showListview
        flag 1 (0x2L): viewModel.showNoResult
        flag 2 (0x4L): viewModel.showLoading
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.showNoResult ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.showNoResult ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.showLoading ? View.VISIBLE : View.GONE
        flag 8 (0x100L): viewModel.showLoading ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.showListview ? View.VISIBLE : View.GONE
        flag 10 (0x400L): viewModel.showListview ? View.VISIBLE : View.GONE
    flag mapping end*/
    @NonNull
    public static BrowseContextMenuDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrowseContextMenuDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it if attachToRoot is true, and
        // returns this binding type for it.
        return android.databinding.DataBindingUtil.<BrowseContextMenuDialogBinding>inflate(inflater, R.layout.browse_context_menu_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BrowseContextMenuDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrowseContextMenuDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, so that bind can run the tag check before
        // constructing the binding.
        return bind(inflater.inflate(R.layout.browse_context_menu_dialog, null, false), bindingComponent);
    }
    @NonNull
    public static BrowseContextMenuDialogBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrowseContextMenuDialogBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/browse_context_menu_dialog_0"; otherwise an
        // exception names the tag that was found.
        if (!"layout/browse_context_menu_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BrowseContextMenuDialogBinding(bindingComponent, view);
    }
}
