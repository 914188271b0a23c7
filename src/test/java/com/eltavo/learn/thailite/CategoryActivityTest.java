/*
 * Drives CategoryActivity under Robolectric, where no licence is granted, so each run starts with
 * the unlicensed dialog showing and no list loaded. The dialog tests press its buttons and check
 * the market intent, finishing and the retry dialog. The list tests build the category adapter
 * themselves from the shipped database, then check how rows bind, what a click starts and what the
 * locked row offers. The last test clicks each menu item and checks the screen it starts.
 */
package com.eltavo.learn.thailite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavo.learn.thailite.database.MyDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
	private CategoryActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		// Idling the main looper runs anything posted to the main thread during setup, so the
		// dialog is showing before a test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Idling after the click lets the button's handler finish, including any dialog or activity
	 * start it posts, before the caller asserts.
	 */
	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startRefusesTheLicenceAndOffersToBuy() {
		AlertDialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.unlicensed_dialog_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.unlicensed_dialog_body), shadowOf(dialog).getMessage());
		// No adapter and a false or unset "license" preference show that the refusal kept the list
		// from loading.
		assertNull(activity.getListAdapter());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("license", false));

		click(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("http://market.android.com/details?id=com.eltavo.learn.thailite", market.getDataString());
	}

	@Test
	public void quitFinishes() {
		click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void retryChecksAgainAndIsRefusedAgain() {
		AlertDialog buy = latestDialog();
		buy.dismiss();
		// Dialog id 1 is the retry dialog; its positive button checks again and, refused again,
		// brings back the buy dialog without finishing.
		activity.showDialog(1);
		AlertDialog retry = latestDialog();
		assertNotSame(buy, retry);
		assertEquals(activity.getString(R.string.unlicensed_dialog_retry_body), shadowOf(retry).getMessage());

		click(retry, DialogInterface.BUTTON_POSITIVE);
		assertTrue(buy.isShowing());
		assertFalse(activity.isFinishing());
	}

	/** The categories of the shipped database, as the list loads them once a licence allows. */
	private CategoryArrayAdapter categoryAdapter() {
		// The first column is _id, the order CATEGORY_CREATE gives it, so getInt(0) reads the id.
		Cursor cursor = new MyDatabaseHelper(activity).getReadableDatabase()
				.query("category", null, null, null, null, null, null);
		List<Category> categories = new ArrayList<Category>();
		while (cursor.moveToNext()) {
			Category category = new Category(cursor.getInt(0), cursor.getString(cursor.getColumnIndex("name")));
			category.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
			category.setActive(cursor.getInt(cursor.getColumnIndex("active")));
			categories.add(category);
		}
		cursor.close();
		// The adapter gets the base context, so activities it starts are recorded on the
		// application, where the quiz test looks for them.
		CategoryArrayAdapter adapter = new CategoryArrayAdapter(activity.getBaseContext());
		adapter.setData(categories);
		return adapter;
	}

	@Test
	public void activeRowsShowIconAndQuizAndLockedRowsAreGrey() {
		CategoryArrayAdapter adapter = categoryAdapter();
		ListView list = activity.getListView();
		// Rows follow table order: 0 is Greetings (active), 1 is Shopping (id 2) and 2 is a locked
		// row with the food lock icon.
		View active = adapter.getView(0, null, list);
		assertEquals("Greetings", ((TextView) active.findViewById(R.id.txtCategory)).getText().toString());
		assertEquals("1", ((TextView) active.findViewById(R.id.txtActive)).getText().toString());
		// getCreatedFromResId names the drawable resource the image was made from, which pins
		// which icon each state uses.
		assertEquals(R.drawable.ic_greeting, shadowOf(((ImageView) active.findViewById(R.id.iconCatogory)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, active.findViewById(R.id.imgQuiz).getVisibility());

		// The recycled view of an active row must lose its quiz control and colour.
		View locked = adapter.getView(2, active, list);
		assertEquals("0", ((TextView) locked.findViewById(R.id.txtActive)).getText().toString());
		assertEquals(Color.GRAY, ((TextView) locked.findViewById(R.id.txtCategory)).getCurrentTextColor());
		assertEquals(R.drawable.ic_food_lock, shadowOf(((ImageView) locked.findViewById(R.id.iconCatogory)).getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, locked.findViewById(R.id.imgQuiz).getVisibility());
	}

	@Test
	public void activeRowOpensItsPhrases() {
		View row = categoryAdapter().getView(1, null, activity.getListView());
		// The expected category_id 2 is Shopping's row id, not the id argument 1 passed here.
		activity.onListItemClick(activity.getListView(), row, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhraseActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("category", intent.getStringExtra("action"));
		assertEquals(2, intent.getIntExtra("category_id", 0));
		assertEquals("Shopping", intent.getStringExtra("title"));
	}

	@Test
	public void lockedRowOffersThePurchase() {
		View row = categoryAdapter().getView(2, null, activity.getListView());
		activity.onListItemClick(activity.getListView(), row, 2, 3);
		AlertDialog dialog = latestDialog();
		// A locked row shows the purchase dialog and starts nothing until its positive button
		// opens the store page; the negative button only dismisses it.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("not available in this version"));
		assertNull(shadowOf(activity).getNextStartedActivity());

		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("https://play.google.com/store/apps/details?id=com.eltavo.learn.thaipro",
				shadowOf(activity).getNextStartedActivity().getDataString());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void quizControlStartsTheCategoryQuiz() {
		View row = categoryAdapter().getView(0, null, activity.getListView());
		row.findViewById(R.id.imgQuiz).performClick();
		// The quiz for row 0 gets category_id 1, the Greetings id.
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(QuizActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("category_id", 0));
	}

	@Test
	public void menuOpensEachScreen() {
		// Item 1 opens the phrase screen in favourite mode and item 2 opens it in search mode.
		assertTrue(shadowOf(activity).clickMenuItem(1));
		Intent favourites = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhraseActivity.class.getName(), favourites.getComponent().getClassName());
		assertEquals("favourite", favourites.getStringExtra("action"));
		shadowOf(activity).clickMenuItem(2);
		assertEquals("search", shadowOf(activity).getNextStartedActivity().getStringExtra("action"));
		Class<?>[] screens = { Preference.class, TipsActivity.class, AboutActivity.class };
		// items and screens are parallel arrays: index i of one is the menu id that opens index i
		// of the other.
		int[] items = { 4, 5, 6 };
		for (int i = 0; i < items.length; i++) {
			shadowOf(activity).clickMenuItem(items[i]);
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// No activity handles the market intent under Robolectric, so the rate item shows the
		// toast instead.
		shadowOf(activity).clickMenuItem(7);
		assertNotNull(ShadowToast.getLatestToast());
		assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());
	}
}
