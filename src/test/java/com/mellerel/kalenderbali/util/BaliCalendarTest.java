/*
 * Checks BaliCalendar against known dates. Each date is built by running computeWuku, computeLunar
 * and computeHolidays in turn on a BaliDate, and the assertions read the fields those steps fill
 * in. The tests cover the pawukon position of Galungan and Kuningan, the Saka year change at
 * Nyepi, the Purnama and Tilem lunar days, and the wewaran names and urip values.
 */
package com.mellerel.kalenderbali.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class BaliCalendarTest {

    private final BaliCalendar calculator = new BaliCalendar();

    private BaliDate date(int year, int month, int day) {
        // Each step takes the previous step's result, so holidays are computed last, after the
        // wuku and lunar fields.
        return calculator.computeHolidays(calculator.computeLunar(calculator.computeWuku(new BaliDate(year, month, day))));
    }

    private BaliDate plusDays(BaliDate d, int days) {
        // Cloning leaves d untouched; the date is then rebuilt from the shifted fields, so every
        // computed field is fresh rather than carried over. The month stays zero-based, as
        // Calendar.MONTH is.
        Calendar c = (Calendar) d.clone();
        c.add(Calendar.DATE, days);
        return date(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
    }

    @Test
    public void galunganAndKuningan() {
        // Both gaps are 210 days (Feb 28 to Sep 25 2024, then to Apr 23 2025), so the same pawukon
        // fields must come back each time.
        BaliDate[] galungan = {date(2024, Calendar.FEBRUARY, 28), date(2024, Calendar.SEPTEMBER, 25),
                date(2025, Calendar.APRIL, 23)};
        for (BaliDate g : galungan) {
            // Buda Kliwon Dungulan
            assertEquals(74, g.pawukonDay);
            assertEquals(11, g.wuku);
            assertEquals(3, g.saptawara);
            assertEquals(5, g.pancawara);
            // Saniscara Kliwon Kuningan
            BaliDate k = plusDays(g, 10);
            assertEquals(84, k.pawukonDay);
            assertEquals(12, k.wuku);
            assertEquals(6, k.saptawara);
            assertEquals(5, k.pancawara);
        }
    }

    @Test
    public void nyepiTurnsTheSakaYear() {
        // The pair straddles the year change: the day before is tilem of sasih 9 in Saka 1945, and
        // Nyepi opens sasih 10, lunar day 1, in Saka 1946.
        BaliDate nyepi = date(2024, Calendar.MARCH, 11);
        BaliDate tilem = date(2024, Calendar.MARCH, 10);
        assertTrue(nyepi.nyepi);
        assertEquals(1946, nyepi.sakaYear);
        assertEquals(10, nyepi.sasih);
        assertEquals(1, nyepi.lunarDay);
        assertFalse(nyepi.pangelong);
        assertFalse(tilem.nyepi);
        assertEquals(1945, tilem.sakaYear);
        assertEquals(9, tilem.sasih);
        assertEquals(0, tilem.moonPhase);

        nyepi = date(2025, Calendar.MARCH, 29);
        assertTrue(nyepi.nyepi);
        assertEquals(1947, nyepi.sakaYear);
        // The flag holds on Nyepi alone, while the Saka year already changes between the day
        // before and the day itself.
        assertEquals(1946, plusDays(nyepi, -1).sakaYear);
        assertFalse(plusDays(nyepi, -1).nyepi);
        assertFalse(plusDays(nyepi, 1).nyepi);
    }

    @Test
    public void purnamaAndTilem() {
        // February 2024: Tilem Kawolu on the 9th, Purnama Kasanga on the 24th.
        BaliDate tilem = date(2024, Calendar.FEBRUARY, 9);
        // moonPhase 0 marks tilem, 1 purnama and 999 any other day, as the last assertion shows.
        assertEquals(0, tilem.moonPhase);
        assertTrue(tilem.pangelong);
        // Tilem and purnama both fall on lunar day 15; pangelong is what separates the waning half
        // from the waxing half.
        assertEquals(15, tilem.lunarDay);
        assertEquals(8, tilem.sasih);
        BaliDate purnama = date(2024, Calendar.FEBRUARY, 24);
        assertEquals(1, purnama.moonPhase);
        assertFalse(purnama.pangelong);
        assertEquals(15, purnama.lunarDay);
        // The sasih number moves from 8 to 9 within the 15 days between this tilem and purnama.
        assertEquals(9, purnama.sasih);
        assertEquals("Kasanga", purnama.sasihName);
        assertEquals(999, date(2024, Calendar.FEBRUARY, 23).moonPhase);
    }

    @Test
    public void wewaranAndUripOfGalungan() {
        BaliDate d = date(2024, Calendar.FEBRUARY, 28);
        // Buda 7 + Kliwon 8
        assertEquals(7, d.uripSaptawara);
        assertEquals(8, d.uripPancawara);
        assertEquals("Luang", d.ekawaraName);
        assertEquals("Pepet", d.dwiwaraName);
        assertEquals("Beteng", d.triwaraName);
        assertEquals("Menala", d.caturwaraName);
        assertEquals("Kliwon", d.pancawaraName);
        assertEquals("Aryang", d.sadwaraName);
        assertEquals("Buda", d.saptawaraName);
        assertEquals("Uma", d.astawaraName);
        assertEquals("Tulus", d.sangawaraName);
        assertEquals("Manuh", d.dasawaraName);
        // Jaya tiga and Kala tiga on days 71-73
        for (int i = -3; i < 0; i++) {
            // With d at pawukon day 74, offsets -3 to -1 are days 71 to 73.
            assertEquals("Jaya", plusDays(d, i).caturwaraName);
            assertEquals("Kala", plusDays(d, i).astawaraName);
        }
    }
}
