package com.mellerel.kalenderbali.object;

/**
 * One ala ayuning dewasa entry; id is its index in the BalineseWukuData tables.
 */
public class AlaAyuningDewasaObject {
    private int id;
    private String nama;
    private String detail;

    public AlaAyuningDewasaObject(int id, String nama, String detail) {
        this.id = id;
        this.nama = nama;
        this.detail = detail;
    }

    public String getNama() {
        return nama;
    }

    public String getDetail() {
        return detail;
    }
}
