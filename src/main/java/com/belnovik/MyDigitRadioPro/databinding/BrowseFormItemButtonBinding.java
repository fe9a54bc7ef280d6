/*
 * Keeps a button's text and click handler in step with a form-item view model by recording which
 * inputs changed as bits in mDirtyFlags. Setting the view model, or a change reported for its
 * observed label field, sets a bit and leads to a rebind; executeBindings then takes and clears
 * the mask under the object lock and pushes only the affected values into the button. The label is
 * re-read for any set bit, but the click listener is rebuilt only when the view model itself
 * changed or everything was invalidated. Static inflate and bind methods build the binding from
 * its layout.
 */
package com.belnovik.MyDigitRadioPro.databinding;

import android.databinding.ObservableField;
import android.view.View;

import com.belnovik.MyDigitRadioPro.Browse.nav.BrowseFormItemBaseViewModel;

/**
 * Binds the label of a BrowseFormItemBaseViewModel into formButton's text, and a click on it to
 * onButtonClicked.
 */
public class BrowseFormItemButtonBinding extends android.databinding.ViewDataBinding  {

    /**
     * With no included layouts and no views looked up by id alone, mapBindings finds the root and
     * the button only through their binding tags, which the constructor then clears.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.Button formButton;
    private final android.widget.LinearLayout mboundView0;
    // variables
    private BrowseFormItemBaseViewModel mViewModel;
    // listeners
    private OnClickListenerImpl mViewModelOnButtonClickedAndroidViewViewOnClickListener;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = -1L;

    public BrowseFormItemButtonBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot (label, localFieldId 0) and two mapped views: 0 is the root, 1 is
        // formButton.
        super(bindingComponent, root, 1);
        // Returns an array of 2 views indexed as the constructor's comment lists; the casts below
        // throw ClassCastException if the layout's view types change.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.formButton = (android.widget.Button) bindings[1];
        // The tag served only to locate the view during mapping, so it is cleared once the view is
        // held in a field.
        this.formButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can later return it for that
        // view.
        setRootTag(root);
        // Schedules the first pass; with no view model set yet, that pass gives the button null
        // text and no click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the refresh bit is needed: executeBindings tests masks 0x7 and 0x6, and 0x4
                // & 0x7 = 0x4 and 0x4 & 0x6 = 0x4 are both nonzero, so this one bit redoes every
                // binding.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set means a binding still waits; only executeBindings resets the mask
            // to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Lets generic code set the view model by its variable id; every id other than 17 leaves
        // the binding unchanged and returns false.
        switch (variableId) {
            case 17 :
                setViewModel((BrowseFormItemBaseViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BrowseFormItemBaseViewModel ViewModel) {
        // The field is written before the flag, so the pass this schedules reads the new object.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 lies in both masks 0x7 and 0x6, so a new view model re-reads the label and also
            // repoints the click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public BrowseFormItemBaseViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the label, is the only observable this binding registers; any other slot returns
        // false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLabel((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLabel(ObservableField<String> ViewModelLabel, int fieldId) {
        // Only fieldId 0 sets the label bit; other ids return false and leave the mask alone.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // 0x1 lies in 0x7 but not in 0x6, so a label change rewrites the text and
                    // keeps the current click listener.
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
        // Read once so the whole pass works on one object even if setViewModel runs meanwhile.
        com.belnovik.MyDigitRadioPro.Browse.nav.BrowseFormItemBaseViewModel viewModel = mViewModel;
        java.lang.String viewModelLabelGet = null;
        android.view.View.OnClickListener viewModelOnButtonClickedAndroidViewViewOnClickListener = null;
        android.databinding.ObservableField<java.lang.String> viewModelLabel = null;

        synchronized(this) {
            // Copying and zeroing under the lock means a change that lands during this pass sets a
            // new bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // 0x7 = label 0x1 | viewModel 0x2 | refresh 0x4.
        if ((dirtyFlags & 0x7L) != 0) {
            // read viewModel.label
                if (viewModel != null) {
                    // read viewModel.label
                    viewModelLabel = viewModel.label;
                }
                // Moves the slot-0 listener to the current label field and drops the old one; a
                // null label only unregisters, so a replaced view model no longer triggers
                // rebinds.
                updateRegistration(0, viewModelLabel);


                if (viewModelLabel != null) {
                    // read viewModel.label.get()
                    viewModelLabelGet = viewModelLabel.get();
                }
            // read viewModel.onButtonClicked(View)
            if ((dirtyFlags & 0x6L) != 0) {

                    // With a null view model the listener local stays null, and setOnClickListener
                    // below removes any click handler.
                    if (viewModel != null) {

                        // One OnClickListenerImpl is created lazily and afterwards only repointed,
                        // so later passes allocate nothing.
                        if (mViewModelOnButtonClickedAndroidViewViewOnClickListener == null) {
                            mViewModelOnButtonClickedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        mViewModelOnButtonClickedAndroidViewViewOnClickListener.setValue(viewModel);
                            viewModelOnButtonClickedAndroidViewViewOnClickListener = mViewModelOnButtonClickedAndroidViewViewOnClickListener;
                    }
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any dirty bit; a null view model or label clears the button's text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.formButton, viewModelLabelGet);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Runs only when 0x2 or 0x4 is set, never for a label change alone.
            this.formButton.setOnClickListener(viewModelOnButtonClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model that clicks are forwarded to; replaced on each pass that rebuilds the
         * listener.
         */
        private BrowseFormItemBaseViewModel value;
        public OnClickListenerImpl setValue(BrowseFormItemBaseViewModel value) {
            this.value = value;
            // Returns null for a null view model, so a caller can use the result directly as no
            // listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onButtonClicked(arg0);
        }
    }
    public static BrowseFormItemButtonBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BrowseFormItemButtonBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (BrowseFormItemButtonBinding)android.databinding.DataBindingUtil.<BrowseFormItemButtonBinding>inflate(inflater, com.belnovik.MyDigitRadioPro.R.layout.browse_form_item_button, root, attachToRoot, bindingComponent);
    }
    public static BrowseFormItemButtonBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BrowseFormItemButtonBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container, then goes
        // through bind for the tag check.
        return bind(inflater.inflate(com.belnovik.MyDigitRadioPro.R.layout.browse_form_item_button, null, false), bindingComponent);
    }
    public static BrowseFormItemButtonBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BrowseFormItemButtonBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of this layout as tagged for binding; any other view,
        // including one with a null tag, throws with the tag found.
        if (!"layout/browse_form_item_button_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BrowseFormItemButtonBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.label
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
