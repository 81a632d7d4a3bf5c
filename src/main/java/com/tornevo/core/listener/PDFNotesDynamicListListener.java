/*
 * Receives the result of loading one category's list, which is either its notes or its
 * sub-categories, plus loading changes around the request.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.PDFNotesDynamicListDataModel;
import com.tornevo.core.model.StudyModel;

import java.util.List;

public interface PDFNotesDynamicListListener {
    void setNotes(List<PDFNotesDynamicListDataModel> modelList);

    void setUniqueCategories(List<StudyModel> modelList);

    void loading(boolean value);
}
