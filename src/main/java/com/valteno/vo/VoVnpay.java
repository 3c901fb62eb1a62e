/*
 * Pairs a f_logId string with a VoMember instance that is created along with each object.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

public class VoVnpay extends MsgCarrier {

    private static final long serialVersionUID = 1L;
    // 日志ID
    private String f_logId;

    // 用户vo
    private VoMember voMember = new VoMember();

    public String getF_logId() {
        return f_logId;
    }

    /**
     * Returns the held instance itself, not a copy, so callers can fill it in place without
     * calling setVoMember first.
     */
    public VoMember getVoMember() {
        return voMember;
    }

    public void setF_logId(String f_logId) {
        this.f_logId = f_logId;
    }

    public void setVoMember(VoMember voMember) {
        this.voMember = voMember;
    }


}
