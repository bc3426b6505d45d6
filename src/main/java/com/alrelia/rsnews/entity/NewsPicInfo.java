package com.alrelia.rsnews.entity;

import java.io.Serializable;

/**
 * A picture of a news item, held in News's picList (which must serialize with it).
 */
public class NewsPicInfo implements Serializable {
	/**
	 * Fixed, so serialized News objects stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
}
