/*
 * Serializable value holder for one image record, used as the element type of newSubScriptVo's
 * list. It has only getters and setters, with no checks or conversion. Every field is a String
 * except the two center coordinates, which are doubles. toString prints every field, in
 * declaration order, apart from create_dt, which comes last.
 */
package com.alrelia.rsnews.model;

import java.io.Serializable;

/**
 * Java serialization writes all fields below. These are Strings and doubles, so an instance
 * serializes without further work.
 */
public class newSubScriptImgVo implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable while the field layout stays compatible.
	 * Changing the value makes earlier serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 5507077562622747230L;
	private String name;
	/**
	 * Kept as text, separate from center_longitude and center_latitude. No setter derives one form
	 * from the other, so callers must fill both if both are used.
	 */
	private String image_center_point;
	private String image_take_time;
	private String image_product_level;
	private String range;
	private String thumbnail_path;
	private String image_province;
	private String category_id;
	private String image_id;
	private String image_spectrum_type;
	private String image_city;
	/**
	 * A separate text field from image_spectrum_type. Neither setter updates the other.
	 */
	private String image_spectrum_type_display;
	private String image_satellite;
	private String image_resolution;

	/**
	 * Unlike the String fields, which stay null when unset, the coordinates default to 0.0. A
	 * record never given coordinates cannot be told apart from one at 0.0, 0.0.
	 */
	private double center_longitude;
	private double center_latitude;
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
	/**
	 * Declared after some methods but still an ordinary instance field, so it is serialized and
	 * included in toString like the others.
	 */
	private String create_dt;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImage_center_point() {
		return image_center_point;
	}
	public void setImage_center_point(String image_center_point) {
		this.image_center_point = image_center_point;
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
	public String getRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
	}
	public String getThumbnail_path() {
		return thumbnail_path;
	}
	public void setThumbnail_path(String thumbnail_path) {
		this.thumbnail_path = thumbnail_path;
	}
	public String getImage_province() {
		return image_province;
	}
	public void setImage_province(String image_province) {
		this.image_province = image_province;
	}
	
	
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public String getImage_id() {
		return image_id;
	}
	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}
	public String getImage_spectrum_type() {
		return image_spectrum_type;
	}
	public void setImage_spectrum_type(String image_spectrum_type) {
		this.image_spectrum_type = image_spectrum_type;
	}
	
	public String getImage_city() {
		return image_city;
	}
	public void setImage_city(String image_city) {
		this.image_city = image_city;
	}
	public String getImage_spectrum_type_display() {
		return image_spectrum_type_display;
	}
	public void setImage_spectrum_type_display(String image_spectrum_type_display) {
		this.image_spectrum_type_display = image_spectrum_type_display;
	}
	
	public String getImage_satellite() {
		return image_satellite;
	}
	public void setImage_satellite(String image_satellite) {
		this.image_satellite = image_satellite;
	}
	public String getImage_resolution() {
		return image_resolution;
	}
	public void setImage_resolution(String image_resolution) {
		this.image_resolution = image_resolution;
	}
	
	 
	public String getCreate_dt() {
		return create_dt;
	}
	public void setCreate_dt(String create_dt) {
		this.create_dt = create_dt;
	}
	/**
	 * Unset String fields appear as the text "null", and the doubles use Double.toString, for
	 * example "0.0" when never set.
	 */
	@Override
	public String toString() {
		return "newSubScriptImgVo [name=" + name + ", image_center_point="
				+ image_center_point + ", image_take_time=" + image_take_time
				+ ", image_product_level=" + image_product_level + ", range="
				+ range + ", thumbnail_path=" + thumbnail_path
				+ ", image_province=" + image_province + ", category_id="
				+ category_id + ", image_id=" + image_id
				+ ", image_spectrum_type=" + image_spectrum_type
				+ ", image_city=" + image_city
				+ ", image_spectrum_type_display="
				+ image_spectrum_type_display + ", image_satellite="
				+ image_satellite + ", image_resolution=" + image_resolution
				+ ", center_longitude=" + center_longitude
				+ ", center_latitude=" + center_latitude + ", create_dt="
				+ create_dt + "]";
	}
	
	
	 
	 
}
