package com.mellerel.kalenderbali.util;

import java.util.GregorianCalendar;

/**
 * A Gregorian date together with its Balinese reckoning. The constructor only sets the date; the
 * fields below are filled by util.BaliCalendar: computeWuku fills the pawukon part, computeLunar
 * the lunar part and computeHolidays the Nyepi and Siwaratri flags. Each step reads only the
 * Gregorian date, so they may run in any order.
 *
 * Instances travel inside Serializable objects and Bundles, so every field is serializable.
 */
public class BaliDate extends GregorianCalendar {
    private static final long serialVersionUID = 1L;

    /** Day in the 210-day pawukon, 1-based: Redite Sinta is 1, Galungan is 74. */
    public int pawukonDay;
    /** Wuku 1..30, index wuku-1 in the root BaliCalendar.wukuNames. */
    public int wuku;

    /*
     * Wewaran. saptawara is 0-based (0 = Redite, the same index as the root saptawaraNames); the
     * others are 1-based so that 0 stays free as the wildcard of the ala ayuning dewasa rules.
     */
    /** 1 = Luang (odd urip sum), 0 = none. */
    public int ekawara;
    /** 1 = Menga (even urip sum), 2 = Pepet. */
    public int dwiwara;
    /** 1..3: Pasah, Beteng, Kajeng. */
    public int triwara;
    /** 1..4: Sri, Laba, Jaya, Menala. */
    public int caturwara;
    /** 1..5: Umanis, Paing, Pon, Wage, Kliwon (index pancawara-1 in the root pancawaraNames). */
    public int pancawara;
    /** 1..6: Tungleh, Aryang, Urukung, Paniron, Was, Maulu. */
    public int sadwara;
    /** 0..6: Redite, Soma, Anggara, Buda, Wraspati, Sukra, Saniscara. */
    public int saptawara;
    /** 1..8: Sri, Indra, Guru, Yama, Ludra, Brahma, Kala, Uma. */
    public int astawara;
    /** 1..9: Dangu, Jangur, Gigis, Nohan, Ogan, Erangan, Urungan, Tulus, Dadi. */
    public int sangawara;
    /** 1..10: Pandita, Pati, Suka, Duka, Sri, Manuh, Manusa, Raja, Dewa, Raksasa. */
    public int dasawara;

    public String ekawaraName;
    public String dwiwaraName;
    public String triwaraName;
    public String caturwaraName;
    public String pancawaraName;
    public String sadwaraName;
    public String saptawaraName;
    public String astawaraName;
    public String sangawaraName;
    public String dasawaraName;

    public int uripSaptawara;
    public int uripPancawara;

    /** Lunar day 1..15, of the penanggal (waxing) half or, when pangelong is set, the waning one. */
    public int lunarDay;
    public boolean pangelong;
    /** Two lunar days fall on this date: lunarDay and the one after it, which the next date skips. */
    public boolean ngunaratri;
    /** 0 = tilem, 1 = purnama, 999 = neither (the value CellDay.tilemInt uses). */
    public int moonPhase = 999;
    /**
     * Sasih 1..12 (Kasa..Sadha). The leap month (nampih) that follows Sadha in a year of 13 months
     * is stored negative, as -12.
     */
    public int sasih;
    public String sasihName;
    /** Saka year; it turns at Nyepi. */
    public int sakaYear;
    public boolean nyepi;
    public boolean siwaratri;

    /**
     * @param month 0-based, as in java.util.Calendar
     */
    public BaliDate(int year, int month, int dayOfMonth) {
        super(year, month, dayOfMonth);
    }
}
