/*
 * Holds the app's global settings and lookup data as public static fields of one class that has no
 * methods: reminder and Tri Sandya times, Balinese calendar name tables, endpoint strings, ad
 * settings, and embedded JSON for provinces, rainan days and a holiday sample. Other code reads
 * and writes these fields directly, so each value is process-wide shared state with no
 * synchronization. Static initializers run in declaration order when the class is first loaded,
 * and that order fixes the derived values: copied defaults, cycle lengths in milliseconds and URLs
 * built by concatenation. Several fields start null, so their readers must handle null.
 */
package com.mellerel.kalenderbali;

import com.mellerel.kalenderbali.util.CalendarUtil;

import java.util.Calendar;

import org.json.JSONArray;

public class BaliCalendar {
    /**
     * Starts null and is public and mutable, so a reader must check for null before indexing;
     * cachedRows and wukuTable below start the same way.
     */
    public static Object[][] cachedMonths;
    public static String appCode = "kbandro201512";
    public static String appSecret = "";
    public static String prefix = "";
    public static String serverUrl = "";
    public static Object[] cachedRows;
    /**
     * Each upper-case REMINDER_* field holds a default (06:15, 5 days), and its lower-case twin
     * starts as a copy of it and holds the value in use, so restoring defaults means copying the
     * upper-case value back. Neither field is final, so the defaults themselves can also be
     * changed.
     */
    public static int REMINDER_HOUR = 6;
    public static int reminderHour = REMINDER_HOUR;
    public static Object[][] wukuTable;
    public static int REMINDER_MINUTE = 15;
    public static int reminderMinute = REMINDER_MINUTE;
    public static int REMINDER_DAYS = 5;
    public static int reminderDays = REMINDER_DAYS;

    public static boolean reminderEnabled = true;
    public static boolean trisandyaMorningEnabled = true;
    public static boolean trisandyaNoonEnabled = true;
    public static boolean trisandyaEveningEnabled = true;

    public static int TRISANDYA_MORNING_HOUR = 6;
    public static int MAX_DAY;
    public static int TRISANDYA_NOON_HOUR = 12;
    public static int TRISANDYA_NOON_MINUTE;
    public static int TRISANDYA_EVENING_HOUR = 18;
    public static int TRISANDYA_MORNING_MINUTE;
    /**
     * Tri Sandya hours and minutes (default "06:00", "12:00", "18:00"); the evening minute is
     * trisandyaEveningMinute, declared further down. MAX_DAY is not used.
     */
    public static int trisandyaMorningHour = TRISANDYA_MORNING_HOUR;
    /**
     * These copies read the TRISANDYA_* fields by simple name, which Java allows only because
     * those fields are declared above; moving a declaration below its copy is an illegal forward
     * reference and will not compile. The minute copies get 0 because TRISANDYA_MORNING_MINUTE and
     * TRISANDYA_NOON_MINUTE have no initializer.
     */
    public static int trisandyaMorningMinute = TRISANDYA_MORNING_MINUTE;
    public static int trisandyaNoonHour = TRISANDYA_NOON_HOUR;
    public static int trisandyaNoonMinute = TRISANDYA_NOON_MINUTE;
    public static int trisandyaEveningHour = TRISANDYA_EVENING_HOUR;

