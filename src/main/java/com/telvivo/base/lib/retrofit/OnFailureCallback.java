/*
 * Failure callback taking a variable list of untyped arguments.
 */
package com.telvivo.base.lib.retrofit;

public interface OnFailureCallback {
	void onFailure(Object... param);
}
