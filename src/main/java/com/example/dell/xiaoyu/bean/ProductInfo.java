/*
 * Groups a device overview: four counts for company and individual devices and openings, two
 * ProductItem lists (lockList and deviceList) and an ordinaryDeviceList of TagItem. Getters return
 * the stored lists themselves, so changes made through them alter this object.
 */
package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;

public class ProductInfo {
    /**
     * The counts are strings, not ints, so summing or comparing them needs parsing first, and an
     * empty or non-numeric value is kept as is.
     */
    private String companyOpenCount;
    private String companyCount;
    /**
     * lockList and deviceList share the element type ProductItem but are separate lists; an item
     * in one is not copied into the other.
     */
    private ArrayList<ProductItem> lockList;
    private ArrayList<TagItem> ordinaryDeviceList;
    private String individualOpenCount;
    private String individualCount;
    private ArrayList<ProductItem> deviceList;

    public String getCompanyOpenCount() {
        return companyOpenCount;
    }

    public void setCompanyOpenCount(String companyOpenCount) {
        this.companyOpenCount = companyOpenCount;
    }

    public String getCompanyCount() {
        return companyCount;
    }

    public void setCompanyCount(String companyCount) {
        this.companyCount = companyCount;
    }

    public ArrayList<ProductItem> getLockList() {
        return lockList;
    }

    public void setLockList(ArrayList<ProductItem> lockList) {
        this.lockList = lockList;
    }

    public ArrayList<TagItem> getOrdinaryDeviceList() {
        return ordinaryDeviceList;
    }

    public void setOrdinaryDeviceList(ArrayList<TagItem> ordinaryDeviceList) {
        this.ordinaryDeviceList = ordinaryDeviceList;
    }

    public String getIndividualOpenCount() {
        return individualOpenCount;
    }

    public void setIndividualOpenCount(String individualOpenCount) {
        this.individualOpenCount = individualOpenCount;
    }

    public String getIndividualCount() {
        return individualCount;
    }

    public void setIndividualCount(String individualCount) {
        this.individualCount = individualCount;
    }

    public ArrayList<ProductItem> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(ArrayList<ProductItem> deviceList) {
        this.deviceList = deviceList;
    }
}
