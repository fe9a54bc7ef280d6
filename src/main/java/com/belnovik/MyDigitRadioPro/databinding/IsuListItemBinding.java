/*
 * Binds one list-item row to an IsuViewModel by copying the model's radio name, firmware version,
 * update image, progress state, info text, info colour and description into the row's views. Each
 * property change from the model arrives in onFieldChange, which sets one bit in mDirtyFlags and
 * asks for a rebind. executeBindings later takes and clears those bits and refreshes only the
 * views whose mask matches. setViewModel, invalidateAll and the constructor set bits that every
 * mask contains, so they refresh the whole row. The static inflate and bind methods are the entry
 * points that create an instance.
 */
package com.belnovik.MyDigitRadioPro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnovik.MyDigitRadioPro.Isu.IsuViewModel;
import com.belnovik.MyDigitRadioPro.R;

public class IsuListItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots in the bindings array for views that have an id but no bound value;
     * only the update button is reached this way, so its tag is the only one the constructor never
     * clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.updateRadioButton, 7);
    }

    @NonNull
    public final ImageView imageUpdatePriority;
    @NonNull
    public final TextView isuRadioName;
    @NonNull
    public final ProgressBar progressBarIsu;
    @NonNull
    public final TextView textUpdateSummary;
    @NonNull
    public final TextView txtCurrentFirmwareVersion;
    @NonNull
    public final TextView updateInfoText;
    @NonNull
    public final Button updateRadioButton;
    private IsuViewModel mViewModel;
    /**
     * Pending refresh bits, guarded by synchronized(this): 0x1 is the model itself, 0x2 through
     * 0x80 are single model properties, and 0x100 forces everything. Every mask in executeBindings
     * contains 0x1 and 0x100, so either bit refreshes all views.
     */
    private long mDirtyFlags;

    @NonNull
    private final LinearLayout mboundView0;

    public IsuListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observable slot, local id 0, which setViewModel fills with the model.
        super(bindingComponent, root, 1);

        this.mDirtyFlags = -1;
        // Walks the view tree and fills an 8-slot array: slots 0 to 6 come from the views' layout
        // tags, and slot 7 comes from the update button's id in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);

        this.imageUpdatePriority = (ImageView) bindings[3];
        this.imageUpdatePriority.setTag(null);

        this.isuRadioName = (TextView) bindings[1];
        this.isuRadioName.setTag(null);


        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.progressBarIsu = (ProgressBar) bindings[4];
        this.progressBarIsu.setTag(null);

        this.textUpdateSummary = (TextView) bindings[6];
        this.textUpdateSummary.setTag(null);

        this.txtCurrentFirmwareVersion = (TextView) bindings[2];
        this.txtCurrentFirmwareVersion.setTag(null);

        this.updateInfoText = (TextView) bindings[5];
        this.updateInfoText.setTag(null);

        // The button is found by id rather than by tag and has no value bound to it, so its tag
        // stays as inflated; it is only exposed for callers to wire up.
        this.updateRadioButton = (Button) bindings[7];

        this.setRootTag(root);
        // Generate rebind after Template-Variables are set
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the pending bits instead of adding to them, since 0x100 alone matches every
            // mask and a full refresh covers everything else.
            this.mDirtyFlags = 0x100L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit means executeBindings still has work to do.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 17 is handled, and it is routed to setViewModel; any other id
            // returns false. A value of another type fails the cast with ClassCastException.
            case 17:
                this.setViewModel((IsuViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @NonNull
    public static IsuListItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // Falls back to the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IsuListItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot,
                                             @Nullable final DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root when asked, and builds the
        // binding itself.
        return DataBindingUtil.<IsuListItemBinding>inflate(inflater, R.layout.isu_list_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IsuListItemBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IsuListItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the returned root is attached nowhere, and then binds it
        // directly.
        return bind(inflater.inflate(R.layout.isu_list_item, null, false), bindingComponent);
    }

    @NonNull
    public static IsuListItemBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IsuListItemBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other view, or one with no tag,
        // throws here instead of being bound to the wrong views.
        if (!"layout/isu_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + String.valueOf(view.getTag()));
        }
        return new IsuListItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                // The model is the only registered observable (local id 0), so every other id is
                // ignored and triggers no rebind.
                return this.onChangeViewModel((IsuViewModel) object, fieldId);
            default:
                return false;
        }
    }

    @Nullable
    public IsuViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Turns a model property id into its dirty bit and returns true so that a rebind follows;
     * unlisted ids return false and refresh nothing. For example, id 15 sets 0x40, and only the
     * 0x141 mask contains that bit, so only the info text and its visibility are redrawn.
     */
    private boolean onChangeViewModel(final IsuViewModel viewModel, final int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            case 2:
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                }
                return true;
            case 5:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10L;
                }
                return true;
            case 9:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }
                return true;
            case 13:
                synchronized (this) {
                    this.mDirtyFlags |= 0x80L;
                }
                return true;
            case 14:
                synchronized (this) {
                    this.mDirtyFlags |= 8L;
                }
                return true;
            case 15:
                synchronized (this) {
                    this.mDirtyFlags |= 0x40L;
                }
                return true;
            case 16:
                synchronized (this) {
                    this.mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    public void setViewModel(@Nullable final IsuViewModel viewModel) {
        // Moves the change listener to the new model under local id 0, so that model's property
        // changes reach onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 is in every mask, so a new model refreshes the whole row.
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        @ColorInt int viewModelUpdateInfoTextColor = 0;
        boolean viewModelUpdateDescriptionLengthInt0 = false;
        @Nullable String viewModelUpdateDescription = null;
        int viewModelUpdateDescriptionInt0ViewGONEViewVISIBLE = 0;
        boolean viewModelIsProgressBarVisible = false;
        boolean viewModelCurrentFirmwareVersionLengthInt0 = false;
        @Nullable String viewModelUpdateInfoText = null;
        @Nullable String viewModelCurrentFirmwareVersion = null;
        int viewModelIsProgressBarVisibleViewVISIBLEViewGONE = 0;
        int viewModelIsProgressBarVisibleViewGONEViewVISIBLE = 0;
        @Nullable Drawable viewModelUpdateImageResource = null;
        boolean viewModelUpdateInfoTextLengthInt0 = false;
        @Nullable String viewModelRadioFriendlyName = null;
        int viewModelUpdateInfoTextInt0ViewGONEViewVISIBLE = 0;
        int viewModelCurrentFirmwareVersionInt0ViewGONEViewVISIBLE = 0;

        synchronized (this) {
            // Taking and zeroing the bits under the lock means a change arriving during this pass
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Read once, so every view in this pass reflects the same model even if mViewModel is
        // replaced meanwhile.
        final IsuViewModel viewModel = this.mViewModel;

        // 0x1ff covers every bit set outside this method, so no getter runs when nothing is
        // pending. With a null model, each value keeps its default: null text, colour 0 and false.
        if ((dirtyFlags & 0x1ffL) != 0L) {


            // 0x103 matches the model (0x1), the radio name (0x2) or a full refresh (0x100).
            if ((dirtyFlags & 0x103L) != 0L) {

                if (viewModel != null) {
                    // read viewModel.radioFriendlyName
                    viewModelRadioFriendlyName = viewModel.getRadioFriendlyName();
                }
            }
            if ((dirtyFlags & 0x181L) != 0L) {

                if (viewModel != null) {
                    // read viewModel.updateDescription
                    viewModelUpdateDescription = viewModel.getUpdateDescription();
                }

                // A null description counts as length 0, so a null or empty description hides the
                // summary view (GONE) and any other text shows it.
                viewModelUpdateDescriptionLengthInt0 = ((viewModelUpdateDescription != null) ? (viewModelUpdateDescription.length()) : 0) == 0;
                if ((dirtyFlags & 0x181L) != 0L) {
                    if (viewModelUpdateDescriptionLengthInt0) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }

                // read viewModel.updateDescription_int_0___view_GONE_View_VISIBLE
                viewModelUpdateDescriptionInt0ViewGONEViewVISIBLE = (viewModelUpdateDescriptionLengthInt0) ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x121L) != 0L) {

                if (viewModel != null) {
                    // read viewModel.updateInfoTextColor
                    viewModelUpdateInfoTextColor = viewModel.getUpdateInfoTextColor();
                }
            }
            // One flag drives two opposite visibilities: true shows the progress bar and hides the
            // priority image, and false does the reverse.
            if ((dirtyFlags & 0x111L) != 0L) {

                if (viewModel != null) {
                    // read viewModel.isProgressBarVisible
                    viewModelIsProgressBarVisible = viewModel.getIsProgressBarVisible();
                }

                if ((dirtyFlags & 0x111L) != 0L) {
                    if (viewModelIsProgressBarVisible) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                    }
                }

                // read viewModel.isProgressBarVisible_View_GONE_View_VISIBLE
                viewModelIsProgressBarVisibleViewGONEViewVISIBLE = (viewModelIsProgressBarVisible) ? View.GONE : View.VISIBLE;
                // read viewModel.isProgressBarVisible_View_VISIBLE_View_GONE
                viewModelIsProgressBarVisibleViewVISIBLEViewGONE = (viewModelIsProgressBarVisible) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x141L) != 0L) {

                if (viewModel != null) {
                    // read viewModel.updateInfoText
                    viewModelUpdateInfoText = viewModel.getUpdateInfoText();
                }

                // As with the description, a null or empty info text hides its view.
                viewModelUpdateInfoTextLengthInt0 = ((viewModelUpdateInfoText != null) ? (viewModelUpdateInfoText.length()) : 0) == 0;
                if ((dirtyFlags & 0x141L) != 0L) {
                    if (viewModelUpdateInfoTextLengthInt0) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }

                // read viewModel.updateInfoText_int_0___view_GONE_View_VISIBLE
                viewModelUpdateInfoTextInt0ViewGONEViewVISIBLE = (viewModelUpdateInfoTextLengthInt0) ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x109L) != 0L) {

                if (viewModel != null) {
                    // read viewModel.updateImageResource
                    viewModelUpdateImageResource = viewModel.getUpdateImageResource();
                }
            }
            if ((dirtyFlags & 0x105L) != 0L) {

                if (viewModel != null) {
                    // read viewModel.currentFirmwareVersion
                    viewModelCurrentFirmwareVersion = viewModel.getCurrentFirmwareVersion();
                }

                // A null or empty version string hides the firmware text view instead of showing a
                // blank line.
                viewModelCurrentFirmwareVersionLengthInt0 = ((viewModelCurrentFirmwareVersion != null) ? (viewModelCurrentFirmwareVersion.length()) : 0) == 0;
                if ((dirtyFlags & 0x105L) != 0L) {
                    if (viewModelCurrentFirmwareVersionLengthInt0) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }

                // read viewModel.currentFirmwareVersion_int_0___view_GONE_View_VISIBLE
                viewModelCurrentFirmwareVersionInt0ViewGONEViewVISIBLE = (viewModelCurrentFirmwareVersionLengthInt0) ? View.GONE : View.VISIBLE;
            }
        }

        // Views are written only for groups whose mask matched, so unchanged views are left alone.
        // For example, property id 16 sets 0x20, which only 0x121 contains, so only the info text
        // colour is reapplied.
        if ((dirtyFlags & 0x141L) != 0L) {

            TextViewBindingAdapter.setText(this.updateInfoText, viewModelUpdateInfoText);
            this.updateInfoText.setVisibility(viewModelUpdateInfoTextInt0ViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x105L) != 0L) {

            TextViewBindingAdapter.setText(this.txtCurrentFirmwareVersion, viewModelCurrentFirmwareVersion);
            this.txtCurrentFirmwareVersion.setVisibility(viewModelCurrentFirmwareVersionInt0ViewGONEViewVISIBLE);
        }
        // The drawable is always set here, but whether the image shows is decided by the progress
        // flag further down.
        if ((dirtyFlags & 0x109L) != 0L) {

            ImageViewBindingAdapter.setImageDrawable(this.imageUpdatePriority, viewModelUpdateImageResource);
        }
        if ((dirtyFlags & 0x103L) != 0L) {

            TextViewBindingAdapter.setText(this.isuRadioName, viewModelRadioFriendlyName);
        }
        if ((dirtyFlags & 0x111L) != 0L) {

            this.imageUpdatePriority.setVisibility(viewModelIsProgressBarVisibleViewGONEViewVISIBLE);
            this.progressBarIsu.setVisibility(viewModelIsProgressBarVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x181L) != 0L) {

            TextViewBindingAdapter.setText(this.textUpdateSummary, viewModelUpdateDescription);
            this.textUpdateSummary.setVisibility(viewModelUpdateDescriptionInt0ViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x121L) != 0L) {

            // With a null model the colour is 0, which as an ARGB value is fully transparent.
            this.updateInfoText.setTextColor(viewModelUpdateInfoTextColor);
        }
    }
}
