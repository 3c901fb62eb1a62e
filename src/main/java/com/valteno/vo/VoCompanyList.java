/*
 * Holds a list of VoCompany entries.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoCompanyList extends MsgCarrier {

	/**
	 * Declared public, so code may read or replace it directly as well as through the accessors;
	 * it starts empty.
	 */
	public List<VoCompany> companyList = new ArrayList<VoCompany>();

	public List<VoCompany> getCompanyList() {
		return companyList;
	}

	public void setCompanyList(List<VoCompany> companyList) {
		this.companyList = companyList;
	}
	
}
