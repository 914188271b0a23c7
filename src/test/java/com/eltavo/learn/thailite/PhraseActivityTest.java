/*
 * Tests PhraseActivity under Robolectric with the shipped database: the list for each action, the
 * favourite toggle and its saved state, sound on expanding a group or tapping a child, the chosen
 * voice, and the search view. Media players are not real, so a create listener records each one
 * and assertPlayed checks the newest. Preferences and database writes carry over between steps of
 * a test, so each test depends on the order of its own steps.
 */
package com.eltavo.learn.thailite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhraseActivityTest {
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void recordClips() {
		// Every data source reports a 300 ms clip with no preparation delay, so players can
		// prepare and start without a real file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		// Players are recorded in creation order, so the last entry is the newest and the one
		// before it is the previous clip.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	static PhraseActivity open(String action, int categoryId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhraseActivity.class)
				.putExtra("action", action).putExtra("category_id", categoryId).putExtra("title", action);
		return Robolectric.buildActivity(PhraseActivity.class, intent).setup().get();
	}

	static String phrase(PhraseActivity activity, int group) {
		View row = activity.getExpandableListAdapter().getGroupView(group, false, null, activity.getExpandableListView());
		return ((TextView) row.findViewById(R.id.txtPhrase)).getText().toString();
	}

	private void assertPlayed(String clip) {
		// The clip name resolves to a raw resource id, where 0 would mean no such resource; the
		// player must have been started on that resource's URI.
		ShadowMediaPlayer player = players.get(players.size() - 1);
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(clip, "raw", "com.eltavo.learn.thailite");
		assertEquals(DataSource.toDataSource("android.resource://com.eltavo.learn.thailite/" + id), player.getDataSource());
		assertTrue(id != 0);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
	}

	@Test
	public void categoryListsItsPhrasesAndUpCloses() {
		PhraseActivity activity = open("category", 1);
		assertEquals(5, activity.getExpandableListAdapter().getGroupCount());
		assertEquals("Hello", phrase(activity, 0));
		assertEquals("category", activity.getSupportActionBar().getTitle());
		// Category 1 holds five phrases, starting with Hello; category 2 holds three.
		assertEquals(3, open("category", 2).getExpandableListAdapter().getGroupCount());

		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void favouriteToggleIsSavedAndListed() {
		PhraseActivity activity = open("category", 2);
		ExpandableListView list = activity.getExpandableListView();
		View row = activity.getExpandableListAdapter().getGroupView(1, false, null, list);
		View toggle = row.findViewById(R.id.btnFavorite);
		// The toggle's tag holds the drawable id it shows, so its state can be read without
		// comparing images.
		assertEquals(R.drawable.ic_fav, toggle.getTag());
		toggle.performClick();
		assertEquals(R.drawable.ic_fav_press, toggle.getTag());
		// Bound again, as when a group expands, the row keeps the new state.
		activity.getExpandableListAdapter().getGroupView(1, false, row, list);
		assertEquals(R.drawable.ic_fav_press, toggle.getTag());

		// The toggle was saved to the database, since a new activity in favourite mode lists the
		// phrase.
		PhraseActivity favourites = open("favourite", 0);
		assertEquals(1, favourites.getExpandableListAdapter().getGroupCount());
		assertEquals("Too expensive", phrase(favourites, 0));
		// Opened again, the phrase shows as a favourite.
		View again = open("category", 2).getExpandableListAdapter().getGroupView(1, false, null, list);
		assertEquals(R.drawable.ic_fav_press, again.findViewById(R.id.btnFavorite).getTag());

		// Clicking the same toggle again clears the flag and leaves no favourites.
		toggle.performClick();
		assertEquals(0, open("favourite", 0).getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void expandingAGroupCollapsesTheOtherAndPlaysIt() {
		PhraseActivity activity = open("category", 1);
		ExpandableListView list = activity.getExpandableListView();
		list.expandGroup(0);
		assertPlayed("hello_m");
		// Expanding another group collapses the first and releases its player, which ends in the
		// END state.
		list.expandGroup(1);
		assertFalse(list.isGroupExpanded(0));
		assertTrue(list.isGroupExpanded(1));
		assertPlayed("thank_you_m");
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

		// With playClickAtPhrasePref false, expanding a group creates no new player.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("playClickAtPhrasePref", false).commit();
		int played = players.size();
		list.expandGroup(2);
		assertEquals(played, players.size());
	}

	@Test
	public void childShowsTheChosenVoiceHidesEmptyTipsAndPlaysOnTap() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("typeOfVoice", "female").putString("textSize", "20").commit();
		PhraseActivity activity = open("category", 1);
		ExpandableListAdapter adapter = activity.getExpandableListAdapter();
		ViewGroup list = activity.getExpandableListView();
		View hello = adapter.getChildView(0, 0, true, null, list);
		TextView translation = (TextView) hello.findViewById(R.id.txtTranslation);
		assertEquals("สวัสดีค่ะ", translation.getText().toString());
		assertEquals(22f, translation.getTextSize(), 0.01f);
		assertEquals("sa-wat-dee kha", ((TextView) hello.findViewById(R.id.txtPronounciation)).getText().toString());
		TextView tips = (TextView) hello.findViewById(R.id.txtTips);
		assertEquals(View.VISIBLE, tips.getVisibility());
		assertTrue(tips.getText().toString().startsWith("Tips: "));

		// The recycled row of a phrase with no tips hides them.
		View thanks = adapter.getChildView(1, 0, true, hello, list);
		assertEquals(View.GONE, thanks.findViewById(R.id.txtTips).getVisibility());
		// A tap plays the female clip; a second tap ends the first clip's player before starting
		// another.
		thanks.performClick();
		assertPlayed("thank_you_f");
		thanks.performClick();
		assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 2).getState());
	}

	/**
	 * Searches the window's views depth-first for the SearchView, which is added as an action view
	 * without an id.
	 */
	private static SearchView searchView(View view) {
		if (view instanceof SearchView) {
			return (SearchView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SearchView found = searchView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void searchListsTheMatchingPhrases() {
		PhraseActivity activity = open("search", 0);
		assertEquals(0, activity.getExpandableListAdapter().getGroupCount());
		SearchView search = searchView(activity.getWindow().getDecorView());
		// setQuery fires onQueryTextChange, so the list can be checked right after; passing true
		// also submits, which loads the same list.
		search.setQuery("ขอบคุณ", false);
		assertEquals(1, activity.getExpandableListAdapter().getGroupCount());
		assertEquals("Thank you", phrase(activity, 0));
		search.setQuery("you", true);
		assertEquals(3, activity.getExpandableListAdapter().getGroupCount());
		search.setQuery("weather", false);
		assertEquals(0, activity.getExpandableListAdapter().getGroupCount());
		search.setQuery("", false);
		assertEquals(0, activity.getExpandableListAdapter().getGroupCount());
	}
}
