/*
 * One note from notes/list. The adapter parses price as a number and treats zero as free. It opens
 * pdfUrl directly when the note is free or purchased, and otherwise passes id, title and price to
 * the payment sheet. The class is Serializable, so a note can travel in an Intent or Bundle.
 */
package com.tornevo.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PDFNotesDynamicListDataModel implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("pdf_url")
    private String pdfUrl;
    @Expose
    @SerializedName("is_purchased")
    private boolean purchased;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public boolean isPurchased() {
        return purchased;
    }
}
