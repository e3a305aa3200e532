// Stand-in for the repackaged multidex support library: there are no secondary dex files on this
// host, so there is nothing to install.
package fgl.android.support.multidex;

import android.content.Context;

public class MultiDex {
	public static void install(Context context) {
	}
}
