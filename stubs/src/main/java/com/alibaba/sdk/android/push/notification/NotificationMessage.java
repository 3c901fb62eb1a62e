/*
 * Stand-in for the push SDK's notification message (com.alibaba.sdk.android.push.notification.
 * NotificationMessage), as NotificationHandler.buildNotification makes it.
 */
package com.alibaba.sdk.android.push.notification;

import java.util.Map;

public class NotificationMessage {
	private final String messageId, title, content, openActivity, openUrl;
	private final Map<String, String> extras;
	private final boolean silent;
	private final int openType;

	NotificationMessage(String messageId, String title, String content, Map<String, String> extras,
			boolean silent, int openType, String openActivity, String openUrl) {
		this.messageId = messageId;
		this.title = title;
		this.content = content;
		this.extras = extras;
		this.silent = silent;
		this.openType = openType;
		this.openActivity = openActivity;
		this.openUrl = openUrl;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public Map<String, String> getExtras() {
		return extras;
	}

	public boolean isSilent() {
		return silent;
	}

	/** The id of its system notification: one per message. */
	public int getNotifyId() {
		return messageId.hashCode();
	}

	public int getOpenType() {
		return openType;
	}

	public String getOpenActivity() {
		return openActivity;
	}

	public String getOpenUrl() {
		return openUrl;
	}
}
