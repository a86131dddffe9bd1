package com.mellerel.kalenderbali;

/**
 * Ala ayuning dewasa entries, read by util.AyuningDewasaFinder and the ala ayuning dewasa screens.
 * The three arrays are parallel: entry i is wukuNames[i], wukuDescriptions[i] and
 * wukuRuleTables[i], and i is the id of the entry, so all three keep the same length and order.
 */
public class BalineseWukuData {

    public static final String[] wukuNames = {
            "Galungan",
            "Penampahan Galungan",
            "Umanis Galungan",
            "Penyekeban Galungan",
            "Sugihan Jawa",
            "Sugihan Bali",
            "Kuningan",
            "Pegat Wakan",
            "Tumpek Wariga",
            "Tumpek Landep",
            "Tumpek Kandang",
            "Pagerwesi",
            "Saraswati",
            "Kajeng Kliwon",
            "Anggara Kasih",
            "Buda Cemeng",
            "Purnama",
            "Tilem",
            "Kala Gotongan"
    };

    public static final String[] wukuDescriptions = {
            "Buda Kliwon Dungulan. Hari raya kemenangan dharma melawan adharma, baik untuk persembahyangan. Pada rangkaian hari raya Galungan umumnya tidak dilaksanakan upacara pernikahan dan ngaben.",
            "Anggara Wage Dungulan, sehari sebelum Galungan. Hari menyembelih hewan dan menyiapkan sarana upacara Galungan.",
            "Wraspati Umanis Dungulan, sehari setelah Galungan. Baik untuk persembahyangan dan mengunjungi keluarga.",
            "Redite Paing Dungulan, tiga hari sebelum Galungan. Hari mulai menyiapkan perlengkapan Galungan dan mengendalikan diri.",
            "Wraspati Wage Sungsang, enam hari sebelum Galungan. Baik untuk penyucian alam semesta (bhuana agung) dan tempat suci.",
            "Sukra Kliwon Sungsang, lima hari sebelum Galungan. Baik untuk penyucian diri (bhuana alit).",
            "Saniscara Kliwon Kuningan, sepuluh hari setelah Galungan. Upacara sebaiknya selesai sebelum tengah hari.",
            "Buda Kliwon Pahang, akhir rangkaian hari raya Galungan. Setelah hari ini upacara pernikahan dan ngaben dapat dilaksanakan kembali.",
            "Saniscara Kliwon Wariga, dua puluh lima hari sebelum Galungan. Baik untuk upacara tumbuh-tumbuhan agar berbuah lebat.",
            "Saniscara Kliwon Landep. Baik untuk upacara benda-benda dari besi dan logam, seperti senjata dan alat kerja.",
            "Saniscara Kliwon Uye. Baik untuk upacara hewan ternak.",
            "Buda Kliwon Sinta. Baik untuk memohon keteguhan iman dan perlindungan.",
            "Saniscara Umanis Watugunung. Hari turunnya ilmu pengetahuan, baik untuk memuja Dewi Saraswati. Menurut tradisi tidak membaca dan menulis pada hari ini.",
            "Pertemuan triwara Kajeng dan pancawara Kliwon. Baik untuk menghaturkan segehan; kurang baik untuk memulai pekerjaan penting.",
            "Anggara Kliwon. Baik untuk penyucian diri dan memohon keselamatan.",
            "Buda Wage. Baik untuk menabung dan memuja Bhatara Rambut Sedana; tidak baik meminjamkan uang.",
            "Bulan penuh. Baik untuk persembahyangan dan upacara dewa yadnya, dan dianggap hari baik untuk pernikahan dan mulai membangun rumah.",
            "Bulan mati. Baik untuk penyucian diri dan memohon pengampunan.",
            "Sukra Kliwon, Saniscara Umanis dan Redite Paing. Tidak baik untuk upacara ngaben dan upacara kematian, karena dipercaya mendatangkan kejadian beruntun."
    };

    /**
     * One row per entry. Rules are separated by '|' and a day matches the row when it matches any
     * rule. Each rule has 15 ':'-separated numbers, 0 matching any value:
     * caturwara:sangawara:astawara:wuku:sapta:dwiwara:pancawara:sadwara:tripuara:eka:sangri:panglong:sasih:dasawara:pawukonDay.
     * Used here: wuku 1..30; sapta 1..7 (Redite..Saniscara); pancawara 1..5 (Umanis..Kliwon);
     * tripuara 1..3 (Pasah, Beteng, Kajeng); sangri and panglong the lunar day 1..15 of the
     * penanggal and the pangelong half.
     */
    public static final String[] wukuRuleTables = {
            "0:0:0:11:4:0:5:0:0:0:0:0:0:0:0",
            "0:0:0:11:3:0:4:0:0:0:0:0:0:0:0",
            "0:0:0:11:5:0:1:0:0:0:0:0:0:0:0",
            "0:0:0:11:1:0:2:0:0:0:0:0:0:0:0",
            "0:0:0:10:5:0:4:0:0:0:0:0:0:0:0",
            "0:0:0:10:6:0:5:0:0:0:0:0:0:0:0",
            "0:0:0:12:7:0:5:0:0:0:0:0:0:0:0",
            "0:0:0:16:4:0:5:0:0:0:0:0:0:0:0",
            "0:0:0:7:7:0:5:0:0:0:0:0:0:0:0",
            "0:0:0:2:7:0:5:0:0:0:0:0:0:0:0",
            "0:0:0:22:7:0:5:0:0:0:0:0:0:0:0",
            "0:0:0:1:4:0:5:0:0:0:0:0:0:0:0",
            "0:0:0:30:7:0:1:0:0:0:0:0:0:0:0",
            "0:0:0:0:0:0:5:0:3:0:0:0:0:0:0",
            "0:0:0:0:3:0:5:0:0:0:0:0:0:0:0",
            "0:0:0:0:4:0:4:0:0:0:0:0:0:0:0",
            "0:0:0:0:0:0:0:0:0:0:15:0:0:0:0",
            "0:0:0:0:0:0:0:0:0:0:0:15:0:0:0",
            "0:0:0:0:6:0:5:0:0:0:0:0:0:0:0|0:0:0:0:7:0:1:0:0:0:0:0:0:0:0|0:0:0:0:1:0:2:0:0:0:0:0:0:0:0"
    };
}
