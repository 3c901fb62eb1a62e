/*
 * Stand-in for android.support.v4.app.ActivityCompat of later support libraries: support-v4 r7,
 * the only one served here, predates checkSelfPermission. Only that member is called.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Process;

public class ActivityCompat {

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
