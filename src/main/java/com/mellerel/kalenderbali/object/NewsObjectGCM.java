/*
 * Holds a news entry with no body content: in its place it keeps a fetchUrl string. Alongside that
 * it has an id, title, thumbnail, tgl, optional excerpt and urlWeb, and an integer type. It is
 * Serializable, so the whole entry can be written through Java serialization.
 */
package com.mellerel.kalenderbali.object;

import java.io.Serializable;

public class NewsObjectGCM implements Serializable{
	private static final long serialVersionUID = 964559164179279982L;
	int id;
    /**
     * Starts at 1, and the constructor never sets it, so it stays 1 unless setType is called.
     */
    int type    = 1;
	String title,tgl,excerpt,urlWeb;

	String imgThumb;

	String fetchUrl;


	/**
	 * fetchUrl comes before tgl in the parameters. excerpt and urlWeb stay null after
	 * construction.
	 */
	public NewsObjectGCM(int id, String title, String imgThumb,
                         String fetchUrl, String tgl) {
		super();
		
		this.id = id;
		this.title = title;
		this.imgThumb = imgThumb;
		this.tgl = tgl;
		this.fetchUrl = fetchUrl;
	}





	public String getExcerpt() {
		return excerpt;
	}


	public String getFetchUrl() {
		return fetchUrl;
	}

	public int getId() {
		return id;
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

    public int getType() {
        return type;
    }

    public String getUrlWeb() {
		return urlWeb;
	}



	public void setExcerpt(String excerpt) {
		this.excerpt = excerpt;
	}

	public void setFetchUrl(String fetchUrl) {
		this.fetchUrl = fetchUrl;
	}

	public void setId(int id) {
		this.id = id;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setUrlWeb(String urlWeb) {
		this.urlWeb = urlWeb;
	}


}
