/*
 * Binds the no-connection screen to a ConnectionLostViewModel, though only the controller-name
 * text receives a value; the six other public views are exposed for the caller to wire up.
 * Property changes on the model enter through onFieldChange, set a bit in mDirtyFlags and request
 * a rebind, after which executeBindings re-reads the controller name. Every dirty bit falls inside
 * the single 0x7 mask, so any property change, a new model or invalidateAll rereads the name.
 */
package com.belnovik.MyDigitRadioPro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovik.MyDigitRadioPro.Connection.ConnectionLostViewModel;
import com.belnovik.MyDigitRadioPro.R;

public class NoConnectionFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 2 to 7 are found by these ids rather than by layout tags, which is why the constructor
     * clears tags only on slots 0 and 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.connectionLostSquareLayout, 2);
        sViewsWithIds.put(R.id.disconnectedTextHeader, 3);
        sViewsWithIds.put(R.id.disconnectedTextMessage, 4);
        sViewsWithIds.put(R.id.progressBarConnecting, 5);
        sViewsWithIds.put(R.id.buttonReconnect, 6);
        sViewsWithIds.put(R.id.buttonShowHome, 7);
    }

    @NonNull
    public final Button buttonReconnect;
    @NonNull
    public final Button buttonShowHome;
    @NonNull
    public final RelativeLayout connectionLostSquareLayout;
    @NonNull
    public final TextView disconnectedTextHeader;
    @NonNull
    public final TextView disconnectedTextMessage;
    @NonNull
    public final ProgressBar progressBarConnecting;
    @NonNull
    public final TextView textViewControllerName;
    private ConnectionLostViewModel mViewModel;
    /**
     * Bits, guarded by synchronized(this): 0x1 is the model itself or its property id 0, 0x2 is
     * property id 1, and 0x4 is the full refresh from invalidateAll.
     */
    private long mDirtyFlags;

    @NonNull
    private final RelativeLayout mboundView0;

    public NoConnectionFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, local id 0, holds the model.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Fills 8 slots: slot 0 is the root layout, slot 1 the controller-name text, and slots 2
        // to 7 the views mapped by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.buttonReconnect = (Button) bindings[6];
        this.buttonShowHome = (Button) bindings[7];
        this.connectionLostSquareLayout = (RelativeLayout) bindings[2];
        this.disconnectedTextHeader = (TextView) bindings[3];
        this.disconnectedTextMessage = (TextView) bindings[4];

        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.progressBarConnecting = (ProgressBar) bindings[5];

        this.textViewControllerName = (TextView) bindings[1];
        this.textViewControllerName.setTag(null);

        this.setRootTag(root);
        // Generate rebind after Template-Variables are set
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside the 0x7 mask, so the first pass after construction writes the name
            // even before any model is set; it writes null then.
            this.mDirtyFlags = 0x4L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only id 17 is handled; other ids return false, and a value that is not a
            // ConnectionLostViewModel fails the cast.
            case 17:
                this.setViewModel((ConnectionLostViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @NonNull
    public static NoConnectionFragmentBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NoConnectionFragmentBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot,
                                                      @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.<NoConnectionFragmentBinding>inflate(inflater, R.layout.no_connection_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static NoConnectionFragmentBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NoConnectionFragmentBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the resulting root directly.
        return bind(inflater.inflate(R.layout.no_connection_fragment, null, false), bindingComponent);
    }

    @NonNull
    public static NoConnectionFragmentBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NoConnectionFragmentBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // A view that is not this layout's root, or that has no tag, throws here instead of being
        // bound.
        if (!"layout/no_connection_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + String.valueOf(view.getTag()));
        }
        return new NoConnectionFragmentBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModel((ConnectionLostViewModel) object, fieldId);
            default:
                return false;
        }
    }

    @Nullable
    public ConnectionLostViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * For example, property id 1 sets 0x2, and 0x2 & 0x7 is nonzero, so the next pass re-reads the
     * controller name. Ids other than 0 and 1 return false and trigger no rebind.
     */
    private boolean onChangeViewModel(final ConnectionLostViewModel viewModel, final int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x1L;
                }
                return true;
            case 1:
                synchronized (this) {
                    this.mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable final ConnectionLostViewModel viewModel) {
        // Moves the change listener to the new model, so its property changes reach onFieldChange
        // under local id 0.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 is inside the 0x7 mask, so a new model always refreshes the name.
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        @Nullable String viewModelControllerName = null;

        synchronized (this) {
            // Swapping the bits to 0 under the lock lets a change during this pass schedule
            // another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        final ConnectionLostViewModel viewModel = this.mViewModel;


        // With a null model the name stays null, which clears the text.
        if ((dirtyFlags & 0x7L) != 0L) {

            if (viewModel != null) {
                // read viewModel.controllerName
                viewModelControllerName = viewModel.getControllerName();
            }
        }

        // Uses the same mask as the read above, so the name is written exactly when it was
        // re-read.
        if ((dirtyFlags & 0x7L) != 0L) {

            TextViewBindingAdapter.setText(this.textViewControllerName, viewModelControllerName);
        }
    }
}
