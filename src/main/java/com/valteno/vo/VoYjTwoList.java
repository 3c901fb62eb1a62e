/*
 * Wraps a list of VoYjTwo rows that starts empty and is returned by reference, with no paging
 * flag.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoYjTwoList extends MsgCarrier {

    private List<VoYjTwo> listTwo = new ArrayList<VoYjTwo>();

    public List<VoYjTwo> getListTwo() {
        return listTwo;
    }

    public void setListTwo(List<VoYjTwo> listTwo) {
        this.listTwo = listTwo;
    }

}
