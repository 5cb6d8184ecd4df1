// Stand-in for the Play Games sign-in helper activity: no sign-in service can be reached here,
// so a user-initiated sign-in succeeds at once, and signing out has nothing to undo.
package com.google.example.games.basegameutils;

import android.app.Activity;

public abstract class BaseGameActivity extends Activity {

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();

	public void beginUserInitiatedSignIn() {
		onSignInSucceeded();
	}

	public void signOut() {
	}
}
