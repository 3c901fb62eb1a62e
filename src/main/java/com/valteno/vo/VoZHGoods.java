/*
 * Groups a name, content and f_gyx string with two separate lists, one of VoGoodsList and one of
 * VoZHGoodsList. Both lists start empty and their getters return the stored list itself, so
 * callers can append without a setter.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoZHGoods extends MsgCarrier {
    private String f_gContent;

    private String f_gName;

    private String f_gyx;

    private List<VoGoodsList> goods = new ArrayList<VoGoodsList>();

    private List<VoZHGoodsList> zhgoods = new ArrayList<VoZHGoodsList>();

    public String getF_gContent() {
        return f_gContent;
    }

    public String getF_gName() {
        return f_gName;
    }

    public String getF_gyx() {
        return f_gyx;
    }

    public List<VoGoodsList> getGoods() {
        return goods;
    }

    public List<VoZHGoodsList> getZhgoods() {
        return zhgoods;
    }

    public void setF_gContent(String f_gContent) {
        this.f_gContent = f_gContent;
    }

    public void setF_gName(String f_gName) {
        this.f_gName = f_gName;
    }

    public void setF_gyx(String f_gyx) {
        this.f_gyx = f_gyx;
    }

    /**
     * Replaces the reference outright; passing null makes getGoods return null instead of an empty
     * list, and later writes through the old list are no longer seen.
     */
    public void setGoods(List<VoGoodsList> goods) {
        this.goods = goods;
    }

    public void setZhgoods(List<VoZHGoodsList> zhgoods) {
        this.zhgoods = zhgoods;
    }

}
