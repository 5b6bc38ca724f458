/*
 * Concrete binding for activity_baojing_yuangong: it maps the inflated views into numbered slots,
 * passes the tab layout, view pager and included title bar to the parent class, and forwards
 * lifecycle, invalidation and rebind work to the toolbar binding. It declares no variables, so
 * executeBindings has nothing of its own to set and only runs the toolbar's pending bindings.
 * mDirtyFlags, guarded by synchronized blocks, records whether a rebind is due; onFieldChange sets
 * it when the toolbar reports a change, and executeBindings clears it.
 */
package com.ky.changli.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityBaojingYuangongBindingImpl extends ActivityBaojingYuangongBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    private final LayoutOneXianBinding mboundView11;

    static {
        // Five slots in all: slot 0 is the root, slot 2 is the included title bar, and slots 3 and
        // 4 are the tab layout and view pager mapped by ID below.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"layout_title_bar_white"},
            new int[] {2},
            new int[] {com.ky.changli.R.layout.layout_title_bar_white});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ky.changli.R.id.title_tab_layout, 3);
        sViewsWithIds.put(com.ky.changli.R.id.view_pager, 4);
    }


    public ActivityBaojingYuangongBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root)
    {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityBaojingYuangongBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field id 0 for the toolbar, which onFieldChange routes
        // to onChangeToolbar.
        super(bindingComponent, root, 1
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            , (com.ky.changli.databinding.LayoutTitleBarWhiteBinding) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[4]
            );
        // Bound from slot 1 only when mapBindings filled that slot; otherwise the field stays
        // null.
        this.mboundView11 = bindings[1] != null ? com.ky.changli.databinding.LayoutOneXianBinding.bind((android.view.View) bindings[1]) : null;
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag once slot mapping has used it, and setRootTag then ties this
        // binding to the root view.
        this.rootLayout.setTag(null);
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1, while the toolbar is invalidated through its own binding on
                // the next line.
                mDirtyFlags = 0x2L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without storing anything.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.ky.changli.databinding.LayoutTitleBarWhiteBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.ky.changli.databinding.LayoutTitleBarWhiteBinding Toolbar, int fieldId) {
        switch (fieldId) {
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