    /**
     * The final modifier on these arrays fixes only the reference, so their elements can still be
     * reassigned, which would change the names for every reader. saptawaraNames and weekdayShort
     * both have seven entries in the same order, so one 0-based day index serves both; a
     * Calendar.DAY_OF_WEEK value (1 to 7) needs 1 subtracted first.
     */
    public static final String[] saptawaraNames = {"Redite", "Soma", "Anggara", "Buda", "Wraspati", "Sukra", "Saniscara"};
    public static final String[] weekdayShort = {"Min", "Sen", "Sel", "Rab", "Kam", "Jum", "Sab"};
    /**
     * wukuNames, wukuShort, wukuDayCodes, directionNames and dewaNames each have 30 entries and
     * are parallel, so one 0-based wuku index selects matching values from all five; adding or
     * removing an entry in one array breaks the alignment. Thirty wuku of seven days each gives
     * the 210 days in longCycle.
     */
    public static final String[] wukuNames = {"Sinta", "Landep", "Ukir", "Kulantir", "Tolu", "Gumbreg", "Wariga", "Warigadean", "Julungwangi", "Sungsang", "Dungulan", "Kuningan", "Langkir", "Medangsia", "Pujut", "Pahang", "Krulut", "Mrakih", "Tambir", "Medangkungan", "Matal", "Uye", "Menail", "Prangbakat", "Bala", "Ugu", "Wayang", "Klawu", "Dukut", "Watugunung"};
    public static final String[] wukuShort = {"Sint", "Land", "Ukir", "Kltr", "Tolu", "Gumb", "Wrga", "Wrgn", "Julu", "Sung", "Dung", "Kuni", "Lang", "Meda", "Puju", "Paha", "Krul", "Mrak", "Tamb", "Mdgn", "Mata", "Uye", "Mena", "Pran", "Bala", "Ugu", "Waya", "Klwu", "Duku", "Watu"};
    /**
     * The codes repeat with period 8 (index 8 equals index 0), so the last six entries restart the
     * sequence; directionNames repeats with the same period.
     */
    public static final String[] wukuDayCodes = {"7", "1", "4", "6", "5", "8", "9", "3", "7", "1", "4", "6", "5", "8", "9", "3", "7", "1", "4", "6", "5", "8", "9", "3", "7", "1", "4", "6", "5", "8"};
    public static final String[] directionNames = {"Barat", "Barat laut", "Utara", "Timur laut", "Timur", "Tenggara", "Selatan", "Barat daya", "Barat", "Barat laut", "Utara", "Timur laut", "Timur", "Tenggara", "Selatan", "Barat daya", "Barat", "Barat laut", "Utara", "Timur laut", "Timur", "Tenggara", "Selatan", "Barat daya", "Barat", "Barat laut", "Utara", "Timur laut", "Timur", "Tenggara"};
    public static final String[] dewaNames = {"Sanghyang Yama Dipati", "Sanghyang Mahadewa", "Sanghyang Mahayekti", "Sanghyang Langsur", "Sanghyang Bayu", "Sanghyang Candra", "Sanghyang Asmara", "Sanghyang Maharsi", "Sanghyang Sambu", "Sanghyang Gana", "Sanghyang Kamajaya", "Sanghyang Indra", "Bathara Kala", "Sanghyang Brahma", "Sanghyang Guritna", "Sanghyang Tantra", "Sanghyang Wisnu", "Sanghyang Surenggana", "Sanghyang Shiwa", "Sanghyang Basuki", "Sanghyang Sakti", "Sanghyang Kuwera", "Sanghyang Citragotra", "Sanghyang Bisma", "Bathari Durga", "Sanghyang Singajalma", "Sanghyang Sri", "Sanghyang Sedana", "Sanghyang Baruna", "Sanghyang Anantaboga"};
    /**
     * Twelve entries, in the 0-based month numbering of java.util.Calendar.
     */
    public static final String[] monthNames = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "Nopember", "Desember"};
    /**
     * Parallel to monthNames, so the same month index selects the full and the short name.
     */
    public static final String[] monthShortNames = {"Jan", "Feb", "Mar", "Apr", "Mei", "Jun", "Jul", "Agu", "Sep", "Okt", "Nop", "Des"};
    /**
     * Two entries, so only indices 0 and 1 are valid.
     */
    public static final String[] moonPhaseNames = {"Purnama", "Tilem"};
    /**
     * Twelve entries, so any sasih index must stay within 0 to 11.
     */
    public static final String[] sasihNames = {"Kasa", "Karo", "Katiga", "Kapat", "Kalima", "Kanem", "Kapitu", "Kawolu", "Kasanga", "Kadasa", "Jiyestha", "Sadha"};
    /**
     * Five entries indexed 0 to 4, while the pancawara numbers in rainanJson run from 1 to 5.
     */
    public static final String[] pancawaraNames = {"Umanis", "Paing", "Pon", "Wage", "Kliwon"};

    /**
     * Both lengths are in milliseconds. The 63L operand keeps the product in long arithmetic even
     * if dayMillis is an int: with a dayMillis of 86,400,000, 63 days is 5,443,200,000, beyond the
     * int range, and 210 days is 18,144,000,000.
     */
    public static final long shortCycle = CalendarUtil.dayMillis * 63L;
    public static final long longCycle = CalendarUtil.dayMillis * 210L;

    /**
     * The start, end and minimum dates are each split into separate day, month and year ints, so a
     * change must update all three of a set together; start and end begin equal.
     */
    public static int startMonth = 6;
    public static int startDay = 3;
    public static int startYear = 2019;
    public static int endMonth = 6;
    public static int endDay = 3;
    public static int endYear = 2019;
    public static int minDay = 1;
    public static int minMonth = 10;
    public static int minYear = 2011;
    public static int baseYear = 1934;
    public static long lastSync = 0L;

    public static String baseHost = "";
    public static String apiPath = "/v3";
    /**
     * Concatenated once when the class loads, so a later assignment to baseHost or apiPath leaves
     * commentListUrl, commentAddUrl and aboutUrl unchanged, and code that changes the host must
     * rebuild them. With apiPath "/v3", commentListUrl ends in "/v3/comment_list.php".
     */
    public static String commentListUrl = baseHost + apiPath + "/comment_list.php";
    public static String commentAddUrl = baseHost + apiPath + "/comment_add.php";
    public static String aboutUrl = baseHost + "/android/about_new.php";

    public static AdProvider adProvider = AdProvider.ADMOB;

    // ADMOB AD UNIT ID
    public static String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static String logTag = "[Kalender Bali]";
    public static int appVersion = 1;

    /**
     * Lists 34 provinces, and each id from 1 to 34 appears once. Array position does not follow id
     * (Bali is at index 0 with id 17, Aceh is last with id 1), so look a province up by its "id"
     * field, not by position. The provinces field below starts null and is not parsed from this
     * text here.
     */
    public static String provinceJson = "[{\"id\":17,\"prop\":\"Bali\"},{\"id\":16,\"prop\":\"Banten\"},{\"id\":7,\"prop\":\"Bengkulu\"},{\"id\":30,\"prop\":\"Gorontalo\"},{\"id\":11,\"prop\":\"Jakarta\"},{\"id\":5,\"prop\":\"Jambi\"},{\"id\":13,\"prop\":\"Jawa Barat\"},{\"id\":14,\"prop\":\"Jawa Tengah\"},{\"id\":15,\"prop\":\"Jawa Timur\"},{\"id\":20,\"prop\":\"Kalimantan Barat\"},{\"id\":22,\"prop\":\"Kalimantan Selatan\"},{\"id\":21,\"prop\":\"Kalimantan Tengah\"},{\"id\":23,\"prop\":\"Kalimantan Timur\"},{\"id\":24,\"prop\":\"Kalimantan Utara\"},{\"id\":9,\"prop\":\"Bangka Belitung\"},{\"id\":10,\"prop\":\"Kepulauan Riau\"},{\"id\":8,\"prop\":\"Lampung\"},{\"id\":31,\"prop\":\"Maluku\"},{\"id\":32,\"prop\":\"Maluku Utara\"},{\"id\":19,\"prop\":\"Nusa Tenggara Barat\"},{\"id\":18,\"prop\":\"Nusa Tenggara Timur\"},{\"id\":33,\"prop\":\"Papua\"},{\"id\":34,\"prop\":\"Papua Barat\"},{\"id\":4,\"prop\":\"Riau\"},{\"id\":29,\"prop\":\"Sulawesi Barat\"},{\"id\":27,\"prop\":\"Sulawesi Selatan\"},{\"id\":26,\"prop\":\"Sulawesi Tengah\"},{\"id\":28,\"prop\":\"Sulawesi Tenggara\"},{\"id\":25,\"prop\":\"Sulawesi Utara\"},{\"id\":3,\"prop\":\"Sumatera Barat\"},{\"id\":6,\"prop\":\"Sumatera Selatan\"},{\"id\":2,\"prop\":\"Sumatera Utara\"},{\"id\":12,\"prop\":\"Yogyakarta\"},{\"id\":1,\"prop\":\"Aceh\"}]";
    public static JSONArray provinces = null;
    /**
     * Each entry keys a rainan on wuku, saptawara and pancawara numbers, with a 0/1 islibur flag
     * and a numeric type. The wuku and saptawara numbers are one above the name-table indices:
     * "Buda Cemeng Ukir" has wuku 3 and saptawara 4, matching wukuNames[2] and saptawaraNames[3].
     * Some keys repeat; wuku 10, saptawara 6, pancawara 4 names both Sugihan Bali and Kajeng
     * Kliwon, so a lookup must collect every match rather than stop at the first. Entries are not
     * sorted by wuku.
     */
    public static String rainanJson = "[{\"wuku\":1,\"saptawara\":1,\"pancawara\":1,\"islibur\":0,\"rainan\":\"Rainan Banyu Pinaruh\",\"type\":1}, {\"wuku\":1,\"saptawara\":2,\"pancawara\":2,\"islibur\":0,\"rainan\":\"Rainan Soma Ribek\",\"type\":1}, {\"wuku\":1,\"saptawara\":3,\"pancawara\":3,\"islibur\":0,\"rainan\":\"Rainan Sabuh Mas\",\"type\":1}, {\"wuku\":1,\"saptawara\":4,\"pancawara\":4,\"islibur\":1,\"rainan\":\"Rainan Pagerwesi\",\"type\":9}, {\"wuku\":2,\"saptawara\":2,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Kajeng Kliwon\",\"type\":2}, {\"wuku\":2,\"saptawara\":7,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Rainan Tumpek Landep\",\"type\":1}, {\"wuku\":3,\"saptawara\":1,\"pancawara\":5,\"islibur\":0,\"rainan\":\"Pujawali Betara Guru\",\"type\":3}, {\"wuku\":3,\"saptawara\":6,\"pancawara\":5,\"islibur\":0,\"rainan\":\"Pujawali Bhatari Sri\",\"type\":3}, {\"wuku\":4,\"saptawara\":3,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Kajeng Kliwon\",\"type\":2}, {\"wuku\":6,\"saptawara\":4,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Kajeng Kliwon\",\"type\":2}, {\"wuku\":7,\"saptawara\":7,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Rainan Tumpek Uduh\",\"type\":1}, {\"wuku\":8,\"saptawara\":2,\"pancawara\":1,\"islibur\":0,\"rainan\":\"Pujawali Betara Brahma\",\"type\":3}, {\"wuku\":8,\"saptawara\":5,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Kajeng Kliwon\",\"type\":2}, {\"wuku\":8,\"saptawara\":6,\"pancawara\":5,\"islibur\":0,\"rainan\":\"Pujawali Bhatari Sri\",\"type\":3}, {\"wuku\":10,\"saptawara\":5,\"pancawara\":3,\"islibur\":0,\"rainan\":\"Rainan Sugihan Jawa/Parerebon\",\"type\":1}, {\"wuku\":10,\"saptawara\":6,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Rainan Sugihan Bali\",\"type\":1}, {\"wuku\":10,\"saptawara\":6,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Kajeng Kliwon\",\"type\":2}, {\"wuku\":11,\"saptawara\":1,\"pancawara\":1,\"islibur\":0,\"rainan\":\"Rainan Penyekeban\",\"type\":1}, {\"wuku\":11,\"saptawara\":2,\"pancawara\":2,\"islibur\":0,\"rainan\":\"Rainan Penyajaan\",\"type\":1}, {\"wuku\":11,\"saptawara\":3,\"pancawara\":3,\"islibur\":0,\"rainan\":\"Rainan Penampahan Galungan\",\"type\":1}, {\"wuku\":11,\"saptawara\":4,\"pancawara\":4,\"islibur\":1,\"rainan\":\"Rainan Galungan\",\"type\":9}, {\"wuku\":11,\"saptawara\":5,\"pancawara\":5,\"islibur\":0,\"rainan\":\"Rainan Umanis Galungan\",\"type\":1}, {\"wuku\":11,\"saptawara\":7,\"pancawara\":2,\"islibur\":0,\"rainan\":\"Rainan Pamaridan Guru\",\"type\":1}, {\"wuku\":12,\"saptawara\":1,\"pancawara\":3,\"islibur\":0,\"rainan\":\"Rainan Ulihan\",\"type\":1}, {\"wuku\":12,\"saptawara\":2,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Rainan Pemacekan Agung\",\"type\":1}, {\"wuku\":12,\"saptawara\":6,\"pancawara\":3,\"islibur\":0,\"rainan\":\"Rainan Penampahan Kuningan\",\"type\":1}, {\"wuku\":12,\"saptawara\":7,\"pancawara\":4,\"islibur\":1,\"rainan\":\"Rainan Kuningan\",\"type\":9}, {\"wuku\":12,\"saptawara\":7,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Kajeng Kliwon\",\"type\":2}, {\"wuku\":13,\"saptawara\":6,\"pancawara\":5,\"islibur\":0,\"rainan\":\"Pujawali Bhatari Sri\",\"type\":3}, {\"wuku\":15,\"saptawara\":1,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Kajeng Kliwon\",\"type\":2}, {\"wuku\":16,\"saptawara\":4,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Rainan Pegat Wakan\",\"type\":1}, {\"wuku\":17,\"saptawara\":2,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Kajeng Kliwon\",\"type\":2}, {\"wuku\":17,\"saptawara\":7,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Rainan Tumpek Krulut\",\"type\":1}, {\"wuku\":18,\"saptawara\":6,\"pancawara\":5,\"islibur\":0,\"rainan\":\"Pujawali Bhatari Sri\",\"type\":3}, {\"wuku\":19,\"saptawara\":3,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Kajeng Kliwon\",\"type\":2}, {\"wuku\":21,\"saptawara\":4,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Kajeng Kliwon\",\"type\":2}, {\"wuku\":22,\"saptawara\":7,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Rainan Tumpek Kandang\",\"type\":1}, {\"wuku\":23,\"saptawara\":6,\"pancawara\":5,\"islibur\":0,\"rainan\":\"Pujawali Bhatari Sri\",\"type\":3}, {\"wuku\":23,\"saptawara\":5,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Kajeng Kliwon\",\"type\":2}, {\"wuku\":25,\"saptawara\":6,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Kajeng Kliwon\",\"type\":2}, {\"wuku\":27,\"saptawara\":7,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Rainan Tumpek Wayang\",\"type\":1}, {\"wuku\":27,\"saptawara\":7,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Kajeng Kliwon\",\"type\":2}, {\"wuku\":28,\"saptawara\":4,\"pancawara\":3,\"islibur\":0,\"rainan\":\"Pujawali Betara Rambut Sedana\",\"type\":3}, {\"wuku\":28,\"saptawara\":6,\"pancawara\":5,\"islibur\":0,\"rainan\":\"Pujawali Bhatari Sri\",\"type\":3}, {\"wuku\":30,\"saptawara\":1,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Kajeng Kliwon\",\"type\":2}, {\"wuku\":30,\"saptawara\":3,\"pancawara\":1,\"islibur\":0,\"rainan\":\"Rainan Hari Paid Paidan\",\"type\":1}, {\"wuku\":30,\"saptawara\":4,\"pancawara\":2,\"islibur\":0,\"rainan\":\"Rainan Hari Urip\",\"type\":1}, {\"wuku\":30,\"saptawara\":5,\"pancawara\":3,\"islibur\":0,\"rainan\":\"Rainan Hari Penegtegan\",\"type\":1}, {\"wuku\":30,\"saptawara\":6,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Rainan Hari Pengredanan\",\"type\":1}, {\"wuku\":30,\"saptawara\":7,\"pancawara\":5,\"islibur\":1,\"rainan\":\"Rainan Hari Raya Saraswati\",\"type\":1}, {\"wuku\":4,\"saptawara\":3,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Anggara Kasih\",\"type\":1}, {\"wuku\":9,\"saptawara\":3,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Anggara Kasih\",\"type\":1}, {\"wuku\":14,\"saptawara\":3,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Anggara Kasih\",\"type\":1}, {\"wuku\":19,\"saptawara\":3,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Anggara Kasih\",\"type\":1}, {\"wuku\":24,\"saptawara\":3,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Anggara Kasih\",\"type\":1}, {\"wuku\":29,\"saptawara\":3,\"pancawara\":4,\"islibur\":0,\"rainan\":\"Anggara Kasih\",\"type\":1}, {\"wuku\":3,\"saptawara\":4,\"pancawara\":3,\"islibur\":0,\"rainan\":\"Buda Cemeng Ukir\",\"type\":1}, {\"wuku\":8,\"saptawara\":4,\"pancawara\":3,\"islibur\":0,\"rainan\":\"Buda Cemeng Warigadean\",\"type\":1}, {\"wuku\":13,\"saptawara\":4,\"pancawara\":3,\"islibur\":0,\"rainan\":\"Buda Cemeng Langkir\",\"type\":1}, {\"wuku\":18,\"saptawara\":4,\"pancawara\":3,\"islibur\":0,\"rainan\":\"Buda Cemeng Mrakih\",\"type\":1}, {\"wuku\":23,\"saptawara\":4,\"pancawara\":3,\"islibur\":0,\"rainan\":\"Buda Cemeng Menail\",\"type\":1}, {\"wuku\":28,\"saptawara\":4,\"pancawara\":3,\"islibur\":0,\"rainan\":\"Buda Cemeng Klawu\",\"type\":1}]";
    public static JSONArray holidayArray = null;
    /**
     * Shared Calendar instance that starts null; Calendar objects are mutable, so every holder of
     * this reference sees changes made through any other.
     */
    public static Calendar calendar = null;

    /**
     * Two distinct keys that differ only by the "_new" suffix, so data stored under one is not
     * found under the other.
     */
    public static String profileKey = "com.mellerel.kalenderbali.myprofile.key";
    public static String profileKeyNew = "com.mellerel.kalenderbali.myprofile.key_new";
    public static String holidayUrl = baseHost + "/libur/national_holiday.php";
    /**
     * Shows the holiday JSON shape: "thn" holds the year, and "bln" is a list of months, each with
     * its own 1-based "bln" month number and a "dat" list of days holding "tgl" (day of month),
     * "ket" (label), a 0/1 "libur" flag and "desc". Month 8 here corresponds to monthNames[7].
     */
    public static String holidaySample = "{\"thn\":2015,\"bln\":[{\"bln\":1,\"dat\":[{\"tgl\":1,\"ket\":\"Tahun Baru 2015\",\"libur\":1,\"desc\":\"\"},{\"tgl\":15,\"ket\":\"Galungan\",\"libur\":1,\"desc\":\"\"},]},{\"bln\":2,\"dat\":[{\"tgl\":10,\"ket\":\"Libur apa aja\",\"libur\":1,\"desc\":\"\"},{\"tgl\":15,\"ket\":\"Hari sumpah pemuda\",\"libur\":0,\"desc\":\"\"},]},{\"bln\":8,\"dat\":[{\"tgl\":17,\"ket\":\"Kemerdekaan Indonesia\",\"libur\":1,\"desc\":\"Merayakan indonesia merdeka\"},{\"tgl\":28,\"ket\":\"Merayakan Primata\",\"libur\":1,\"desc\":\"\"},]}]}";
    public static int counter = 0;
    /**
     * holidays and holidayYear start as null and 0, and nothing in this class fills them.
     */
    public static JSONArray holidays = null;
    public static int holidayYear = 0;
    /**
     * Both prefixes end in an underscore, so neither is a complete key on its own.
     */
    public static String holidayYearPrefix = "com.mellerel.kalenderbali.libur.tahun_";
    public static String holidayVersionPrefix = "com.mellerel.kalenderbali.libur.version_";

    public static String urlBase = "";
    /**
     * Built once from urlBase when the class loads, like the comment URLs above, so reassigning
     * urlBase later does not update infoUrl, postCheckUrl or galleryUrl.
     */
    public static String infoUrl = urlBase + "/?json=get_category_posts&slug=informasi";
    public static String postCheckUrl = urlBase + "/post_check.php";
    public static String galleryUrl = urlBase + "/?json=get_category_posts&slug=galeri&count=1";

    // Base64-encoded values
    public static final String[] encodedValues = {"YWxpdG1kQGdtYWlsLmNvbQ==", "d3d3LmFsaXRtZC5jb20="};
    /**
     * Has a plain 0 initializer instead of copying a TRISANDYA_* default, which matches the other
     * two minutes, since they read 0 from defaults that have no initializer.
     */
    public static int trisandyaEveningMinute = 0;

    /**
     * Code that switches on adProvider must handle all three constants.
     */
    public enum AdProvider {
        ADMOB, INMOBI, FACEBOOK
    }

}
