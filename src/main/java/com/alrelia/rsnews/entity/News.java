/*
 * Serializable news item with a type, title, body, source, a numeric time and picture data.
 * Pictures are held three ways: a single string, a NewsPicInfo list and a URL list. None of them
 * is derived from another.
 */
package com.alrelia.rsnews.entity;

import java.io.Serializable;
import java.util.List;

public class News implements Serializable {
	/**
	 * Fixed id checked by Java serialization; changing it breaks reading of stored instances.
	 */
	private static final long serialVersionUID = 6134874143579391347L;

	private String newsInfoType;
	private String newsInfoTitle;
	private String newsInfoBody;
	private String newsInfoFrom;
	/**
	 * A primitive long, so it reads 0 when never set.
	 */
	private long newsInfoTime;
	/**
	 * The setter assigns it without "this", which works because its parameter name differs in
	 * case.
	 */
	private String NewsPic;

	/**
	 * Serializing a News with a non-null list requires every element to be Serializable; otherwise
	 * NotSerializableException is thrown.
	 */
	private List<NewsPicInfo> picList;

	/**
	 * Independent of picList; a setter on one does not update the other.
	 */
	private List<String> picUrl;

	public String getNewsInfoType() {
		return newsInfoType;
	}

	public void setNewsInfoType(String newsInfoType) {
		this.newsInfoType = newsInfoType;
	}

	public String getNewsInfoTitle() {
		return newsInfoTitle;
	}

	public void setNewsInfoTitle(String newsInfoTitle) {
		this.newsInfoTitle = newsInfoTitle;
	}

	public String getNewsInfoBody() {
		return newsInfoBody;
	}

	public void setNewsInfoBody(String newsInfoBody) {
		this.newsInfoBody = newsInfoBody;
	}

	public String getNewsInfoFrom() {
		return newsInfoFrom;
	}

	public void setNewsInfoFrom(String newsInfoFrom) {
		this.newsInfoFrom = newsInfoFrom;
	}

	public long getNewsInfoTime() {
		return newsInfoTime;
	}

	public void setNewsInfoTime(long newsInfoTime) {
		this.newsInfoTime = newsInfoTime;
	}

	public String getNewsPic() {
		return NewsPic;
	}

	public void setNewsPic(String newsPic) {
		NewsPic = newsPic;
	}

	public List<NewsPicInfo> getPicList() {
		return picList;
	}

	public void setPicList(List<NewsPicInfo> picList) {
		this.picList = picList;
	}

	public List<String> getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(List<String> picUrl) {
		this.picUrl = picUrl;
	}

}
