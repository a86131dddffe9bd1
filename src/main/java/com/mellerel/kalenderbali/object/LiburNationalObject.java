/*
 * Holds one date entry: a Calendar, two text fields (keterangan and desc) and a libur flag. It is
 * built either empty and filled through the setters, or all at once through the four-argument
 * constructor. Being Serializable, all four fields go with it through Java serialization.
 */
package com.mellerel.kalenderbali.object;

import java.io.Serializable;
import java.util.Calendar;

public class LiburNationalObject implements Serializable{
	 private static final long serialVersionUID = 384667399704089183L;
	boolean libur;							// true if libur
	String keterangan,desc;					// kontent

	Calendar calendar;						// tanggal sesuai jadwal

	public LiburNationalObject() {
	}


	public Calendar getCalendar() {
		return calendar;
	}

	public String getDesc() {
		return desc;
	}

	public String getKeterangan() {
		return keterangan;
	}
	public boolean isLibur() {
		return libur;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setKeterangan(String keterangan) {
		this.keterangan = keterangan;
	}

	public void setLibur(boolean libur) {
		this.libur = libur;
	}

	/**
	 * Arguments run calendar, keterangan, desc, libur, so the two strings must be passed in that
	 * order.
	 */
	public LiburNationalObject(Calendar calendar, String keterangan,String desc, boolean libur) {
		this.calendar = calendar;
		this.keterangan = keterangan;
		this.desc = desc;
		this.libur = libur;
	}
}
