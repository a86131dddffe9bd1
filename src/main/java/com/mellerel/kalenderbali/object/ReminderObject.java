package com.mellerel.kalenderbali.object;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable reminder record. date and expired are not set by the constructor; date stays null
 * and expired stays false until set.
 */
public class ReminderObject implements Serializable {
	/**
	 * The CONSTANT SERIALVERSIONUID.
	 */
	private static final long serialVersionUID = -1299362643053595824L;
	int id;
    /**
     * The constructor stores these as given without validation. Which fields matter depends on
     * type, which these setters and getters do not enforce.
     */
    int type, wuku, saptawara, pancawara, sasih, purnama, tgl, bulan,
            tahun;
    String judul;
    String desc;
    Date date;
    boolean expired = false;

    /**
     *
     * @param id the id
     * @param type the type
     * @param wuku the wuku
     * @param saptawara the saptawara
     * @param pancawara the pancawara
     * @param sasih the sasih
     * @param purnama the purnama
     * @param tgl the tgl
     * @param bulan the bulan
     * @param tahun the tahun
     * @param judul the judul
     * @param desc the desc
     */
    public ReminderObject(int id, int type, int wuku, int saptawara,
                          int pancawara, int sasih, int purnama, int tgl, int bulan,
                          int tahun, String judul, String desc) {
        this.id = id;
        this.type = type;
        this.wuku = wuku;
        this.saptawara = saptawara;
        this.pancawara = pancawara;
        this.sasih = sasih;
        this.purnama = purnama;
        this.tgl = tgl;
        this.bulan = bulan;
        this.tahun = tahun;
        this.judul = judul;
        this.desc = desc;
    }

    /**
     * Gets bulan.
     *
     * @return the bulan
     */
    public int getBulan() {
        return bulan;
    }

    /**
     * Gets date.
     *
     * @return the date
     */
    public Date getDate() {
        return date;
    }

    /**
     * Gets desc.
     *
     * @return the desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * Gets judul.
     *
     * @return the judul
     */
    public String getJudul() {
        return judul;
    }

    /**
     * Gets pancawara.
     *
     * @return the pancawara
     */
    public int getPancawara() {
        return pancawara;
    }

    /**
     * Gets purnama.
     *
     * @return the purnama
     */
    public int getPurnama() {
        return purnama;
    }

    /**
     * Gets saptawara.
     *
     * @return the saptawara
     */
    public int getSaptawara() {
        return saptawara;
    }

    /**
     * Gets sasih.
     *
     * @return the sasih
     */
    public int getSasih() {
        return sasih;
    }

    /**
     * Gets tahun.
     *
     * @return the tahun
     */
    public int getTahun() {
        return tahun;
    }

    /**
     * Gets tgl.
     *
     * @return the tgl
     */
    public int getTgl() {
        return tgl;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * Gets wuku.
     *
     * @return the wuku
     */
    public int getWuku() {
        return wuku;
    }

    /**
     * Is expired.
     *
     * @return the boolean
     */
    public boolean isExpired() {
        return expired;
    }

    /**
     * Sets bulan.
     *
     * @param bulan the bulan
     */
    public void setBulan(int bulan) {
        this.bulan = bulan;
    }

    /**
     * Sets date.
     *
     * @param date the date
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Sets desc.
     *
     * @param desc the desc
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Sets expired.
     *
     * @param expired the expired
     */
    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sets judul.
     *
     * @param judul the judul
     */
    public void setJudul(String judul) {
        this.judul = judul;
    }

    /**
     * Sets pancawara.
     *
     * @param pancawara the pancawara
     */
    public void setPancawara(int pancawara) {
        this.pancawara = pancawara;
    }

    /**
     * Sets purnama.
     *
     * @param purnama the purnama
     */
    public void setPurnama(int purnama) {
        this.purnama = purnama;
    }

    /**
     * Sets saptawara.
     *
     * @param saptawara the saptawara
     */
    public void setSaptawara(int saptawara) {
        this.saptawara = saptawara;
    }

    /**
     * Sets sasih.
     *
     * @param sasih the sasih
     */
    public void setSasih(int sasih) {
        this.sasih = sasih;
    }

    /**
     * Sets tahun.
     *
     * @param tahun the tahun
     */
    public void setTahun(int tahun) {
        this.tahun = tahun;
    }

    /**
     * Sets tgl.
     *
     * @param tgl the tgl
     */
    public void setTgl(int tgl) {
        this.tgl = tgl;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets wuku.
     *
     * @param wuku the wuku
     */
    public void setWuku(int wuku) {
        this.wuku = wuku;
    }
}
