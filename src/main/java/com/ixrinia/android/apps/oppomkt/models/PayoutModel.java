/*
 * Holds one payout line as Strings: scheme, distributor and retailer identity, quantity, amount,
 * role, model, the basic, GST and TDS values, and remarks. DownloadExcelFile.writeExcel reads ten
 * of these getters, in the order retailer code, retailer name, scheme name, model name, quantity,
 * basic, GST, TDS, amount and remarks, one spreadsheet column each. No values are computed here.
 */
package com.ixrinia.android.apps.oppomkt.models;

public class PayoutModel {
    private String pId;
    private String schemeID;
    private String schemeName;
    private String schemeCode;
    private String distributorCode;
    private String distributorName;
    private String retailerCode;
    private String retailerName;
    /**
     * Kept as text and written to the spreadsheet as text, so any numeric sorting must parse it
     * first.
     */
    private String qty;
    /**
     * The payout amount is stored as given and is not computed here from the basic, GST and TDS
     * values.
     */
    private String amount;
    private String roleName;
    private String modelName;
    /**
     * The basic, GST and TDS values stay text, and this class never checks that they sum to the
     * amount.
     */
    private String basic_Value;
    private String gst_Value;
    private String tds_Value;
    /**
     * Exported as the last spreadsheet column, under the heading "Remarks".
     */
    private String remarks;

    /**
     * Leaves every field null until its setter is called.
     */
    public PayoutModel() {
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public void setSchemeID(String schemeID) {
        this.schemeID = schemeID;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    public void setDistributorCode(String distributorCode) {
        this.distributorCode = distributorCode;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    public String getRetailerCode() {
        return retailerCode;
    }

    public void setRetailerCode(String retailerCode) {
        this.retailerCode = retailerCode;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getBasic_Value() {
        return basic_Value;
    }

    public void setBasic_Value(String basic_Value) {
        this.basic_Value = basic_Value;
    }

    public String getGst_Value() {
        return gst_Value;
    }

    public void setGst_Value(String gst_Value) {
        this.gst_Value = gst_Value;
    }

    public String getTds_Value() {
        return tds_Value;
    }

    public void setTds_Value(String tds_Value) {
        this.tds_Value = tds_Value;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
