/*
 * Binds the about_activity layout to typed view fields and declares no data variables, so a rebind
 * never changes any view. An instance comes from one of the static inflate overloads or from bind.
 * The constructor has mapBindings walk the root and fill a ten-slot array: slot 0 is the root
 * LinearLayout, and slots 1 to 9 come from the id table in sViewsWithIds. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under the instance lock; invalidateAll
 * sets it and executeBindings reads and clears it.
 */
package com.belnovik.MyDigitRadioPro.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnovik.MyDigitRadioPro.R;

public class AboutActivityBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. These slot numbers must
     * match the indexes and casts in the constructor; for example, textLinkSurvey is slot 9 and is
     * cast to TextView.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.aboutFrameLayout, 1);
        sViewsWithIds.put(R.id.textVersion, 2);
        sViewsWithIds.put(R.id.textInfoAbout, 3);
        sViewsWithIds.put(R.id.textContact, 4);
        sViewsWithIds.put(R.id.textLinkContact, 5);
        sViewsWithIds.put(R.id.textWebsite, 6);
        sViewsWithIds.put(R.id.textLinkWebsite, 7);
        sViewsWithIds.put(R.id.textSurvey, 8);
        sViewsWithIds.put(R.id.textLinkSurvey, 9);
    }
    // views
    public final android.widget.FrameLayout aboutFrameLayout;
    private final android.widget.LinearLayout boundView0;
    public final android.widget.TextView textContact;
    public final android.widget.TextView textInfoAbout;
    public final android.widget.TextView textLinkContact;
    public final android.widget.TextView textLinkSurvey;
    public final android.widget.TextView textLinkWebsite;
    public final android.widget.TextView textSurvey;
    public final android.widget.TextView textVersion;
    public final android.widget.TextView textWebsite;

    /**
     * Passes 0 to super because this layout observes no fields. The 10 given to mapBindings is one
     * slot for the root plus the nine ids in sViewsWithIds.
     */
    public AboutActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.aboutFrameLayout = (android.widget.FrameLayout) bindings[1];
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag, which bind checked for the layout name, before setRootTag
        // attaches this binding to root.
        this.boundView0.setTag(null);
        this.textContact = (android.widget.TextView) bindings[4];
        this.textInfoAbout = (android.widget.TextView) bindings[3];
        this.textLinkContact = (android.widget.TextView) bindings[5];
        this.textLinkSurvey = (android.widget.TextView) bindings[9];
        this.textLinkWebsite = (android.widget.TextView) bindings[7];
        this.textSurvey = (android.widget.TextView) bindings[8];
        this.textVersion = (android.widget.TextView) bindings[2];
        this.textWebsite = (android.widget.TextView) bindings[6];
        setRootTag(root);
        // Sets the single flag and schedules a rebind. The first executeBindings then only clears
        // the flags, because there are no expressions to evaluate.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        }
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<AboutActivityBinding>inflate(inflater, R.layout.about_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the layout tag
        // check still applies.
        return bind(inflater.inflate(R.layout.about_activity, null, false), bindingComponent);
    }
    @NonNull
    public static AboutActivityBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AboutActivityBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/about_activity_0". Any other view, including one
        // with no tag, throws an exception that names the tag it found.
        if (!"layout/about_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AboutActivityBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
