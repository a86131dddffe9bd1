/*
 * Finds the zodiac sign of a BaliDate from its calendar month and day, and returns either the
 * sign's name or a short Indonesian description of it. Each lookup reads the month and day from
 * the stored date when it is called. It then runs a chain of month/day range tests to get a sign
 * number from 1 (Aries) to 12 (Pisces), and uses that number minus one as the index into nama or
 * makna, which share one order. getName also sends its inputs and result to DebugLogger. The
 * public static tables list the signs in another order, starting from Capricorn, together with
 * their date ranges as text.
 */
package com.mellerel.kalenderbali.object;

import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.util.BaliDate;

import java.util.Calendar;

public class Zodiak {
	private BaliDate tgl;
	/**
	 * Starts at Capricorn, not at Aries as nama does. Index k here therefore matches index (k + 9)
	 * % 12 in nama: Capricorn goes from 0 to 9, and Aries from 3 to (3 + 9) % 12 = 0.
	 */
	public static String[] nama_terurut = {"Capricorn","Aquarius","Pisces","Aries","Taurus","Gemini",
		"Cancer","Leo","Virgo","Libra","Scorpio","Sagitarius"};
	/**
	 * Parallel to nama_terurut. The ranges use the same boundaries that getName tests, written
	 * with Indonesian month abbreviations. The trailing comma adds no element, so the table still
	 * has 12 entries.
	 */
	public static String[] tanggal_range = {"Des 21 - Jan 20","Jan 21 - Feb 19","Feb 20 - Mar 20",
		"Mar 21 - Apr 19","Apr 20 - Mei 20","Mei 21 - Jun 20","Jun 21 - Jul 21","Jul 22 - Agu 21",
		"Agu 22 - Sep 21","Sep 22 - Okt 21","Okt 22 - Nov 20","Nov 21 - Des 20",};

	/**
	 * Start dates in "MM-dd" form, parallel to nama_terurut and tanggal_end_terurut. Capricorn
	 * crosses the year end: its start "12-21" sorts after its end "01-20", so a plain string range
	 * test must handle index 0 separately.
	 */
	public static String[] tanggal_start_terurut = {"12-21","01-21","02-20",
		"03-21","04-20","05-21","06-21","07-22","08-22","09-22","10-22","11-21"}; 
	public static String[] tanggal_end_terurut = {"01-20","02-19","03-20",
		"04-19","05-20","06-20","07-21","08-21","09-21","10-21","11-20","12-20"}; 
	/**
	 * Indexed by sign number minus one, from Aries = 1 to Pisces = 12. makna follows the same
	 * order.
	 */
	private String[] nama = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",  "Libra", "Scorpio", "Sagitarius", "Capricorn", "Aquarius", "Pisces"};
	/**
	 * Indexed like nama, one entry a sign, with the text of the sign's page in assets/zodiak.
	 */
	private String[] makna = {
		"Berani, bersemangat dan suka memimpin. Aries cepat bertindak dan tidak mudah menyerah.",
		"Tenang, setia dan tekun. Taurus menyukai kenyamanan dan keteguhan.",
		"Cerdas, ramah dan pandai berbicara. Gemini mudah beradaptasi dan penuh rasa ingin tahu.",
		"Penyayang, setia dan melindungi keluarga. Cancer peka terhadap perasaan orang lain.",
		"Percaya diri, murah hati dan hangat. Leo senang menjadi pusat perhatian dan suka memimpin.",
		"Teliti, rapi dan praktis. Virgo suka bekerja dengan cermat dan membantu orang lain.",
		"Adil, ramah dan menyukai keseimbangan. Libra pandai bergaul dan menghindari pertengkaran.",
		"Tegas, bersemangat dan penuh tekad. Scorpio setia dan pandai menyimpan rahasia.",
		"Optimis, jujur dan suka petualangan. Sagitarius mencintai kebebasan dan pengetahuan baru.",
		"Pekerja keras, disiplin, sabar dan bertanggung jawab. Capricorn teguh mengejar tujuan dan dapat diandalkan.",
		"Mandiri, kreatif dan berpikiran terbuka. Aquarius suka gagasan baru dan peduli pada sesama.",
		"Lembut, penuh perasaan dan imajinatif. Pisces mudah berempati dan suka menolong."};
	
	public Zodiak(BaliDate tgl) {
		this.tgl = tgl;
	}
	
