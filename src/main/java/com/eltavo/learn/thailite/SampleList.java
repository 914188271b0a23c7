package com.eltavo.learn.thailite;

/**
 * Holds the theme that every activity sets before super.onCreate.
 */
public class SampleList {
	public static int THEME = R.style.Theme_Sherlock_Light;
}
