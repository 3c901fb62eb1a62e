/*
 * Pairs a list of VoYj rows with a next-page flag; the list starts empty and is returned by
 * reference.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoYjList extends MsgCarrier {

    /**
     * Defaults to false, unlike the matching flag in VoSeachGoods, which starts true.
     */
    private boolean hadNextPage;

    private List<VoYj> yjList = new ArrayList<VoYj>();

    public List<VoYj> getYjList() {
        return yjList;
    }

    public boolean isHadNextPage() {
        return hadNextPage;
    }

    public void setHadNextPage(boolean hadNextPage) {
        this.hadNextPage = hadNextPage;
    }

    public void setYjList(List<VoYj> yjList) {
        this.yjList = yjList;
    }

}
