/*
 * Looks up the descriptive attributes of one wuku, using the wuku number held by a BaliDate. Five
 * parallel tables hold the name, urip value, letak, pelindung and sifat text for each wuku. Each
 * table has 30 entries, and all five list the wuku in the same order. The constructor only keeps a
 * reference to the date. Every getter reads tgl.wuku when it is called and uses tgl.wuku - 1 as
 * the index into its own table, so all five getters describe the same wuku for the same date.
 * Nothing is computed or cached, and no table is changed after construction.
 */
package com.mellerel.kalenderbali.object;

import com.mellerel.kalenderbali.util.BaliDate;

/**
 * Keeps no state of its own besides the date reference, so two Wuku objects built on the same
 * BaliDate return identical strings. If that date's wuku field is changed after construction,
 * later getter calls follow the new value, because nothing is copied when the object is built.
 */
public class Wuku {
	/**
	 * Position i holds the name for wuku number i + 1: wuku 1 is "Sinta", wuku 10 is "Sungsang"
	 * and wuku 30 is "Watugunung". All five tables must keep exactly 30 entries in this same
	 * order. Otherwise a getter returns the data of a neighbouring wuku, or throws for the highest
	 * numbers. Because these are instance fields, this table and the four below are built again
	 * for every new Wuku.
	 */
	private String[] wukuName = {
			"Sinta", "Landep", "Ukir", "Kulantir", "Tolu",
			"Gumbreg", "Wariga", "Warigadean", "Julungwangi", "Sungsang",
			"Dungulan", "Kuningan", "Langkir", "Medangsia", "Pujut",
			"Pahang", "Krulut", "Mrakih", "Tambir", "Medangkungan",
			"Matal", "Uye", "Menail", "Prangbakat", "Bala",
			"Ugu", "Wayang", "Klawu", "Dukut", "Watugunung"
	};
	
	/**
	 * Values are stored as strings, so a caller that adds or compares urip values numerically must
	 * parse them first. The eight values 7, 1, 4, 6, 5, 8, 9, 3 repeat in that order, so entry i
	 * equals entry i mod 8. For example, wuku 9 (index 8) has "7" like wuku 1, and wuku 30 (index
	 * 29, and 29 mod 8 = 5) has "8", the sixth value of the cycle.
	 */
	private String[] wukuUrip = {
			"7", "1", "4", "6", "5",
			"8", "9", "3", "7", "1",
			"4", "6", "5", "8", "9",
			"3", "7", "1", "4", "6",
			"5", "8", "9", "3", "7",
			"1", "4", "6", "5", "8"
	};
	
	/**
	 * Follows the same eight-step cycle as wukuUrip and starts again at "Barat" every eighth
	 * entry. Index 8 (wuku 9) and index 24 (wuku 25) are both "Barat". Index 29 (wuku 30) falls on
	 * the sixth step, "Tenggara". Keep this cycle aligned with wukuUrip when editing, since both
	 * are read with the same index.
	 */
	private String[] wukuLetak = {
			"Barat", "Barat laut", "Utara", "Timur laut", "Timur",
			"Tenggara", "Selatan", "Barat daya", "Barat", "Barat laut",
			"Utara", "Timur laut", "Timur", "Tenggara", "Selatan",
			"Barat daya", "Barat", "Barat laut", "Utara", "Timur laut",
			"Timur", "Tenggara", "Selatan", "Barat daya", "Barat",
			"Barat laut", "Utara", "Timur laut", "Timur", "Tenggara" 
	};
	
	/**
	 * Holds one entry per wuku with no repeating pattern. Unlike the urip and letak tables, each
	 * entry can only be checked by its position: wuku 1 maps to "Sanghyang Yama Dipati", wuku 13
	 * to "Bathara Kala" and wuku 30 to "Sanghyang Anantaboga".
	 */
	private String[] wukuPelindung = {
			"Sanghyang Yama Dipati", "Sanghyang Mahadewa", "Sanghyang Mahayekti", "Sanghyang Langsur", "Sanghyang Bayu", 
			"Sanghyang Candra", "Sanghyang Asmara", "Sanghyang Maharsi", "Sanghyang Sambu", "Sanghyang Gana",
			"Sanghyang Kamajaya", "Sanghyang Indra", "Bathara Kala", "Sanghyang Brahma", "Sanghyang Guritna",
			"Sanghyang Tantra", "Sanghyang Wisnu", "Sanghyang Surenggana", "Sanghyang Shiwa", "Sanghyang Basuki",
			"Sanghyang Sakti", "Sanghyang Kuwera", "Sanghyang Citragotra", "Sanghyang Bisma", "Bathari Durga",
			"Sanghyang Singajalma", "Sanghyang Sri", "Sanghyang Sedana", "Sanghyang Baruna", "Sanghyang Anantaboga"
	};
	
