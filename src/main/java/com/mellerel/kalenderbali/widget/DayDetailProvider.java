package com.mellerel.kalenderbali.widget;

import android.content.Context;

import com.mellerel.kalenderbali.util.BaliCalendar;
import com.mellerel.kalenderbali.util.BaliDate;
import com.mellerel.kalenderbali.util.CalendarUtil;
import com.mellerel.kalenderbali.object.DayDetailObject;
import com.mellerel.kalenderbali.object.ObjectRainan;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

public class DayDetailProvider {
    /**
     * Holds the root BaliCalendar.baseYear.
     */
    public static int defaultValue = com.mellerel.kalenderbali.BaliCalendar.baseYear;

    public static DayDetailObject getDayDetail(Context context) {
        // Today's date in the device's default time zone and locale.
        Calendar cal = new GregorianCalendar();

        // Calendar.MONTH is zero-based and is passed to BaliDate unchanged.
        BaliDate tdy = new BaliDate(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DATE));
        BaliCalendar baliCal = new BaliCalendar();
        // Each step returns the date that the next step uses: pawukon first, then sasih, then
        // special days.
        tdy = baliCal.computeWuku(tdy);
        tdy = baliCal.computeLunar(tdy);
        tdy = baliCal.computeHolidays(tdy);
        DayDetailObject dayDetail = new DayDetailObject(tdy);

        Vector<ObjectRainan> objRainan = null;

        // If the lookup throws or gives null, an empty list is stored, so callers of getObjRainan
        // always receive a list.
        try {
            objRainan = CalendarUtil.getRainan(tdy.wuku, tdy.pancawara, tdy.saptawara);
        } catch (Exception e) {
            // the rainan list stays null
        }
        dayDetail.setObjRainan(objRainan != null ? objRainan : new Vector<ObjectRainan>());

        return dayDetail;
    }
}
