// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing, not served. Always answers
// unpaid (resultStatus "6001", the user cancelled); it has no way to answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "stand-in: no payment made");
        result.put("result", "");
        return result;
    }
}
