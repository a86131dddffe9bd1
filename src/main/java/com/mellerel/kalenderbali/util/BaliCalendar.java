package com.mellerel.kalenderbali.util;

import java.util.Calendar;

/**
 * Fills the Balinese fields of a BaliDate. Each step works from the date's year, month and day
 * alone, changes the given date and returns it, so the steps can be chained in any order.
 *
 * Pawukon: 30 wuku of 7 days (210 days), anchored on Galungan 28 February 2024 (day 74).
 * Lunar days: 64 lunar days every 63 days, so one date in 63 holds two lunar days (ngunaratri);
 * anchored on Nyepi 11 March 2024 (penanggal 1 Kadasa). A sasih ends on its tilem. Tilem Kasanga is
 * the first tilem on or after 2 March; when 13 months lie between two Tilem Kasanga, the month
 * after Sadha is the leap month (nampih), stored as sasih -12.
 */
public class BaliCalendar {

    private static final int PAWUKON_ANCHOR = dayNumber(2024, Calendar.FEBRUARY, 28);
    private static final int PAWUKON_ANCHOR_DAY = 74;
    private static final int LUNAR_ANCHOR = dayNumber(2024, Calendar.MARCH, 11);
    /** Position of LUNAR_ANCHOR in the 63-day ngunaratri cycle, fitted to the known tilem dates. */
    private static final int LUNAR_PHASE = 60;

    private static final int[] uripSaptawara = {5, 4, 3, 7, 8, 6, 9};
    private static final int[] uripPancawara = {5, 9, 7, 4, 8};
    private static final String[] dwiwaraNames = {"Menga", "Pepet"};
    private static final String[] triwaraNames = {"Pasah", "Beteng", "Kajeng"};
    private static final String[] caturwaraNames = {"Sri", "Laba", "Jaya", "Menala"};
    private static final String[] sadwaraNames = {"Tungleh", "Aryang", "Urukung", "Paniron", "Was", "Maulu"};
    private static final String[] astawaraNames = {"Sri", "Indra", "Guru", "Yama", "Ludra", "Brahma", "Kala", "Uma"};
    private static final String[] sangawaraNames = {"Dangu", "Jangur", "Gigis", "Nohan", "Ogan", "Erangan", "Urungan", "Tulus", "Dadi"};
    private static final String[] dasawaraNames = {"Pandita", "Pati", "Suka", "Duka", "Sri", "Manuh", "Manusa", "Raja", "Dewa", "Raksasa"};

    /**
     * Pawukon day, wuku, wewaran (numbers and names) and urip.
     */
    public BaliDate computeWuku(BaliDate d) {
        int p = Math.floorMod(dayNumber(d) - PAWUKON_ANCHOR + PAWUKON_ANCHOR_DAY - 1, 210) + 1;
        d.pawukonDay = p;
        d.wuku = (p - 1) / 7 + 1;
        d.saptawara = (p - 1) % 7;
        d.pancawara = p % 5 + 1; // day 1 is Paing
        d.triwara = (p - 1) % 3 + 1;
        d.sadwara = (p - 1) % 6 + 1;
        // Days 71-73 repeat Jaya (caturwara) and Kala (astawara), so both cycles fit 210 days.
        if (p < 71) {
            d.caturwara = (p - 1) % 4 + 1;
            d.astawara = (p - 1) % 8 + 1;
        } else if (p <= 73) {
            d.caturwara = 3;
            d.astawara = 7;
        } else {
            d.caturwara = (p - 3) % 4 + 1;
            d.astawara = (p - 3) % 8 + 1;
        }
        // Dangu on days 1-4, then the nine-day cycle from day 4.
        d.sangawara = p <= 4 ? 1 : (p - 4) % 9 + 1;

        d.uripSaptawara = uripSaptawara[d.saptawara];
        d.uripPancawara = uripPancawara[d.pancawara - 1];
        int urip = d.uripSaptawara + d.uripPancawara;
        d.ekawara = urip % 2;
        d.dwiwara = urip % 2 + 1;
        d.dasawara = urip % 10 + 1;

        d.ekawaraName = d.ekawara == 1 ? "Luang" : "";
        d.dwiwaraName = dwiwaraNames[d.dwiwara - 1];
        d.triwaraName = triwaraNames[d.triwara - 1];
        d.caturwaraName = caturwaraNames[d.caturwara - 1];
        d.pancawaraName = com.mellerel.kalenderbali.BaliCalendar.pancawaraNames[d.pancawara - 1];
        d.sadwaraName = sadwaraNames[d.sadwara - 1];
        d.saptawaraName = com.mellerel.kalenderbali.BaliCalendar.saptawaraNames[d.saptawara];
        d.astawaraName = astawaraNames[d.astawara - 1];
        d.sangawaraName = sangawaraNames[d.sangawara - 1];
        d.dasawaraName = dasawaraNames[d.dasawara - 1];
        return d;
    }

