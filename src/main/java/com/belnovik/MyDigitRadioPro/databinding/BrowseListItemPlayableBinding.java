/*
 * Connects a list row layout to a BrowseItemPlayableViewModel. The model's name goes into text1
 * and its artist into textSecondary. hasArtist and hasContext decide whether textSecondary and the
 * context button are shown, and taps on the row and on the button are passed to the model. Each
 * change sets a bit in mDirtyFlags: a new model sets 0x10, a change in one of its four observable
 * fields sets 0x1 to 0x8, and invalidateAll sets 0x20. executeBindings then reads only the values
 * behind the set bits, re-registers the observable fields and writes only the affected views.
 */
package com.belnovik.MyDigitRadioPro.databinding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.belnovik.MyDigitRadioPro.Browse.nav.BrowseItemPlayableViewModel;

public class BrowseListItemPlayableBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both of these stay null and are passed that way to mapBindings, so the views are found only
     * through their binding tags, with no included layouts.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.ImageButton buttonContextMenuButton;
    /**
     * The row's root layout; it is private because it only receives the row click listener.
     */
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView text1;
    public final android.widget.TextView textSecondary;
    // variables
    private BrowseItemPlayableViewModel mViewModel;
    // listeners
    private OnClickListenerImpl mViewModelOnContextItemClickedAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnListItemClickedAndroidViewViewOnClickListener;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = -1L;

    public BrowseListItemPlayableBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 4 given to super is the number of observable slots (0 to 3) used by
        // updateRegistration and onFieldChange; mapBindings returns four views indexed by their
        // tags.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.buttonContextMenuButton = (android.widget.ImageButton) bindings[3];
        // Each tag is cleared once its view has been mapped, so that the view keeps no binding
        // tag.
        this.buttonContextMenuButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.text1 = (android.widget.TextView) bindings[1];
        this.text1.setTag(null);
        this.textSecondary = (android.widget.TextView) bindings[2];
        this.textSecondary.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with the full-refresh bit and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is contained in every mask that executeBindings tests (for example 0x20 &
                // 0x31 != 0), so a full refresh re-reads and rewrites every value.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bits stay set until executeBindings clears them, so this reports a bind as pending
            // until that method has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // 17 is the only id this binding accepts, and it is the same id that setViewModel
            // reports through notifyPropertyChanged; any other id returns false.
            case 17 :
                setViewModel((BrowseItemPlayableViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BrowseItemPlayableViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is part of every branch mask in executeBindings, so a new model, or null,
            // causes every field to be read again.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public BrowseItemPlayableViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is artist, 1 hasArtist, 2
        // hasContext and 3 name. A true result asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelArtist((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelHasArtist((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelHasContext((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelName((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets 0x1, which the artist text mask 0x31 picks up.
     */
    private boolean onChangeViewModelArtist(ObservableField<String> ViewModelArtist, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the field dirty; any other id returns false and causes no
            // rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets 0x2, which the artist visibility mask 0x32 picks up.
     */
    private boolean onChangeViewModelHasArtist(ObservableBoolean ViewModelHasArtist, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets 0x4, which the button visibility mask 0x34 picks up.
     */
    private boolean onChangeViewModelHasContext(ObservableBoolean ViewModelHasContext, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets 0x8, which the name text mask 0x38 picks up.
     */
    private boolean onChangeViewModelName(ObservableField<String> ViewModelName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int viewModelHasArtistViewVISIBLEViewGONE = 0;
        java.lang.String viewModelArtistGet = null;
        com.belnovik.MyDigitRadioPro.Browse.nav.BrowseItemPlayableViewModel viewModel = mViewModel;
        int viewModelHasContextViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener viewModelOnContextItemClickedAndroidViewViewOnClickListener = null;
        boolean viewModelHasContextGet = false;
        java.lang.String viewModelNameGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelArtist = null;
        android.view.View.OnClickListener viewModelOnListItemClickedAndroidViewViewOnClickListener = null;
        boolean viewModelHasArtistGet = false;
        android.databinding.ObservableBoolean viewModelHasArtist = null;
        android.databinding.ObservableField<java.lang.String> viewModelName = null;
        android.databinding.ObservableBoolean viewModelHasContext = null;

        // The flags are copied and cleared under the lock, so a change that arrives during the
        // bind sets new bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // 0x3f covers bits 0 to 5, meaning any field change, a new model or a full refresh.
        if ((dirtyFlags & 0x3fL) != 0) {
            // read viewModel.artist
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.artist
                        viewModelArtist = viewModel.artist;
                    }
                    // This is called even when the field is null, so that a field watched for an
                    // earlier model is dropped from slot 0 and a new one is watched in its place.
                    updateRegistration(0, viewModelArtist);


                    if (viewModelArtist != null) {
                        // read viewModel.artist.get()
                        viewModelArtistGet = viewModelArtist.get();
                    }
            }
            // read viewModel.onContextItemClicked(View)
            if ((dirtyFlags & 0x30L) != 0) {

                    // With a null model the local listener stays null, so the button's click
                    // listener is cleared further down.
                    if (viewModel != null) {

                        if (mViewModelOnContextItemClickedAndroidViewViewOnClickListener == null) {
                            mViewModelOnContextItemClickedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        // The return value of setValue is ignored; the cached object itself
                        // becomes the listener.
                        mViewModelOnContextItemClickedAndroidViewViewOnClickListener.setValue(viewModel);
                            viewModelOnContextItemClickedAndroidViewViewOnClickListener = mViewModelOnContextItemClickedAndroidViewViewOnClickListener;
                    }
            }
            // read viewModel.hasArtist
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasArtist
                        viewModelHasArtist = viewModel.hasArtist;
                    }
                    updateRegistration(1, viewModelHasArtist);


                    if (viewModelHasArtist != null) {
                        // read viewModel.hasArtist.get()
                        viewModelHasArtistGet = viewModelHasArtist.get();
                    }
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelHasArtistGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read viewModel.hasArtist.get() ? View.VISIBLE : View.GONE
                    viewModelHasArtistViewVISIBLEViewGONE = ((viewModelHasArtistGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // read viewModel.onListItemClicked(View)
            if ((dirtyFlags & 0x30L) != 0) {

                    if (viewModel != null) {

                        if (mViewModelOnListItemClickedAndroidViewViewOnClickListener == null) {
                            mViewModelOnListItemClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                        }
                        mViewModelOnListItemClickedAndroidViewViewOnClickListener.setValue(viewModel);
                            viewModelOnListItemClickedAndroidViewViewOnClickListener = mViewModelOnListItemClickedAndroidViewViewOnClickListener;
                    }
            }
            // read viewModel.hasContext
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasContext
                        viewModelHasContext = viewModel.hasContext;
                    }
                    // The same re-registration applies here for slot 2, so that changes to
                    // hasContext on a replaced model are still seen.
                    updateRegistration(2, viewModelHasContext);


                    if (viewModelHasContext != null) {
                        // read viewModel.hasContext.get()
                        viewModelHasContextGet = viewModelHasContext.get();
                    }
                if((dirtyFlags & 0x34L) != 0) {
                    if(viewModelHasContextGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModel.hasContext.get() ? View.VISIBLE : View.GONE
                    viewModelHasContextViewVISIBLEViewGONE = ((viewModelHasContextGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // read viewModel.name
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.name;
                    }
                    // Slot 3 watches name, so that a later set on it marks 0x8 and rebinds text1.
                    updateRegistration(3, viewModelName);


                    if (viewModelName != null) {
                        // read viewModel.name.get()
                        viewModelNameGet = viewModelName.get();
                    }
            }
        }

        // Each view is written only when its own mask matches. For example, an artist-only change
        // (0x1) updates the text of textSecondary but not its visibility.
        if ((dirtyFlags & 0x34L) != 0) {

                this.buttonContextMenuButton.setVisibility(viewModelHasContextViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            this.buttonContextMenuButton.setOnClickListener(viewModelOnContextItemClickedAndroidViewViewOnClickListener);
            // A tap on the row goes to onListItemClicked, and a tap on the button goes to
            // onContextItemClicked.
            this.mboundView0.setOnClickListener(viewModelOnListItemClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // A null model or null name passes null into setText.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.text1, viewModelNameGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.textSecondary.setVisibility(viewModelHasArtistViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textSecondary, viewModelArtistGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private BrowseItemPlayableViewModel value;
        /**
         * Returns null for a null model, otherwise this same object.
         */
        public OnClickListenerImpl setValue(BrowseItemPlayableViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The listener is attached only after setValue has been given a non-null model, so
            // value is set whenever a tap reaches it.
            value.onContextItemClicked(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private BrowseItemPlayableViewModel value;
        public OnClickListenerImpl1 setValue(BrowseItemPlayableViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onListItemClicked(arg0);
        }
    }
    /**
     * Each overload without a component falls back to the default binding component.
     */
    public static BrowseListItemPlayableBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BrowseListItemPlayableBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (BrowseListItemPlayableBinding)android.databinding.DataBindingUtil.<BrowseListItemPlayableBinding>inflate(inflater, com.belnovik.MyDigitRadioPro.R.layout.browse_list_item_playable, root, attachToRoot, bindingComponent);
    }
    public static BrowseListItemPlayableBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BrowseListItemPlayableBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the layout without a parent and then goes through bind, so the root tag check
        // also applies here.
        return bind(inflater.inflate(com.belnovik.MyDigitRadioPro.R.layout.browse_list_item_playable, null, false), bindingComponent);
    }
    public static BrowseListItemPlayableBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BrowseListItemPlayableBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry this layout's root tag; any other view, or one with no tag, throws a
        // RuntimeException.
        if (!"layout/browse_list_item_playable_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BrowseListItemPlayableBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.artist
        flag 1 (0x2L): viewModel.hasArtist
        flag 2 (0x4L): viewModel.hasContext
        flag 3 (0x8L): viewModel.name
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.hasArtist.get() ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.hasArtist.get() ? View.VISIBLE : View.GONE
        flag 8 (0x100L): viewModel.hasContext.get() ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.hasContext.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
