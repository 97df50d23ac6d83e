package com.example.dell.xiaoyu.bean;

public class ProductItem {
    private int number;
    private int sortOrder;
    private String deviceName;
    private String deviceCode;
    private String productName;
    private String productCode;
    private int sales;
    private int score;
    private int weight;
    private int quantity;
    private String productImage;
    private String userName;
    private int withGrants;
    private int openStatus;
    private int regType;
    private int wakeupStatus;
    private int allowConnection;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setProductModel(String productModel) {
        this.productImage = productModel;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWithGrants(int withGrants) {
        this.withGrants = withGrants;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public int getWakeupStatus() {
        return wakeupStatus;
    }

    public void setWakeupStatus(int wakeupStatus) {
        this.wakeupStatus = wakeupStatus;
    }

    public int getAllowConnection() {
        return allowConnection;
    }

    public void setAllowConnection(int allowConnection) {
        this.allowConnection = allowConnection;
    }

    public int getLockStatus() {
        return openStatus;
    }

    public int getPermissionLevel() {
        return number;
    }

    public int getRole() {
        return number;
    }
}
