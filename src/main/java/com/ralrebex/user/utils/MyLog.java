/*
 * Thin wrappers over android.util.Log at error, debug, verbose and info levels, each gated by one
 * flag so that all output can be turned off in one place.
 */
package com.ralrebex.user.utils;

import android.util.Log;

public class MyLog {

	/**
	 * Because this is a compile-time constant, setting it to false lets the compiler drop the
	 * guarded Log calls.
	 */
	private static final boolean isShowLog = true;
	public static void E(String strTitle, String strInfo)
	{
		if (isShowLog) {
			Log.e(strTitle, strInfo);
		}
	}
	public static void D(String strTitle, String strInfo)
	{
		if (isShowLog) {
			Log.d(strTitle, strInfo);
		}	
	}

	public static void V(String strTitle, String strInfo)
	{
		if (isShowLog) {
			Log.v(strTitle, strInfo);
		}
	}

	public static void I(String strTitle, String strInfo)
	{
		if (isShowLog) {
			Log.i(strTitle, strInfo);
		}
	}
}
