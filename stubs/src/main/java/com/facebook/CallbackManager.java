// Stand-in for the Facebook Android SDK's com.facebook.CallbackManager (only the members the app
// calls).
package com.facebook;

/**
 * The manager a dialog's callback is registered with. In the SDK it routes onActivityResult to
 * the dialogs; the stand-in dialogs answer their callbacks themselves, so it carries no state.
 */
public interface CallbackManager {

	public static class Factory {

		public static CallbackManager create() {
			return new CallbackManager() {
			};
		}
	}
}
