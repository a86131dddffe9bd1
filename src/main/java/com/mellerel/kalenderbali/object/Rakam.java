/*
 * Sorts a BaliDate into one of six entries, each a name and a meaning. The constructor runs
 * hitung, which turns saptawara and pancawara into two small numbers. It adds them, folds the sum
 * into 1..6 and stores the result in noRakam. getName and getMakna then index their arrays with
 * noRakam - 1. Calling hitung again re-reads the same BaliDate.
 */
package com.mellerel.kalenderbali.object;

import com.mellerel.kalenderbali.util.BaliDate;

public class Rakam {
    private BaliDate tgl;

    private String name[] = {"Kala Tinantang",
            "Demang Kandhuruwan",
            "Sanggar Waringin",
            "Mantri Sinaroja",
            "Macan Katawan",
            "Nuju Pati"};

    private String makna[] = {"Terlalu berani, bertangan besi, banyak musuhnya, bengis dan kejam.",
            "Sering membuat aturan yang aneh-aneh, trouble-maker, tidak punya pengikut.",
            "Bijak bestari, teduh, melindungi, mengayomi.",
            "Berkharisma, berwibawa, dihormati di mana-mana dan banyak mujurnya.",
            "Membingungkan, perintahnya tidak tetap, kadang-kadang bertentangan dengan perintah sebelumnya. Mudah jatuh ke tangan musuh.",
            "Sakit-sakitan, kepayahan kemudian, berpulang sebelum habis masa jabatannya."};


    /**
     * Stays 0 only until hitung runs. After that it is always 1..6, because m and a are never
     * negative.
     */
    private int noRakam = 0;

    public Rakam(BaliDate tgl) {
        super();
        this.tgl = tgl;
        // Must run before any getter. While noRakam is still 0, the index noRakam - 1 would be -1
        // and throw.
        hitung();
    }

    public String getMakna() {
        return makna[noRakam - 1];
    }

    public String getName() {
        return name[noRakam - 1];
    }

    public void hitung() {
        int m = 0;
        int a = 0;

        // A saptawara outside 0..6 leaves a at 0, and a pancawara outside 1..5 leaves m at 0. The
        // sum is still mapped into 1..6. saptawara counts from Redite, the cases from Anggara.
        switch ((tgl.saptawara + 5) % 7) {
            case 0 /*Anggara*/:
                a = 3;
                break;
            case 1 /*Budha*/:
                a = 4;
                break;
            case 2 /*Wrespati*/:
                a = 5;
                break;
            case 3 /*Sukra*/:
                a = 6;

                break;
            case 4 /*Saniscara*/:
                a = 7;

                break;
            case 5 /*Redite*/:
                a = 1;

                break;
            case 6 /*Coma*/:
                a = 2;

                break;
            default:
                break;
        }
        // value for the pancawara
        switch(tgl.pancawara){
            // Pancawara 1..4 map to 2..5, and 5 maps to 1.
            case 1:
                m=2;
                break;
            case 2:
                m=3;
                break;
            case 3:
                m=4;
                break;
            case 4:
                m=5;
                break;
            case 5:
                m=1;
                break;
        }
        // result runs from 1 to 6
        noRakam = (m + a) % 6;
        // A remainder of 0 becomes 6. For example, a = 7 and m = 5 give 12 % 6 = 0, so index 5,
        // Nuju Pati, is used.
        if (noRakam == 0)
            noRakam = 6;
    }


}
