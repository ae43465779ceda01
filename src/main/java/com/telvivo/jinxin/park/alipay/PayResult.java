/*
 * Keeps only the resultStatus entry of the map from PayTask.payV2; a null map leaves the status
 * null.
 */
package com.telvivo.jinxin.park.alipay;

import java.util.Map;

/**
 * Alipay's answer: resultStatus "9000" means paid.
 */
public class PayResult {

    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
