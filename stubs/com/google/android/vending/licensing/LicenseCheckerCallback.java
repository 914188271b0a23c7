/*
 * Stand-in for the Google Play licensing library's callback, which the app implements. The
 * stand-in licence checker always refuses, so only dontAllow is ever called.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
	void allow(int reason);

	void dontAllow(int reason);

	void applicationError(int errorCode);
}
