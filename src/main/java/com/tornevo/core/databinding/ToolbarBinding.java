/*
 * Finds the maintoolbar Toolbar in or below the given view; the screen bindings call it with their
 * toolbar_layout view.
 */
package com.tornevo.core.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tornevo.core.R;

/**
 * View binding of layout/toolbar.xml, written as the view binding generator would.
 */
public final class ToolbarBinding {
    public final Toolbar maintoolbar;

    private ToolbarBinding(View rootView) {
        this.maintoolbar = rootView.findViewById(R.id.maintoolbar);
    }

    public static ToolbarBinding bind(View rootView) {
        return new ToolbarBinding(rootView);
    }
}
