/*
 * Wraps a page of recharge records together with a more-pages flag.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoPhoneCZDataMsg extends MsgCarrier{
  private List<VoPhoneCZData> czList = new ArrayList<VoPhoneCZData>();
  /**
   * Starts true, unlike the false default in VoOrderListMsg, so a result that never sets it claims
   * another page exists.
   */
  private boolean         hadNextPage = true;

public List<VoPhoneCZData> getCzList() {
	return czList;
}

public boolean isHadNextPage() {
	return hadNextPage;
}

public void setCzList(List<VoPhoneCZData> czList) {
	this.czList = czList;
}

public void setHadNextPage(boolean hadNextPage) {
	this.hadNextPage = hadNextPage;
}
  
}
