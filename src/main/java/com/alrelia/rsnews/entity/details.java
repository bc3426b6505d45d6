/*
 * Plain bean of six string fields, all starting as null. centerXY and strGeom are stored as given
 * and never parsed here. Unlike the other entities, it does not implement Serializable.
 */
package com.alrelia.rsnews.entity;

public class details {

	private String adminId;
	private String centerXY;
	private String name;
	private String nameAncestor;
	private String namePY;
	private String strGeom;
	public String getAdminId() {
		return adminId;
	}
	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}
	public String getCenterXY() {
		return centerXY;
	}
	public void setCenterXY(String centerXY) {
		this.centerXY = centerXY;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNameAncestor() {
		return nameAncestor;
	}
	public void setNameAncestor(String nameAncestor) {
		this.nameAncestor = nameAncestor;
	}
	public String getNamePY() {
		return namePY;
	}
	public void setNamePY(String namePY) {
		this.namePY = namePY;
	}
	public String getStrGeom() {
		return strGeom;
	}
	public void setStrGeom(String strGeom) {
		this.strGeom = strGeom;
	}

}
