/*
 * Connects one label row's layout to a view model, so that its single TextView shows the model's
 * observable name. Setting the view model, or a change in its name field, ORs a bit into
 * mDirtyFlags and schedules a rebind. executeBindings later takes and clears those bits under the
 * lock. It then re-reads the name, moves the listener to the current name field and writes the
 * text. The static inflate and bind methods build an instance from the row layout, and bind
 * requires the root to carry that layout's tag.
 */
package com.belnovik.MyDigitRadioPro.databinding;

import android.databinding.ObservableField;
import android.view.View;

import com.belnovik.MyDigitRadioPro.Browse.nav.BrowseMessageBaseViewModel;

/**
 * Binds the name of a BrowseMessageBaseViewModel into text1 of a label row. See the flag mapping at
 * the end of the class.
 */
public class BrowseListItemLabelBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both stay null, so mapBindings gets no included layouts and no extra id-to-index table.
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
     * Public so callers can reach the text view directly; executeBindings writes the name into it.
     */
    public final android.widget.TextView text1;
    // variables
    private BrowseMessageBaseViewModel mViewModel;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = -1L;

    public BrowseListItemLabelBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot (name, localFieldId 0) and two mapped views: 0 is the root, 1 is
        // text1.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags that located each view are cleared once the views are held in fields.
        this.mboundView0.setTag(null);
        this.text1 = (android.widget.TextView) bindings[1];
        this.text1.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so text1 is filled even before any view model is set; with no
        // model it receives null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs; 0x4 alone is enough because every test in
                // executeBindings uses mask 0x7, which contains it.
                mDirtyFlags = 0x4L;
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
            // 17 is the same id setViewModel reports through notifyPropertyChanged; any other id
            // returns false and changes nothing.
            case 17 :
                setViewModel((BrowseMessageBaseViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null model is accepted; bit 0x2 then makes the next pass clear the text and drop the name
     * listener.
     */
    public void setViewModel(BrowseMessageBaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public BrowseMessageBaseViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only slot registered in executeBindings, so any other slot falls
                // through to false and nothing is rebound.
                return onChangeViewModelName((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelName(ObservableField<String> ViewModelName, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks bit 0x1; any other id returns false, so no rebind follows.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        com.belnovik.MyDigitRadioPro.Browse.nav.BrowseMessageBaseViewModel viewModel = mViewModel;
        java.lang.String viewModelNameGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelName = null;

        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving during this pass sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // 0x7 = name 0x1 | viewModel 0x2 | refresh 0x4.
        if ((dirtyFlags & 0x7L) != 0) {
            // read viewModel.name
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.name;
                }
                // Runs even when viewModel is null, so the listener leaves an old model's name
                // field whenever the model is replaced or cleared.
                updateRegistration(0, viewModelName);


                if (viewModelName != null) {
                    // read viewModel.name.get()
                    viewModelNameGet = viewModelName.get();
                }
        }

        if ((dirtyFlags & 0x7L) != 0) {

            // A missing model or an unset field reaches setText as null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.text1, viewModelNameGet);
        }
    }
    /**
     * Inflates the row layout through DataBindingUtil with the default binding component.
     */
    public static BrowseListItemLabelBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BrowseListItemLabelBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (BrowseListItemLabelBinding)android.databinding.DataBindingUtil.<BrowseListItemLabelBinding>inflate(inflater, com.belnovik.MyDigitRadioPro.R.layout.browse_list_item_label, root, attachToRoot, bindingComponent);
    }
    public static BrowseListItemLabelBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BrowseListItemLabelBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then hands the root to bind for the tag check.
        return bind(inflater.inflate(com.belnovik.MyDigitRadioPro.R.layout.browse_list_item_label, null, false), bindingComponent);
    }
    public static BrowseListItemLabelBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BrowseListItemLabelBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout's tag string; any other view, including one with
        // no tag, throws.
        if (!"layout/browse_list_item_label_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BrowseListItemLabelBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.name
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
