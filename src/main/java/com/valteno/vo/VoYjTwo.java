/*
 * Holds one row for VoYjTwoList: day and f_ltcJiBie as ints, and f_mPhone, min, tc and xf as
 * strings.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoYjTwo extends MsgCarrier {

    /**
     * day and f_ltcJiBie default to 0 when unset, and neither is range-checked.
     */
    private int day;

    private int f_ltcJiBie;

    private String f_mPhone;

    /**
     * Kept as text like tc and xf, so comparing it numerically with either requires the caller to
     * parse both values.
     */
    private String min;

    private String tc;

    private String xf;

    public int getDay() {
        return day;
    }

    public int getF_ltcJiBie() {
        return f_ltcJiBie;
    }

    public String getF_mPhone() {
        return f_mPhone;
    }

    public String getMin() {
        return min;
    }

    public String getTc() {
        return tc;
    }

    public String getXf() {
        return xf;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setF_ltcJiBie(int f_ltcJiBie) {
        this.f_ltcJiBie = f_ltcJiBie;
    }

    public void setF_mPhone(String f_mPhone) {
        this.f_mPhone = f_mPhone;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public void setXf(String xf) {
        this.xf = xf;
    }


}
