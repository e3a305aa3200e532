// Stand-in for the Enhance SDK's injection tools: where an injected call stands in its method.
package com.fgl.enhance.injection.tools;

public enum InsertionLocation {
	START_OF_METHOD, END_OF_METHOD, BEFORE_SUPER, AFTER_SUPER
}
