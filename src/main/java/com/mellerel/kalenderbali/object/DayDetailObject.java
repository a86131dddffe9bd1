package com.mellerel.kalenderbali.object;

import com.mellerel.kalenderbali.util.BaliDate;

import java.io.Serializable;
import java.util.Vector;

/**
 * One computed day: the Balinese date and the rainan falling on it. Passed between screens as the
 * "dayobject" extra, so it and everything it holds must stay Serializable.
 */
public class DayDetailObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private BaliDate tgl;
    /**
     * May be null when no rainan list was set.
     */
    private Vector<ObjectRainan> objRainan;

    public DayDetailObject(BaliDate tgl) {
        this.tgl = tgl;
    }

    public BaliDate getTgl() {
        return tgl;
    }

    public Vector<ObjectRainan> getObjRainan() {
        return objRainan;
    }

    public void setObjRainan(Vector<ObjectRainan> objRainan) {
        this.objRainan = objRainan;
    }
}
