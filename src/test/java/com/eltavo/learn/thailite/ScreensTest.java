/*
 * Opens the settings, tips, about and quiz screens under Robolectric and checks what each shows,
 * and that their rate and up items behave alike.
 */
package com.eltavo.learn.thailite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void settingsListTheirPreferences() {
		Preference settings = Robolectric.setupActivity(Preference.class);
		// The three preference keys are the ones read elsewhere for text size, voice and click
		// sound.
		assertEquals(3, settings.getPreferenceScreen().getPreferenceCount());
		assertNotNull(settings.findPreference("textSize"));
		assertNotNull(settings.findPreference("typeOfVoice"));
		assertNotNull(settings.findPreference("playClickAtPhrasePref"));
	}

	@Test
	public void tipsAndAboutShowTheirPages() {
		WebView tips = (WebView) Robolectric.setupActivity(TipsActivity.class).findViewById(R.id.aboutWebView);
		// Both pages load from the app's assets into a WebView with the same id.
		assertEquals("file:///android_asset/tips.html", shadowOf(tips).getLastLoadedUrl());
		WebView about = (WebView) Robolectric.setupActivity(AboutActivity.class).findViewById(R.id.aboutWebView);
		assertEquals("file:///android_asset/about.html", shadowOf(about).getLastLoadedUrl());
	}

	@Test
	public void rateWithoutAMarketSaysSoAndUpCloses() {
		Intent quiz = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class).putExtra("category_id", 2);
		Activity[] screens = { Robolectric.setupActivity(Preference.class), Robolectric.setupActivity(TipsActivity.class),
				Robolectric.setupActivity(AboutActivity.class), Robolectric.buildActivity(QuizActivity.class, quiz).setup().get() };
		for (Activity screen : screens) {
			// Resetting before each screen keeps a toast from an earlier screen from passing the
			// check.
			ShadowToast.reset();
			// No market app exists under Robolectric, so item 7 on each screen shows the toast.
			assertTrue(shadowOf(screen).clickMenuItem(7));
			assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());
			shadowOf(screen).clickMenuItem(android.R.id.home);
			assertTrue(screen.isFinishing());
		}
	}
}
