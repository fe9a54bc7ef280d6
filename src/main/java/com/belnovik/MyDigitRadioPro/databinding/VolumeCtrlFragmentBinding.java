/*
 * Connects the volume_ctrl_fragment layout to Java fields. The static inflate and bind methods
 * check the view's tag and build an instance. The constructor then fills the public view fields
 * from an array of tagged views. A dirty-flag word, guarded by this object's monitor, records
 * which bindings are pending: invalidateAll and view-model change notifications set bits, and
 * executeBindings reads them and clears them under the same lock.
 */
package com.belnovik.MyDigitRadioPro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnovik.MyDigitRadioPro.NowPlaying.PlaybackInfoViewModel;
import com.belnovik.MyDigitRadioPro.R;

public class VolumeCtrlFragmentBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id maps to its slot in the array that mapBindings fills; slot 0 holds the root
        // layout, so the three ids take slots 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.buttonMute, 1);
        sViewsWithIds.put(R.id.seekBarVolume, 2);
        sViewsWithIds.put(R.id.buttonMasterVolume, 3);
    }
    // views
    public final android.widget.ImageButton buttonMasterVolume;
    public final android.widget.ImageButton buttonMute;
    public final android.widget.LinearLayout layoutVolumeCtrl;
    public final com.pritelor.components.widgets.NoJumpSeekBar seekBarVolume;
    // variables
    private PlaybackInfoViewModel mPlaybackInfoVM;

    /**
     * Starting at -1 makes every bit read as pending until the constructor's invalidateAll call
     * replaces it with 0x2.
     */
    private long mDirtyFlags = -1;

    public VolumeCtrlFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Four slots are the root plus the three id-mapped views, with indexes matching
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.buttonMasterVolume = (android.widget.ImageButton) bindings[3];
        this.buttonMute = (android.widget.ImageButton) bindings[1];
        this.layoutVolumeCtrl = (android.widget.LinearLayout) bindings[0];
        this.layoutVolumeCtrl.setTag(null);
        this.seekBarVolume = (com.pritelor.components.widgets.NoJumpSeekBar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than OR-ed, so a pending 0x1 bit is replaced by
                // 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending; the read takes the same lock the writers use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 8 is accepted; any other id returns false so the caller knows this
            // layout has no such variable.
            case 8 :
                setPlaybackInfoVM((PlaybackInfoViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setPlaybackInfoVM(PlaybackInfoViewModel PlaybackInfoVM) {
        mPlaybackInfoVM = PlaybackInfoVM;
    }
    public PlaybackInfoViewModel getPlaybackInfoVM() {
        return mPlaybackInfoVM;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the view-model slot, and the object must be a
                // PlaybackInfoViewModel or the cast throws.
                return onChangePlaybackInfoVM((PlaybackInfoViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlaybackInfoVM(PlaybackInfoViewModel PlaybackInfoVM, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Field id 0 adds bit 0x1 and returns true; any other field id returns
                        // false and leaves the flags unchanged.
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
        // Copying and clearing under the lock means a change arriving mid-pass sets a fresh bit
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    /**
     * The overloads without a component pass DataBindingUtil's default component.
     */
    public static VolumeCtrlFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static VolumeCtrlFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (VolumeCtrlFragmentBinding)DataBindingUtil.<VolumeCtrlFragmentBinding>inflate(inflater, R.layout.volume_ctrl_fragment, root, attachToRoot, bindingComponent);
    }
    public static VolumeCtrlFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static VolumeCtrlFragmentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent and routed through bind, so the same tag check
        // applies.
        return bind(inflater.inflate(R.layout.volume_ctrl_fragment, null, false), bindingComponent);
    }
    public static VolumeCtrlFragmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static VolumeCtrlFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // For example, a view inflated from another layout carries a different tag and makes this
        // throw a RuntimeException.
        if (!"layout/volume_ctrl_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VolumeCtrlFragmentBinding(bindingComponent, view);
    }
}
