/*
 * Returns one page of VoGoods rows with a page number, a recommend flag, a total count and a
 * has-next-page flag, as a bean extending MsgCarrier.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品推荐
 */
public class VoHotsaleGoods extends MsgCarrier {

	/**
	 * Starts empty, and getRows returns this list itself rather than a copy.
	 */
	private List<VoGoods> rows = new ArrayList<VoGoods>();
	/**
	 * page, recommendGoods and total are boxed types, so they stay null until set. hadNextPage, by
	 * contrast, defaults to false.
	 */
	private Integer page;// 当前页码
	private Integer recommendGoods;// 推荐商品，0不推荐_1推荐
	private Long total;// 总条数
	
	private boolean hadNextPage;
	
	public Integer getPage() {
		return page;
	}

	public Integer getRecommendGoods() {
		return recommendGoods;
	}

	public List<VoGoods> getRows() {
		return rows;
	}
	
	public Long getTotal() {
		return total;
	}

	public boolean isHadNextPage() {
		return hadNextPage;
	}

	public void setHadNextPage(boolean hadNextPage) {
		this.hadNextPage = hadNextPage;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public void setRecommendGoods(Integer recommendGoods) {
		this.recommendGoods = recommendGoods;
	}

	public void setRows(List<VoGoods> rows) {
		this.rows = rows;
	}

	public void setTotal(Long total) {
		this.total = total;
	}
	
	
	
}
