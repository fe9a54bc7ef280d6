/*
 * Binds a button layout to a BrowseMessageButtonViewModel: the model's name becomes the button
 * label, and taps are forwarded to its onButtonClicked. setViewModel sets bit 0x2, a change to the
 * observable name sets 0x1, and invalidateAll sets 0x4. executeBindings clears the bits under a
 * lock and always re-reads the name when a bit is set. It rebuilds the click listener only for a
 * new model or a full refresh (mask 0x6). The static inflate and bind methods create the binding
 * after checking the root tag.
 */
package com.belnovik.MyDigitRadioPro.databinding;

import android.databinding.ObservableField;
import android.view.View;

import com.belnovik.MyDigitRadioPro.Browse.nav.BrowseMessageButtonViewModel;

public class BrowseMessageButtonBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.Button formButton;
    /**
     * The root layout, kept private because nothing is bound to it directly.
     */
    private final android.widget.LinearLayout mboundView0;
    // variables
    private BrowseMessageButtonViewModel mViewModel;
    // listeners
    private OnClickListenerImpl mViewModelOnButtonClickedAndroidViewViewOnClickListener;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = -1L;

    public BrowseMessageButtonBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot (for name) is given to super, and mapBindings maps two views, the
        // root and the button.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.formButton = (android.widget.Button) bindings[1];
        this.formButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x4 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // Only id 17 is handled, by setViewModel; any other id returns false.
            case 17 :
                setViewModel((BrowseMessageButtonViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BrowseMessageButtonViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 falls inside both 0x7 and 0x6, so a new model refreshes both the label and the
            // listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public BrowseMessageButtonViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is name, as registered in executeBindings.
                return onChangeViewModelName((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelName(ObservableField<String> ViewModelName, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets 0x1 and asks for a rebind; any other id is ignored.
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
        com.belnovik.MyDigitRadioPro.Browse.nav.BrowseMessageButtonViewModel viewModel = mViewModel;
        java.lang.String viewModelNameGet = null;
        android.view.View.OnClickListener viewModelOnButtonClickedAndroidViewViewOnClickListener = null;
        android.databinding.ObservableField<java.lang.String> viewModelName = null;

        // Clearing the flags under the lock keeps a change that arrives during the bind for a
        // later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // read viewModel.name
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.name;
                }
                // Re-registers slot 0 even when the field is null, so that a name from an earlier
                // model no longer triggers rebinds.
                updateRegistration(0, viewModelName);


                if (viewModelName != null) {
                    // read viewModel.name.get()
                    viewModelNameGet = viewModelName.get();
                }
            // read viewModel.onButtonClicked(View)
            if ((dirtyFlags & 0x6L) != 0) {

                    if (viewModel != null) {

                        // The listener object is created once and then reused; later binds only
                        // change the model it calls.
                        if (mViewModelOnButtonClickedAndroidViewViewOnClickListener == null) {
                            mViewModelOnButtonClickedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        mViewModelOnButtonClickedAndroidViewViewOnClickListener.setValue(viewModel);
                            // With a null model this local stays null, and the button's listener
                            // is cleared below.
                            viewModelOnButtonClickedAndroidViewViewOnClickListener = mViewModelOnButtonClickedAndroidViewViewOnClickListener;
                    }
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {

            // The label is written on every pass that has any bit set, and a null model or null
            // name passes null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.formButton, viewModelNameGet);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.formButton.setOnClickListener(viewModelOnButtonClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private BrowseMessageButtonViewModel value;
        public OnClickListenerImpl setValue(BrowseMessageButtonViewModel value) {
            this.value = value;
            // Returns null for a null model, otherwise this same object; the caller ignores the
            // result.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The listener is attached only after a non-null model has been set, so value is
            // present whenever a tap reaches it.
            value.onButtonClicked(arg0);
        }
    }
    public static BrowseMessageButtonBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // These overloads without a component use the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BrowseMessageButtonBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (BrowseMessageButtonBinding)android.databinding.DataBindingUtil.<BrowseMessageButtonBinding>inflate(inflater, com.belnovik.MyDigitRadioPro.R.layout.browse_message_button, root, attachToRoot, bindingComponent);
    }
    public static BrowseMessageButtonBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BrowseMessageButtonBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then validates the root tag through bind.
        return bind(inflater.inflate(com.belnovik.MyDigitRadioPro.R.layout.browse_message_button, null, false), bindingComponent);
    }
    public static BrowseMessageButtonBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BrowseMessageButtonBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view without this layout's root tag causes a RuntimeException.
        if (!"layout/browse_message_button_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BrowseMessageButtonBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.name
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
