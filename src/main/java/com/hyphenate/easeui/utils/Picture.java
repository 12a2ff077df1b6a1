/*
 * Wraps an image URL as a Glide model. Equality and hash use the full URL, while the image id
 * drops everything from the last question mark.
 */
package com.hyphenate.easeui.utils;

/**
 * 图片的model
 * 
 */
public class Picture {

	private final String imageUrl;

	public Picture(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Picture)) {
			return false;
		}
		Picture other = (Picture) obj;
		return imageUrl.equals(other.imageUrl);
	}

	/**
	 * 去掉url中"?"之后的参数作为图片id
	 */
	public String getImageId() {
		if (imageUrl.contains("?")) {
			// For example, "a/b.jpg?t=1" gives "a/b.jpg".
			return imageUrl.substring(0, imageUrl.lastIndexOf("?"));
		} else {
			return imageUrl;
		}
	}

	/**
	 * 获取图片url地址
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public int hashCode() {
		return imageUrl.hashCode();
	}
}
