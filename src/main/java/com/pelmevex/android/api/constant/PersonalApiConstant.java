/*
 * Two keys: a source type field and the otherUserId parameter.
 */
package com.pelmevex.android.api.constant;

public interface PersonalApiConstant {
	String SOURCE_TYPE = "source_type";
	String OTHER_USER_ID = "otherUserId";		
}
