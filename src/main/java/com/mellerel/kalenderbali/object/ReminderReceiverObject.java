package com.mellerel.kalenderbali.object;

import java.io.Serializable;

/**
 * Wraps a payload object for a reminder, together with the number of days until it falls due.
 */
public class ReminderReceiverObject implements Serializable{
    /**
     * The UID is 0L, and changing it breaks deserialization of stored instances. obj is typed
     * Object, so serializing this class fails with NotSerializableException if the payload is not
     * itself Serializable.
     */
    private static final long serialVersionUID = 0L;
    /**
     * noTilem starts at 999 rather than 0, so callers can tell an unset value apart from a real
     * tilem number.
     */
    private int type = 0, dayTo = 0, noTilem = 999;
    private boolean isCiwaratri = false, isNyepi = false;
    private Object obj;

    /**
     * Instantiates a new Reminder receiver object.
     *
     * @param obj   the obj
     * @param type  the type
     * @param dayTo the day to
     */
    public ReminderReceiverObject(Object obj,int type, int dayTo) {
        this.dayTo = dayTo;
        this.obj = obj;
        this.type = type;
    }

    /**
     * Gets day to.
     *
     * @return the day to
     */
    public int getDayTo() {
        return dayTo;
    }

    /**
     * Gets no tilem.
     *
     * @return the no tilem
     */
    public int getNoTilem() {
        return noTilem;
    }

    /**
     * Gets obj.
     *
     * @return the obj
     */
    public Object getObj() {
        return obj;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * Is ciwaratri.
     *
     * @return the boolean
     */
    public boolean isCiwaratri() {
        return isCiwaratri;
    }

    /**
     * Is nyepi.
     *
     * @return the boolean
     */
    public boolean isNyepi() {
        return isNyepi;
    }

    /**
     * Sets ciwaratri.
     *
     * @param ciwaratri the ciwaratri
     */
    public void setCiwaratri(boolean ciwaratri) {
        isCiwaratri = ciwaratri;
    }

    /**
     * Sets day to.
     *
     * @param dayTo the day to
     */
    public void setDayTo(int dayTo) {
        this.dayTo = dayTo;
    }

    /**
     * Sets no tilem.
     *
     * @param noTilem the no tilem
     */
    public void setNoTilem(int noTilem) {
        this.noTilem = noTilem;
    }

    /**
     * Sets nyepi.
     *
     * @param nyepi the nyepi
     */
    public void setNyepi(boolean nyepi) {
        isNyepi = nyepi;
    }

    /**
     * Sets obj.
     *
     * @param obj the obj
     */
    public void setObj(Object obj) {
        this.obj = obj;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(int type) {
        this.type = type;
    }


}
