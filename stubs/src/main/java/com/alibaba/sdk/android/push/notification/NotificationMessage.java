/*
 * Stand-in for the push SDK's notification message (com.alibaba.sdk.android.push.notification.
 * NotificationMessage), as NotificationHandler.buildNotification makes it.
 */
package com.alibaba.sdk.android.push.notification;

import java.util.Map;

public class NotificationMessage {
	private final String messageId, title, content, taskId, extData;
	private final Map<String, String> extras;
	private final boolean silent;

	NotificationMessage(String messageId, String title, String content, Map<String, String> extras,
			boolean silent, String taskId, String extData) {
		this.messageId = messageId;
		this.title = title;
		this.content = content;
		this.extras = extras;
		this.silent = silent;
		this.taskId = taskId;
		this.extData = extData;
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

	public String getTaskId() {
		return taskId;
	}

	public String getExtData() {
		return extData;
	}
}
