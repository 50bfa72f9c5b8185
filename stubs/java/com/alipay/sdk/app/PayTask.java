/*
 * Stand-in for the Alipay mobile payment SDK's PayTask (com.alipay.sdk.app, the Alipay billing
 * service). No billing service is reachable here, so pay() answers unpaid: resultStatus 6001 (the
 * SDK's "cancelled by the user"). Only a test may change the answer, with setAnswerForTests.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

    private static String answer = UNPAID;

    public PayTask(Activity activity) {
    }

    /** Like the SDK's pay: blocking, call it off the main thread; answers "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Ignores orderInfo and returns the set answer at once, whereas the SDK pays that order.
        return answer;
    }

    /** Tests only: the answer later pay calls give (null restores "unpaid"). */
    public static void setAnswerForTests(String resultString) {
        answer = resultString == null ? UNPAID : resultString;
    }
}
