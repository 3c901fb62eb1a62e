/*
 * Wraps a list of strings; it starts empty, so getSysSearch returns a non-null list until
 * setSysSearch is handed null.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoSysSearch extends MsgCarrier {

    // 系统搜索词
    private List<String> sysSearch = new ArrayList<String>();

    public List<String> getSysSearch() {
        return sysSearch;
    }

    public void setSysSearch(List<String> sysSearch) {
        this.sysSearch = sysSearch;
    }
}
