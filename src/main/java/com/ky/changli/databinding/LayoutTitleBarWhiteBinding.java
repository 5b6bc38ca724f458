/*
 * Data binding class for a title bar layout with no variables or observable fields, so each
 * binding hook does nothing and each query answers false.
 */
package com.ky.changli.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding of the included R.layout.layout_title_bar_white. The layout has no variables, so
 * there is nothing to bind.
 */
public class LayoutTitleBarWhiteBinding extends ViewDataBinding {

    public LayoutTitleBarWhiteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument, 0, tells ViewDataBinding there are no local observable fields to
        // track.
        super(bindingComponent, root, 0);
        // Clears the tag the layout root carried before setRootTag attaches this binding to the
        // view.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, which reports that the layout declares no variable with that
        // id.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
