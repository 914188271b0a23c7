/*
 * Stand-in for the Google Play licensing library, whose server is Google Play and which no
 * registry serves. It only carries the reasons that the licence checker hands on; the checker
 * always refuses.
 */
package com.google.android.vending.licensing;

public interface Policy {
	int NOT_LICENSED = 1;
	int RETRY = 2;
}
