/*
 * Holds one entry as nine independent fields, six Strings and two ints, each with a plain getter
 * and setter and no logic linking them; VoShipAddressMsg uses it as the element type of its list.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoShoppingCart extends MsgCarrier {

    private String f_gId;

    private String f_gImg;

    private String f_gName;

    /**
     * The int fields default to 0, so an unset count or status reads as 0 rather than as missing.
     */
    private int f_gNum;

    /**
     * Kept as a String, so no parsing, rounding or currency handling happens here; any arithmetic
     * needs the caller to convert it first.
     */
    private String f_gPrice;

    private int f_gStatus;

    private String f_gpId;

    private String f_sItemId;

    private String f_value;

    public String getF_gId() {
        return f_gId;
    }

    public String getF_gImg() {
        return f_gImg;
    }

    public String getF_gName() {
        return f_gName;
    }

    public int getF_gNum() {
        return f_gNum;
    }

    public String getF_gPrice() {
        return f_gPrice;
    }

    public int getF_gStatus() {
        return f_gStatus;
    }

    public String getF_gpId() {
        return f_gpId;
    }

    public String getF_sItemId() {
        return f_sItemId;
    }

    public String getF_value() {
        return f_value;
    }

    public void setF_gId(String f_gId) {
        this.f_gId = f_gId;
    }

    public void setF_gImg(String f_gImg) {
        this.f_gImg = f_gImg;
    }

    public void setF_gName(String f_gName) {
        this.f_gName = f_gName;
    }

    public void setF_gNum(int f_gNum) {
        this.f_gNum = f_gNum;
    }

    public void setF_gPrice(String f_gPrice) {
        this.f_gPrice = f_gPrice;
    }

    public void setF_gStatus(int f_gStatus) {
        this.f_gStatus = f_gStatus;
    }

    public void setF_gpId(String f_gpId) {
        this.f_gpId = f_gpId;
    }

    public void setF_sItemId(String f_sItemId) {
        this.f_sItemId = f_sItemId;
    }

    public void setF_value(String f_value) {
        this.f_value = f_value;
    }


}
