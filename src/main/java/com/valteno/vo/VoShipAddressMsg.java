/*
 * Carries a page of VoShoppingCart entries plus a next-page flag; the list starts empty and is
 * returned by reference, so callers can append to it directly.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoShipAddressMsg extends MsgCarrier {

    // 商品列表
    private List<VoShoppingCart> listShip = new ArrayList<VoShoppingCart>();

    /**
     * Defaults to false, so an unset response reports no further page.
     */
    private boolean hadNextPage;

    public List<VoShoppingCart> getListShip() {
        return listShip;
    }

    public boolean isHadNextPage() {
        return hadNextPage;
    }

    public void setHadNextPage(boolean hadNextPage) {
        this.hadNextPage = hadNextPage;
    }

    public void setListShip(List<VoShoppingCart> listShip) {
        this.listShip = listShip;
    }

}
