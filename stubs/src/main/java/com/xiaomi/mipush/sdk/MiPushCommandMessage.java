/*
 * Stand-in for a Xiaomi command result (com.xiaomi.mipush.sdk.MiPushCommandMessage): the
 * command and its arguments (for "register", the registration id).
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
	private final String command;
	private final List<String> commandArguments;

	public MiPushCommandMessage(String command, List<String> commandArguments) {
		this.command = command;
		this.commandArguments = commandArguments;
	}

	public List<String> getCommandArguments() {
		return commandArguments;
	}

	@Override
	public String toString() {
		return "command=" + command + ", arguments=" + commandArguments;
	}
}
