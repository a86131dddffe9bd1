/*
 * Holds a full news entry (id, title, content, two image strings, tgl, urlWeb and excerpt) and
 * lets Android pass it between components as a Parcelable. All eight fields can be given to the
 * public constructor or changed later through the setters. writeToParcel and the Parcel
 * constructor must stay in step. The static CREATOR is the hook the platform uses to rebuild
 * instances from a Parcel.
 */
package com.mellerel.kalenderbali.object;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsParcelObject implements Parcelable{
	int id;
	String title, imgThumb, imgFull, urlWeb,excerpt;
	String tgl;
	String content;

	public NewsParcelObject(int id, String title, String content,
			String imgThumb, String imgFull, String tgl, String urlWeb,
			String excerpt) {
		super();
		this.id = id;
		this.title = title;
		this.content = content;
		this.imgThumb = imgThumb;
		this.imgFull = imgFull;
		this.tgl = tgl;
		this.urlWeb = urlWeb;
		this.excerpt = excerpt;
	}
	
	/**
	 * Returns the same static CREATOR object that the platform reads from the field.
	 */
	public static Parcelable.Creator<NewsParcelObject> getCREATOR() {
		return CREATOR;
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in a fixed order, id first and excerpt last. Adding a field means
		// appending it here and reading it at the same position in the Parcel constructor.
		dest.writeInt(this.id);
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.imgThumb);
		dest.writeString(this.imgFull);
		dest.writeString(this.tgl);
		dest.writeString(this.urlWeb);
		dest.writeString(this.excerpt);
	
	}

	/**
	 * Reads in exactly the order writeToParcel wrote, so each value lands back in the field it
	 * came from.
	 */
	protected NewsParcelObject(Parcel in) {
		this.id = in.readInt();
		this.title = in.readString();
		this.content = in.readString();
		this.imgThumb = in.readString();
		this.imgFull = in.readString();
		this.tgl = in.readString();
		this.urlWeb = in.readString();
		this.excerpt = in.readString();

	}

	/**
	 * Android looks up this public static final field by name to unmarshal the type. newArray only
	 * creates an empty array of the requested size.
	 */
	public static final Parcelable.Creator<NewsParcelObject> CREATOR = new Parcelable.Creator<NewsParcelObject>() {
		@Override
		public NewsParcelObject createFromParcel(Parcel source) {
			return new NewsParcelObject(source);
		}

		@Override
		public NewsParcelObject[] newArray(int size) {
			return new NewsParcelObject[size];
		}
	};

}
