/*
 * Tests QuizActivity for category 1: the position label and navigation buttons, four distinct
 * answers with one correct, the feedback text, the sound button, and the release of the player on
 * destroy. A separate test checks that Quiz.randomize moves answers without losing the correct
 * one.
 */
package com.eltavo.learn.thailite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavo.learn.thailite.database.MyDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

	private static String text(QuizActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Maps a male translation back to its phrase, since the quiz question shows a translation_m
	 * value. The translation must exist, or moveToFirst fails and getString throws.
	 */
	private static String phraseOf(String translation) {
		Cursor cursor = new MyDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.query("phrase", new String[] { "phrase" }, "translation_m = ?", new String[] { translation }, null, null, null);
		cursor.moveToFirst();
		String phrase = cursor.getString(0);
		cursor.close();
		return phrase;
	}

	@Test
	public void quizAsksEachPhraseWithFourAnswers() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer[] clip = new ShadowMediaPlayer[1];
		// The one-slot array lets the lambda overwrite the newest player, which a local variable
		// cannot do.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> clip[0] = shadow);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class).putExtra("category_id", 1);
		ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class, intent).setup();
		QuizActivity activity = controller.get();
		assertEquals("Quiz 1 / 5", text(activity, R.id.quizPos));
		assertFalse(activity.findViewById(R.id.prev).isEnabled());
		assertTrue(activity.findViewById(R.id.next).isEnabled());

		String right = phraseOf(text(activity, R.id.question));
		ListView answers = (ListView) activity.findViewById(R.id.answers);
		ListAdapter adapter = answers.getAdapter();
		assertEquals(4, adapter.getCount());
		String[] shown = new String[4];
		for (int i = 0; i < 4; i++) {
			shown[i] = (String) adapter.getItem(i);
		}
		// With more than four phrases no answer repeats.
		assertEquals(4, new HashSet<String>(Arrays.asList(shown)).size());
		int correct = Arrays.asList(shown).indexOf(right);
		assertTrue(correct >= 0);

		View row = adapter.getView(correct, null, answers);
		// Answer buttons show a letter padded by three spaces on each side, so index 2 gives "   C
		// ".
		assertEquals("   " + (char) ('A' + correct) + "   ", ((TextView) row.findViewById(R.id.btnAnswer)).getText().toString());
		row.findViewById(R.id.btnAnswer).performClick();
		assertEquals("Correct", text(activity, R.id.answerValue));
		// (correct + 1) % 4 is always a different index, so this click gives a wrong answer; for
		// example, correct 3 gives 0.
		adapter.getView((correct + 1) % 4, null, answers).findViewById(R.id.btnAnswer).performClick();
		assertEquals("Incorrect", text(activity, R.id.answerValue));
		activity.findViewById(R.id.show_answer).performClick();
		assertEquals(right, text(activity, R.id.answerValue));

		activity.findViewById(R.id.btnSound).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, clip[0].getState());
		// A data source ending in /0 would mean the clip name matched no raw resource.
		assertNotEquals(DataSource.toDataSource("android.resource://com.eltavo.learn.thailite/0"), clip[0].getDataSource());
		ShadowMediaPlayer first = clip[0];
		activity.findViewById(R.id.btnSound).performClick();
		assertEquals(ShadowMediaPlayer.State.END, first.getState());

		// Four next clicks from question 1 reach question 5 of 5, the last one; moving clears the
		// feedback, and next is disabled there.
		for (int i = 0; i < 4; i++) {
			activity.findViewById(R.id.next).performClick();
		}
		assertEquals("Quiz 5 / 5", text(activity, R.id.quizPos));
		assertEquals("", text(activity, R.id.answerValue));
		assertFalse(activity.findViewById(R.id.next).isEnabled());
		activity.findViewById(R.id.prev).performClick();
		assertEquals("Quiz 4 / 5", text(activity, R.id.quizPos));
		// Destroying the activity must release the last player.
		controller.destroy();
		assertEquals(ShadowMediaPlayer.State.END, clip[0].getState());
	}

	@Test
	public void randomizeKeepsTheCorrectAnswer() {
		// randomize is random, so 20 rounds make it likely that a shuffle losing the correct
		// answer would show.
		for (int i = 0; i < 20; i++) {
			String[] answers = { "right", "b", "c", "d" };
			Quiz quiz = new Quiz("question", "pronounciation", "sound_m", answers, 0);
			quiz.randomize();
			assertEquals("right", quiz.getCorrectAnswerValue());
			List<String> after = Arrays.asList(quiz.getAnswers());
			assertTrue(after.containsAll(Arrays.asList("right", "b", "c", "d")));
		}
	}
}
