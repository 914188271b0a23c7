/*
 * Settings screen: onCreate applies the theme held in SampleList.THEME and builds the preference
 * list from R.xml.preferences. The action bar offers Search and Favourites plus a "More" submenu
 * with Setting, Tips, Rate and About. onOptionsItemSelected maps each item id back to an activity
 * or to the store listing. Search and Favourites both open PhraseActivity, which is told which
 * list to show through the "action" and "title" extras.
 */
package com.eltavo.learn.thailite;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

public class Preference extends SherlockPreferenceActivity{
	
	//variables to handle options menu
	private static final int FAVOURITE_MENU_ITEM = 1;
	private static final int SEARCH_MENU_ITEM = 2;
	private static final int MORE_MENU_ITEM = 3;
	private static final int SETTING_MENU_ITEM = 4;
	private static final int TIPS_MENU_ITEM = 5;
	private static final int ABOUT_MENU_ITEM = 6;
	private static final int RATE_MENU_ITEM = 7;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean isLightTheme=false;
		// Light theme detection only chooses which overflow icon fits the bar.
		if(SampleList.THEME == R.style.Theme_Sherlock_Light){
			isLightTheme = true;
		}
		
		// Replaces the bg drawable set in onCreate with a solid colour once the menu is built.
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2277ff")));
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		menu.add(Menu.NONE,SEARCH_MENU_ITEM,Menu.NONE, "Search")
			.setIcon(R.drawable.abs__ic_search)
	        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE,FAVOURITE_MENU_ITEM,Menu.NONE, "Favourites")
			.setIcon(R.drawable.ic_favorite)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		SubMenu subMenuSetting = menu.addSubMenu(Menu.NONE,MORE_MENU_ITEM,Menu.NONE, "More");
		subMenuSetting.add(Menu.NONE,SETTING_MENU_ITEM,Menu.NONE, "Setting")
		.setIcon(R.drawable.ic_settings);
		subMenuSetting.add(Menu.NONE,TIPS_MENU_ITEM,Menu.NONE, "Tips")
		.setIcon(R.drawable.ic_help);
		subMenuSetting.add(Menu.NONE,RATE_MENU_ITEM,Menu.NONE, "Rate for us");
		subMenuSetting.add(Menu.NONE,ABOUT_MENU_ITEM,Menu.NONE, "About")
			.setIcon(R.drawable.ic_about);
	    // The submenu's own item is the "More" button; it gets the overflow icon and shows in the
	    // bar when there is room.
	    MenuItem subMenuItem = subMenuSetting.getItem();
	    subMenuItem.setIcon(isLightTheme ? R.drawable.abs__ic_menu_moreoverflow_holo_light : R.drawable.abs__ic_menu_moreoverflow_holo_dark);
	    subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent myIntent = null;
		switch (item.getItemId()) {
	    // The up arrow simply finishes this screen, returning to whatever launched it.
	    case android.R.id.home:
	    	finish();
	        break;
		case FAVOURITE_MENU_ITEM:
			myIntent = new Intent(this, PhraseActivity.class);
			Bundle b = new Bundle();
			b.putString("action", "favourite");
			b.putString("title", "Favourite");
			
			myIntent.putExtras(b);
			startActivity(myIntent);
			break;
		case SEARCH_MENU_ITEM:
			myIntent = new Intent(this, PhraseActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("action", "search");
			bundle.putString("title", "Search");
			
			myIntent.putExtras(bundle);
			startActivity(myIntent);
			break;
		case SETTING_MENU_ITEM:
			// Starts a new Preference activity on top of this one.
			myIntent = new Intent(this, Preference.class);
			startActivity(myIntent);
			break;
		case TIPS_MENU_ITEM:
			myIntent = new Intent(this, TipsActivity.class);
			startActivity(myIntent);
			break;
		case RATE_MENU_ITEM:
			Uri uri = Uri.parse("market://details?id="+getApplicationContext().getPackageName());
			
			// Launch the Android Market so the user can set a rating.
			Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
			PackageManager pm = getPackageManager();
			// startActivity with no matching handler throws ActivityNotFoundException, so the
			// handler is checked first and a toast is shown instead.
			if( pm.queryIntentActivities( rateAppIntent, 0 ).size() > 0 ){
				startActivity( rateAppIntent );
			} else {
				Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_LONG).show();
			}
			break;
		case ABOUT_MENU_ITEM:
			myIntent = new Intent(this, AboutActivity.class);
			startActivity(myIntent);
			break;
		}
		// Every id, including unknown ones, is reported as handled.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme must run before super.onCreate so the theme is in place when the views are
		// created.
		setTheme(SampleList.THEME);
		super.onCreate(savedInstanceState);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));
		addPreferencesFromResource(R.xml.preferences);
		
	}

}