	public String getMakna() {
		// Calendar.MONTH counts from 0, so adding 1 gives bulan values of 1 to 12, which the tests
		// below expect. no_zodiak stays 0 only if no branch matches.
		int bulan = tgl.get(Calendar.MONTH)+1,
			tanggal = tgl.get(Calendar.DATE),
			no_zodiak = 0;
		// Each branch covers the tail of one month and the head of the next, and together the
		// branches cover every calendar day, February 29 included. For example, March 20 matches
		// the Aries branch further down and gives no_zodiak 1.
		if ((bulan == 12 && tanggal >= 22 && tanggal <= 31)
				|| (bulan == 1 && tanggal >= 1 && tanggal <= 19)) {
			no_zodiak = 10; // Capricorn
		} else if ((bulan == 1 && tanggal >= 20 && tanggal <= 31)
				||(bulan == 2 && tanggal >= 1 && tanggal <= 17)) {
			no_zodiak = 11; //Aquarius
		} else if ((bulan == 2 && tanggal >= 18 && tanggal <= 29)
				||(bulan == 3 && tanggal >= 1 && tanggal <= 19)) {
			no_zodiak = 12; //Pisces
		} else if ((bulan == 3 && tanggal >= 20 && tanggal <= 31)
				||(bulan == 4 && tanggal >= 1 && tanggal <= 19)) {
			no_zodiak = 1; //Aries
		} else if ((bulan == 4 && tanggal >= 20 && tanggal <= 30)
				||(bulan == 5 && tanggal >= 1 && tanggal <= 20)) {
			no_zodiak = 2; //Taurus
		} else if ((bulan == 5 && tanggal >= 21 && tanggal <= 31)
				||(bulan == 6 && tanggal >= 1 && tanggal <= 20)) {
			no_zodiak = 3; //Gemini
		} else if ((bulan == 6 && tanggal >= 21 && tanggal <= 30)
				||(bulan == 7 && tanggal >= 1 && tanggal <= 22)) {
			no_zodiak = 4; //Cancer
		} else if ((bulan == 7 && tanggal >= 23 && tanggal <= 31)
				||(bulan == 8 && tanggal >= 1 && tanggal <= 22)) {
			no_zodiak = 5; //Leo
		} else if ((bulan == 8 && tanggal >= 23 && tanggal <= 31)
				||(bulan == 9 && tanggal >= 1 && tanggal <= 22)) {
			no_zodiak = 6; //Virgo
		} else if ((bulan == 9 && tanggal >= 23 && tanggal <= 30)
				||(bulan == 10 && tanggal >= 1 && tanggal <= 22)) {
			no_zodiak = 7; //Libra
		} else if ((bulan == 10 && tanggal >= 23 && tanggal <= 31)
				||(bulan == 11 && tanggal >= 1 && tanggal <= 21)) {
			no_zodiak = 8; //Scorpio
		} else if ((bulan == 11 && tanggal >= 22 && tanggal <= 30)
				||(bulan == 12 && tanggal >= 1 && tanggal <= 21)) {
			no_zodiak = 9; //Sagitarius
		}
 		// Turns the 1-based sign number into an index into makna. A month or day outside every
 		// range would leave 0 here and throw ArrayIndexOutOfBoundsException.
 		return makna[no_zodiak-1];
	}
	
	public String getName() {
		int bulan = tgl.get(Calendar.MONTH)+1,
			tanggal = tgl.get(Calendar.DATE),
			no_zodiak = 0;
		
		// Example: December 21 gives bulan 12 and tanggal 21, which passes this first test and
		// yields 10, so the method returns nama[9], "Capricorn".
		if ((bulan == 12 && tanggal >= 21 && tanggal <= 31) || (bulan == 1 && tanggal >= 1 && tanggal <= 20)) {
			no_zodiak = 10;
		} else if ((bulan == 1 && tanggal >= 21 && tanggal <= 31)
				||(bulan == 2 && tanggal >= 1 && tanggal <= 19)) {
			no_zodiak = 11;
		} else if ((bulan == 2 && tanggal >= 20 && tanggal <= 29)
				||(bulan == 3 && tanggal >= 1 && tanggal <= 20)) {
			no_zodiak = 12; //Pisces
		} else if ((bulan == 3 && tanggal >= 21 && tanggal <= 31)
				||(bulan == 4 && tanggal >= 1 && tanggal <= 19)) {
			no_zodiak = 1; //Aries
		} else if ((bulan == 4 && tanggal >= 20 && tanggal <= 30)
				||(bulan == 5 && tanggal >= 1 && tanggal <= 20)) {
			no_zodiak = 2; //Taurus
		} else if ((bulan == 5 && tanggal >= 21 && tanggal <= 31)
				||(bulan == 6 && tanggal >= 1 && tanggal <= 20)) {
			no_zodiak = 3; //Gemini
		} else if ((bulan == 6 && tanggal >= 21 && tanggal <= 30)
				||(bulan == 7 && tanggal >= 1 && tanggal <= 21)) {
			no_zodiak = 4; //Cancer
		} else if ((bulan == 7 && tanggal >= 22 && tanggal <= 31)
				||(bulan == 8 && tanggal >= 1 && tanggal <= 21)) {
			no_zodiak = 5; //Leo
		} else if ((bulan == 8 && tanggal >= 22 && tanggal <= 31)
				||(bulan == 9 && tanggal >= 1 && tanggal <= 21)) {
			no_zodiak = 6; //Virgo
		} else if ((bulan == 9 && tanggal >= 22 && tanggal <= 30)
				||(bulan == 10 && tanggal >= 1 && tanggal <= 21)) {
			no_zodiak = 7; //Libra
		} else if ((bulan == 10 && tanggal >= 22 && tanggal <= 31)
				||(bulan == 11 && tanggal >= 1 && tanggal <= 20)) {
			no_zodiak = 8; //Scorpio
		} else if ((bulan == 11 && tanggal >= 21 && tanggal <= 30)
				||(bulan == 12 && tanggal >= 1 && tanggal <= 20)) {
			no_zodiak = 9; //Sagitarius
		}
		// Runs on every getName call and passes month, day and sign number to DebugLogger.warning
		// under the tag "ZODIAK".
		DebugLogger.warning("ZODIAK", "M:"+bulan+"|D:"+tanggal+"|Zodiak:"+no_zodiak);
 		// Uses the same 1-based to 0-based step as getMakna: no_zodiak 1 returns nama[0], "Aries".
 		return nama[no_zodiak-1];
	}
}
