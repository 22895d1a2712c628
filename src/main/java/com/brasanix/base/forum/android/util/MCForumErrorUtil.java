/*
 * Turns an error code string into a user-facing message by matching it against a fixed list of
 * codes. Each code is tied to a string resource name that is looked up through MCResource. The
 * chain is checked top to bottom and the first exact match wins. An unmatched non-empty code gets
 * the generic unknown-error text, an empty code yields "", and one code also clears stored user
 * access as a side effect.
 */
package com.brasanix.base.forum.android.util;

import android.content.Context;

import com.brasanix.forum.android.constant.BaseReturnCodeConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.util.StringUtil;

public class MCForumErrorUtil implements BaseReturnCodeConstant {

    /**
     * 解析错误代码
     */
    public static String convertErrorCode(Context context, String errorCode) {
        
        // MCResource returns "" when a resource name is not found, so a branch whose key is
        // missing from the app yields an empty message instead of throwing.
        MCResource forumResource = MCResource.getInstance(context);
        
        // Stays "" only for an empty code, because every other path assigns a message.
        String errorMsg = "";
        // errorCode must be non-null, because equals is called on it before any emptiness check.
        // Codes are compared as exact text, so leading zeros matter: "1500001" does not match
        // "01500001" and falls through to the generic message.
        if (errorCode.equals("connection_fail")) {
            // Keys are resolved by name at run time, so each string must match a resource name
            // exactly. If a resource is renamed without editing its key here, that branch returns
            // an empty message.
            errorMsg = forumResource.getString("mc_forum_connection_fail");
        } else if (errorCode.equals("upload_images_fail")) {
            errorMsg = forumResource.getString("mc_forum_uplode_imgae_fail");
        } else if (errorCode.equals("-2")) {
            errorMsg = forumResource.getString("mc_forum_other_error");
        } else if (errorCode.equals("-1")) {
            errorMsg = forumResource.getString("mc_forum_json_error");
        } else if (errorCode.equals("01500001")) {
            errorMsg = forumResource.getString("mc_forum_no_permission_tag");
        } else if (errorCode.equals("01500002")) {
            errorMsg = forumResource.getString("mc_forum_no_permission");
        } else if (errorCode.equals("01010008")) {
            errorMsg = forumResource.getString("mc_forum_pwd_no_same");
        } else if (errorCode.equals("01010010")) {
            errorMsg = forumResource.getString("mc_forum_token_invalid");
        } else if (errorCode.equals("01010005")) {
            errorMsg = forumResource.getString("mc_forum_user_not_exist");
        } else if (errorCode.equals("01010007")) {
            errorMsg = forumResource.getString("mc_forum_new_user_not_exist");
        } else if (errorCode.equals("01010000")) {
            errorMsg = forumResource.getString("mc_forum_user_pwd_error");
        } else if (errorCode.equals("01020005")) {
            errorMsg = forumResource.getString("mc_forum_user_nick_repeat");
        } else if (errorCode.equals("01020008")) {
            errorMsg = forumResource.getString("mc_forum_email_exist");
        } else if (errorCode.equals("01050005")) {
            errorMsg = forumResource.getString("mc_forum_repeat_favorit");
        } else if (errorCode.equals("01100000")) {
            errorMsg = forumResource.getString("mc_forum_key_invalid");
        } else if (errorCode.equals("01500200")) {
            errorMsg = forumResource.getString("mc_forum_sdk_type_version_too_low");
        } else if (errorCode.equals("99999999")) {
            errorMsg = forumResource.getString("mc_forum_unknow_error");
        } else if (errorCode.equals("01040007")) {
            errorMsg = forumResource.getString("mc_forum_subject_no_exist");
        } else if (errorCode.equals("01040214")) {
            errorMsg = forumResource.getString("mc_forum_delete_topic_fail");
        } else if (errorCode.equals("01040215")) {
            errorMsg = forumResource.getString("mc_forum_delete_reply_fail");
        } else if (errorCode.equals("01040216")) {
            errorMsg = forumResource.getString("mc_forum_update_topic_fail");
        } else if (errorCode.equals("01040213")) {
            errorMsg = forumResource.getString("mc_forum_update_reply_fail");
        } else if (errorCode.equals("06010005")) {
            errorMsg = forumResource.getString("mc_forum_no_keywords");
        } else if (errorCode.equals("01080015")) {
            errorMsg = forumResource.getString("mc_forum_error_black_user_send_msg");
        } else if (errorCode.equals("01040015")) {
            errorMsg = forumResource.getString("mc_forum_error_poll_posts");
        } else if (errorCode.equals("01040016")) {
            errorMsg = forumResource.getString("mc_forum_error_poll_posts_deadtime");
        }else if (errorCode.equals("01010009")) {
            errorMsg = forumResource.getString("mc_forum_not_login_warn");
        }else if (errorCode.equals("01140101")) {
            errorMsg = forumResource.getString("mc_forum_already_report_warn");
        }else if (errorCode.equals("01010020")) {
            errorMsg = forumResource.getString("mc_forum_error_user_banned");
        }else if (errorCode.equals("01010021")) {
            errorMsg = forumResource.getString("mc_forum_error_user_shielded");
        }else if (errorCode.equals("01140102")) {
            errorMsg = forumResource.getString("mc_forum_report_post_safety_warn");
        }else if (errorCode.equals("01000000")) {
            errorMsg = forumResource.getString("mc_forum_error_maintain");
        }else if (errorCode.equals("01040101")) {
            errorMsg = forumResource.getString("mc_forum_error_publish_sensitive_word");
        }else if (errorCode.equals("01000003")) {
            errorMsg = forumResource.getString("mc_forum_error_operation_failure");
        }else if (errorCode.equals("01000002")) {
            errorMsg = forumResource.getString("mc_forum_error_requeset_parameter");
        }else if (errorCode.equals("01040030")) {
            errorMsg = forumResource.getString("mc_forum_error_topic_close");
        }else if (errorCode.equals("01500003")) {
            errorMsg = forumResource.getString("mc_forum_to_oneself");
        }else if (errorCode.equals("15010001")) {
            errorMsg = forumResource.getString("mc_forum_error_anno_max");
        }else if (errorCode.equals("01500004")) {
            errorMsg = forumResource.getString("mc_forum_error_permission_lower");
        }else if (errorCode.equals("01020038")) {
            errorMsg = forumResource.getString("mc_forum_error_user_accounts_close");
        }else if (errorCode.equals("01020037")) {
            errorMsg = forumResource.getString("mc_forum_error_user_accounts_delete");
        }else if (errorCode.equals("01020021")) {
            errorMsg = forumResource.getString("mc_forum_error_is_black_of_manager");
            // Besides choosing the message, this branch removes the saved user access through
            // SharedPreferencesDB. Converting this one code therefore changes stored data, not
            // only the returned text.
            SharedPreferencesDB.getInstance(context).removeUserAccess();
        }else if (errorCode.equals("01500005")) {
            errorMsg = forumResource.getString("mc_forum_error_moderator_cancel_shielded");
        }else if (errorCode.equals("01500006")) {
            errorMsg = forumResource.getString("mc_forum_error_moderator_cancel_banned");
        }else if (!StringUtil.isEmpty(errorCode)) {
            errorMsg = forumResource.getString("mc_forum_unknow_error");
        } 
        return errorMsg;
    }
}
