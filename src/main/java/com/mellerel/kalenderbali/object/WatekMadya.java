package com.mellerel.kalenderbali.object;

import com.mellerel.kalenderbali.util.BaliDate;

/**
 * Picks one of five watek madya entries from the urip sum on each call.
 */
public class WatekMadya {
    private BaliDate tgl;
    /**
     * The three arrays share the 1-based index from the getters and must each keep five entries in
     * matching order.
     */
    private String nama[] = {"Gajah", "Watu", "Buta", "Suku", "Wong"};
    private String maknaHariBaik[] =
            {"Hari baik mencari/menangkap hewan berkaki empat untuk dipelihara",
                    "Hari baik untuk membangun bebataran/bebaturan/pondasi bangunan rumah dan sebagainya",
                    "Hari baik untuk melaksanakan Bhuta Yadnya",
                    "Hari baik untuk ngajah/melatih kuda, sapi, kerbau dan lain-lain",
                    "Hari baik untuk nyengker/memagari pekarangan rumah"
            };
    private String maknaWatek[] =
            {"Suka berlaga",
                    "Pendiam",
                    "Tidak melihat",
                    "Suka bepergian",
                    "Suka bergaul"};

    /**
     * Instantiates a new Watek madya.
     *
     * @param tgl the tgl
     */
    public WatekMadya(BaliDate tgl) {
        super();
        this.tgl = tgl;
    }

    /**
     * Gets makna.
     *
     * @return the makna
     */
    public String getMakna() {
        int n;
        // sum of both urip values mapped to 1..5
        n = (tgl.uripSaptawara + tgl.uripPancawara) % 5;
        // A remainder of 0 becomes 5, so n is always 1..5 for a non-negative sum. For example, a
        // sum of 10 gives 5 (Wong) and a sum of 12 gives 2 (Watu).
        if (n == 0) n = 5;
        return maknaWatek[n - 1];
    }

    /**
     * Gets makna hari baik.
     *
     * @return the makna hari baik
     */
    public String getMaknaHariBaik() {
        int n;
        n = (tgl.uripSaptawara + tgl.uripPancawara) % 5;
        if (n == 0) n = 5;
        return maknaHariBaik[n - 1];
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        int n;
        n = (tgl.uripSaptawara + tgl.uripPancawara) % 5;
        if (n == 0) n = 5;
        return nama[n - 1];
    }
}