    /**
     * Lunar day, pangelong, ngunaratri, moon phase, sasih and Saka year.
     */
    public BaliDate computeLunar(BaliDate d) {
        int day = dayNumber(d);
        int year = d.get(Calendar.YEAR);
        int count = lunarCount(day);
        int index = Math.floorMod(count, 30); // 0..14 penanggal 1..15, 15..29 pangelong 1..15
        d.ngunaratri = lunarCount(day + 1) - count == 2;
        d.pangelong = index >= 15;
        d.lunarDay = index % 15 + 1;
        if (index == 29 || (d.ngunaratri && index == 28)) {
            d.moonPhase = 0;
        } else if (index == 14 || (d.ngunaratri && index == 13)) {
            d.moonPhase = 1;
        } else {
            d.moonPhase = 999;
        }
        d.sasih = sasih(Math.floorDiv(count, 30), year);
        d.sasihName = (d.sasih < 0 ? "Nampih " : "")
                + com.mellerel.kalenderbali.BaliCalendar.sasihNames[Math.abs(d.sasih) - 1];
        d.sakaYear = day >= tilemDay(kasangaMonth(year)) + 1 ? year - 78 : year - 79;
        return d;
    }

    /**
     * Nyepi (the day after Tilem Kasanga) and Siwaratri (the day before Tilem Kapitu).
     */
    public BaliDate computeHolidays(BaliDate d) {
        int day = dayNumber(d);
        int year = d.get(Calendar.YEAR);
        int month = Math.floorDiv(lunarCount(day), 30);
        d.nyepi = day == tilemDay(kasangaMonth(year)) + 1;
        d.siwaratri = day + 1 == tilemDay(month) && sasih(month, year) == 7;
        return d;
    }

    /** Lunar days counted from penanggal 1 on LUNAR_ANCHOR; a date holds its first lunar day. */
    private static int lunarCount(int day) {
        return (int) Math.floorDiv(64L * (day - LUNAR_ANCHOR) + LUNAR_PHASE, 63);
    }

    /** The date of the tilem ending lunar month m (months counted from the one after LUNAR_ANCHOR). */
    private static int tilemDay(int m) {
        // the last date whose lunarCount is at most 30m+29
        return LUNAR_ANCHOR + (int) Math.floorDiv(63L * (30 * m + 30) - LUNAR_PHASE - 1, 64);
    }

    /** The lunar month ending in Tilem Kasanga of the given year: the first tilem from 2 March. */
    private static int kasangaMonth(int year) {
        int start = dayNumber(year, Calendar.MARCH, 2);
        int m = Math.floorDiv(start - LUNAR_ANCHOR, 30);
        while (tilemDay(m) < start) m++;
        while (tilemDay(m - 1) >= start) m--;
        return m;
    }

    /** Sasih of lunar month m, a month of a date in the given Gregorian year. */
    private static int sasih(int m, int year) {
        int prev = kasangaMonth(year);
        int next = prev;
        if (m > prev) {
            next = kasangaMonth(year + 1);
        } else {
            prev = kasangaMonth(year - 1);
        }
        if (m == next) return 9;
        int offset = m - prev; // 1 = Kadasa
        if (offset <= 3) return 9 + offset;
        if (next - prev == 13) {
            if (offset == 4) return -12;
            offset--;
        }
        return offset - 3;
    }

    private static int dayNumber(BaliDate d) {
        return dayNumber(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
    }

    /** Days since 1 January 1970 of a proleptic Gregorian date, month 0-based. */
    private static int dayNumber(int year, int month, int day) {
        int y = month < 2 ? year - 1 : year;
        int m = month < 2 ? month + 13 : month + 1; // March = 3 .. February = 14
        return 365 * y + Math.floorDiv(y, 4) - Math.floorDiv(y, 100) + Math.floorDiv(y, 400)
                + (153 * (m - 3) + 2) / 5 + day - 719469;
    }
}
