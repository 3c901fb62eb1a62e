/*
 * Holds display and rule settings in three parallel groups, one for a card, one for Momo and one
 * for ZaloPay, each with a name, a fee and an account field, plus a minimum and two shared text
 * fields. The Momo and ZaloPay groups each add an int status, while the card group has a card
 * holder field instead. Every amount and fee is a String, and nothing here parses, checks or
 * relates the fields, so filling and interpreting them is left to the caller.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoTiXian extends MsgCarrier {

    //卡名称
    private String tixian_cardname;
    //卡号
    private String tixian_cardno;
    //卡手续费提现
    private String tixian_cardsxf;
    //持卡人
    private String tixian_carduser;
    //是否需要控制开始提现
    private String tixian_control;
    //最小提现金额
    private String tixian_min;
    // Momo 名称
    private String tixian_momoname;
    // Momo 状态
    private int tixian_momostatus;
    // Momo手续费提现
    private String tixian_momosxf;
    // Momo账号
    private String tixian_momozh;
    //默认
    private String tixian_morenote;
    // ZaloPay 名称
    private String tixian_zalopayname;
    // ZaloPay 状态
    private int tixian_zalopaystatus;
    // zalopay手续费提现
    private String tixian_zalopaysxf;
    // zalopay账号
    private String tixian_zalopayzh;

    public String getTixian_cardname() {
        return tixian_cardname;
    }

    public String getTixian_cardno() {
        return tixian_cardno;
    }

    public String getTixian_cardsxf() {
        return tixian_cardsxf;
    }

    public String getTixian_carduser() {
        return tixian_carduser;
    }

    /**
     * A String, not a boolean, so the reader decides which text values switch the control on; an
     * unset field returns null.
     */
    public String getTixian_control() {
        return tixian_control;
    }

    /**
     * Returned as text, unvalidated; comparing an amount against it requires parsing both values
     * to numbers first.
     */
    public String getTixian_min() {
        return tixian_min;
    }

    public String getTixian_momoname() {
        return tixian_momoname;
    }

    /**
     * Defaults to 0 when never set; what each value means is decided by the code that fills and
     * reads it.
     */
    public int getTixian_momostatus() {
        return tixian_momostatus;
    }

    public String getTixian_momosxf() {
        return tixian_momosxf;
    }

    public String getTixian_momozh() {
        return tixian_momozh;
    }

    public String getTixian_morenote() {
        return tixian_morenote;
    }

    public String getTixian_zalopayname() {
        return tixian_zalopayname;
    }

    /**
     * Mirrors getTixian_momostatus, with the same default of 0.
     */
    public int getTixian_zalopaystatus() {
        return tixian_zalopaystatus;
    }

    public String getTixian_zalopaysxf() {
        return tixian_zalopaysxf;
    }

    public String getTixian_zalopayzh() {
        return tixian_zalopayzh;
    }

    public void setTixian_cardname(String tixian_cardname) {
        this.tixian_cardname = tixian_cardname;
    }

    public void setTixian_cardno(String tixian_cardno) {
        this.tixian_cardno = tixian_cardno;
    }

    /**
     * Fees are set as Strings, so a value like "1.5" or "1,5" is stored exactly as given.
     */
    public void setTixian_cardsxf(String tixian_cardsxf) {
        this.tixian_cardsxf = tixian_cardsxf;
    }

    public void setTixian_carduser(String tixian_carduser) {
        this.tixian_carduser = tixian_carduser;
    }

    public void setTixian_control(String tixian_control) {
        this.tixian_control = tixian_control;
    }

    public void setTixian_min(String tixian_min) {
        this.tixian_min = tixian_min;
    }

    public void setTixian_momoname(String tixian_momoname) {
        this.tixian_momoname = tixian_momoname;
    }

    public void setTixian_momostatus(int tixian_momostatus) {
        this.tixian_momostatus = tixian_momostatus;
    }

    public void setTixian_momosxf(String tixian_momosxf) {
        this.tixian_momosxf = tixian_momosxf;
    }

    public void setTixian_momozh(String tixian_momozh) {
        this.tixian_momozh = tixian_momozh;
    }

    public void setTixian_morenote(String tixian_morenote) {
        this.tixian_morenote = tixian_morenote;
    }

    public void setTixian_zalopayname(String tixian_zalopayname) {
        this.tixian_zalopayname = tixian_zalopayname;
    }

    public void setTixian_zalopaystatus(int tixian_zalopaystatus) {
        this.tixian_zalopaystatus = tixian_zalopaystatus;
    }

    public void setTixian_zalopaysxf(String tixian_zalopaysxf) {
        this.tixian_zalopaysxf = tixian_zalopaysxf;
    }

    public void setTixian_zalopayzh(String tixian_zalopayzh) {
        this.tixian_zalopayzh = tixian_zalopayzh;
    }

}
