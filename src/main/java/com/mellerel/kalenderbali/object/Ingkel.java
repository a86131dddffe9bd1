package com.mellerel.kalenderbali.object;

import com.mellerel.kalenderbali.util.BaliDate;

/**
 * Ingkel follows the wuku in a cycle of six, starting with Wong at Sinta. Only tgl.wuku (1..30)
 * is read, so a date on which only the wuku has been computed is enough.
 */
public class Ingkel {
    private BaliDate tgl;

    /**
     * name and makna share the index and must each keep six entries in matching order.
     * The names are single words: the calendar header splits its text on a space.
     */
    private String name[] = {"Wong", "Sato", "Mina", "Manuk", "Taru", "Buku"};
    private String makna[] =
            {"Tidak baik untuk kegiatan yang berhubungan dengan manusia.",
                    "Tidak baik untuk kegiatan yang berhubungan dengan hewan berkaki empat, seperti membeli, memelihara atau menyembelihnya.",
                    "Tidak baik untuk kegiatan yang berhubungan dengan ikan, seperti menangkap atau memelihara ikan.",
                    "Tidak baik untuk kegiatan yang berhubungan dengan unggas atau burung.",
                    "Tidak baik untuk kegiatan yang berhubungan dengan pohon, seperti menebang atau menanam pohon.",
                    "Tidak baik untuk kegiatan yang berhubungan dengan tanaman beruas, seperti bambu dan tebu."
            };

    public Ingkel(BaliDate tgl) {
        super();
        this.tgl = tgl;
    }

    public String getMakna() {
        // wuku 1 (Sinta) gives index 0 (Wong), wuku 7 (Wariga) starts the cycle again.
        return makna[(tgl.wuku - 1) % 6];
    }

    public String getName() {
        return name[(tgl.wuku - 1) % 6];
    }
}
