/*
 * Builds parameter maps for the customer-service endpoints and passes each map, with an endpoint
 * name, to ApiClient. Each method returns the response string unchanged. All methods are static
 * and build a fresh map, so calls share no state.
 */
package com.zenvirix.nanyangfreight.api2;

import android.text.TextUtils;

import com.zenvirix.nanyangfreight.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class CustomerServiceApi {

    /**
     * 客服
     *
     * @return
     */
    public static String getCustomerAnswersClassList() {
        Map<String, String> params = new HashMap<>();
        return ApiClient.sendSignedRequestNoPrefix("customeranswersclasslist", params);
    }

    /**
     * 客服答案列表
     *
     * @return
     */
    public static String getCustomerAnswersList(String answers_class_id) {
        Map<String, String> params = new HashMap<>();
        params.put("answers_class_id", answers_class_id);
        return ApiClient.sendSignedRequestNoPrefix("customeranswerslist", params);
    }

    /**
     * 提交咨询
     *
     * @return
     */
    public static String addUserAsk(String ask_words, String user_id, String ask_content) {
        Map<String, String> params = new HashMap<>();
        params.put("ask_words", ask_words);
        params.put("user_id", user_id);
        // An empty or null ask_content sends only the text fields. Otherwise ask_content goes into
        // the files map under "ask", so it is handled as a file path rather than as text.
        if (TextUtils.isEmpty(ask_content)) {
            return ApiClient.sendSignedRequestNoPrefix("adduseraskinfo", params);
        } else {
            Map<String, String> files = new HashMap<>();
            files.put("ask", ask_content);
            return ApiClient.sendSignedRequestWithFilesNoPrefix("adduseraskinfo", params, files);
        }

    }


    /**
     * 人工客服
     *
     * @return
     */
    public static String askCustomerService(String contact_way) {
        Map<String, String> params = new HashMap<>();
        // The contact way is sent under the ask_words key, the same key addUserAsk uses for the
        // question text.
        params.put("ask_words", contact_way);
        return ApiClient.sendSignedRequestNoPrefix("customerservice", params);
    }
}
