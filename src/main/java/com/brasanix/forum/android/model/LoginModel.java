/*
 * Holds a long id, a name and an icon string beside the BaseModel status fields. The id is 0 until
 * set.
 */
package com.brasanix.forum.android.model;

public class LoginModel extends BaseModel {

	private static final long serialVersionUID = -957770929294949301L;

	private long id;

	private String name;

	private String icon;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
