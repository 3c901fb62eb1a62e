/*
 * Holds one row of a year and month as ints plus tc and xf as strings; VoYjList collects these
 * rows.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoYj extends MsgCarrier {

    /**
     * month and year default to 0 when unset, and no range such as 1 to 12 is enforced.
     */
    private int month;

    private String tc;

    private String xf;

    private int year;

    public int getMonth() {
        return month;
    }

    public String getTc() {
        return tc;
    }

    public String getXf() {
        return xf;
    }

    public int getYear() {
        return year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public void setXf(String xf) {
        this.xf = xf;
    }

    public void setYear(int year) {
        this.year = year;
    }


}