	/**
	 * Each entry is one long text joined from string literals. Its paragraphs are separated by
	 * "\n\n", so a caller can show it as blank-line-separated blocks without further formatting,
	 * and no entry ends with that separator. Entries differ in length and paragraph count. There
	 * are 30 of them: the first, for wuku 1, begins "Pembawaan Surya" and the last, for wuku 30,
	 * begins "Pembawaan Brahma".
	 */
	private String[] wukuSifat = {
			"Pembawaan Surya, kayunya Kayu putih dan Kandayakan, burungnya Gagak dan Bango-bango, ternak Rangrangan.\n\n"+
			"Gedung terkunci, lumbung kosong.\n\n"+
	        "Wataknya: Keras, suka pamer.\n\n"+
	        "Perintahnya berawal panas, kemudian lembut.\n\n"+
	        "Pelindung orang sengsara, sakit dan orang pelarian.\n\n"+
	        "Memahami petunjuk gaib.\n\n"+
	        "Gemar bertapa.\n\n"+
	        "Bercita- cita mulia, cakap dan cekatan kerja.",
	        
	        "Pembawaan Kala Wisaya, kayunya Kamedangan dan Angsana, burungnya Atat dan Merpati, ternak Tingalun, gedung tertutup, lumbung kosong, wataknya: Berhati terang, suka bersamadi.\n\n"+
	        "Perintahnya bermula keras namun kemudian halus, kasih sayang.\n\n"+
	        "Pelindung orang sakit dan sengsara.\n\n"+
	        "Rupawan, tajam ingatan, cerdas cermat kerja.\n\n"+
	        "Disayangi atasannya",
	        
	        "Pembawaan Gunung, Kayunya Nagasari, dan Beringin, burungnya Sudang-sudang dan Weri, ternak Rusa.\n\n"+
            "Wataknya : Berbesar hati, berkeinginan melebihi yang lain.\n\n"+
            "Baik budi pekertinya.\n\n"+
            "Rupawan, sopan santun, disenangi oleh atasannya.\n\n"+
            "Cerdas, cermat dan terampil pekerjaannya.\n\n"+
            "Candranya gunung, sedap dipandang dari jauh",
            
            "Pembawaan Teja, Kayunya Ingas dan Randu, Burungnya Perkutut dan Serindit, ternak Rase, gedung tertutup, lumbung rusak.\n\n"+
            "Gedung terbuka, lumbung tertutup.\n\n"+
            "Wataknya : Pemarah, agak kurang lurus hati, kurang cocok untuk perlindungan.\n\n"+
            "Murah hati.\n\n"+
            "Rejekinya tiada menentu, namun hidupnya senang di kemudian hari.",
            
            "Pembawaan Sangkala Gowa, kayunya Tengguh dan Walikukun, burungnya Taling dan Beranjangan, ternak Tinggili, gedung cukup, lumbung tetap.\n\n"+
            "Wataknya : Suka berpikir agar dapat menyenangkan hati orang lain.\n\n"+
            "Jika marah berbahaya, sulit dicegah.\n\n"+
            "Kebahagiaannya di kemudian hari.\n\n"+
            "Rupawan, teliti, berpegang teguh pada adat istiadat.\n\n"+
            "Suka kesunyian, baik hati",
            
            "Pembawaan Bumi, kayunya Tengguli dan Beringin, burungnya Keker dan Gagak, ternak Macan, gedung terbuka, lumbung tertutup, wataknya : Keras budi, segala yang diinginkan agar segera tercapai, sulit dicegah, pengasih.\n\n"+
            "Perintahnya berawal lembut namun berakhir keras.\n\n"+
            "Baik bagi perlindungan keluarga, penyayang.\n\n"+
            "Senang di tempat yang sunyi",
            
            "Pembawaan Toya, kayunya Sulastri.\n\n"+
            "burung Garuda, ternak Warak, Gedung tertutup, lumbung rusak.\n\n"+
            "Wataknya : Rupawan, sering menikah, pencemburu, sering sedih, sulit dilayani.\n\n"+
            "Kurang suka berkumpul dengan orang banyak, tetapi banyak orang mencintainya, agak pelupa, besar kemauannya, kurang bahagia, kendatipun banyak yang mencintainya",
            
            "Pembawaan Gandarwa, kayunya Ancak dan Cemara, burungnya Derkuku kesturi, ternak Gajah, Gedung tertutup, Wataknya : Bercita-cita baik, berat tanggungannya.\n\n"+
            "Rejekinya di belakang hari.\n\n"+
            "Lemah lembut perintahnya, dihormati, keras kemauannya.\n\n"+
            "Pandai mencari nafkah.\n\n"+
            "Keikhlasannya setengah-setengah.\n\n"+
            "Menepati perkataannya, jika marah menakutkan",
            
            "Pembawaan Teja, kayunya Cempaka, burung Nilam, ternak Banteng.\n\n"+
            "Gedung terbuka, lumbung kosong.\n\n"+
            "Wataknya : Berperasaan tinggi, tak mau dilampaui.\n\n"+
            "Dicintai oleh orang banyak.\n\n"+
            "Pandai berbicara dan dipercayai orang.\n\n"+
            "dicintai pembesar.\n\n"+
            "Segala rencana cepat tersiar kendatipun belum terwujud.\n\n"+
            "Banyak yang mencintainya",
            
            "Pembawaan Sang Kala Aji, kayunya Langsat, Burung Nuri, ternak kuda, Gedung terbuka, lumbung berisi.\n\n"+
            "Wataknya : Pemarah, gelap hati, tetapi mudah dicegah.\n\n"+
            "Banyak rejeki, pemboros, ikhlas tanpa perhitungan tetapi pemberiannya harus mendapat perhatian.\n\n"+
            "Suka pada kepunyaan orang lain.\n\n"+
            "Keras hati, tidak suka menganggur",
            
            "Pembawaan Dalang, kayunya Lotanda dan Tangan, burungnya Elang, gedung terkunci, ternak Garuda.\n\n"+
            "Wataknya : Tetap hati, dapat melegakan hati susah, cinta kebajikan, dermawan, pengasih, sekalipun rejekinya kecil.\n\n"+
            "Ringan tangan agak suka pada kepunyaan orang lain.\n\n"+
            "Bernafsu besar, mudah marah",
            
            "Pembawaan Sangkala Dengen, kayunya Kepuh dan Wijayakusuma, burungnya Kepodang dan Puwuh, ternak Koci, gedung terbuka, lumbung tertutup.\n\n"+
            "Berderajat tinggi, melebihi sesama, indah rupanya, teliti, menghindari keramaian, pemalu, cepat bekerjanya, mudah marah.\n\n"+
            "Hemat, banyak bicaranya.",
            
            "Pembawaan Welaka, kayunya Ingas dan Wengkel, burungnya Celilingan, ternaknya Lembu, gedung terbuka, lumbung berisi.\n\n"+
            "Wataknya : Tidak sayang pada diri sendiri, menakutkan, adat istiadatnya kurang baik, tidak mau menuruti, pemurka, banyak larangan.\n\n"+
            "Sifat-sifatnya itu mudah menular kepada yang mendekatinya",
            
            "Pembawaan Sang Pandu, kayunya Asem, burung Beletuk, ternak Duyung, gedung terkunci, lumbung tertutup.\n\n"+
            "Wataknya : Sabar, tetapi bila marah kejam.\n\n"+
            "Kuat budinya, banyak mencintai sebagai pelindung.\n\n"+
            "Hemat banyak rejeki.\n\n"+
            "Bekerja cepat dan tak sabaran.\n\n"+
            "Pelindung orang sengsara",
            
            "Pembawaan Sang Mertanjala, kayunya Pule, burung Jalak, ternak Alu, Gedung berisi, lumbung berisi.\n\n"+
            "Wataknya : Suka keramaian, tersohor, mempunyai kedudukan yang lumayan.\n\n"+
            "Berkemauan keras, tak suka diatasi, suka memerintah.\n\n"+
            "Halus budi, banyak dikunjungi orang.\n\n"+
            "Mencari rejeki ke sana ke mari, hasilnya cukup",
            
            "Pembawaan Sang Ekakawi, kayunya Jalak dan Kendayakan, burung Perkutut dan Cakcak, ternak Ular, gedung terkunci, lumbung tertutup.\n\n"+
            "Wataknya : Kurang sabar, agak berlebihan dalam berkata-kata, namun menepati janji.\n\n"+
            "Waspada, mudah panas hati, kasar ucapannya",
            
            "Pembawaan Korawa, kayunya Kwang dan Parijata burung Lasa dan Sapahan, ternak Lubak.\n\n"+
            "gedung terbuka, lumbung berisi.\n\n"+
            "Wataknya: Tajam pikiran dan hatinya melebihi yang lain, kuat mencipta, berhati-hati.\n\n"+
            "Awal pembicaraan kalah namun akhirnya menang cocok jadi pelindung.\n\n"+
            "Jujur, sedikit bicaranya, berhati suci",
            
            "Pembawaan Sang Rama, kayunya Kemiri dan Tengguli, burung Merak, ternak Macan, gedung terbuka, lumbung kosong.\n\n"+
            "Wataknya : Kuat ingatan, tawakal, merasa kasihan kepada orang miskin.\n\n"+
            "Sanggup kerja, berani menghadapi kesulitan.\n\n"+
            "Cepat mencapai kesenangan",
            
            "Pembawaan Buta, kayunya Upas dan Kawih, burung Bintil dan Perenjak, ternak Banteng, gedung terbuka, lumbung berisi.\n\n"+
            "Wataknya : Tidak sama lahir batinnya, panas perkataannya, suka berbuat yang mengherankan, tahu petunjuk gaib, tidak bisa kaya, hanya berkecukupan.\n\n"+
            "Semua kata-katanya dihargai",
            
            "Pembawaan sang Mandala, kayunya Kroya dan Pelasa, burung Kepodang dan Pelung, ternak Menjangan, gedung tertutup, lumbung cukup.\n\n"+
            "Wataknya ; Ahli berbicara, tawakal, tetap hatinya, suka di tempat-tempat sunyi.\n\n"+
            "Membanggakan kekayaannya, hemat, jujur.\n\n"+
            "Menepati perkataannya sehingga menyenangkan",
            
            "Pembawaan Mantri, kayunya Maja dan Nagasari, burung Keker, ternak Macan, gedung terbuka, lumbung bocor.\n\n"+
            "Wataknya : Lurus hati, cakap bekerja.\n\n"+
            "Rupawan, lemah lembut tutur katanya.\n\n"+
            "Disenangi pembesar.\n\n"+
            "Banyak tanda-tanda akan bahagia.\n\n"+
            "Suka di tempat sunyi.\n\n"+
            "Kaya harta benda, dihormati.\n\nLuas pandangan dalam pemikirannya",
            
            "Pembawaan Wayang, kayunya Lontar dan Pisang, burung Gagak, ternak Buaya, gedung terbuka, lumbung bocor.\n\n"+
            "Wataknya : Kata-katanya lurus, mengherankan, mudah tersinggung tetapi sebentar, dapat menyenangkan hati orang lain.\n\n"+
            "Waspada, tajam hatinya, kuat pendirian, panjang umur, tanda akan memperoleh kebahagiaan, tidak suka keramaian",
            
            "Pembawaan Anoman, kayunya Manis dan Tigaron, burung Manyar dan Sepahan, ternak Naga, gedung terbuka, lumbung terbuka.\n\n"+
            "Wataknya Suka menjunjung diri, selalu berusaha membela diri, bisa berkumpul di tempat ramai, agak angkuh, harum perintahnya tetapi tiada bermutu.\n\n"+
            "Waspada.\n\n"+
            "Tajam perkiraannya.\n\n"+
            "Sabar terhadap kemauannya.\n\n"+
            "Tidak suka menganggur, merindukan kemajuan",
            
            "Pembawaan Prabu, kayu Plasa dan Lirisan, burung Pracuk dan Urang-urang, ternak kerbau, gedung terbuka, lumbung terbakar.\n\n"+
            "Wataknya : Berkehendak jadi pemimpin perang, pemberani, tangkas, jujur, tak ada yang dirasa sukar dalam tugasnya, pemarah, pemalu.\n\n"+
            "Perintahnya diawali dengan dingin tetapi akhirnya panas.\n\n"+
            "Tetap pikiran, panjang umur, cukup rejeki",
            
            "Pembawaan Lembu.\n\n"+
            "kayu Cemara dan Ambulu, burung Beluk dan Keker, ternak Lembu, gedung tertutup, lumbung bolong (bocor).\n\n"+
            "Wataknya : Agak suka membuat kericuhan, jahil, membuat takut yang mendengarnya, tak ada yang ditakuti, pandai berbuat yang kurang terpuji.\n\n"+
            "Lemah lembut perintahnya, dihormati, disukai pembesar.\n\n"+
            "Banyak tanda-tanda mendapat bahagia.",
            
            "Pembawaan Prasiwaka, kayu Bunut dan Rangda, burung Gagak dan Kepodang, ternak Gajah, gedung terbuka, lumbung tertutup.\n\n"+
            "Wataknya : Baik Budi.\n\n"+
            "banyak akal, lekas mengerti.\n\n"+
            "Banyak rejeki, tidak suka berkumpul, hemat, pendiam, susah diperintah.\n\n"+
            "mementingkan diri sendiri, romantis, agak pencemburu.\n\n"+
            "terpelajar",
            
            "Pembawaan Jaya, kayu Cempaka dan Wedi, burung Keker dan Siyung, ternak Wiyung, gedung terkunci, lumbung berisi.\n\n"+
            "Wataknya : Halus perintahnya bermula mudah berakhir sulit, teliti, bakti, banyak rejeki, disenangi oleh orang banyak Pemberiannya suka diperlihatkan.\n\n"+
            "Agak angkuh, namun disenangi pembesar.\n\n"+
            "Suka di tempat sunyi.\n\n"+
            "Rahayu dan banyak ilmu pengetahuan",
            
            "Pembawaan Sangkara, kayu Lontar dan Kwang, burung Nuri dan Kalilingan, ternak Kuwuk, gedung terbuka, lumbung bocor.\n\n"+
            "Wataknya : Kuat budi, besar harapan, umur panjang, pilihannya dicapai kemudian, agak suka pamer, halus perintahnya.\n\n"+
            "Waktu kecil miskin namun kemudian banyak rejeki dan kebahagiaan, pandai menyenangkan orang, pengarang, sosial",
            
            "Pembawaan Purusa, kayu Kapal dan Pandanwangi, burung Keker, gedung terkunci, lumbung ijuk.\n\n"+
            "Wataknya : Rupawan agak penakut, besar harapan, tinggi budi, keras hati, waspada, tajam pikiran, agak serakah.\n\n"+
            "Suka bergurau, setia, cakap, pemberani, disukai atasannya, agak terburu nafsu, pengarang, mudah marah bila tersinggung perasaannya.",
            
            "Pembawaan Brahma, kayunya Ceroring dan Wijayakusuma, burung Gagak dan Jikutuk, ternak Singa, gedung terkunci, lumbung tertutup.\n\n"+
            "Wataknya : Hatinya terang, tetapi tanpa cahaya, suka bertapa.\n\n"+
            "Jika jadi pendeta sangat dihormati.\n\n"+
            "Penyelidik, tinggi budi, agak angkuh, teliti, cemburu.\n\n"+
            "Gemar samadi demi keselamatan dan ketentraman hati"
    };
	
