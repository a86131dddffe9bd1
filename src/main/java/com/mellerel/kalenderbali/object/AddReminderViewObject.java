package com.mellerel.kalenderbali.object;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * What AddReminderDialog shows and saves: the dialog title, the default reminder title and
 * description, and the dates that each get one events row.
 */
public class AddReminderViewObject {
    private String titlePopup;
    private String defTitleReminder;
    private String defDesc;
    private ArrayList<Calendar> dateData;

    public AddReminderViewObject(String titlePopup, String defTitleReminder, String defDesc, ArrayList<Calendar> dateData) {
        this.titlePopup = titlePopup;
        this.defTitleReminder = defTitleReminder;
        this.defDesc = defDesc;
        this.dateData = dateData;
    }

    public String getTitlePopup() {
        return titlePopup;
    }

    public String getDefTitleReminder() {
        return defTitleReminder;
    }

    public String getDefDesc() {
        return defDesc;
    }

    public ArrayList<Calendar> getDateData() {
        return dateData;
    }
}
