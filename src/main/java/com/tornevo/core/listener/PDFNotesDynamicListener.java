/*
 * Implemented by the screen that lists PDF note categories; it receives either category list and
 * handles a tap on a sub-category by name.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.PDFNotesDynamicDataModel;
import com.tornevo.core.model.StudyMaterialUniqueCategoryData;

import java.util.List;

public interface PDFNotesDynamicListener {
    void setCategory(List<PDFNotesDynamicDataModel> categories);

    void setStudyMaterialUniqueCategory(List<StudyMaterialUniqueCategoryData> categories);

    void categorizedOnClick(String category);
}
