/*
 * Holds every view of the PDF notes screen, each found once by id after inflation. The views are a
 * categorized list and a fragment container, a tab strip with its tabs and view pager, and a
 * heading and toolbar. Callers create the binding through inflate and show getRoot. A field whose
 * id is missing from the layout stays null.
 */
package com.tornevo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tornevo.core.R;

/**
 * View binding of layout/activity_p_d_f_notes_dynamic.xml, written as the view binding generator would.
 */
public final class ActivityPDFNotesDynamicBinding {
    private final View rootView;
    public final RecyclerView categorizedList;
    public final FrameLayout fragmentContainer;
    public final TextView heading;
    public final LinearLayout tabLayout;
    public final TabLayout tabs;
    public final ToolbarBinding toolbarLayout;
    public final ViewPager viewPager;

    private ActivityPDFNotesDynamicBinding(View rootView) {
        this.rootView = rootView;
        this.categorizedList = rootView.findViewById(R.id.categorized_list);
        this.fragmentContainer = rootView.findViewById(R.id.fragment_container);
        this.heading = rootView.findViewById(R.id.heading);
        this.tabLayout = rootView.findViewById(R.id.tab_layout);
        this.tabs = rootView.findViewById(R.id.tabs);
        // Unlike the other fields, this one fails at construction if toolbar_layout is absent,
        // because bind looks inside that view.
        this.toolbarLayout = ToolbarBinding.bind(rootView.findViewById(R.id.toolbar_layout));
        this.viewPager = rootView.findViewById(R.id.view_pager);
    }

    public static ActivityPDFNotesDynamicBinding inflate(LayoutInflater inflater) {
        // No parent is given, so nothing is attached until the caller sets the root as the content
        // view.
        return new ActivityPDFNotesDynamicBinding(inflater.inflate(R.layout.activity_p_d_f_notes_dynamic, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
