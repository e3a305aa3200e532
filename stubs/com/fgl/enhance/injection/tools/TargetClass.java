// Stand-in for the Enhance SDK's injection tools: the kind of class injected into.
package com.fgl.enhance.injection.tools;

public enum TargetClass {
	ACTIVITY, APPLICATION
}
