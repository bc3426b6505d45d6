package com.alrelia.rsnews.entity;

/**
 * One subscription condition: its server id, area, image type, spectrum and resolution, and
 * whether it is picked in a list.
 */
public class BookDataInfo {
	/**
	 * All strings are null until set.
	 */
	private String id;
	private String province;
	private String imagetype;
	private String spectrum;
	private String resolution;
	/**
	 * Selection state on the device only; false until set.
	 */
	private boolean checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getImagetype() {
		return imagetype;
	}

	public void setImagetype(String imagetype) {
		this.imagetype = imagetype;
	}

	public String getSpectrum() {
		return spectrum;
	}

	public void setSpectrum(String spectrum) {
		this.spectrum = spectrum;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
