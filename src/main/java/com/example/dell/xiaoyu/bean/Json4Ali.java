/*
 * Two-level holder: getData() gives the nested DataBean, or null when absent, and that bean's
 * getPayInfo() gives the pay string.
 */
package com.example.dell.xiaoyu.bean;

/**
 * Alipay order answer (Gson): {"data":{"payInfo":"..."}}.
 */
public class Json4Ali {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String payInfo;

        public String getPayInfo() {
            return payInfo;
        }
    }
}
