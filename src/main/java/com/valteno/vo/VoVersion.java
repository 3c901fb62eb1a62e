/*
 * Describes a version check result: a message, a version number and an update address as strings,
 * a contact string, and four independent boolean flags. The class enforces no relation between the
 * flags, so forcibly can be true while needUpate is false; keeping them consistent is up to the
 * code that fills the object.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoVersion extends MsgCarrier {

    private static final long serialVersionUID = 1L;

    private String f_vMsg;

    private String f_vNo;

    /**
     * A plain String; it is not parsed or checked as a URL here.
     */
    private String f_vUpdateUrl;

    /**
     * All four flags default to false, so an object whose setters were never called reports every
     * flag as false.
     */
    private boolean forcibly;

    private boolean needUpate;

    private boolean nowVersionStop;

    private String timi_kefuphone;

    private boolean tip;

    public String getF_vMsg() {
        return f_vMsg;
    }

    /**
     * The version number is text, so comparing two versions as strings would order "10" before
     * "9"; numeric comparison needs the caller to split and parse it.
     */
    public String getF_vNo() {
        return f_vNo;
    }

    public String getF_vUpdateUrl() {
        return f_vUpdateUrl;
    }

    public String getTimi_kefuphone() {
        return timi_kefuphone;
    }

    public boolean isForcibly() {
        return forcibly;
    }

    public boolean isNeedUpate() {
        return needUpate;
    }

    public boolean isNowVersionStop() {
        return nowVersionStop;
    }

    public boolean isTip() {
        return tip;
    }

    public void setF_vMsg(String f_vMsg) {
        this.f_vMsg = f_vMsg;
    }

    public void setF_vNo(String f_vNo) {
        this.f_vNo = f_vNo;
    }

    public void setF_vUpdateUrl(String f_vUpdateUrl) {
        this.f_vUpdateUrl = f_vUpdateUrl;
    }

    public void setForcibly(boolean forcibly) {
        this.forcibly = forcibly;
    }

    public void setNeedUpate(boolean needUpate) {
        this.needUpate = needUpate;
    }

    public void setNowVersionStop(boolean nowVersionStop) {
        this.nowVersionStop = nowVersionStop;
    }

    public void setTimi_kefuphone(String timi_kefuphone) {
        this.timi_kefuphone = timi_kefuphone;
    }

    public void setTip(boolean tip) {
        this.tip = tip;
    }

}
