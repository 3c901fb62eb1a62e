/*
 * Carries a search response: the search key, one page of VoNewGoods rows and a flag saying whether
 * another page follows.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoSeachGoods extends MsgCarrier {

    private String key;

    private List<VoNewGoods> rows = new ArrayList<VoNewGoods>();

    /**
     * Starts true, unlike the same flag in the other list holders, so a response that never sets
     * it reports a further page.
     */
    private boolean hadNextPage = true;

    public String getKey() {
        return key;
    }

    public List<VoNewGoods> getRows() {
        return rows;
    }

    public boolean isHadNextPage() {
        return hadNextPage;
    }

    public void setHadNextPage(boolean hadNextPage) {
        this.hadNextPage = hadNextPage;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRows(List<VoNewGoods> rows) {
        this.rows = rows;
    }


}
