/*
 * One category from notes/categories when read as study material; its name becomes a view pager
 * page title.
 */
package com.tornevo.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StudyMaterialUniqueCategoryData implements Serializable {
    @Expose
    @SerializedName("category")
    private String category;

    public String getCategory() {
        return category;
    }
}
