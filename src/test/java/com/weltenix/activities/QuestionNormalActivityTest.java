/*
 * Robolectric tests of the normal quiz, where a screenshot comes with eight AnswerButtons and
 * exactly one carries the right title. answer() picks a button by its isGoodAnswer flag rather
 * than by its text, so the tests do not depend on where the right title lands. A right answer is
 * worth 1 point; a wrong one costs one of three lives and names the right title. Leaderboard
 * submissions and achievement unlocks are read from the collections on Games, emptied before each
 * test. The static question list is shortened in some tests and restored afterwards.
 */
package com.weltenix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.weltenix.R;
import com.weltenix.components.AnswerButton;
import com.weltenix.questions.QuestionsArray;
import com.weltenix.questions.ScreenshootQuestion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class QuestionNormalActivityTest {

	/**
	 * The tests expect every question screen to have exactly these eight buttons.
	 */
	private static final int[] ANSWERS = { R.id.buttonAnswer1Normal, R.id.buttonAnswer2Normal, R.id.buttonAnswer3Normal,
			R.id.buttonAnswer4Normal, R.id.buttonAnswer5Normal, R.id.buttonAnswer6Normal, R.id.buttonAnswer7Normal,
			R.id.buttonAnswer8Normal };

	/**
	 * Kept before any test replaces the static list, so restoreQuestions can put it back.
	 */
	private final ScreenshootQuestion[] allQuestions = QuestionsArray.questionList;
	private ActivityController<QuestionNormalActivity> controller;
	private QuestionNormalActivity quiz;

	@Before
	public void clearPlayGames() {
		Games.Leaderboards.bestScores.clear();
		Games.Achievements.unlocked.clear();
	}

	@After
	public void restoreQuestions() {
		QuestionsArray.questionList = allQuestions;
	}

	private void start() {
		controller = Play.fromMenu(QuestionNormalActivity.class, AlertDialog.BUTTON_NEGATIVE);
		quiz = controller.get();
	}

	/**
	 * Clicks the first button whose flag equals right and returns it; fails if no button of that
	 * kind is on screen.
	 */
	private AnswerButton answer(boolean right) {
		for (int id : ANSWERS) {
			AnswerButton button = quiz.findViewById(id);
			if (button.getIsGoodAnswer() == right) {
				button.performClick();
				return button;
			}
		}
		throw new AssertionError("no such answer");
	}

	@Test
	public void startShowsFirstQuestionWithOneRightAnswerAmongEight() {
		start();
		assertEquals(((ScreenshootQuestion) Play.current(quiz)).getImageId(), Play.image(quiz, R.id.imageGameScreenNormal));
		Set<String> titles = new HashSet<String>();
		int right = 0;
		for (int id : ANSWERS) {
			AnswerButton button = quiz.findViewById(id);
			titles.add(button.getText().toString());
			if (button.getIsGoodAnswer()) {
				right++;
				assertEquals(Play.current(quiz).getGameTitle(), button.getText().toString());
			}
		}
		assertEquals(1, right);
		// Eight distinct texts: the seven wrong titles repeat neither each other nor the right
		// one.
		assertEquals(8, titles.size());
		Play.shownInWindow(quiz, R.id.imageGameScreenNormal, R.id.buttonAnswer1Normal, R.id.buttonAnswer8Normal);
	}

	@Test
	public void rightAnswerScoresAndShowsNextQuestion() {
		start();
		answer(true);
		assertTrue(Play.soundPlayed(R.raw.success));
		assertEquals("Scores: 1", Play.text(quiz, R.id.textScoresNormal));
		assertEquals("Lives: 3", Play.text(quiz, R.id.textLivesNormal));
		assertEquals(((ScreenshootQuestion) Play.current(quiz)).getImageId(), Play.image(quiz, R.id.imageGameScreenNormal));
		// One right answer gives 1 point and costs no life, and questionNumber has moved from 0 to
		// 1.
		assertEquals(1, (int) (Integer) ReflectionHelpers.getField(quiz, "questionNumber"));
	}

	@Test
	public void wrongAnswerCostsLifeAndNamesRightTitle() {
		start();
		String title = Play.current(quiz).getGameTitle();
		answer(false);
		assertTrue(Play.soundPlayed(R.raw.wrong));
		assertEquals("Ouch!", Play.title());
		assertEquals("Unfortunately it was \"" + title + "\"", Play.message());
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Lives: 2", Play.text(quiz, R.id.textLivesNormal));
		assertEquals("Scores: 0", Play.text(quiz, R.id.textScoresNormal));
		// A wrong answer also moves on: questionNumber is 1 and the score stays 0.
		assertEquals(1, (int) (Integer) ReflectionHelpers.getField(quiz, "questionNumber"));
	}

	@Test
	public void thirdWrongAnswerEndsRound() {
		start();
		Play.stopAndRestart(controller);
		for (int i = 0; i < 3; i++) {
			answer(false);
			Play.press(AlertDialog.BUTTON_NEGATIVE);
		}
		assertEquals("You have lost all Your lives !", Play.title());
		assertEquals("Scores: 0", Play.message());
		// Unlike the hardcore quiz, this dialog has no custom view, so it has no nickname field.
		assertNull(shadowOf(Play.dialog()).getView());
		assertEquals(Long.valueOf(0), Games.Leaderboards.bestScores.get(quiz.getString(R.string.leaderboard_globalhighscore)));
		Play.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void answeringLastQuestionCompletesGame() {
		// With nine questions, the completion achievement must still be locked after eight right
		// answers; the ninth ends the game with 9 points.
		QuestionsArray.questionList = Arrays.copyOf(allQuestions, 9);
		start();
		for (int i = 0; i < 8; i++) {
			answer(true);
		}
		assertFalse(Games.Achievements.unlocked.contains(quiz.getString(R.string.achievement_complete_game)));
		answer(true);
		assertEquals("Game completed!", Play.title());
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Thanks for playing !", Play.title());
		assertEquals("Scores: 9", Play.message());
		assertEquals(Long.valueOf(9), Games.Leaderboards.bestScores.get(quiz.getString(R.string.leaderboard_globalhighscore)));
		assertTrue(Games.Achievements.unlocked.contains(quiz.getString(R.string.achievement_complete_game)));
	}

	@Test
	public void achievementsUnlockAtTheirThresholds() {
		start();
		// Total-score thresholds, paired index by index with scoreIds.
		int[] scoreThresholds = { 20, 50, 100, 300 };
		int[] scoreIds = { R.string.achievement_earn_20_scores, R.string.achievement_earn_50_scores,
				R.string.achievement_earn_100_scores, R.string.achievement_earn_300_scores };
		// Run-length thresholds, paired index by index with rowIds.
		int[] rowThresholds = { 5, 15, 80 };
		int[] rowIds = { R.string.achievement_earn_5_scores_in_a_row, R.string.achievement_earn_15_scores_in_a_row,
				R.string.achievement_earn_80_scores_in_a_row };
		Set<String> expected = new HashSet<String>();
		int scores = 0;
		int row = 0;
		// Plays 300 right answers and checks after each that the unlocked set equals exactly what
		// the counters predict, so an achievement unlocked early or late fails at that answer.
		while (scores < 300) {
			// A single wrong answer at a run of 4 breaks the first run just short of 5 while the
			// score stays 4. The 5-in-a-row achievement must then wait for scores 5 to 9, a new
			// run of 5. No later break follows, so 15 in a row comes at score 19, 80 at score 84,
			// and the run ends at 296.
			if (scores == 4 && row == 4) {
				answer(false);
				Play.press(AlertDialog.BUTTON_NEGATIVE);
				row = 0;
			}
			answer(true);
			scores++;
			row++;
			for (int i = 0; i < scoreIds.length; i++) {
				if (scores == scoreThresholds[i]) {
					expected.add(quiz.getString(scoreIds[i]));
				}
			}
			for (int i = 0; i < rowIds.length; i++) {
				if (row == rowThresholds[i]) {
					expected.add(quiz.getString(rowIds[i]));
				}
			}
			// The message names both counters, so a failure shows where the sets parted.
			assertEquals("after " + scores + " scores, " + row + " in a row", expected, Games.Achievements.unlocked);
		}
		// Four score achievements plus three in-a-row ones.
		assertEquals(7, expected.size());
	}

	@Test
	public void interstitialShowsWhenScoreReachesFive() {
		start();
		InterstitialAd interstitial = ReflectionHelpers.getField(quiz, "interstitial");
		// The ad is still unshown after 4 points and used up at 5; in the InterstitialAd used
		// here, only show() clears isLoaded.
		for (int i = 0; i < 4; i++) {
			answer(true);
		}
		assertTrue(interstitial.isLoaded());
		answer(true);
		assertFalse(interstitial.isLoaded());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		start();
		// Returning true from onCreateOptionsMenu is what lets Android show the quiz's options
		// menu.
		assertTrue(quiz.onCreateOptionsMenu(new RoboMenu(quiz)));
		Play.leaveByBackKey(quiz);
	}
}
