/*
 * Holds the category screen's heading, list and toolbar, looked up once from an inflated layout.
 * Callers use inflate and then set getRoot as the content view.
 */
package com.tornevo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;

/**
 * View binding of layout/activity_p_d_f_dynamic_category.xml, written as the view binding generator would.
 */
public final class ActivityPDFDynamicCategoryBinding {
    private final View rootView;
    public final TextView heading;
    public final RecyclerView list;
    public final ToolbarBinding toolbarLayout;

    private ActivityPDFDynamicCategoryBinding(View rootView) {
        this.rootView = rootView;
        this.heading = rootView.findViewById(R.id.heading);
        this.list = rootView.findViewById(R.id.list);
        // The toolbar_layout view must exist, because ToolbarBinding searches inside it for the
        // toolbar.
        this.toolbarLayout = ToolbarBinding.bind(rootView.findViewById(R.id.toolbar_layout));
    }

    public static ActivityPDFDynamicCategoryBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent, so the root's layout parameters come from
        // wherever getRoot is later attached.
        return new ActivityPDFDynamicCategoryBinding(inflater.inflate(R.layout.activity_p_d_f_dynamic_category, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
