/*
 * Holds one page of VoArticle entries and whether another page follows.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

import java.util.ArrayList;
import java.util.List;

public class VoArticleList extends MsgCarrier {
	/**
	 * Defaults to true, unlike the list types in this package that default to false, so an unset
	 * list reports that more pages exist.
	 */
	private boolean hadNextPage=true;
	private List<VoArticle> articleList = new ArrayList<VoArticle>();
	public boolean isHadNextPage() {
		return hadNextPage;
	}
	public void setHadNextPage(boolean hadNextPage) {
		this.hadNextPage = hadNextPage;
	}
	public List<VoArticle> getArticleList() {
		return articleList;
	}
	public void setArticleList(List<VoArticle> articleList) {
		this.articleList = articleList;
	}
	
	
}
