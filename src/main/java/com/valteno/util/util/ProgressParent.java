/*
 * Stateless contract; implementers supply start, stop and isNoWeb behaviour.
 */
package com.valteno.util.util;

public interface ProgressParent {
	public void startProgress();

	public void stopProgress();

	public void isNoWeb();
}
