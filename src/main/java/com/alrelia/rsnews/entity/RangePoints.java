/*
 * Holds four corner points as LonLatPoint references, which start as null. LonLatPoint does not
 * override toString, so toString prints each corner as a class name and hash, or "null".
 */
package com.alrelia.rsnews.entity;

//包含的经纬度点的类
public class RangePoints {
	private LonLatPoint leftUp;
	private LonLatPoint leftLow;
	private LonLatPoint rightUp;
	private LonLatPoint rightLow;

	public LonLatPoint getLeftUp() {
		return leftUp;
	}

	public void setLeftUp(LonLatPoint leftUp) {
		this.leftUp = leftUp;
	}

	public LonLatPoint getLeftLow() {
		return leftLow;
	}

	public void setLeftLow(LonLatPoint leftLow) {
		this.leftLow = leftLow;
	}

	public LonLatPoint getRightUp() {
		return rightUp;
	}

	public void setRightUp(LonLatPoint rightUp) {
		this.rightUp = rightUp;
	}

	public LonLatPoint getRightLow() {
		return rightLow;
	}

	public void setRightLow(LonLatPoint rightLow) {
		this.rightLow = rightLow;
	}

	@Override
	public String toString() {
		return "RangePoints [leftUp=" + leftUp + ", leftLow=" + leftLow
				+ ", rightUp=" + rightUp + ", rightLow=" + rightLow + "]";
	}

}
