// Stand-in for the Enhance SDK's injection tools: the markers around injected code do nothing.
package com.fgl.enhance.injection.tools;

public class InjectionUtils {
	public static void START_INJECTION() {
	}

	public static void END_INJECTION() {
	}
}
