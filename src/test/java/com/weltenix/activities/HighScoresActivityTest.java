/*
 * Robolectric tests of the local highscores screen. The table is filled in one of two ways: by
 * playing a hardcore round from the menu and saving a nickname, or by writing rows straight
 * through HighScoresDataSource. HighScoresActivity is then built and its five row TextViews are
 * read. A row reads as name, newline, score, and an unused row shows EMPTY. Dialogs are read and
 * pressed through Play, which idles the main looper before it fetches the latest AlertDialog.
 */
package com.weltenix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weltenix.R;
import com.weltenix.highscores.HighScoresDataSource;
import com.weltenix.questions.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HighScoresActivityTest {

	/**
	 * Row ids from top rank down, so index 0 of rows() is the best score.
	 */
	private static final int[] ROWS = { R.id.textScore1, R.id.textScore2, R.id.textScore3, R.id.textScore4, R.id.textScore5 };

	private static String[] rows(Activity activity) {
		String[] rows = new String[ROWS.length];
		for (int i = 0; i < ROWS.length; i++) {
			rows[i] = Play.text(activity, ROWS[i]);
		}
		return rows;
	}

	/**
	 * Deletes the lowest row before inserting, so the table stays at five rows and the new score
	 * takes the place of a placeholder row. Each call opens and closes its own data source.
	 */
	private static void store(String name, int score) {
		HighScoresDataSource datasource = new HighScoresDataSource(RuntimeEnvironment.getApplication());
		datasource.open();
		datasource.deleteLastScore();
		datasource.insertScore(name, score);
		datasource.close();
	}

	/**
	 * An unused row: the data source's placeholder name, a newline and 0.
	 */
	private static final String EMPTY = "----------\n0";

	@Test
	public void savedNicknameFromPlayedRoundShowsInTable() {
		// BUTTON_POSITIVE in the difficulty dialog starts the hardcore quiz, as MainActivityTest
		// checks.
		QuestionHardcoreActivity quiz = Play.fromMenu(QuestionHardcoreActivity.class, AlertDialog.BUTTON_POSITIVE).get();
		Question[] questions = ReflectionHelpers.getField(quiz, "questions");
		((EditText) quiz.findViewById(R.id.editText1)).setText(questions[0].getGameTitle());
		// Typing the first question's title and pressing OK scores 3 points, which the lost-lives
		// dialog reports below.
		quiz.findViewById(R.id.buttonOk).performClick();
		// The field is cleared after a right answer, so each of these presses answers wrongly;
		// NEGATIVE closes each "Ouch!" dialog, and three of them use up all three lives.
		for (int i = 0; i < 3; i++) {
			quiz.findViewById(R.id.buttonOk).performClick();
			Play.press(AlertDialog.BUTTON_NEGATIVE);
		}
		assertEquals("You have lost all Your lives !", Play.title());
		assertEquals("Scores: 3", Play.message());
		// The lost-lives dialog's custom view holds the nickname field as its first child.
		EditText nickname = (EditText) ((ViewGroup) shadowOf(Play.dialog()).getView()).getChildAt(0);
		nickname.setText("PLAYER-ONE-X");
		// The 12 typed characters come back as only the first 10.
		assertEquals("PLAYER-ONE", nickname.getText().toString());
		Play.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(quiz.isFinishing());

		// A fresh activity reads the stored table: the new row ranks first, and the fifth row is
		// still a placeholder.
		HighScoresActivity table = Robolectric.buildActivity(HighScoresActivity.class).setup().get();
		assertEquals("PLAYER-ONE\n3", rows(table)[0]);
		assertEquals(EMPTY, rows(table)[4]);
	}

	@Test
	public void firstRunShowsFivePlaceholderRowsTitleFontAndFooter() {
		HighScoresActivity table = Robolectric.buildActivity(HighScoresActivity.class).setup().get();
		for (String row : rows(table)) {
			assertEquals(EMPTY, row);
		}
		assertEquals("fonts/computer.ttf", shadowOf(((TextView) table.findViewById(R.id.textHighScores)).getTypeface())
				.getFontDescription().getFamilyName());
		assertEquals(MainActivityTest.FOOTER, Play.text(table, R.id.textAuthorrights1));
	}

	@Test
	public void tableShowsBestFirst() {
		// Inserted out of order, so the assertions below show the table is sorted by score, not by
		// insertion order.
		store("LOW", 2);
		store("HIGH", 9);
		store("MID", 5);
		HighScoresActivity table = Robolectric.buildActivity(HighScoresActivity.class).setup().get();
		assertEquals("HIGH\n9", rows(table)[0]);
		assertEquals("MID\n5", rows(table)[1]);
		assertEquals("LOW\n2", rows(table)[2]);
		assertEquals(EMPTY, rows(table)[3]);
	}

	@Test
	public void resetAsksThenEmptiesTable() {
		store("ACE", 7);
		HighScoresActivity table = Robolectric.buildActivity(HighScoresActivity.class).setup().get();
		// The reset button only asks first; NEGATIVE leaves the stored row in place.
		table.findViewById(R.id.buttonResetHighScores).performClick();
		assertEquals("Reset HighScores", Play.title());
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("ACE\n7", rows(table)[0]);

		table.findViewById(R.id.buttonResetHighScores).performClick();
		// POSITIVE clears the rows of the open activity at once.
		Play.press(AlertDialog.BUTTON_POSITIVE);
		for (String row : rows(table)) {
			assertEquals(EMPTY, row);
		}
		// A newly built activity also shows placeholders, so the reset reached the stored data and
		// not only the views.
		assertEquals(EMPTY, rows(Robolectric.buildActivity(HighScoresActivity.class).setup().get())[0]);
	}

	@Test
	public void continueReturns() {
		HighScoresActivity table = Robolectric.buildActivity(HighScoresActivity.class).setup().get();
		table.findViewById(R.id.ButtonContinue2).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(table).getResultCode());
		assertTrue(table.isFinishing());
	}
}
