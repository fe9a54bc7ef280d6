/*
 * Keeps a label text view and a password edit text in step with a form-item view model that has
 * two observable string fields, label and value. Bits in mDirtyFlags record what changed: 0x1
 * label, 0x2 value, 0x4 a new view model, 0x8 a full refresh. executeBindings takes and clears the
 * mask under the lock, then uses mask 0xd to decide whether to re-read and write the label and
 * mask 0xe for the value, so a change to one field rewrites only its own view. Static inflate and
 * bind methods create the binding from its layout.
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
 * Shows viewModel.label in text1 and viewModel.value in the password field editTextFormItem (one way: the typed text
 * is read back in code).
 */
public class BrowseFormItemPasswordBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No included layouts and no id-only lookups: all three views are found through their binding
     * tags, which the constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout boundView0;
    public final android.widget.EditText editTextFormItem;
    public final android.widget.TextView text1;
    // variables
    private BrowseFormItemBaseViewModel viewModel;

    public BrowseFormItemPasswordBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observed fields: local id 0 is label, 1 is value.
        super(bindingComponent, root, 2);
        // Index 0 is the root, 1 is text1 and 2 is the edit text.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        this.boundView0.setTag(null);
        this.editTextFormItem = (android.widget.EditText) bindings[2];
        this.editTextFormItem.setTag(null);
        this.text1 = (android.widget.TextView) bindings[1];
        this.text1.setTag(null);
        setRootTag(root);
        // Field initializers ran before this body, so invalidateAll's 0x8 replaces the all-ones
        // start value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the rebind-all bit, inside both masks 0xd and 0xe.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass still waits; only executeBindings clears the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 17 sets the view model; other ids return false.
        switch(variableId) {
            case 17 :
                setViewModel((BrowseFormItemBaseViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable BrowseFormItemBaseViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x4 lies in both 0xd and 0xe, so a new view model re-reads label and value and moves
            // both registrations.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public BrowseFormItemBaseViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the label field and slot 1 the value field; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLabel((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelValue((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLabel(android.databinding.ObservableField<String> ViewModelLabel, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    // 0x1 lies only in 0xd, so a label change leaves the edit text untouched.
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeViewModelValue(android.databinding.ObservableField<String> ViewModelValue, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    // 0x2 lies only in 0xe, so a value change rewrites the edit text and leaves
                    // text1 alone.
                    mDirtyFlags |= 0x2L;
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
        java.lang.String viewModelValueGet = null;
        android.databinding.ObservableField<String> viewModelValue = null;

        synchronized(this) {
            // Snapshot and clear under the lock, so a change during the pass sets a fresh bit and
            // gets another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so both fields come from the same object.
        com.belnovik.MyDigitRadioPro.Browse.nav.BrowseFormItemBaseViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd = label 0x1 | view model 0x4 | refresh 0x8. Example: a value change alone gives
            // 0x2, and 0x2 & 0xd = 0, so the label is neither re-read nor rewritten.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.label
                        viewModelLabel = viewModel.label;
                    }
                    // Moves slot 0 to the current label field, or drops it when there is none, so
                    // an old view model stops triggering rebinds.
                    updateRegistration(0, viewModelLabel);


                    if (viewModelLabel != null) {
                        // read viewModel.label.get()
                        viewModelLabelGet = viewModelLabel.get();
                    }
            }
            // 0xe = value 0x2 | view model 0x4 | refresh 0x8; a label change alone gives 0x1 & 0xe
            // = 0 and skips this block.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.value
                        viewModelValue = viewModel.value;
                    }
                    // Slot 1 follows the value field the same way slot 0 follows the label.
                    updateRegistration(1, viewModelValue);


                    if (viewModelValue != null) {
                        // read viewModel.value.get()
                        viewModelValueGet = viewModelValue.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // Each value change writes the field's text into the box, replacing what it held; a
            // null view model or value clears it.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.editTextFormItem, viewModelValueGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null view model or label clears text1.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.text1, viewModelLabelGet);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.label
        flag 1 (0x2L): viewModel.value
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    @NonNull
    public static BrowseFormItemPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrowseFormItemPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<BrowseFormItemPasswordBinding>inflate(inflater, R.layout.browse_form_item_password, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BrowseFormItemPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrowseFormItemPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent and checked through bind.
        return bind(inflater.inflate(R.layout.browse_form_item_password, null, false), bindingComponent);
    }
    @NonNull
    public static BrowseFormItemPasswordBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrowseFormItemPasswordBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws with the found tag unless the view is this layout's root tagged for binding.
        if (!"layout/browse_form_item_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BrowseFormItemPasswordBinding(bindingComponent, view);
    }
}
