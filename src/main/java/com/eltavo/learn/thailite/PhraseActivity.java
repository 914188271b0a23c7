/*
 * Shows rows of the phrase table as an expandable list, with one group per phrase and a single
 * child holding its translation. onCreate reads the action extra and picks a selection: a category
 * id, the favourite flag, or otherwise a search pattern. Every path ends in loadPhrases, which
 * queries the database and replaces the list adapter. The search view in the action bar calls
 * onQueryTextChange on each keystroke, so typing on any of these screens swaps its list for search
 * results. The voice preference is read on each load.
 */
package com.eltavo.learn.thailite;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockExpandableListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.SearchView;
import com.eltavo.learn.thailite.database.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists phrases as expandable groups: those of a category, the favourites, or those that match
 * the text typed into the search view of the action bar.
 */
public class PhraseActivity extends SherlockExpandableListActivity implements
		SearchView.OnQueryTextListener {

	// Menu items
	private final static int FAVOURITE_MENU_ITEM = 1;
	private final static int SEARCH_MENU_ITEM = 2;
	private final static int MORE_MENU_ITEM = 3;
	private final static int SETTING_MENU_ITEM = 4;
	private final static int TIPS_MENU_ITEM = 5;
	private final static int ABOUT_MENU_ITEM = 6;
	private final static int RATE_MENU_ITEM = 7;

	/**
	 * The numbered parameter ?1 is used three times, so one bound argument fills all three
	 * comparisons; pronunciation and tips columns are not searched.
	 */
	private static final String SEARCH_SELECTION = "phrase LIKE ?1 OR translation_m LIKE ?1 OR translation_f LIKE ?1";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// check theme, light or dark
		boolean isLight = SampleList.THEME == R.style.Theme_Sherlock_Light;

		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#2277ff")));

		// show the up button
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		// The search view lists the phrases matching the text as it is typed.
		SearchView sv = new SearchView(getSupportActionBar().getThemedContext());
		sv.setOnQueryTextListener(this);
		// The search view is this item's action view, so it sits in the bar and its query
		// callbacks come here; the item has no case in onOptionsItemSelected.
		menu.add(Menu.NONE, SEARCH_MENU_ITEM, Menu.NONE, "Search")
				.setIcon(R.drawable.abs__ic_search)
				.setActionView(sv)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(Menu.NONE, FAVOURITE_MENU_ITEM, Menu.NONE, "Favourites")
				.setIcon(R.drawable.ic_favorite)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// Add menu for more option
		SubMenu subMenuSetting = menu.addSubMenu(Menu.NONE, MORE_MENU_ITEM, Menu.NONE, "More");
		subMenuSetting.add(Menu.NONE, SETTING_MENU_ITEM, Menu.NONE, "Setting").setIcon(R.drawable.ic_settings);
		subMenuSetting.add(Menu.NONE, TIPS_MENU_ITEM, Menu.NONE, "Tips").setIcon(R.drawable.ic_help);
		subMenuSetting.add(Menu.NONE, RATE_MENU_ITEM, Menu.NONE, "Rate for us");
		subMenuSetting.add(Menu.NONE, ABOUT_MENU_ITEM, Menu.NONE, "About").setIcon(R.drawable.ic_about);

		// getItem gives the item that opens the submenu; its icon is the overflow icon that
		// matches the light or dark theme in SampleList.THEME.
		MenuItem menuSetting = subMenuSetting.getItem();
		menuSetting.setIcon(isLight ? R.drawable.abs__ic_menu_moreoverflow_holo_light : R.drawable.abs__ic_menu_moreoverflow_holo_dark);
		menuSetting.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go home
			finish();
			break;
		case FAVOURITE_MENU_ITEM:
			// Favourites open as a new instance of this activity on top of the current one, rather
			// than reloading this list.
			Intent favouriteIntent = new Intent(this, PhraseActivity.class);
			Bundle favouriteBundle = new Bundle();
			favouriteBundle.putString("action", "favourite");
			favouriteBundle.putString("title", "Favourite");
			favouriteIntent.putExtras(favouriteBundle);
			startActivity(favouriteIntent);
			break;
		case SETTING_MENU_ITEM:
			Intent setting_intent = new Intent(this, Preference.class);
			startActivity(setting_intent);
			break;
		case TIPS_MENU_ITEM:
			Intent tipsActivity = new Intent(this, TipsActivity.class);
			startActivity(tipsActivity);
			break;
		case ABOUT_MENU_ITEM:
			Intent about = new Intent(this, AboutActivity.class);
			startActivity(about);
			break;
		case RATE_MENU_ITEM:
			Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// The market intent is started only if some activity can handle it; under Robolectric
			// none does, so the tests see the toast.
			if (getPackageManager().queryIntentActivities(goToMarket, 0).size() > 0) {
				startActivity(goToMarket);
			} else {
				Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
		// Every item, including the ones with no case here, is reported as handled.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so it applies to the views inflated below.
		setTheme(SampleList.THEME);
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The intent must carry extras: title becomes the bar title, and action is "category",
		// "favourite" or anything else, which is treated as a search.
		Bundle extras = getIntent().getExtras();
		getSupportActionBar().setTitle(extras.getString("title"));

		String action = extras.getString("action");
		if ("category".equals(action)) {
			loadPhrases("category_id = ?", new String[] { String.valueOf(extras.getInt("category_id")) });
		} else if ("favourite".equals(action)) {
			loadPhrases("favourite = ?", new String[] { "1" });
		} else {
			// Any other action starts as an empty search, which lists nothing until text is typed.
			onQueryTextChange("");
		}
	}

	public boolean onQueryTextSubmit(String query) {
		return onQueryTextChange(query);
	}

	public boolean onQueryTextChange(String newText) {
		// An empty pattern matches no phrase, so an empty search lists nothing.
		String pattern = newText.length() == 0 ? "" : "%" + newText + "%";
		// Example: typing "you" binds "%you%", which matches the text anywhere in any of the three
		// columns; SQLite's LIKE ignores ASCII case.
		loadPhrases(SEARCH_SELECTION, new String[] { pattern });
		return true;
	}

	/**
	 * One group a phrase with one child, in the voice chosen in the settings: the _f columns for
	 * "female", the _m ones otherwise.
	 */
	private void loadPhrases(String selection, String[] selectionArgs) {
		// Any stored value other than "female", including the empty default when the setting was
		// never saved, selects the male columns.
		String voice = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
				.getString("typeOfVoice", "").equals("female") ? "_f" : "_m";
		MyDatabaseHelper phraseSQLHelper = new MyDatabaseHelper(getBaseContext());
		SQLiteDatabase db = phraseSQLHelper.getReadableDatabase();
		Cursor cursor = db.query("phrase", null, selection, selectionArgs, null, null, null);

		List<PhraseGroup> groups = new ArrayList<PhraseGroup>();
		// Each row becomes one group with exactly one child; with voice "_f" the child reads
		// translation_f, pronounciation_f and tips_f, while sound is read with no suffix.
		while (cursor.moveToNext()) {
			PhraseGroup group = new PhraseGroup(cursor.getInt(cursor.getColumnIndex("_id")),
					cursor.getString(cursor.getColumnIndex("phrase")),
					cursor.getInt(cursor.getColumnIndex("favourite")));
			group.getChildren().add(new PhraseChild(
					cursor.getString(cursor.getColumnIndex("translation" + voice)),
					cursor.getString(cursor.getColumnIndex("pronounciation" + voice)),
					cursor.getString(cursor.getColumnIndex("tips" + voice)),
					cursor.getString(cursor.getColumnIndex("sound"))));
			groups.add(group);
		}
		// The values are copied into the groups before the cursor and helper close, so the list
		// holds no open cursor.
		cursor.close();
		phraseSQLHelper.close();
		// Each load builds a new adapter over the new groups, which replaces the previous one.
		setListAdapter(new PhraseExpandableListAdapter(this, groups, getExpandableListView()));
	}
}
