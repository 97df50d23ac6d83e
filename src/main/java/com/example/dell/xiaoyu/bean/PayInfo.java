/*
 * Read-only set of six payment strings: timestamp, sign, appid, partnerid, prepayid and noncestr.
 * The timestamp stays text, so it is passed on without any number conversion.
 */
package com.example.dell.xiaoyu.bean;

public class PayInfo {
    private String timestamp;
    private String sign;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }
}
