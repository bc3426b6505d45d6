/*
 * Serializable data holder for one image record. Most of its fields are strings; only the two
 * centre coordinates are doubles. It has no logic beyond paired getters and setters that mirror
 * the underscore field names.
 */
package com.alrelia.rsnews.entity;

import java.io.Serializable;

public class DataDetailInfo implements Serializable {

	/**
	 * Java serialization checks this fixed id, so instances written earlier still read back while
	 * it is unchanged. Changing it makes reading older bytes fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -9147650331918273667L;
	private String name;
	private String category_id;
	private String thumbnail_path;
	/**
	 * Stored separately from image_spectrum_type; nothing here keeps the two in step.
	 */
	private String image_spectrum_type_display;
	private String image_spectrum_type;
	private String image_province;
	private String image_city;
	private String image_satellite;
	/**
	 * Kept as text and never parsed here, so any ordering by this value compares strings, not
	 * times.
	 */
	private String image_take_time;
	private String image_product_level;
	private String image_id;
	/**
	 * Also raw text, with no format enforced by this class.
	 */
	private String create_dt;
	private String image_resolution;
	/**
	 * A plain string; this class does not split it into points.
	 */
	private String range;
	/**
	 * As primitives, both coordinates read 0.0 when never set. String fields read null instead, so
	 * a caller cannot tell an unset centre from a real 0.0.
	 */
	private double center_longitude;
	private double center_latitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getThumbnail_path() {
		return thumbnail_path;
	}

	public void setThumbnail_path(String thumbnail_path) {
		this.thumbnail_path = thumbnail_path;
	}

	public String getImage_spectrum_type_display() {
		return image_spectrum_type_display;
	}

	public void setImage_spectrum_type_display(
			String image_spectrum_type_display) {
		this.image_spectrum_type_display = image_spectrum_type_display;
	}

	public String getImage_spectrum_type() {
		return image_spectrum_type;
	}

	public void setImage_spectrum_type(String image_spectrum_type) {
		this.image_spectrum_type = image_spectrum_type;
	}

	public String getImage_province() {
		return image_province;
	}

	public void setImage_province(String image_province) {
		this.image_province = image_province;
	}

	public String getImage_city() {
		return image_city;
	}

	public void setImage_city(String image_city) {
		this.image_city = image_city;
	}

	public String getImage_satellite() {
		return image_satellite;
	}

	public void setImage_satellite(String image_satellite) {
		this.image_satellite = image_satellite;
	}

	public String getImage_take_time() {
		return image_take_time;
	}

	public void setImage_take_time(String image_take_time) {
		this.image_take_time = image_take_time;
	}

	public String getImage_product_level() {
		return image_product_level;
	}

	public void setImage_product_level(String image_product_level) {
		this.image_product_level = image_product_level;
	}

	public String getImage_id() {
		return image_id;
	}

	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}

	public String getCreate_dt() {
		return create_dt;
	}

	public void setCreate_dt(String create_dt) {
		this.create_dt = create_dt;
	}

	public String getImage_resolution() {
		return image_resolution;
	}

	public void setImage_resolution(String image_resolution) {
		this.image_resolution = image_resolution;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public double getCenter_longitude() {
		return center_longitude;
	}

	public void setCenter_longitude(double center_longitude) {
		this.center_longitude = center_longitude;
	}

	public double getCenter_latitude() {
		return center_latitude;
	}

	public void setCenter_latitude(double center_latitude) {
		this.center_latitude = center_latitude;
	}

}
