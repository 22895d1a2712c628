/*
 * Gets contact information either from the network or from JSON kept in shared preferences, and
 * parses both through the same helper. A network response that parses is stored for later local
 * reads. Neither method returns null: when parsing fails, they return an empty model that carries
 * an error code taken from the JSON, if there is one.
 */
package com.pelmevex.android.service.impl;

import android.content.Context;

import com.pelmevex.android.api.ContactRestfulApiRequester;
import com.pelmevex.android.base.db.SharedPreferencesDB;
import com.pelmevex.android.contact.model.ContactModel;
import com.pelmevex.android.service.ContactService;
import com.pelmevex.android.service.impl.helper.ContactServiceImplHelper;
import com.brasanix.forum.android.service.impl.helper.BaseJsonHelper;
import com.brasanix.forum.android.util.StringUtil;

public class ContactServiceImpl implements ContactService {

	private Context context;

	public ContactServiceImpl(Context context) {
		this.context = context;
	}

	@Override
	public ContactModel getContactInfoByNet() {
		String json = ContactRestfulApiRequester.getContactInfo(context);
		ContactModel contactModel = ContactServiceImplHelper
				.getContactInfo(json);
		if (contactModel == null) {
			contactModel = new ContactModel();
			// The error code is set only when the helper pulls a non-empty value from the
			// response.
			String str = BaseJsonHelper.formJsonRS(json);
			if (!StringUtil.isEmpty(str)) {
				contactModel.setErrorCode(str);
			}
		} else {
			// Only responses that parse overwrite the stored JSON, so getContactInfoByLocal keeps
			// the last good copy.
			SharedPreferencesDB.getInstance(context).setAboutJson(json);
		}
		return contactModel;
	}

	@Override
	public ContactModel getContactInfoByLocal() {
		String json = SharedPreferencesDB.getInstance(context).getAboutJson();
		ContactModel contactModel = ContactServiceImplHelper
				.getContactInfo(json);
		if (contactModel == null) {
			contactModel = new ContactModel();
			String str = BaseJsonHelper.formJsonRS(json);
			if (!StringUtil.isEmpty(str)) {
				contactModel.setErrorCode(str);
			}
		}
		return contactModel;
	}

}
