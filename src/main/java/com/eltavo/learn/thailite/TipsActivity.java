/*
 * Shows the app's tips as a bundled HTML page in a WebView, under the same action bar menu that
 * the quiz screen uses. onCreate applies the theme and loads the page into the about layout's web
 * view. The menu callbacks open the favourites, search, settings and about screens or the store
 * listing, and the home arrow closes this screen.
 */
package com.eltavo.learn.thailite;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

/**
 * Activity to display the tips of the app
 */
public class TipsActivity extends SherlockActivity {

	// Menu items
	private final static int FAVOURITE_MENU_ITEM = 1;
	private final static int SEARCH_MENU_ITEM = 2;
	private final static int MORE_MENU_ITEM = 3;
	private final static int SETTING_MENU_ITEM = 4;
	private final static int TIPS_MENU_ITEM = 5;
	private final static int ABOUT_MENU_ITEM = 6;
	private final static int RATE_MENU_ITEM = 7;

	/**
	 * Builds the same action bar and menu as QuizActivity: Search and Favourites as always-shown
	 * icons and a More submenu. Because it sets the action bar background again, this color
	 * replaces the bg drawable from onCreate once the menu is built.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// check theme, light or dark
		boolean isLight = SampleList.THEME == R.style.Theme_Sherlock_Light;

		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#2277ff")));

		// show the up button
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		menu.add(Menu.NONE, SEARCH_MENU_ITEM, Menu.NONE, "Search").setIcon(R.drawable.abs__ic_search)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(Menu.NONE, FAVOURITE_MENU_ITEM, Menu.NONE, "Favourites").setIcon(R.drawable.ic_favorite)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// Add menu for more option
		SubMenu subMenuSetting = menu.addSubMenu(Menu.NONE, MORE_MENU_ITEM,
				Menu.NONE, "More");
		subMenuSetting.add(Menu.NONE, SETTING_MENU_ITEM, Menu.NONE, "Setting")
				.setIcon(R.drawable.ic_settings);
		subMenuSetting.add(Menu.NONE, TIPS_MENU_ITEM, Menu.NONE, "Tips")
				.setIcon(R.drawable.ic_help);
		subMenuSetting.add(Menu.NONE, RATE_MENU_ITEM, Menu.NONE, "Rate for us");
		subMenuSetting.add(Menu.NONE, ABOUT_MENU_ITEM, Menu.NONE, "About")
				.setIcon(R.drawable.ic_about);

		// getItem returns the item standing for the submenu itself, so the theme-dependent
		// overflow icon and always-show flag go on the More button.
		MenuItem menuSetting = subMenuSetting.getItem();
		menuSetting.setIcon(isLight ? R.drawable.abs__ic_menu_moreoverflow_holo_light
				: R.drawable.abs__ic_menu_moreoverflow_holo_dark);
		menuSetting.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Matches the menu IDs above; the home arrow finishes this screen so the previous one returns.
	 * The Tips item has no case of its own, so choosing it reaches default and the page stays as
	 * it is. Every path returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go home
			finish();
			break;
		case FAVOURITE_MENU_ITEM:
			Intent favouriteIntent = new Intent(this, PhraseActivity.class);
			Bundle favouriteBundle = new Bundle();
			favouriteBundle.putString("action", "favourite");
			favouriteBundle.putString("title", "Favourite");
			favouriteIntent.putExtras(favouriteBundle);
			startActivity(favouriteIntent);
			break;
		case SEARCH_MENU_ITEM:
			Intent searchIntent = new Intent(this, PhraseActivity.class);
			Bundle searchBundle = new Bundle();
			searchBundle.putString("action", "search");
			searchBundle.putString("title", "Search");
			searchIntent.putExtras(searchBundle);
			startActivity(searchIntent);
			break;
		case SETTING_MENU_ITEM:
			Intent setting_intent = new Intent(this, Preference.class);
			startActivity(setting_intent);
			break;
		case ABOUT_MENU_ITEM:
			Intent about = new Intent(this, AboutActivity.class);
			startActivity(about);
			break;
		case RATE_MENU_ITEM:
			Uri uri = Uri.parse("market://details?id="
					+ getApplicationContext().getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// The store link starts only when some installed app can handle it, because
			// startActivity with no matching activity throws; otherwise a long toast explains why
			// nothing opened.
			if (getPackageManager().queryIntentActivities(goToMarket, 0)
					.size() > 0) {
				startActivity(goToMarket);
			} else {
				Toast.makeText(
						this,
						"Could not open Android market, please install the market app.",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme must run before super.onCreate and setContentView so the inflated views take
		// the chosen theme.
		setTheme(SampleList.THEME);
		super.onCreate(savedInstanceState);
		// Reuses the about layout and its aboutWebView; only the page loaded into it differs from
		// the about screen.
		setContentView(R.layout.about);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bg));

		final WebView tips_view = (WebView) findViewById(R.id.aboutWebView);
		tips_view.loadUrl("file:///android_asset/tips.html");
	}
}
