/*
 * Declares no fields of its own, only a serialVersionUID, so it carries only what BaseModel
 * provides.
 */
package com.brasanix.forum.android.model;

public class VoteFeedModel extends BaseModel {

	private static final long serialVersionUID = -870325026109390138L;
}
