/*
 * Serializable holder for one data update entry. All eleven fields are strings that start as null,
 * and each is reached only through its paired getter and setter.
 */
package com.alrelia.rsnews.entity;

import java.io.Serializable;

public class DataUpdateInfo implements Serializable {
	/**
	 * Fixed id checked by Java serialization; keep it unchanged so that stored instances still
	 * deserialize.
	 */
	private static final long serialVersionUID = -3541007887599105548L;
	private String dataId;
	private String imageRowCol;
	private String imageSatelliteType;
	private String imageResolution;
	private String imageSpectrumType;
	/**
	 * Text only; nothing here parses or checks it as a time.
	 */
	private String beginTime;
	private String range;
	private String imageProductType;
	private String name;
	/**
	 * Kept as a string, so numeric comparisons need parsing by the caller.
	 */
	private String imageCloudage;
	private String thumbnailPath;

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getImageRowCol() {
		return imageRowCol;
	}

	public void setImageRowCol(String imageRowCol) {
		this.imageRowCol = imageRowCol;
	}

	public String getImageSatelliteType() {
		return imageSatelliteType;
	}

	public void setImageSatelliteType(String imageSatelliteType) {
		this.imageSatelliteType = imageSatelliteType;
	}

	public String getImageResolution() {
		return imageResolution;
	}

	public void setImageResolution(String imageResolution) {
		this.imageResolution = imageResolution;
	}

	public String getImageSpectrumType() {
		return imageSpectrumType;
	}

	public void setImageSpectrumType(String imageSpectrumType) {
		this.imageSpectrumType = imageSpectrumType;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getImageProductType() {
		return imageProductType;
	}

	public void setImageProductType(String imageProductType) {
		this.imageProductType = imageProductType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageCloudage() {
		return imageCloudage;
	}

	public void setImageCloudage(String imageCloudage) {
		this.imageCloudage = imageCloudage;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

}
