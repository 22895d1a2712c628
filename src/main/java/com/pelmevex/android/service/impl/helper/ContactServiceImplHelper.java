/*
 * Reads the aboutInfo object of a response into a ContactModel holding a description, email,
 * phone, website and two weibo fields. It returns null for a null input or for rs equal to 0. Any
 * exception, including the one from a missing aboutInfo object, is printed and also yields null.
 */
package com.pelmevex.android.service.impl.helper;

import com.pelmevex.android.api.constant.ContactApiConstant;
import com.pelmevex.android.contact.model.ContactModel;

import org.json.JSONObject;

public class ContactServiceImplHelper implements ContactApiConstant {

	public static ContactModel getContactInfo(String jsonStr) {
		if (jsonStr == null) {
			return null;
		}
		ContactModel contactModel = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int rs = jsonObject.optInt("rs");
			if (rs == 0) { // 解析失败 
				return null;
			}
			JSONObject obj = jsonObject.optJSONObject("aboutInfo"); 
			contactModel = new ContactModel();
			// Each field falls back to an empty string when its key is absent.
			contactModel.setDesc(obj.optString("enterprise_desc"));
			contactModel.setEmails(obj.optString("enterprise_email"));
			contactModel.setTels(obj.optString("enterprise_tel"));
			contactModel.setWebSite(obj.optString("enterprise_website"));
			contactModel.setWeiboQQ(obj.optString("enterprise_weibo_qq"));
			contactModel.setWeiboSina(obj.optString("enterprise_weibo_sina"));
		} catch (Exception e) {
			e.printStackTrace();
			contactModel = null;
		}

		return contactModel;
	}

}
