/*
 * Serializable holder for one batch of data pushed for an order (subscription) id. It keeps a few
 * String summary fields, an int id, and a list of newSubScriptImgVo records. It does no validation
 * or conversion.
 */
package com.alrelia.rsnews.model;

import java.io.Serializable;
import java.util.List;

/**
 * 根据订单id推送来的数据
 */

public class newSubScriptVo  implements Serializable{
	private static final long serialVersionUID = -3299564171964549290L;
	private int id;
	private String isread;
	private String updatedate;
	private String coverage;
	private String allnumbers;
	private String subsid;
	/**
	 * Serializing this object also serializes the list, so the List implementation must itself be
	 * Serializable, as ArrayList is. Otherwise NotSerializableException is thrown.
	 */
	private List<newSubScriptImgVo> list;
	/**
	 * getUpdatedata and setUpdatedata read and write the updatedate field.
	 */
	public String getUpdatedata() {
		return updatedate;
	}
	public void setUpdatedata(String updatedata) {
		this.updatedate = updatedata;
	}
	public String getCoverage() {
		return coverage;
	}
	public void setCoverage(String coverage) {
		this.coverage = coverage;
	}
	public String getAllnumbers() {
		return allnumbers;
	}
	public void setAllnumbers(String allnumbers) {
		this.allnumbers = allnumbers;
	}
	public String getSubsId() {
		return subsid;
	}
	public void setSubsId(String subsid) {
		this.subsid = subsid;
	}
	public List<newSubScriptImgVo> getList() {
		return list;
	}
	public void setList(List<newSubScriptImgVo> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		// id and isread are left out of this text. The list is printed through each element's own
		// toString.
		return "根据订单id推送过来的数据：newSubScriptVo [updatedate=" + updatedate
				+ ", coverage=" + coverage + ", allnumbers=" + allnumbers
				+ ", list=" + list + ", subsid=" + subsid + "]";
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getIsread() {
		return isread;
	}
	public void setIsread(String isread) {
		this.isread = isread;
	}
	
	
}
