/*
 * Pairs an f_wlId string with a list of VoWuLiu entries that starts empty and is returned by
 * reference.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoZWLList extends MsgCarrier {

    private String f_wlId;

    private List<VoWuLiu> zwlList = new ArrayList<VoWuLiu>();

    public String getF_wlId() {
        return f_wlId;
    }

    public List<VoWuLiu> getZwlList() {
        return zwlList;
    }

    public void setF_wlId(String f_wlId) {
        this.f_wlId = f_wlId;
    }

    /**
     * Stores the given list as is, so passing null makes getZwlList return null.
     */
    public void setZwlList(List<VoWuLiu> zwlList) {
        this.zwlList = zwlList;
    }
}
