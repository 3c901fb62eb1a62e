/*
 * Holds a list of VoBanks entries, created empty so getBankList never returns null unless
 * setBankList is passed null.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoBankList extends MsgCarrier {

	private List<VoBanks> bankList = new ArrayList<VoBanks>();

	public List<VoBanks> getBankList() {
		return bankList;
	}

	public void setBankList(List<VoBanks> bankList) {
		this.bankList = bankList;
	}
	
	
}
