/*
 * Declares getting the contact model either locally or from the network, with no arguments.
 */
package com.pelmevex.android.service;

import com.pelmevex.android.contact.model.ContactModel;

public interface ContactService {

	/**
     * 从本地获取联系信息
     * 
     * @return ContactModel
     */
    ContactModel getContactInfoByLocal();
    
    /**
     * 从网络获取联系信息
     * 
     * @return ContactModel
     */
    ContactModel getContactInfoByNet();
}
