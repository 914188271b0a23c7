/*
 * Stand-in for the Google Play licensing library's policy. The stand-in licence checker always
 * refuses, whatever the policy.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
