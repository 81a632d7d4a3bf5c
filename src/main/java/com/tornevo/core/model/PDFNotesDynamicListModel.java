/*
 * Answer of notes/list, holding either a category's notes or its sub-categories. The view model
 * shows the sub-categories whenever that list is non-empty. Both lists start empty, so a key
 * missing from the JSON leaves an empty list.
 */
package com.tornevo.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PDFNotesDynamicListModel {
    @Expose
    @SerializedName("notes")
    private List<PDFNotesDynamicListDataModel> notes = new ArrayList<>();
    @Expose
    @SerializedName("categories")
    private List<StudyModel> categories = new ArrayList<>();

    public List<PDFNotesDynamicListDataModel> getNotes() {
        return notes;
    }

    public List<StudyModel> getCategories() {
        return categories;
    }
}
