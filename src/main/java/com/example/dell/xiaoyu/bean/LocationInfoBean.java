/*
 * Holds one location: an int id, a location_name and a company_code string. Field names are snake
 * case, and the accessors carry the same words; values pass through unchanged.
 */
package com.example.dell.xiaoyu.bean;

public class LocationInfoBean {
    private int id;
    private String location_name;
    private String company_code;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }
}
