package com.mellerel.kalenderbali.object;

import com.mellerel.kalenderbali.util.BaliDate;

/**
 * Jejepan follows the pawukon day in a cycle of six, starting with Mina at Redite Sinta
 * (pawukonDay 1).
 */
public class Jejapan {
    private BaliDate tgl;

    /**
     * name and makna share the index and must each keep six entries in matching order.
     */
    private String name[] = {"Mina", "Taru", "Sato", "Patra", "Wong", "Paksi"};
    private String makna[] =
            {"Mina (ikan): tidak baik untuk kegiatan yang berhubungan dengan ikan dan hewan air.",
                    "Taru (kayu): tidak baik untuk kegiatan yang berhubungan dengan pohon dan kayu.",
                    "Sato (hewan): tidak baik untuk kegiatan yang berhubungan dengan hewan berkaki empat.",
                    "Patra (tanaman menjalar): tidak baik untuk kegiatan yang berhubungan dengan tanaman menjalar.",
                    "Wong (manusia): tidak baik untuk kegiatan yang berhubungan dengan manusia.",
                    "Paksi (burung): tidak baik untuk kegiatan yang berhubungan dengan burung dan unggas."
            };

    public Jejapan(BaliDate tgl) {
        super();
        this.tgl = tgl;
    }

    public String getMakna() {
        // pawukonDay is 1-based, hence the -1.
        return makna[(tgl.pawukonDay - 1) % 6];
    }

    public String getName() {
        return name[(tgl.pawukonDay - 1) % 6];
    }
}
