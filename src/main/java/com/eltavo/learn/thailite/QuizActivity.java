/*
 * Runs a multiple-choice quiz over the phrases of the category passed in the starting intent.
 * onCreate calls loadQuiz, which reads that category's rows from the database and builds one Quiz
 * per row with the phrase as its first answer. loadQuiz then fills the remaining answer slots with
 * phrases from other rows and shuffles the list into the shared quiz field. displayQuiz draws the
 * entry at currentQuizPos. The prev and next buttons move that index through onClick, and
 * QuizArrayAdapter rows report a chosen answer back through answerClick.
 */
package com.eltavo.learn.thailite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.SearchView;
import com.eltavo.learn.thailite.database.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Activity to take the quiz.
 */
public class QuizActivity extends SherlockActivity implements
		View.OnClickListener {
	/**
	 * Columns requested by getPhrasesByCategory; loadQuiz looks them up by name, so the list must
	 * keep phrase, sound and both the _m and _f translation and pronunciation columns.
	 */
	String[] phraseColumns = { "_id",
			"category_id", "phrase",
			"tips_m", "tips_f",
			"pronounciation_m",
			"pronounciation_f", "translation_m",
			"translation_f", "sound",
			"favourite" };
	/**
	 * Filled once by loadQuiz and read by displayQuiz, onClick and answerClick; it stays empty
	 * when the category has no rows.
	 */
	List<Quiz> quiz = new ArrayList<Quiz>();
	/**
	 * Index into quiz of the entry on screen; only onClick changes it, one step at a time.
	 */
	int currentQuizPos = 0;
	/**
	 * Only one player is kept, so the next sound click and onDestroy can release it.
	 */
	private MediaPlayer clip;
	/**
	 * Set by getPhrasesByCategory and closed by loadQuiz once the rows have been read.
	 */
	private MyDatabaseHelper phraseSQLHelper;
	int categoryId;

	// Menu items
	private final static int FAVOURITE_MENU_ITEM = 1;
	private final static int SEARCH_MENU_ITEM = 2;
	private final static int MORE_MENU_ITEM = 3;
	private final static int SETTING_MENU_ITEM = 4;
	private final static int TIPS_MENU_ITEM = 5;
	private final static int ABOUT_MENU_ITEM = 6;
	private final static int RATE_MENU_ITEM = 7;

	
	/**
	 * Builds the action bar with a fixed background color, the up arrow, Search and Favourites as
	 * icons, and a More submenu whose own icon follows the light or dark theme; returning true
	 * makes the menu show.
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
		
        final SearchView sv = new SearchView(getSupportActionBar().getThemedContext());
        menu.add(Menu.NONE, SEARCH_MENU_ITEM, Menu.NONE, "Search")
                .setIcon(R.drawable.abs__ic_search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add(Menu.NONE, FAVOURITE_MENU_ITEM, Menu.NONE, "Favourites")
			.setIcon(R.drawable.ic_favorite)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        
        
        // Add menu for more option
		SubMenu subMenuSetting = menu.addSubMenu(Menu.NONE,MORE_MENU_ITEM,Menu.NONE,"More");
		subMenuSetting.add(Menu.NONE, SETTING_MENU_ITEM, Menu.NONE, "Setting").setIcon(R.drawable.ic_settings);
		subMenuSetting.add(Menu.NONE, TIPS_MENU_ITEM, Menu.NONE, "Tips").setIcon(R.drawable.ic_help);
		subMenuSetting.add(Menu.NONE, RATE_MENU_ITEM, Menu.NONE, "Rate for us");
		subMenuSetting.add(Menu.NONE, ABOUT_MENU_ITEM, Menu.NONE, "About").setIcon(R.drawable.ic_about);
		
		
		// getItem returns the item that stands for the submenu itself, so the overflow icon and
		// the always-show flag apply to the More button.
		MenuItem menuSetting = subMenuSetting.getItem();
		menuSetting.setIcon(isLight ? R.drawable.abs__ic_menu_moreoverflow_holo_light : R.drawable.abs__ic_menu_moreoverflow_holo_dark);
		menuSetting.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
        return true;
    }

	/**
	 * Matches the menu IDs declared above; each case opens another screen, and the home arrow
	 * finishes this one so the previous screen returns. Every path returns true, marking the
	 * selection as handled.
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
			// The store link starts only if some installed app can handle it, because
			// startActivity with no matching activity throws.
			if (getPackageManager().queryIntentActivities(goToMarket, 0).size() > 0) {
			    startActivity(goToMarket);
			} else {
			    Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme must come before super.onCreate and setContentView so the inflated views take
		// the chosen theme.
		setTheme(SampleList.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz);
		// Makes the hardware volume keys adjust the music stream, the stream the clips play on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		getSupportActionBar().setTitle("Quiz");
		
		// display the quiz
		loadQuiz();
		// currentQuizPos is still 0 here, so the first shuffled entry is shown; with an empty list
		// nothing is drawn and the layout stays as inflated.
		displayQuiz(currentQuizPos);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the player of the last clip played, if any.
		if (clip != null) {
			clip.release();
		}
	}

	/**
	 * Works in three passes: it reads every row into a Quiz, fills the wrong-answer slots once all
	 * phrases are known, and then shuffles the list. A missing category_id extra makes getInt
	 * return 0.
	 */
	private void loadQuiz() {
		Bundle extras = getIntent().getExtras();
		int categoryId = extras.getInt("category_id");

		// load phrases by category
		Cursor quizCursor = getPhrasesByCategory(categoryId);

		List<Quiz> aList = new ArrayList<Quiz>();

		String phrase, sound, pronounciation, translation;
		String[] answers;
		int categLength = 1;
		if (quizCursor != null) {
			Random generator = new Random();
			quizCursor.moveToFirst();
			while (!quizCursor.isAfterLast()) {
				answers = new String[Quiz.NUMBER_OF_ANSWERS];
				phrase = quizCursor.getString(quizCursor
						.getColumnIndex("phrase"));
				// The voice setting is read for each row. Any value other than "female", including
				// the empty default, selects the male columns and the _m suffix.
				SharedPreferences settings = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				String typeOfVoice = settings.getString("typeOfVoice", "");
				if (typeOfVoice.equals("female")) {
					translation = quizCursor.getString(quizCursor
							.getColumnIndex("translation_f"));
					pronounciation = quizCursor.getString(quizCursor
							.getColumnIndex("pronounciation_f"));
					// The suffix picks the clip variant; displayQuiz later looks the resulting
					// name up as a raw resource.
					sound = quizCursor.getString(quizCursor
							.getColumnIndex("sound"))
							+ "_f";
				} else {
					translation = quizCursor.getString(quizCursor
							.getColumnIndex("translation_m"));
					pronounciation = quizCursor.getString(quizCursor
							.getColumnIndex("pronounciation_m"));
					sound = quizCursor.getString(quizCursor
							.getColumnIndex("sound"))
							+ "_m";
				}

				// Only slot 0 is filled here, and 0 is passed to the constructor with it; the
				// other slots wait for the second pass because they need phrases from rows read
				// later.
				answers[0] = phrase;
				Quiz q = new Quiz(translation, pronounciation, sound, answers,
						0);
				aList.add(q);

				quizCursor.moveToNext();
			}

			// now pick randomly 4 answers at each question
			int r, a;
			categLength = aList.size();
			for (int i = 0; i < categLength; i++) {
				Quiz q = aList.get(i);
				answers = q.getAnswers();
				int[] quizIds = new int[Quiz.NUMBER_OF_ANSWERS];
				// Unfilled slots hold -1, so phrase 0 can be picked as a wrong answer.
				Arrays.fill(quizIds, -1);
				quizIds[0] = i;
				for (int j = 1; j < Quiz.NUMBER_OF_ANSWERS; j++) {
					r = generator.nextInt(categLength);
					// Duplicates are rejected only when the category has more phrases than answer
					// slots. With fewer rows there may not be enough distinct indices, so the
					// retry loop could never end and repeats are allowed instead. For example,
					// with 2 rows every wrong slot draws from indices 0 and 1, the question's own
					// included.
					if (categLength > Quiz.NUMBER_OF_ANSWERS) {
						while (is_in_array(r, quizIds)) {
							r = generator.nextInt(categLength);
						}
					}
					quizIds[j] = r;
					Quiz otherQuiz = aList.get(r);
					// The wrong answer is read at the other quiz's getCorrectAnswer index rather
					// than a fixed slot 0, because quizzes with a lower index have already gone
					// through randomize in this loop.
					a = otherQuiz.getCorrectAnswer();
					answers[j] = otherQuiz.getAnswers()[a];
				}
				q.setAnswers(answers);
				q.randomize();
			}

			// shuffle the quiz array, and display them
			for (int i = 0; i < categLength; i++) {
				// Swaps entry i with a random entry r, possibly itself; with 3 entries and r = 2
				// at i = 0, the first and last quizzes trade places.
				r = generator.nextInt(categLength);
				Quiz tmpQuiz = aList.get(r);
				aList.set(r, aList.get(i));
				aList.set(i, tmpQuiz);
			}

			quiz = aList;
			// The cursor is closed before the helper that opened its database.
			quizCursor.close();
			phraseSQLHelper.close();

		}

	}

	/**
	 * Linear scan that stops at the first match; the -1 fill in loadQuiz keeps empty slots from
	 * matching a real row index.
	 */
	private boolean is_in_array(int value, int[] array) {
		boolean returnValue = false;
		int arrayLength = array.length;
		for (int i = 0; i < arrayLength; i++) {
			if (array[i] == value) {
				returnValue = true;
				break;
			}
		}
		return returnValue;
	}

	/**
	 * An out-of-range pos, which includes every pos when the list is empty, leaves the screen
	 * unchanged.
	 */
	private void displayQuiz(int pos) {
		if (pos >= 0 && pos < quiz.size()) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			// The size is stored as a string and parsed here; the question is drawn 2 points
			// larger, so the default 16 gives 18.
			float textSize = Float.parseFloat(settings.getString("textSize",
					"16"));

			// update the question
			final Quiz q = quiz.get(pos);
			TextView question = (TextView) findViewById(R.id.question);
			question.setText(q.getQuestion());
			question.setTextSize(textSize + 2);

			// update pronounciation
			TextView pronounciation = (TextView) findViewById(R.id.pronounciation);
			pronounciation.setText(q.getPronounciation());
			pronounciation.setTextSize(textSize);

			// what quiz are we at
			TextView quizPos = (TextView) findViewById(R.id.quizPos);
			// The label reads currentQuizPos rather than pos, so callers pass currentQuizPos.
			quizPos.setText("Quiz " + (currentQuizPos + 1) + " / "
					+ quiz.size());

			// sound stuff
			ImageView imgSound = (ImageView) findViewById(R.id.btnSound);
			final Context context = getBaseContext();


			// The listener is replaced on each display so the button plays the current quiz's
			// sound; the resource is looked up by name only when the button is clicked.
			imgSound.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String app_package = context.getString(R.string.app_package);
					int resId = context.getResources().getIdentifier(
							q.getSound(), "raw", app_package);

					// The previous player is released before being replaced, so clips do not overlap.
					if (clip != null) {
						clip.release();
					}
					clip = MediaPlayer.create(context, resId);
					clip.start();
				}
			});

			// reset show answer
			TextView answerValue = (TextView) findViewById(R.id.answerValue);
			answerValue.setText("");

			String[] answers = q.getAnswers();
			// A fresh adapter is built per question in the same order as answers, so a row's
			// position is the answer index that answerClick compares.
			List<String> aList = new ArrayList<String>(Arrays.asList(answers));
			QuizArrayAdapter adapter = new QuizArrayAdapter(this);
			adapter.setData(aList);
			ListView lv = (ListView) findViewById(R.id.answers);
			lv.setAdapter(adapter);

			// update buttons
			displayButtons();
		}
	}

	/**
	 * Prev is enabled only above the first entry and next only below the last. With 5 quizzes at
	 * index 4, next is disabled, which keeps onClick's steps inside the list. Show answer stays
	 * active throughout.
	 */
	private void displayButtons() {
		int quizLength = quiz.size();
		Button prevBtn = (Button) findViewById(R.id.prev);
		if (currentQuizPos > 0) {
			prevBtn.setOnClickListener(this);
			prevBtn.setEnabled(true);
		} else {
			prevBtn.setEnabled(false);
		}
		Button showAnswerBtn = (Button) findViewById(R.id.show_answer);
		showAnswerBtn.setOnClickListener(this);
		Button nextBtn = (Button) findViewById(R.id.next);
		if (currentQuizPos < (quizLength - 1)) {
			nextBtn.setOnClickListener(this);
			nextBtn.setEnabled(true);
		} else {
			nextBtn.setEnabled(false);
		}
	}

	/**
	 * Opens a readable database through a new helper kept in the field so loadQuiz can close it.
	 * The integer category is joined straight into the selection, so no selection arguments are
	 * passed; the caller must close the returned cursor.
	 */
	private Cursor getPhrasesByCategory(int category) {
		phraseSQLHelper = new MyDatabaseHelper(getBaseContext());
		SQLiteDatabase db = phraseSQLHelper.getReadableDatabase();

		Cursor cursor = db
				.query("phrase", phraseColumns,
						"category_id" + "= " + category, null,
						null, null, null);
		return cursor;
	}

	/**
	 * Prev and next change currentQuizPos before redisplaying; the enabled state set by
	 * displayButtons keeps the index in range.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prev:
			currentQuizPos--;
			displayQuiz(currentQuizPos);
			break;
		case R.id.show_answer:
			TextView answerValue = (TextView) findViewById(R.id.answerValue);
			Quiz q = quiz.get(currentQuizPos);
			// Black sets the revealed answer apart from the blue or red result that answerClick
			// writes to the same view.
			answerValue.setTextColor(Color.BLACK);
			answerValue.setText(q.getCorrectAnswerValue());
			break;
		case R.id.next:
			currentQuizPos++;
			displayQuiz(currentQuizPos);
			break;
		}
	}

	/**
	 * Called by QuizArrayAdapter with the clicked row's position, which counts as correct when it
	 * equals getCorrectAnswer. The verdict stays until displayQuiz clears the view on the next
	 * question.
	 */
	public void answerClick(int pos) {
		TextView answerValue = (TextView) findViewById(R.id.answerValue);
		Quiz q = quiz.get(currentQuizPos);

		if (q.getCorrectAnswer() == pos) {
			answerValue.setTextColor(Color.BLUE);
			answerValue.setText("Correct");
		} else {
			answerValue.setTextColor(Color.RED);
			answerValue.setText("Incorrect");
		}
	}
}
