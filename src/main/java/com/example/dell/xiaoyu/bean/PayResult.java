/*
 * Copies the two result entries out of a raw map at construction, so later changes to that map do
 * not reach this object.
 */
package com.example.dell.xiaoyu.bean;

import java.util.Map;

/**
 * Alipay payV2 result: the map holds "resultStatus" ("9000" = paid) and "result".
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, the same as a map that lacks both keys.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
