/*
 * Holds one news item: an id, title, content, thumbnail and full image strings, and a tgl string.
 * It also has excerpt and urlWeb, which are set only through setters. Being Serializable, it can
 * be written whole through Java serialization.
 */
package com.mellerel.kalenderbali.object;

import java.io.Serializable;

public class NewsObject implements Serializable{
	 private static final long serialVersionUID = 964559165179279982L;
	int id;
	String title,tgl,excerpt,urlWeb;
	String content,imgThumb,imgFull;



	/**
	 * Parameter order is id, title, content, imgThumb, imgFull, tgl. excerpt and urlWeb stay null
	 * until their setters run.
	 */
	public NewsObject(int id, String title, String content, String imgThumb,
			String imgFull, String tgl) {
		super();
		
		this.id = id;
		this.title = title;
		this.content = content;
		this.imgThumb = imgThumb;
		this.tgl = tgl;
		this.imgFull = imgFull;
	}

	public String getContent() {
		return content;
	}

	public String getExcerpt() {
		return excerpt;
	}

	public int getId() {
		return id;
	}

	public String getImgFull() {
		return imgFull;
	}

	public String getImgThumb() {
		return imgThumb;
	}

	public String getTgl() {
		return tgl;
	}

	public String getTitle() {
		return title;
	}

	public String getUrlWeb() {
		return urlWeb;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExcerpt(String excerpt) {
		this.excerpt = excerpt;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImgFull(String imgFull) {
		this.imgFull = imgFull;
	}

	public void setImgThumb(String imgThumb) {
		this.imgThumb = imgThumb;
	}

	public void setTgl(String tgl) {
		this.tgl = tgl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrlWeb(String urlWeb) {
		this.urlWeb = urlWeb;
	}


}
