/*
 * Drives PDFNotesDynamicActivity under Robolectric as user 101 and prints its heading, its tabs
 * and each fragment's rows. It asserts nothing, so it fails only on a timeout or an exception.
 */
package com.tornevo.core;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tornevo.core.activity.PDFNotesDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): the stub server, a logged-in user, the launcher screen; prints what it shows.
 * Not part of the test run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        TestApp.logIn("101");
        PDFNotesDynamicActivity activity = Robolectric.buildActivity(PDFNotesDynamicActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Waits until the tabs exist and every attached fragment's list has a row, so no list is
        // printed half loaded; each fragment must already have a view, or TestApp.list throws on
        // null.
        TestApp.waitFor(() -> tabs.getTabCount() > 0 && activity.getSupportFragmentManager().getFragments().stream()
                .allMatch(fragment -> TestApp.list(fragment.getView()).getChildCount() > 0));
        System.out.println("Heading: " + ((TextView) activity.findViewById(R.id.heading)).getText());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // getSelectedTabPosition is -1 when no tab is selected, and then no line is marked.
            System.out.println("Tab: " + tabs.getTabAt(i).getText() + (tabs.getSelectedTabPosition() == i ? " (selected)" : ""));
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Every fragment here must have been given a "category" argument, or requireArguments
            // throws.
            System.out.println("List of " + fragment.requireArguments().getString("category") + ":");
            RecyclerView list = TestApp.list(fragment.getView());
            for (int i = 0; i < list.getChildCount(); i++) System.out.println("Row: " + TestApp.row(list, i));
        }
    }
}
