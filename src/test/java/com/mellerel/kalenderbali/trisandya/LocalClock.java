package com.mellerel.kalenderbali.trisandya;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The alarms read the wall clock (java.util.GregorianCalendar), which Robolectric leaves alone; this sets the local time
 * of day by moving the default time zone, so a test knows which Tri Sandya slots are still ahead today.
 */
public class LocalClock {
    private static final TimeZone original = TimeZone.getDefault();

    /** Local time becomes hour:minute (the seconds run on), kept clear of a minute boundary. */
    public static void at(int hour, int minute) throws InterruptedException {
        while (System.currentTimeMillis() % 60000 > 50000) {
            Thread.sleep(500);
        }
        long utcMinute = System.currentTimeMillis() / 60000 % 1440;
        long offset = ((hour * 60 + minute - utcMinute) % 1440 + 1440) % 1440;
        if (offset > 14 * 60) {
            offset -= 1440;
        }
        TimeZone.setDefault(new SimpleTimeZone((int) offset * 60000, "Test"));
    }

    public static void restore() {
        TimeZone.setDefault(original);
    }
}
