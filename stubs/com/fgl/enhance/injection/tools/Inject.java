// Stand-in for the Enhance SDK's injection marker: it only records where Enhance's calls go.
package com.fgl.enhance.injection.tools;

public @interface Inject {
	InsertionLocation insertion();

	InjectionMethod method();

	TargetClass targetClass() default TargetClass.ACTIVITY;
}
