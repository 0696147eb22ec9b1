/*
 * Plain holder for one banner's image and link. Both start as "", so the getters return null only
 * after a setter stored null.
 */
package com.gartetia.taxi.core.entity;

import java.io.Serializable;

/**
 * One banner: the image to show and the link it opens, both from a server "bridge" entry
 * ({img, link}).
 */
public class AdInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String img = "";
	private String link = "";

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
