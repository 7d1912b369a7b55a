/*
 * Declares one permission name string as a constant inside a nested permission class.
 */
package com.dalbevik;

public final class Manifest {

	public static final class permission {	
		public static final String JPUSH_MESSAGE="com.dalbevik.permission.JPUSH_MESSAGE";
	}
}
