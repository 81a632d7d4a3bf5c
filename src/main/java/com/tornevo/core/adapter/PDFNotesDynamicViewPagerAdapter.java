/*
 * Builds one fragment page per category name, taking the dynamic categories first and then the
 * unique ones; either list may be null. The titles and the page count come from that same list, so
 * the page order matches the tab order.
 */
package com.tornevo.core.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tornevo.core.fragment.PDFNotesDynamicFragment;
import com.tornevo.core.model.PDFNotesDynamicDataModel;
import com.tornevo.core.model.StudyMaterialUniqueCategoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of PDF notes for each category, from either kind of category list.
 */
public class PDFNotesDynamicViewPagerAdapter extends FragmentStatePagerAdapter {
    private final List<String> categories = new ArrayList<>();

    public PDFNotesDynamicViewPagerAdapter(Context context, FragmentManager fragmentManager,
                                           List<PDFNotesDynamicDataModel> dynamicCategories,
                                           List<StudyMaterialUniqueCategoryData> uniqueCategories) {
        // Only the visible page's fragment is moved to resumed; its neighbours stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // For example, dynamic [A, B] and unique [C] give pages A, B, C, and position 2 shows C.
        if (dynamicCategories != null) {
            for (PDFNotesDynamicDataModel model : dynamicCategories) categories.add(model.getCategory());
        }
        if (uniqueCategories != null) {
            for (StudyMaterialUniqueCategoryData model : uniqueCategories) categories.add(model.getCategory());
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each call makes a fresh fragment that holds the category in its arguments, so a
        // recreated page still knows its category.
        return new PDFNotesDynamicFragment(categories.get(position));
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position);
    }
}