	/**
	 * The field is package-private and not final, so code in the same package can replace the date
	 * after construction. Every getter reads it again on each call. It is not checked for null, so
	 * a null date fails with a NullPointerException only when a getter runs, not when the Wuku is
	 * built.
	 */
	BaliDate tgl;
	
	/**
	 * Stores the reference without reading or checking tgl.wuku. An out-of-range wuku number
	 * therefore shows up later, as an exception from whichever getter is called first, and never
	 * here.
	 */
	public Wuku(BaliDate tgl) {
		this.tgl = tgl;
	}
	/**
	 * Returns the letak for the current wuku. Valid wuku numbers are 1 to 30, the range of the
	 * tables' 0-based indexes plus one.
	 */
	public String getLetak() {
		// Subtracting 1 turns the 1-based wuku into an array index. For wuku 4 this reads index 3,
		// "Timur laut". A wuku of 0 reads index -1, and 31 reads index 30; both throw
		// ArrayIndexOutOfBoundsException.
		return wukuLetak[tgl.wuku-1];
	}
	
	/**
	 * Uses the same indexing rule as the other getters, so its result always belongs to the same
	 * wuku as theirs for the same date.
	 */
	public String getName() {
		// For example, wuku 12 reads index 11 and returns "Kuningan", and wuku 1 reads index 0 and
		// returns "Sinta".
		return wukuName[tgl.wuku-1];
	}
	
	/**
	 * Returns the pelindung entry for the current wuku. The range rule is the same as in getLetak:
	 * 1 to 30, and anything else throws.
	 */
	public String getPelindung() {
		// For example, wuku 13 reads index 12 and returns "Bathara Kala".
		return wukuPelindung[tgl.wuku-1];
	}
	
	/**
	 * Returns the whole multi-paragraph text, "\n\n" separators included. Callers that want
	 * separate paragraphs must split on that separator themselves.
	 */
	public String getSifat() {
		// For example, wuku 7 reads index 6, the entry that starts "Pembawaan Toya".
		return wukuSifat[tgl.wuku-1];
	}
	
	/**
	 * Returns the urip as text, not as a number. Callers that do arithmetic with it must convert
	 * it first.
	 */
	public String getUrip() {
		// For example, wuku 5 reads index 4 and returns "5", and wuku 13 reads index 12 and also
		// returns "5", because the urip table repeats every eight entries.
		return wukuUrip[tgl.wuku-1];
	}
}
