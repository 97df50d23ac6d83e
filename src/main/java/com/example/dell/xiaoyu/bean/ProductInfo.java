package com.example.dell.xiaoyu.bean;

import java.util.ArrayList;

public class ProductInfo {
    private String title;
    private String description;
    private ArrayList<ProductItem> products;
    private ArrayList<TagItem> tags;
    private String brand;
    private String imageUrl;
    private ArrayList<ProductItem> deviceList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<ProductItem> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductItem> products) {
        this.products = products;
    }

    public ArrayList<TagItem> getTags() {
        return tags;
    }

    public void setTags(ArrayList<TagItem> tags) {
        this.tags = tags;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ArrayList<ProductItem> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(ArrayList<ProductItem> deviceList) {
        this.deviceList = deviceList;
    }
}
