// Stand-in for the Alipay SDK's PayTask: there is no payment service here, so every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The answer a test asked for; null means the stand-in's own unpaid answer. */
    private static volatile Map<String, String> answerForTests;

    /**
     * The activity is ignored here; the Alipay SDK shows its payment pages over it.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Pays an order. With no payment service the answer is unpaid: resultStatus "4000" (payment
     * failed), never "9000", unless a test set another answer through {@link #setAnswerForTests}.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // This answers at once; the SDK's payV2 blocks until the payment ends.
        Map<String, String> answer = answerForTests;
        if (answer != null) {
            return new HashMap<>(answer);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "No payment service is available");
        result.put("result", "");
        return result;
    }

    /**
     * For tests only: every later {@link #payV2} answers a copy of {@code answer} (keys resultStatus,
     * memo, result); null restores the unpaid answer.
     */
    public static void setAnswerForTests(Map<String, String> answer) {
        answerForTests = answer == null ? null : new HashMap<>(answer);
    }
}
