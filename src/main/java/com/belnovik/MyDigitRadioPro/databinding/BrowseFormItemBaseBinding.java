/*
 * Shows the label of a BrowseFormItemBaseViewModel in the single TextView of the
 * browse_form_item_base layout. setViewModel, or setVariable with id 17, stores the model and sets
 * flag 0x2. A change in the registered ObservableField<String> label arrives through onFieldChange
 * and sets 0x1, and invalidateAll sets 0x4. executeBindings takes the flags under the lock, reads
 * label from the current model, re-registers it in slot 0 and writes its text to text1.
 */
package com.belnovik.MyDigitRadioPro.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnovik.MyDigitRadioPro.Browse.nav.BrowseFormItemBaseViewModel;
import com.belnovik.MyDigitRadioPro.R;

public class BrowseFormItemBaseBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout boundView0;
    public final android.widget.TextView text1;
    // variables
    private BrowseFormItemBaseViewModel viewModel;

    public BrowseFormItemBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Uses one observable slot, for label. mapBindings gets 2 slots: the root LinearLayout and
        // text1, which are found without an id table.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        this.boundView0.setTag(null);
        this.text1 = (android.widget.TextView) bindings[1];
        this.text1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone lies inside the 0x7 mask, so the next pass reads the label and sets
                // the text even though no model bit is set.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 17 :
                setViewModel((BrowseFormItemBaseViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable BrowseFormItemBaseViewModel viewModel) {
        // Null is allowed; the next pass then unregisters slot 0 and passes a null label to text1.
        // Bit 0x2 forces the label to be re-read from the new model.
        this.viewModel = viewModel;
        synchronized(this) {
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
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLabel((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLabel(android.databinding.ObservableField<String> ViewModelLabel, int fieldId) {
        // fieldId 0 is the whole-value change that an ObservableField reports when its value is
        // set. Other ids leave the flags unchanged.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belnovik.MyDigitRadioPro.Browse.nav.BrowseFormItemBaseViewModel viewModel = this.viewModel;
        // 0x7 covers all three defined bits, so any reason for being dirty re-reads the label.
        // With no bit set, nothing is read and text1 is not written.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.label
                    viewModelLabel = viewModel.label;
                }
            // Called even with null, so a replaced model's label field stops notifying this
            // binding.
            updateRegistration(0, viewModelLabel);


            if (viewModelLabel != null) {
                // read viewModel.label.get()
                viewModelLabelGet = viewModelLabel.get();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // TextViewBindingAdapter.setText returns early when the new text has the same content
            // as the current one, so an unchanged label does not reset the TextView.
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
    public static BrowseFormItemBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrowseFormItemBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<BrowseFormItemBaseBinding>inflate(inflater, R.layout.browse_form_item_base, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BrowseFormItemBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrowseFormItemBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, then passes through bind so the tag check applies.
        return bind(inflater.inflate(R.layout.browse_form_item_base, null, false), bindingComponent);
    }
    @NonNull
    public static BrowseFormItemBaseBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrowseFormItemBaseBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/browse_form_item_base_0". Any other tag, or no tag,
        // throws an exception that names the tag it found.
        if (!"layout/browse_form_item_base_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BrowseFormItemBaseBinding(bindingComponent, view);
    }
}
