/*
 * Shows the name of a BrowseMessageBaseViewModel in messageText and keeps that text up to date.
 * setViewModel sets bit 0x2, a change to the observable name sets 0x1, and invalidateAll sets 0x4.
 * executeBindings takes these bits and clears them under a lock, then re-reads and re-registers
 * name whenever any bit is set. The static inflate and bind methods build the binding from the
 * browse_message_base layout after checking its root tag.
 */
package com.belnovik.MyDigitRadioPro.databinding;

import android.databinding.ObservableField;
import android.view.View;

import com.belnovik.MyDigitRadioPro.Browse.nav.BrowseMessageBaseViewModel;

public class BrowseMessageBaseBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView messageText;
    // variables
    private BrowseMessageBaseViewModel mViewModel;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = -1L;

    public BrowseMessageBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // super gets one observable slot, which is used for name, while mapBindings maps two
        // views: the root layout and the text view.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.messageText = (android.widget.TextView) bindings[1];
        this.messageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit; mask 0x7 in executeBindings includes it, so the
                // first bind always writes the text.
                mDirtyFlags = 0x4L;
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
            // Only id 17 is accepted, and it routes to setViewModel; any other id returns false.
            case 17 :
                setViewModel((BrowseMessageBaseViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BrowseMessageBaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marks the model as changed, which is enough to re-read name because 0x2 is part of
            // mask 0x7.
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
                // Slot 0 is the name field registered in executeBindings.
                return onChangeViewModelName((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelName(ObservableField<String> ViewModelName, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets the name bit and asks for a rebind.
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

        // Because the flags are cleared under the lock, a name change made during the bind leaves
        // a bit set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // There is only one bound value, so any set bit (name, model or refresh, 0x7) re-reads it.
        if ((dirtyFlags & 0x7L) != 0) {
            // read viewModel.name
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.name;
                }
                // This runs even with a null model or field, so that a name watched for a previous
                // model stops triggering rebinds.
                updateRegistration(0, viewModelName);


                if (viewModelName != null) {
                    // read viewModel.name.get()
                    viewModelNameGet = viewModelName.get();
                }
        }

        if ((dirtyFlags & 0x7L) != 0) {

            // A null model or null name passes null into setText.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, viewModelNameGet);
        }
    }
    public static BrowseMessageBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BrowseMessageBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (BrowseMessageBaseBinding)android.databinding.DataBindingUtil.<BrowseMessageBaseBinding>inflate(inflater, com.belnovik.MyDigitRadioPro.R.layout.browse_message_base, root, attachToRoot, bindingComponent);
    }
    public static BrowseMessageBaseBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BrowseMessageBaseBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind and its tag check.
        return bind(inflater.inflate(com.belnovik.MyDigitRadioPro.R.layout.browse_message_base, null, false), bindingComponent);
    }
    public static BrowseMessageBaseBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BrowseMessageBaseBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws a RuntimeException unless the view carries this layout's root tag.
        if (!"layout/browse_message_base_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BrowseMessageBaseBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.name
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
