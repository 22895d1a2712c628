package com.brasanix.forum.android.service.impl.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the outcome of a reply: "rs" 0 or missing is a failure, whose code is in "errcode".
 */
public class BaseJsonHelper {

    public static final String RS = "rs";
    public static final String ERRCODE = "errcode";
    /** Client-side codes, as MCForumErrorUtil knows them. */
    public static final String CONNECTION_FAIL = "connection_fail";
    public static final String JSON_ERROR = "-1";
    public static final String OTHER_ERROR = "-2";

    /**
     * Returns null when the reply reports success, its error code when it reports a failure (""
     * if it gives none), "-1" when it is not JSON and "-2" when there is no reply at all.
     */
    public static String formJsonRS(String jsonStr) {
        if (jsonStr == null) {
            return OTHER_ERROR;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Any non-zero "rs" is success. An "rs" that is not a number reads as 0, so it counts
            // as a failure.
            if (jsonObject.optInt(RS, 0) != 0) {
                return null;
            }
            return jsonObject.optString(ERRCODE, "");
        } catch (JSONException e) {
            // Text that is not a JSON object, a JSON array included, gives "-1".
            return JSON_ERROR;
        }
    }

    /**
     * True when the reply parses and its "rs" is not 0.
     */
    public static boolean isSuccess(String jsonStr) {
        // Same rule as formJsonRS without the codes: null or unparsable text is a failure.
        if (jsonStr == null) {
            return false;
        }
        try {
            return new JSONObject(jsonStr).optInt(RS, 0) != 0;
        } catch (JSONException e) {
            return false;
        }
    }
}
