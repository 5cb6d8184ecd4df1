/*
 * Robolectric tests of the hardcore quiz, where the player types the title of the game shown in a
 * screenshot. Each test starts the quiz through the menu's difficulty dialog and reads internal
 * fields by reflection. A right answer is worth 3 points and plays the success sound. A wrong one
 * plays the wrong sound, names the right title and costs one of three lives. The leaderboard map
 * is cleared before each test, and the shared question list is restored after each.
 */
package com.weltenix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.weltenix.R;
import com.weltenix.questions.QuestionsArray;
import com.weltenix.questions.ScreenshootQuestion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QuestionHardcoreActivityTest {

	/**
	 * Captured when the test object is built, before any test shortens the static list, so
	 * restoreQuestions can put the full list back.
	 */
	private final ScreenshootQuestion[] allQuestions = QuestionsArray.questionList;
	private ActivityController<QuestionHardcoreActivity> controller;
	private QuestionHardcoreActivity quiz;

	@Before
	public void clearLeaderboard() {
		// The map is reached through the class, so it outlives a single test; each test must see
		// only its own submissions.
		Games.Leaderboards.bestScores.clear();
	}

	@After
	public void restoreQuestions() {
		// questionList is static and shared with other tests, so a shortened list would leak into
		// them.
		QuestionsArray.questionList = allQuestions;
	}

	private void startFromMenu() {
		controller = Play.fromMenu(QuestionHardcoreActivity.class, AlertDialog.BUTTON_POSITIVE);
		quiz = controller.get();
	}

	private EditText field() {
		return quiz.findViewById(R.id.editText1);
	}

	/** Types the answer and presses OK. */
	private void answer(String text) {
		field().setText(text);
		quiz.findViewById(R.id.buttonOk).performClick();
	}

	@Test
	public void startShowsFirstScreenshotAndCapitalisesTyping() {
		startFromMenu();
		assertEquals(((ScreenshootQuestion) Play.current(quiz)).getImageId(), Play.image(quiz, R.id.imageGameScreen));
		Play.shownInWindow(quiz, R.id.imageGameScreen, R.id.editText1, R.id.buttonOk);
		// Lower-case typing is stored in capitals.
		field().setText("prince of persia");
		assertEquals("PRINCE OF PERSIA", field().getText().toString());
	}

	@Test
	public void rightAnswerByOkOrDoneScoresThreeAndShowsNextQuestion() {
		startFromMenu();
		answer(Play.current(quiz).getGameTitle());
		assertTrue(Play.soundPlayed(R.raw.success));
		assertEquals("Scores: 3", Play.text(quiz, R.id.textScores));
		assertEquals("Lives: 3", Play.text(quiz, R.id.textLivesHardcore));
		// The field is cleared after a right answer, ready for the next title.
		assertEquals("", field().getText().toString());
		assertEquals(((ScreenshootQuestion) Play.current(quiz)).getImageId(), Play.image(quiz, R.id.imageGameScreen));

		field().setText(Play.current(quiz).getGameTitle());
		// The keyboard's Done action submits like OK: 3 + 3 = 6 points, and questionNumber moves
		// from 1 to 2.
		field().onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Scores: 6", Play.text(quiz, R.id.textScores));
		assertEquals(2, (int) (Integer) ReflectionHelpers.getField(quiz, "questionNumber"));
	}

	@Test
	public void wrongAnswerCostsLifeAndNamesRightTitle() {
		startFromMenu();
		String title = Play.current(quiz).getGameTitle();
		answer("");
		assertTrue(Play.soundPlayed(R.raw.wrong));
		assertEquals("Ouch!", Play.title());
		assertEquals("Unfortunately it was \"" + title + "\"", Play.message());
		// Once NEGATIVE closes the dialog, lives drop from 3 to 2 and the quiz has still moved on
		// to question 1.
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Lives: 2", Play.text(quiz, R.id.textLivesHardcore));
		assertEquals(1, (int) (Integer) ReflectionHelpers.getField(quiz, "questionNumber"));
	}

	@Test
	public void roundEndsWhenLivesAreGone() {
		startFromMenu();
		// The round is played after a stop and restart, so the submission below goes through a
		// reconnected client.
		Play.stopAndRestart(controller);
		for (int i = 0; i < 3; i++) {
			answer("no such game");
			Play.press(AlertDialog.BUTTON_NEGATIVE);
		}
		assertEquals("You have lost all Your lives !", Play.title());
		assertEquals("Scores: 0", Play.message());
		// A round with no right answer still submits 0 to the global leaderboard.
		assertEquals(Long.valueOf(0), Games.Leaderboards.bestScores.get(quiz.getString(R.string.leaderboard_globalhighscore)));
		Play.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void answeringLastQuestionCompletesGame() {
		// Two questions are enough to reach the end: two right answers give 6 points.
		QuestionsArray.questionList = Arrays.copyOf(allQuestions, 2);
		startFromMenu();
		answer(Play.current(quiz).getGameTitle());
		answer(Play.current(quiz).getGameTitle());
		assertEquals("Game completed!", Play.title());
		// NEGATIVE on "Game completed!" leads to the closing dialog with the score, which is also
		// submitted.
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Thanks for playing !", Play.title());
		assertEquals("Scores: 6", Play.message());
		assertEquals(Long.valueOf(6), Games.Leaderboards.bestScores.get(quiz.getString(R.string.leaderboard_globalhighscore)));
	}

	@Test
	public void interstitialShowsWhenScoreReachesSix() {
		startFromMenu();
		InterstitialAd interstitial = ReflectionHelpers.getField(quiz, "interstitial");
		// Each right answer is 3 points; the ad is still unshown at 3 and used up at 6, since in
		// the InterstitialAd used here only show() clears isLoaded.
		answer(Play.current(quiz).getGameTitle());
		assertTrue(interstitial.isLoaded());
		answer(Play.current(quiz).getGameTitle());
		assertFalse(interstitial.isLoaded());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		startFromMenu();
		Play.leaveByBackKey(quiz);
	}
}
