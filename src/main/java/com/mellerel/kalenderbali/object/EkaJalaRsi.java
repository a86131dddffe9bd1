package com.mellerel.kalenderbali.object;

import com.mellerel.kalenderbali.util.BaliDate;

/**
 * Eka jala rsi is read from a table by wuku (tgl.wuku, 1..30) and saptawara (tgl.saptawara,
 * 0 = Redite .. 6 = Saniscara).
 */
public class EkaJalaRsi {
    private BaliDate tgl;

    /**
     * name and makna share the index and must each keep 28 entries in matching order.
     */
    private String name[] = {"Bagna mapasah", "Bahu putra", "Buat astawa", "Buat lara",
            "Buat merang", "Buat sebet", "Buat kingking", "Buat suka",
            "Dahat kingking", "Kamaranan", "Kamretaan", "Kasobagian",
            "Kinasihan amreta", "Kinasihan jana", "Langgeng kayohanaan", "Lewih bagia",
            "Manggih bagia", "Manggih suka", "Patining amreta", "Rahayu",
            "Sidha kasobagian", "Subagia", "Suka kapanggih", "Suka pinanggih",
            "Suka rahayu", "Tininggaling suka", "Wredhi putra", "Wredhi sarwa mule"};

    private String makna[] = {"Rusak dan berpisah. Kurang baik.",
            "Banyak anak dan keturunan. Baik.",
            "Mendapat pujian. Baik.",
            "Mendatangkan penderitaan. Tidak baik.",
            "Mendatangkan rasa malu. Tidak baik.",
            "Mendatangkan kemarahan. Tidak baik.",
            "Mendatangkan kesedihan. Tidak baik.",
            "Mendatangkan kesenangan. Baik.",
            "Sangat menyedihkan. Tidak baik.",
            "Mendatangkan penyakit atau bencana. Tidak baik.",
            "Mendapat amerta, sumber kehidupan. Baik.",
            "Mendapat keberuntungan. Baik.",
            "Dikasihi dan mendapat amerta. Baik.",
            "Dikasihi orang banyak. Baik.",
            "Kewibawaan yang langgeng. Baik.",
            "Sangat berbahagia. Baik.",
            "Menemukan kebahagiaan. Baik.",
            "Menemukan kesenangan. Baik.",
            "Hilangnya amerta, sumber kehidupan. Tidak baik.",
            "Selamat. Baik.",
            "Tercapai keberuntungan. Baik.",
            "Berbahagia. Baik.",
            "Kesenangan didapat. Baik.",
            "Bertemu kesenangan. Baik.",
            "Senang dan selamat. Baik.",
            "Ditinggalkan kesenangan. Tidak baik.",
            "Bertambah keturunan. Baik.",
            "Segala yang ditanam tumbuh subur. Baik."};

    /**
     * One row per wuku (Sinta first), one column per saptawara (Redite first). The values are
     * 1-based numbers into name and makna.
     */
    private static final int table[][] = {
            {24, 8, 18, 8, 24, 24, 18},   // Sinta
            {10, 8, 14, 27, 25, 24, 21},  // Landep
            {14, 8, 14, 26, 20, 6, 3},    // Ukir
            {15, 27, 18, 21, 26, 23, 1},  // Kulantir
            {11, 6, 16, 24, 8, 18, 24},   // Tolu
            {18, 26, 5, 24, 3, 3, 3},     // Gumbreg
            {13, 13, 5, 15, 13, 27, 27},  // Wariga
            {2, 24, 24, 16, 26, 16, 6},   // Warigadean
            {10, 26, 19, 26, 12, 16, 22}, // Julungwangi
            {26, 26, 13, 1, 18, 14, 1},   // Sungsang
            {16, 24, 13, 8, 17, 26, 19},  // Dungulan
            {25, 13, 13, 6, 8, 6, 27},    // Kuningan
            {8, 6, 13, 8, 26, 3, 13},     // Langkir
            {26, 26, 15, 16, 27, 8, 13},  // Medangsia
            {21, 8, 6, 26, 26, 6, 14},    // Pujut
            {26, 18, 14, 24, 6, 27, 21},  // Pahang
            {26, 26, 24, 8, 19, 19, 18},  // Krulut
            {8, 18, 8, 5, 27, 18, 6},     // Mrakih
            {10, 13, 13, 14, 26, 19, 19}, // Tambir
            {6, 3, 26, 26, 3, 26, 18},    // Medangkungan
            {21, 15, 28, 24, 18, 9, 26},  // Matal
            {18, 6, 18, 8, 7, 16, 19},    // Uye
            {26, 3, 8, 14, 26, 21, 8},    // Menail
            {16, 16, 24, 8, 9, 25, 3},    // Prangbakat
            {13, 10, 25, 25, 18, 25, 21}, // Bala
            {8, 13, 13, 15, 19, 26, 21},  // Ugu
            {5, 19, 5, 21, 27, 13, 24},   // Wayang
            {19, 18, 18, 26, 16, 3, 25},  // Klawu
            {4, 3, 24, 26, 19, 26, 21},   // Dukut
            {15, 4, 3, 26, 8, 26, 18}     // Watugunung
    };

    public EkaJalaRsi(BaliDate tgl) {
        super();
        this.tgl = tgl;
    }

    public String getMakna() {
        return makna[table[tgl.wuku - 1][tgl.saptawara] - 1];
    }

    public String getName() {
        return name[table[tgl.wuku - 1][tgl.saptawara] - 1];
    }
}
