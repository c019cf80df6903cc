/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.sm.gg;

/** Automatically generated. **/
public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.sm.gg.permission.C2D_MESSAGE";
	}
}
