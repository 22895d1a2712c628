/*
 * Serializable bean for one feed entry: prefixed id and name pairs, three length counters, a type,
 * a timestamp and an int hasNext. Values are stored and returned exactly as given, with no
 * validation or derived state.
 */
package com.brasanix.forum.android.model;

public class FeedsModel extends BaseModel{

	/**
	 * Changing this id makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -6571795433880473152L;
	
	private long oId;
	private String oName;
	private long aId;
	private long sId;
	private String sName;
	private int subjectLength;
	private int objectLength;
	private int typeLenth;
	private long ftype;
	private long time;
	/**
	 * Kept as an int rather than a boolean, so callers compare its value.
	 */
	private int hasNext;
	public long getaId() {
		return aId;
	}
	public long getFtype() {
		return ftype;
	}
	public int getHasNext() {
		return hasNext;
	}
	public int getObjectLength() {
		return objectLength;
	}
	public long getoId() {
		return oId;
	}
	public String getoName() {
		return oName;
	}
	public long getsId() {
		return sId;
	}
	public String getsName() {
		return sName;
	}
	public int getSubjectLength() {
		return subjectLength;
	}
	public long getTime() {
		return time;
	}
	public int getTypeLenth() {
		return typeLenth;
	}
	public void setaId(long aId) {
		this.aId = aId;
	}
	public void setFtype(long ftype) {
		this.ftype = ftype;
	}
	public void setHasNext(int hasNext) {
		this.hasNext = hasNext;
	}
	/**
	 * The argument is stored in objectLength; subjectLength is written only by setSubjectLength.
	 */
	public void setObjectLength(int sLength) {
		this.objectLength = sLength;
	}
	public void setoId(long oId) {
		this.oId = oId;
	}
	public void setoName(String oName) {
		this.oName = oName;
	}
	public void setsId(long sId) {
		this.sId = sId;
	}
	public void setsName(String sName) {
		this.sName = sName;
	}
	public void setSubjectLength(int subjectLength) {
		this.subjectLength = subjectLength;
	}
	public void setTime(long time) {
		this.time = time;
	}
	/**
	 * The argument named wayLenth is stored in typeLenth.
	 */
	public void setTypeLenth(int wayLenth) {
		this.typeLenth = wayLenth;
	}
	
	
	
	
}
