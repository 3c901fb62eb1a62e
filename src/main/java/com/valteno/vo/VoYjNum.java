/*
 * Holds four strings, tc and xf each paired with a matching Num field, with plain getters and
 * setters.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoYjNum extends MsgCarrier {

    private String tc;

    /**
     * The Num fields are Strings, unlike the int fields of VoYj and VoYjTwo, so any arithmetic on
     * them needs parsing by the caller first.
     */
    private String tcNum;

    private String xf;

    private String xfNum;

    public String getTc() {
        return tc;
    }

    public String getTcNum() {
        return tcNum;
    }

    public String getXf() {
        return xf;
    }

    public String getXfNum() {
        return xfNum;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public void setTcNum(String tcNum) {
        this.tcNum = tcNum;
    }

    public void setXf(String xf) {
        this.xf = xf;
    }

    public void setXfNum(String xfNum) {
        this.xfNum = xfNum;
    }

}
