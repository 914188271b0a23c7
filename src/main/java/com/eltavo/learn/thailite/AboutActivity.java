/*
 * Shows a static about page, loaded from a bundled HTML asset into a WebView, under an action bar
 * with the same search, favourites and overflow menu as the category list. onCreate applies the
 * shared theme before the view is built. onCreateOptionsMenu adds items whose ids
 * onOptionsItemSelected switches on to open the phrase, settings or tips screens, close the screen
 * through the home button, or open the store listing.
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

public class AboutActivity  extends SherlockActivity {
	/**
	 * Menu item ids, told apart only by these numbers in onOptionsItemSelected, so they must stay
	 * distinct; CategoryActivity defines the same values for the same items.
	 */
	private static final int FAVOURITE_MENU_ITEM = 1;
	private static final int SEARCH_MENU_ITEM = 2;
	private static final int MORE_MENU_ITEM = 3;
	private static final int SETTING_MENU_ITEM = 4;
	private static final int TIPS_MENU_ITEM = 5;
	private static final int ABOUT_MENU_ITEM = 6;
	private static final int RATE_MENU_ITEM = 7;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Picks the overflow icon below: the light theme gets the holo-light variant, and any
		// other theme gets the dark one.
		boolean isLight = SampleList.THEME == R.style.Theme_Sherlock_Light;
		
		// The options menu is built after onCreate, so this solid colour replaces the background
		// drawable onCreate set.
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2277ff")));
		ActionBar actionBar = getSupportActionBar();
		// Tapping the up affordance arrives as android.R.id.home, which finishes this screen.
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		MenuItem search= menu.add(0, SEARCH_MENU_ITEM, 0, "Search");
			search.setIcon(R.drawable.abs__ic_search)
	        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		MenuItem favourite=menu.add(0, FAVOURITE_MENU_ITEM, 0, "Favourites");
			favourite.setIcon(R.drawable.ic_favorite)
	        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		// Groups setting, tips, rating and about under one action-bar button; the sub-menu's own
		// item gets the overflow icon further down.
		SubMenu subMenuSetting = menu.addSubMenu(0, MORE_MENU_ITEM, 0, "More");
	    subMenuSetting.add(0, SETTING_MENU_ITEM, 0, "Setting")
	    	.setIcon(R.drawable.ic_settings);
	    
	    subMenuSetting.add(0, TIPS_MENU_ITEM, 0, "Tips")
	    	.setIcon(R.drawable.ic_help);
	    
	    subMenuSetting.add(0, RATE_MENU_ITEM, 0, "Rate for us");
	    
	    subMenuSetting.add(0, ABOUT_MENU_ITEM, 0, "About")
	    	.setIcon(R.drawable.ic_about);
	      
	    MenuItem subMenuSettingItem = subMenuSetting.getItem();
	    subMenuSettingItem.setIcon(isLight ? R.drawable.abs__ic_menu_moreoverflow_holo_light : R.drawable.abs__ic_menu_moreoverflow_holo_dark);
	    subMenuSettingItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()){
			case FAVOURITE_MENU_ITEM:
	    		Intent intentFavourite = new Intent(this, PhraseActivity.class);
	    		Bundle bundleFavourite = new Bundle();
	    		// Uses the same extras as the search case below and differs only in the action and
	    		// title values.
	    		bundleFavourite.putString("action", "favourite");
	    		bundleFavourite.putString("title", "Favourite");
	    		intentFavourite.putExtras(bundleFavourite);
	    		startActivity(intentFavourite);
	    		break;
			case SEARCH_MENU_ITEM:
	    		Intent intentSearch = new Intent(this, PhraseActivity.class);
	    		Bundle bundleSearch = new Bundle();
	    		bundleSearch.putString("action", "search");
	    		bundleSearch.putString("title", "Search");
	    		intentSearch.putExtras(bundleSearch);
	    		startActivity(intentSearch);
	    		break;  
			case SETTING_MENU_ITEM:
	        	Intent setting = new Intent(this, Preference.class);
	    		startActivity(setting);
		        break;
			case TIPS_MENU_ITEM:
				Intent tips = new Intent(this, TipsActivity.class);
	    		startActivity(tips);
	            break;
			case android.R.id.home: 
	            finish();      
	            break;
			case RATE_MENU_ITEM:
	            // Builds a market: URI from the running package name, so the listing opened is
	            // always this app's own.
	            Uri uri = Uri.parse("market://details?id="+getApplicationContext().getPackageName());

	            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
	            // Check if Market is installed on the phone or not
	            if (getPackageManager().queryIntentActivities(myAppLinkToMarket, 0).size() > 0){
	                // Reached only when at least one activity resolves the intent; starting it
	                // without that check would throw ActivityNotFoundException.
	                startActivity(myAppLinkToMarket);
	            }else{
	                Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_LONG).show();
	            }
			break;
		}
			
		// Every selection is reported as handled, including ids that match no case, so none of
		// them reach the superclass.
		return true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView, or the inflated views
		// and action bar would not pick it up.
		setTheme(SampleList.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));
		WebView webview = (WebView) findViewById(R.id.aboutWebView);
		webview.loadUrl("file:///android_asset/about.html");
	}
}
