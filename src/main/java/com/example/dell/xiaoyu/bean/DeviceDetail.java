package com.example.dell.xiaoyu.bean;

public class DeviceDetail {
    private String name;
    private String location;
    private int port;
    private int offset;
    private int channel;
    private int level;
    private int flags;
    private String tag;
    private int interval;
    private String model;
    private int battery;
    private int heartbeat;
    private int signalLevel;
    private String firmware;
    private int maxLength;
    private int timeout;
    private String mac;
    private String ip;
    private int minLength;
    private String description;
    private String subnet;
    private String dns;
    private int retryCount;
    private String gateway;
    private String remark;
    private int mode;
    private String serial;
    private int sortOrder;
    private int rssi;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubnet(String subnet) {
        this.subnet = subnet;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
