/*
 * Keeps the text view above a spinner showing a form-item view model's label, using bits in
 * mDirtyFlags: 0x1 for a label change, 0x2 for a new view model and 0x4 for a full refresh.
 * Setting the view model or a change in its label field sets a bit, and executeBindings takes and
 * clears the mask under the lock, then re-registers for the label and writes it to text1. The
 * spinner is found by id and exposed as a public field, but no binding pass writes to it.
 */
package com.belnovik.MyDigitRadioPro.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnovik.MyDigitRadioPro.Browse.nav.BrowseFormItemBaseViewModel;
import com.belnovik.MyDigitRadioPro.R;

/**
 * Shows viewModel.label in text1 above the spinnerFormItem choice, whose entries are set in code.
 */
public class BrowseFormItemComboboxBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the spinner is looked up by id; the root and text1 are found through their binding
     * tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // 2 is the index in the array from mapBindings where the constructor reads the spinner.
        sViewsWithIds.put(R.id.spinnerFormItem, 2);
    }
    // views
    private final android.widget.LinearLayout boundView0;
    public final android.widget.Spinner spinnerFormItem;
    public final android.widget.TextView text1;
    // variables
    private BrowseFormItemBaseViewModel viewModel;

    public BrowseFormItemComboboxBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // There is one observed field, and local id 0 is label.
        super(bindingComponent, root, 1);
        // Three views: index 0 is the root, 1 is text1 and 2 is the spinner.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        this.boundView0.setTag(null);
        this.spinnerFormItem = (android.widget.Spinner) bindings[2];
        this.text1 = (android.widget.TextView) bindings[1];
        this.text1.setTag(null);
        setRootTag(root);
        // Field initializers run before this body, so invalidateAll's 0x4 replaces the all-ones
        // start value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone falls inside mask 0x7, so it redoes the only binding here.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass still waits; executeBindings is the only place the mask
            // returns to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 17 is accepted, as the view model; any other id returns false and
        // changes nothing.
        switch(variableId) {
            case 17 :
                setViewModel((BrowseFormItemBaseViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable BrowseFormItemBaseViewModel viewModel) {
        // Assigned before the flag so the scheduled pass sees the new object.
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x2 falls in 0x7, so a new view model re-reads the label and moves the registration
            // to its label field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public BrowseFormItemBaseViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the label field; other slots return false and request no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLabel((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLabel(android.databinding.ObservableField<String> ViewModelLabel, int fieldId) {
        // Only fieldId 0 marks the label dirty; other ids are ignored.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String viewModelLabelGet = null;
        android.databinding.ObservableField<String> viewModelLabel = null;

        synchronized(this) {
            // Taking and clearing the mask under the lock lets a change during the pass set a
            // fresh bit and get its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so a single object is used for the whole pass.
        com.belnovik.MyDigitRadioPro.Browse.nav.BrowseFormItemBaseViewModel viewModel = this.viewModel;
        // All three bits lead to the same work, so the one mask 0x7 guards both reading and
        // writing the label.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.label
                    viewModelLabel = viewModel.label;
                }
            // Points slot 0 at the current label field, or drops it when there is none, so a
            // replaced view model stops triggering rebinds.
            updateRegistration(0, viewModelLabel);


            if (viewModelLabel != null) {
                // read viewModel.label.get()
                viewModelLabelGet = viewModelLabel.get();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // A null view model or label leaves viewModelLabelGet null, which clears text1.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.text1, viewModelLabelGet);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.label
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    @NonNull
    public static BrowseFormItemComboboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrowseFormItemComboboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<BrowseFormItemComboboxBinding>inflate(inflater, R.layout.browse_form_item_combobox, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BrowseFormItemComboboxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrowseFormItemComboboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent and passed through bind, so the tag is checked.
        return bind(inflater.inflate(R.layout.browse_form_item_combobox, null, false), bindingComponent);
    }
    @NonNull
    public static BrowseFormItemComboboxBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrowseFormItemComboboxBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws with the found tag when the view is not this layout's root tagged for binding.
        if (!"layout/browse_form_item_combobox_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BrowseFormItemComboboxBinding(bindingComponent, view);
    }
}
