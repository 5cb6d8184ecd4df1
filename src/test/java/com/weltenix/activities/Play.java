package com.weltenix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.weltenix.R;
import com.weltenix.questions.Question;
import com.weltenix.sound.SoundManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Drives the app as a player: starts quizzes from the menu and answers dialogs. */
final class Play {

	private Play() {
	}

	/** Starts a quiz from MainActivity's "Select difficulty level" dialog. */
	static <T extends Activity> ActivityController<T> fromMenu(Class<T> quiz, int difficultyButton) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ButtonStartNewGame).performClick();
		press(difficultyButton);
		return Robolectric.buildActivity(quiz, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** Play Games disconnects while the screen is stopped and connects again when it restarts. */
	static void stopAndRestart(ActivityController<? extends Activity> controller) {
		GoogleApiClient client = ReflectionHelpers.getField(controller.get(), "mGoogleClient");
		controller.pause().stop();
		assertFalse(client.isConnected());
		controller.restart().resume();
		assertTrue(client.isConnected());
	}

	static AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title() {
		return shadowOf(dialog()).getTitle().toString();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	static void press(int which) {
		dialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The quiz's current question. */
	static Question current(Activity quiz) {
		return ((Question[]) ReflectionHelpers.getField(quiz, "questions"))[(Integer) ReflectionHelpers.getField(quiz, "questionNumber")];
	}

	/** Each view, once the window is laid out, has a height and lies within the window. */
	static void shownInWindow(Activity activity, int... ids) {
		shadowOf(Looper.getMainLooper()).idle();
		int windowHeight = activity.getWindow().getDecorView().getHeight();
		for (int id : ids) {
			View view = activity.findViewById(id);
			int[] location = new int[2];
			view.getLocationInWindow(location);
			assertTrue(view.getHeight() > 0 && location[1] >= 0 && location[1] + view.getHeight() <= windowHeight);
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The drawable resource an ImageView shows. */
	static int image(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void pressBack(Activity quiz) {
		quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Back key: "Exit game", and the round goes on behind it; NO stays, YES finishes with RESULT_OK. */
	static void leaveByBackKey(Activity quiz) {
		pressBack(quiz);
		assertEquals("Exit game", title());
		assertFalse(quiz.isFinishing());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(quiz.isFinishing());
		pressBack(quiz);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
		assertTrue(quiz.isFinishing());
	}

	static boolean soundPlayed(int rawId) {
		return shadowOf((android.media.SoundPool) ReflectionHelpers.getStaticField(SoundManager.class, "mSoundPool"))
				.wasResourcePlayed(rawId);
	}
}
