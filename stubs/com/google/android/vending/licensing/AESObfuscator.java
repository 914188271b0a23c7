/*
 * Stand-in for the Google Play licensing library's obfuscator. It keeps nothing: the stand-in
 * licence checker always refuses, so there is no licence response to store.
 */
package com.google.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
