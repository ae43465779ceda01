/*
 * Response callback taking a variable list of untyped arguments.
 */
package com.telvivo.base.lib.retrofit;

public interface OnResponseCallback {
	void onResponse(Object... param);
}
