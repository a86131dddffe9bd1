/*
 * Holds one record: name, address, contact and note texts, a by_name, six oda_* integers,
 * p_propid, an id and a createddate. The constructor sets all of these once, and getters read them
 * back. Only lat and lng are left out of the constructor; they stay 0.0 until their setters run.
 * It implements Serializable, so instances can be passed around in serialized form.
 */
package com.mellerel.kalenderbali.object;

import java.io.Serializable;

public class PuraObject implements Serializable{
    /**
     * The CONSTANT SERIALVERSIONUID.
     */
    private static final long serialVersionUID = 964559065179279982L;
    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them directly without the getters.
     */
    int id;
    long createddate;
    String p_name;
    String p_alamat;
    String p_kab;
    String p_telp;
    String p_pemangku;
    String p_email;
    String p_note;
    String by_name;
    int oda_type;
    int oda_panca;
    int oda_sapta;
    int oda_wuku;
    int oda_purnama_tilem;
    int oda_sasih;
    int p_propid;
    /**
     * The constructor does not set these, so until setLng/setLat is called a 0.0 here can't be
     * told apart from a real zero coordinate.
     */
    double lng;
    double lat;

    /**
     * Takes seventeen values in a fixed order. Many share a type, such as the int oda_panca and
     * oda_sapta or the String p_telp and p_email, so two swapped arguments still compile and just
     * land in the wrong field.
     */
    public PuraObject(int id,long createddate, String p_name, String p_alamat, String p_kab, String p_telp, String p_pemangku, String p_email, String p_note, String by_name, int oda_type, int oda_panca, int oda_sapta, int oda_wuku, int oda_purnama_tilem, int oda_sasih, int p_propid) {
        this.id = id;
        this.createddate = createddate;
        this.p_name = p_name;
        this.p_alamat = p_alamat;
        this.p_kab = p_kab;
        this.p_telp = p_telp;
        this.p_pemangku = p_pemangku;
        this.p_email = p_email;
        this.p_note = p_note;
        this.by_name = by_name;
        this.oda_type = oda_type;
        this.oda_panca = oda_panca;
        this.oda_sapta = oda_sapta;
        this.oda_wuku = oda_wuku;
        this.oda_purnama_tilem = oda_purnama_tilem;
        this.oda_sasih = oda_sasih;
        this.p_propid = p_propid;
    }

    public String getBy_name() {
        return by_name;
    }

    public long getCreateddate() {
        return createddate;
    }

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getOda_panca() {
        return oda_panca;
    }

    public int getOda_purnama_tilem() {
        return oda_purnama_tilem;
    }

    public int getOda_sapta() {
        return oda_sapta;
    }

    public int getOda_sasih() {
        return oda_sasih;
    }

    public int getOda_type() {
        return oda_type;
    }

    public int getOda_wuku() {
        return oda_wuku;
    }

    public String getP_alamat() {
        return p_alamat;
    }

    public String getP_email() {
        return p_email;
    }

    public String getP_kab() {
        return p_kab;
    }

    public String getP_name() {
        return p_name;
    }

    public String getP_note() {
        return p_note;
    }

    public String getP_pemangku() {
        return p_pemangku;
    }

    public int getP_propid() {
        return p_propid;
    }

    public String getP_telp() {
        return p_telp;
    }

    /**
     * These are the only setters; every other field keeps its constructor value unless
     * same-package code writes it directly.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }
    public void setLng(double lng) {
        this.lng = lng;
    }
}
