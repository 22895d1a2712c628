package com.pelmevex.android.search.model;

import com.brasanix.forum.android.model.BaseModel;

/**
 * One result of a keyword search (SearchService); it declares nothing beyond BaseModel yet.
 */
public class SearchModel extends BaseModel {

	/**
	 * Serialized instances carry only BaseModel's state under this id.
	 */
	private static final long serialVersionUID = -2205911906390383271L;
}
