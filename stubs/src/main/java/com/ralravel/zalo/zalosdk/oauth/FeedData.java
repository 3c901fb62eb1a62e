// Stand-in for the Zalo SDK's FeedData (com.ralravel.zalo.zalosdk.oauth.FeedData), which the
// bundled copy does not hold; only the members the app calls.
package com.ralravel.zalo.zalosdk.oauth;

/**
 * What a Zalo share posts: a message and a link with its title.
 */
public class FeedData {

	String msg;
	String link;
	String linkTitle;

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setLinkTitle(String linkTitle) {
		this.linkTitle = linkTitle;
	}
}
