/*
 * Tests the PDF notes screens as user 201 against the StubApiServer's data: the notes screen's
 * category tabs and secure window, the layout for a single category, the view model's
 * uncategorized fetch, moving into sub-categories, the category screen's rows, and a free note
 * opening its PDF. Rows are compared as "title | second line" text through TestApp.row, and
 * categoryScreen is reused by PaymentTest.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tornevo.core.activity.PDFDynamicCategoryActivity;
import com.tornevo.core.activity.PDFNotesDynamicActivity;
import com.tornevo.core.listener.PDFNotesDynamicListener;
import com.tornevo.core.model.PDFNotesDynamicDataModel;
import com.tornevo.core.model.StudyMaterialUniqueCategoryData;
import com.tornevo.core.viewmodel.PDFNotesDynamicViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PDFNotesTest {
    @Before
    public void logIn() throws Exception {
        // Runs before each test, so every screen built here sends user 201's headers.
        TestApp.logIn("201");
    }

    /**
     * Returns as soon as one tab exists, while the fragments' lists may still be loading; tests
     * that read rows wait for them again.
     */
    private static PDFNotesDynamicActivity notesScreen() {
        PDFNotesDynamicActivity activity = Robolectric.buildActivity(PDFNotesDynamicActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        TestApp.waitFor(() -> tabs.getTabCount() > 0);
        return activity;
    }

    /**
     * Package-private so that PaymentTest can open the same screen. The "category" extra chooses
     * the list, and the method returns once the list shows a row.
     */
    static PDFDynamicCategoryActivity categoryScreen(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFDynamicCategoryActivity.class).putExtra("category", category);
        PDFDynamicCategoryActivity activity = Robolectric.buildActivity(PDFDynamicCategoryActivity.class, intent).setup().get();
        TestApp.waitFor(() -> TestApp.list(activity.getWindow().getDecorView()).getChildCount() > 0);
        return activity;
    }

    /**
     * Clicks the laid-out child at the position and returns the next started intent, or null if
     * the click started none.
     */
    private static Intent tapRow(Activity activity, RecyclerView list, int position) {
        list.getChildAt(position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void notesScreenShowsCategoriesAsTabsAndBlocksScreenshots() {
        PDFNotesDynamicActivity activity = notesScreen();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("PDF Notes", ((TextView) activity.findViewById(R.id.heading)).getText().toString());
        assertEquals(Arrays.asList("Physics", "Chemistry"), Arrays.asList(tabs.getTabAt(0).getText(), tabs.getTabAt(1).getText()));
        // While the categories show as tabs, the container for a single list stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_container).getVisibility());
        // FLAG_SECURE must be set on the window's attributes.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void oneCategoryOpensItsListAlone() {
        PDFNotesDynamicActivity activity = notesScreen();
        // A list with one category makes the activity show that category's list in
        // fragment_container instead of building tabs.
        activity.setCategory(Arrays.asList(new Gson().fromJson("{\"category\":\"Chemistry\"}", PDFNotesDynamicDataModel.class)));
        View container = activity.findViewById(R.id.fragment_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        // Chemistry has two notes in the server's data; the first costs "0" and so reads "Free".
        TestApp.waitFor(() -> TestApp.list(container) != null && TestApp.list(container).getChildCount() == 2);
        assertEquals("Periodic Table | Free", TestApp.row(TestApp.list(container), 0));
        assertEquals(View.GONE, container.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void uncategorizedFetchGivesUniqueCategories() {
        List<StudyMaterialUniqueCategoryData> received = new ArrayList<>();
        // With false the answer has to come through setStudyMaterialUniqueCategory; a call to
        // setCategory fails the test.
        new PDFNotesDynamicViewModel().getPDFNotesDynamic(new PDFNotesDynamicListener() {
            public void setCategory(List<PDFNotesDynamicDataModel> categories) {
                throw new AssertionError("categorized");
            }

            public void setStudyMaterialUniqueCategory(List<StudyMaterialUniqueCategoryData> categories) {
                received.addAll(categories);
            }

            public void categorizedOnClick(String category) {
            }
        }, false);
        TestApp.waitFor(() -> received.size() == 2);
        // Server order is kept, so Chemistry comes second after Physics.
        assertEquals("Chemistry", received.get(1).getCategory());
    }

    @Test
    public void subCategoryOnNotesScreenOpensItsScreen() {
        PDFNotesDynamicActivity activity = notesScreen();
        // The first fragment is Physics. Its rows, Mechanics and Optics, are sub-categories, so
        // tapping row 1 opens the category screen for Optics rather than a note.
        RecyclerView physics = TestApp.list(activity.getSupportFragmentManager().getFragments().get(0).requireView());
        TestApp.waitFor(() -> physics.getChildCount() == 2);
        Intent intent = tapRow(activity, physics, 1);
        assertEquals(PDFDynamicCategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Optics", intent.getStringExtra("category"));
    }

    @Test
    public void categoryScreenListsSubCategoriesOrNotes() {
        // Physics has sub-categories, so its rows are categories, and tapping one opens another
        // category screen under that name.
        PDFDynamicCategoryActivity physics = categoryScreen("Physics");
        assertEquals("Physics", ((TextView) physics.findViewById(R.id.heading)).getText().toString());
        RecyclerView list = physics.findViewById(R.id.list);
        assertEquals("Mechanics", TestApp.row(list, 0));
        assertEquals("Mechanics", tapRow(physics, list, 0).getStringExtra("category"));

        // Mechanics has no sub-categories, so its rows are notes; a price of "0" reads "Free" and
        // "49" reads "₹49".
        RecyclerView notes = categoryScreen("Mechanics").findViewById(R.id.list);
        assertEquals("Laws of Motion | Free", TestApp.row(notes, 0));
        assertEquals("Work and Energy | ₹49", TestApp.row(notes, 1));
    }

    @Test
    public void freeNoteOpensItsPdf() {
        PDFDynamicCategoryActivity activity = categoryScreen("Chemistry");
        // A free note starts ACTION_VIEW on its pdf_url instead of opening the payment sheet.
        Intent intent = tapRow(activity, activity.findViewById(R.id.list), 0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://files.app.example/notes/4.pdf", intent.getDataString());
    }
}
