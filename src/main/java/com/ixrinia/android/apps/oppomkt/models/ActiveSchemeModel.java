/*
 * Holds one active-scheme row as plain String fields: identity, contact, area and role, and scheme
 * code, name, day count, date range, download link and remark. An instance is filled either
 * through setters one by one or through the five-argument constructor. Nothing here parses,
 * validates or converts a value.
 */
package com.ixrinia.android.apps.oppomkt.models;

public class ActiveSchemeModel {
    /**
     * The record's own id, distinct from userId and from schemeCode.
     */
    private String activeId;
    private String userId;
    private String code;
    private String name;
    private String contactNo;
    private String email;
    private String areaName;
    private String roleName;
    private String schemeCode;
    private String schemeName;
    /**
     * The day count stays text; no arithmetic is done on it here, and it is not derived from
     * fromDate and toDate.
     */
    private String noOfDay;
    /**
     * Stored as received, with no date format checked and no ordering against toDate enforced.
     */
    private String fromDate;
    private String toDate;
    /**
     * The link is held unchanged, so any later caller must accept whatever form the source
     * supplied.
     */
    private String downloadLink;
    private String remark;

    /**
     * Leaves every field null until a setter fills it.
     */
    public ActiveSchemeModel() {
    }

    /**
     * Sets only the id, name, date range and remark; the scheme, contact, area and role fields
     * stay null until their setters are called.
     */
    public ActiveSchemeModel(String activeId, String name, String fromDate, String toDate, String remark) {
        this.activeId = activeId;
        this.name = name;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.remark = remark;
    }

    public String getActiveId() {
        return activeId;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getNoOfDay() {
        return noOfDay;
    }

    public void setNoOfDay(String noOfDay) {
        this.noOfDay = noOfDay;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
