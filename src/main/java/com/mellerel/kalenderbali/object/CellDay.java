/*
 * One grid cell: the date, its display text, the popup text, an optional day detail, a
 * tilem/purnama marker and flags for red date, Nyepi and current month. The constructor sets the
 * date, texts and marker. The detail and flags stay null or false until their setters run.
 */
package com.mellerel.kalenderbali.object;

import java.io.Serializable;
import java.util.GregorianCalendar;

/**
 * One day cell of the month grid. It is saved in Bundles and passed as an intent extra, so it
 * must stay Serializable.
 */
public class CellDay implements Serializable {
    /**
     * A stored instance whose serialVersionUID differs from this class's fails to deserialize, so
     * this value must not change while saved Bundles can still be read back.
     */
    private static final long serialVersionUID = 1L;

    private GregorianCalendar theDate;
    private String strDate;
    /**
     * '|'-separated: the Gregorian date first, then "Key: value" entries and rainan names.
     */
    private String strPopup;
    /**
     * Null until setDayObject is called. Its type is Serializable, which keeps the whole cell
     * serializable.
     */
    private DayDetailObject dayObject;
    /**
     * 0 tilem, 1 purnama, 999 neither.
     */
    private int tilemInt;
    private boolean tanggalMerah = false;
    private boolean nyepi = false;
    private boolean currentMonth = false;

    public CellDay(GregorianCalendar theDate, String strDate, String strPopup, int tilemInt) {
        this.theDate = theDate;
        this.strDate = strDate;
        this.strPopup = strPopup;
        this.tilemInt = tilemInt;
    }

    /**
     * Returns the stored calendar itself, so a caller that changes it also changes this cell's
     * date.
     */
    public GregorianCalendar getTheDate() {
        return theDate;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getStrPopup() {
        return strPopup;
    }

    public void setStrPopup(String strPopup) {
        this.strPopup = strPopup;
    }

    public DayDetailObject getDayObject() {
        return dayObject;
    }

    public void setDayObject(DayDetailObject dayObject) {
        this.dayObject = dayObject;
    }

    public int getTilemInt() {
        return tilemInt;
    }

    public void setTilemInt(int tilemInt) {
        this.tilemInt = tilemInt;
    }

    public boolean isTanggalMerah() {
        return tanggalMerah;
    }

    public void setTanggalMerah(boolean tanggalMerah) {
        this.tanggalMerah = tanggalMerah;
    }

    public boolean isNyepi() {
        return nyepi;
    }

    public void setNyepi(boolean nyepi) {
        this.nyepi = nyepi;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }
}
