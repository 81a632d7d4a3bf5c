/*
 * Holds one purchase record as mapped from the server's JSON, with each field tied to a JSON key
 * through @SerializedName. Ids, item type and both timestamps stay plain strings. The bought
 * content arrives as four lists, one per kind. The invoice link is stored exactly as received and
 * is decrypted by JavaAESCipher only when read through its getter. Study material and test series
 * each have two getter/setter pairs that read and write the same field, so either spelling sees
 * the other's changes.
 */
package com.tornevo.core.model;

import com.tornevo.core.utils.JavaAESCipher;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyPurchaseModel implements Serializable {
    @Expose
    @SerializedName("purchaseid")
    private String purchaseid;
    @Expose
    @SerializedName("invoice_url")
    private String invoiceURL;
    @Expose
    @SerializedName("transactionid")
    private String transactionid;
    @Expose
    @SerializedName("itemid")
    private String itemid;
    @Expose
    @SerializedName("itemtypeid")
    private String itemtypeid;
    @Expose
    @SerializedName("itemtype")
    private String itemtype;
    /**
     * Both timestamps are kept as the server's strings with no parsing, so their format is
     * whatever the JSON carries.
     */
    @Expose
    @SerializedName("enddatetime")
    private String enddatetime;
    @Expose
    @SerializedName("datetime")
    private String dateTime;
    @Expose
    @SerializedName("studymaterialdt")
    private List<PurchasedStudyMaterialModel> studyMaterial = new ArrayList<>();
    @Expose
    @SerializedName("testseriesdt")
    private List<PurchasedTestSeriesModel> testSeries = new ArrayList<>();

    @Expose
    @SerializedName("coursedt")
    private List<PurchasedCourseModel> course = new ArrayList<>();
    /**
     * Mapped from the "notes2dt" key, and left out of toString.
     */
    @Expose
    @SerializedName("notes2dt")
    private List<PurchasedPDFDynamicNotesModel> notes = new ArrayList<>();


    public List<PurchasedPDFDynamicNotesModel> getNotes() {
        return notes;
    }

    public void setNotes(List<PurchasedPDFDynamicNotesModel> notes) {
        this.notes = notes;
    }

    public String getInvoiceURL() {
        // Decrypts again on every call and caches nothing, so callers in a loop pay the cost each
        // time.
        return JavaAESCipher.decrypt(invoiceURL);
    }

    public void setInvoiceURL(String invoiceURL) {
        this.invoiceURL = invoiceURL;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getPurchaseid() {
        return purchaseid;
    }

    public void setPurchaseid(String purchaseid) {
        this.purchaseid = purchaseid;
    }

    public String getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getItemtypeid() {
        return itemtypeid;
    }

    public void setItemtypeid(String itemtypeid) {
        this.itemtypeid = itemtypeid;
    }

    public String getItemtype() {
        return itemtype;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    /**
     * Same field as getStudyMaterial/setStudyMaterial below.
     */
    public List<PurchasedStudyMaterialModel> getStudymaterial() {
        return studyMaterial;
    }

    public void setStudymaterial(List<PurchasedStudyMaterialModel> studymaterial) {
        this.studyMaterial = studymaterial;
    }

    /**
     * Same field as getTestSeries/setTestSeries below.
     */
    public List<PurchasedTestSeriesModel> getTestseries() {
        return testSeries;
    }

    public void setTestseries(List<PurchasedTestSeriesModel> testseries) {
        this.testSeries = testseries;
    }

    public List<PurchasedCourseModel> getCourse() {
        return course;
    }

    public void setCourse(List<PurchasedCourseModel> course) {
        this.course = course;
    }

    public String getEnddatetime() {
        return enddatetime;
    }

    public void setEnddatetime(String enddatetime) {
        this.enddatetime = enddatetime;
    }

    public List<PurchasedStudyMaterialModel> getStudyMaterial() {
        return studyMaterial;
    }

    public void setStudyMaterial(List<PurchasedStudyMaterialModel> studyMaterial) {
        this.studyMaterial = studyMaterial;
    }

    public List<PurchasedTestSeriesModel> getTestSeries() {
        return testSeries;
    }

    public void setTestSeries(List<PurchasedTestSeriesModel> testSeries) {
        this.testSeries = testSeries;
    }

    @Override
    public String toString() {
        // Prints invoiceURL in its stored encrypted form rather than through the decrypting
        // getter, and includes every field except notes.
        return "MyPurchaseModel{" +
                "purchaseid='" + purchaseid + '\'' +
                ", invoiceURL='" + invoiceURL + '\'' +
                ", transactionid='" + transactionid + '\'' +
                ", itemid='" + itemid + '\'' +
                ", itemtypeid='" + itemtypeid + '\'' +
                ", itemtype='" + itemtype + '\'' +
                ", enddatetime='" + enddatetime + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", studyMaterial=" + studyMaterial +
                ", testSeries=" + testSeries +
                ", course=" + course +
                '}';
    }
}
