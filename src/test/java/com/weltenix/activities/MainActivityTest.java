/*
 * Robolectric tests of the start menu, each on a freshly built MainActivity. They cover launch
 * through the package's launcher intent and the dialog shown without a network. They also cover
 * the difficulty choice, the Play Games buttons with and without a connection, the rules screen
 * and quitting. Screens the menu starts are mostly not run: the test reads the next started Intent
 * from the activity's shadow, and only the rules test builds the target activity from that Intent.
 * Dialogs go through Play, which idles the main looper before it reads them.
 */
package com.weltenix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.weltenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * HighScoresActivityTest checks its footer against this same text.
	 */
	static final String FOOTER = "Weltenix, version 1.0 All rights reserved";

	@Test
	public void launcherStartsMainActivity() throws Exception {
		// The launcher activity is resolved from the manifest rather than named, so this fails if
		// the launcher entry points at another class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.weltenix");
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		assertTrue(activity instanceof MainActivity);
		assertEquals(FOOTER, Play.text(activity, R.id.textAuthorrights1));
		assertEquals("fonts/computer.ttf", shadowOf(((TextView) activity.findViewById(R.id.textTitle)).getTypeface())
				.getFontDescription().getFamilyName());
		// The banner AdView must be the first child of linearLayout02.
		assertTrue(((LinearLayout) activity.findViewById(R.id.linearLayout02)).getChildAt(0) instanceof AdView);
		// Title and both end buttons must have a height and lie inside the window, so the menu
		// fits on screen.
		Play.shownInWindow(activity, R.id.textTitle, R.id.ButtonStartNewGame, R.id.ButtonQuitGame);
		// By the end of setup() the Play Games client is connected.
		assertTrue(((GoogleApiClient) ReflectionHelpers.getField(activity, "mGoogleClient")).isConnected());
		// With a network, launch shows no dialog.
		assertNull(Play.dialog());
	}

	@Test
	public void noNetworkAtLaunchShowsDialogWhoseOkFinishes() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		// Set before setup() runs the lifecycle, so the launch already sees no active network.
		shadowOf((ConnectivityManager) controller.get().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		MainActivity main = controller.setup().get();

		assertEquals("No internet connection", Play.title());
		// The dialog cannot be cancelled, so OK, which finishes the activity, is the only way out.
		assertFalse(shadowOf(Play.dialog()).isCancelable());
		Play.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void startNewGameOffersBothDifficulties() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ButtonStartNewGame).performClick();
		assertEquals("Select difficulty level", Play.title());
		// NEGATIVE starts the normal quiz and POSITIVE the hardcore one; Play.fromMenu relies on
		// this mapping.
		Play.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(QuestionNormalActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.ButtonStartNewGame).performClick();
		Play.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(QuestionHardcoreActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void highscoresAndAchievementsOpenPlayGamesScreensWhenConnected() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Also checks that the client drops on stop and reconnects on restart before the buttons
		// are used.
		Play.stopAndRestart(controller);
		MainActivity main = controller.get();
		main.findViewById(R.id.ButtonHighScores).performClick();
		// The leaderboard screen is identified by its leaderboardId extra.
		assertEquals(main.getString(R.string.leaderboard_globalhighscore),
				shadowOf(main).getNextStartedActivity().getStringExtra("leaderboardId"));
		main.findViewById(R.id.imageButtonAchievement).performClick();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(main).getNextStartedActivity().getAction());
		assertNull(Play.dialog());
	}

	@Test
	public void highscoresAndAchievementsExplainWhenNotConnected() {
		// Only create() runs, so the client has not reached its connected state, and both buttons
		// fall back to an explanation dialog.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		main.findViewById(R.id.ButtonHighScores).performClick();
		assertEquals("No Google Play Services connection", Play.title());
		assertTrue(Play.message().contains("Higscores table"));
		main.findViewById(R.id.imageButtonAchievement).performClick();
		assertTrue(Play.message().contains("Achievements"));
		// Without a connection, neither button starts an activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void gameRulesOpenRulesWhoseContinueReturns() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ButtonGameRules).performClick();
		// RulesActivity is built from the very Intent the menu started, so it gets the same
		// extras.
		RulesActivity rules = Robolectric.buildActivity(RulesActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		assertEquals(FOOTER, Play.text(rules, R.id.textAuthorrights2));
		rules.findViewById(R.id.ButtonContinue).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(rules).getResultCode());
		assertTrue(rules.isFinishing());
	}

	@Test
	public void quitFinishes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ButtonQuitGame).performClick();
		assertTrue(main.isFinishing());
	}
}
