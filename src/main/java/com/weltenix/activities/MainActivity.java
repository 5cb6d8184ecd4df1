/*
 * Main menu of the quiz game, tying together network checking, Google Play Games sign-in and ads.
 * onCreate warns and closes on OK when no connected network exists. It builds a Games API client,
 * prepares a difficulty dialog that starts one of two question screens, and lays out the version
 * line, a banner ad and the title font. Sign-in follows the lifecycle: onStart signs out and
 * starts a user-initiated sign-in, onSignInSucceeded connects mGoogleClient, and onStop
 * disconnects it. button1Handler routes the menu buttons. The leaderboard and achievements screens
 * open only while mGoogleClient is connected; otherwise an explanatory dialog appears.
 */
package com.weltenix.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltenix.R;
import com.weltenix.components.AnimatedImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

public class MainActivity extends BaseGameActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

	/**
	 * Kept so the dialog's anonymous listeners can build Intents with the activity as their
	 * Context.
	 */
	private Activity mainActivity = this;
	private TextView textAuthorrights;	
	private TextView textTitle;
	private TextView textSelectOption;
	private AnimatedImageView aimage;
	private float density;
	private GoogleApiClient mGoogleClient;
	private AlertDialog.Builder difficultyLevelDialog;

	 // The AdView to show ads.
      private AdView adView;


	
	private AlertDialog.Builder noInternetConnectionDialog;
	
		@Override
	    public void onCreate(Bundle savedInstanceState) {
			// The no-title feature is requested before super.onCreate and before any
			// setContentView, as window features must be set before content exists.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        super.onCreate(savedInstanceState);
	        
	        

	        //SPRAWDZANIE CZY MA INTERNET
	        if(!isNetworkAvailable()){
	        	// The dialog cannot be cancelled, so OK, which finishes the activity, is the only
	        	// way out. onCreate still goes on to build the full screen behind it.
	        	noInternetConnectionDialog = new AlertDialog.Builder(this);
	        	noInternetConnectionDialog.setIcon(R.drawable.badanswer);
	        	noInternetConnectionDialog.setMessage("You must have internet connection to play this game.");
	        	noInternetConnectionDialog.setTitle("No internet connection");
	        	noInternetConnectionDialog.setCancelable(false);
	        	noInternetConnectionDialog.setPositiveButton("OK",
	        	        new DialogInterface.OnClickListener() {
	        	            public void onClick(DialogInterface dialog, int which) {
	        	                finish();	                	
	        	            }
	        	        });
	        	noInternetConnectionDialog.show();	
	            
	        }
	        // The client is only built here and not connected. connect is called from
	        // onSignInSucceeded.
	        mGoogleClient = new GoogleApiClient.Builder(this)
			.addApi(Games.API)
			.addScope(Games.SCOPE_GAMES)
			.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL) //for google achievement notifications
			.build();
	        //Poniższe przygotowuje difficultyLevelDialog
	        difficultyLevelDialog = new AlertDialog.Builder(this);
    	    difficultyLevelDialog.setIcon(R.drawable.asksign);
    	    difficultyLevelDialog.setMessage("NORMAL:\n-choose answers\n-correct answer is worth one point\n-collect achievements\n\nHARDCORE:\n-provide answers\n-correct answer is worth three points\n-suprises");
    	    difficultyLevelDialog.setTitle("Select difficulty level");
    	    difficultyLevelDialog.setCancelable(true);
    	    
    	    // NORMAL sits on the negative button and HARDCORE on the positive one. Each starts its
    	    // question screen with request code 0, the same code used for every screen launched
    	    // from this menu.
    	    difficultyLevelDialog.setNegativeButton("NORMAL",
    	            new DialogInterface.OnClickListener() {
    	                public void onClick(DialogInterface dialog, int which) {
    	                	Intent myIntent3 = new Intent(mainActivity, QuestionNormalActivity.class);
        					startActivityForResult(myIntent3, 0);	
    	                }
    	            });
    	    difficultyLevelDialog.setPositiveButton("HARDCORE",
    	            new DialogInterface.OnClickListener() {
    	                public void onClick(DialogInterface dialog, int which) {
    	                	Intent myIntent2 = new Intent(mainActivity, QuestionHardcoreActivity.class);
        					startActivityForResult(myIntent2, 0);
    	                }
    	            });
	        
	        setContentView(R.layout.main_layout);
	        textAuthorrights = (TextView) findViewById(R.id.textAuthorrights1);
	        try {
				textAuthorrights.setText(getResources().getString(R.string.authorrights1) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + " " + getResources().getString(R.string.authorrights2));
			} catch (Resources.NotFoundException e) {e.printStackTrace();} 
				catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
 
	       // Create an ad.
	      adView = new AdView(this);
	      // The unit id comes from a string resource. SMART_BANNER sizes the ad to the screen
	      // width.
	      adView.setAdUnitId(getResources().getString(R.string.banner_mainActivity_id));
	      adView.setAdSize(AdSize.SMART_BANNER);
	 
	      // Add the AdView to the view hierarchy. The view will have no size
	      // until the ad is loaded.
	      LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout02);
	      // The layout must contain a LinearLayout with this id, or the cast or addView fails.
	      layout.addView(adView);
	 
	      // Create an ad request.
	      AdRequest adRequest = new AdRequest.Builder().build();
	      
	      // Start loading the ad in the background.
	      adView.loadAd(adRequest);
	      
	        
	        density = getResources().getDisplayMetrics().density;
	        // Logs the display density to standard output.
	        System.out.println("GESTOSC:"+ density);
	        
	        //KONFIGURACJA TEXTVIEW
	        textSelectOption = (TextView) findViewById(R.id.TextSelectOption);
	        
	        //KONFIGURACJA TEXTVIEW
			textTitle = (TextView) findViewById(R.id.textTitle);
			// Font path
	        String fontPath = "fonts/computer.ttf";
	        Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), fontPath);
		    textTitle.setTypeface(tf);
		        
	        
	    }
		
		public void button1Handler(View view){
			switch(view.getId()){
			
			case R.id.ButtonStartNewGame:
				difficultyLevelDialog.show();
				break;				   
			case R.id.ButtonHighScores:
				// Opening the leaderboard needs a connected client. Until onSignInSucceeded has
				// called connect, the player gets the notice dialog instead.
				if (mGoogleClient.isConnected()) {
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
					mGoogleClient, getResources().getString(R.string.leaderboard_globalhighscore)), 0);
				} else {
					new AlertDialog.Builder(view.getContext())
					.setTitle("No Google Play Services connection")
					.setMessage("You must be connected to Google Play Services to view Higscores table.")
					.setNeutralButton(android.R.string.ok, null).create().show();
				}
				break;
				
			case R.id.ButtonQuitGame:
				finish();
				break;
			case R.id.imageButtonAchievement:
				// Same connection guard as the leaderboard, applied to the achievements list.
				if (mGoogleClient.isConnected()) {
					startActivityForResult(Games.Achievements.getAchievementsIntent(
					mGoogleClient), 0);
				} else {
					new AlertDialog.Builder(view.getContext())
					.setTitle("No Google Play Services connection")
					.setMessage("You must be connected to Google Play Services to view Achievements.")
					.setNeutralButton(android.R.string.ok, null).create().show();
				}
				break;
			// This is the last case, so falling out of the switch needs no break.
			case R.id.ButtonGameRules:

				Intent myIntent = new Intent(view.getContext(), RulesActivity.class);
				startActivityForResult(myIntent, 0);	
			}
		}
		
		/**
		 * Returns false when there is no active network or it is not connected. Reading it
		 * requires the ACCESS_NETWORK_STATE permission.
		 */
		private boolean isNetworkAvailable() {
		    ConnectivityManager connectivityManager 
		          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}
		
	    @Override
	    public void onStart() {
	        super.onStart();
	    	// Signing out first makes the sign-in flow run again every time the activity becomes
	    	// visible, rather than reusing an earlier session.
	    	signOut();
	        beginUserInitiatedSignIn();
	    }
	    
	
	    @Override
	    public void onStop() {
	        super.onStop();
	        // The client is dropped whenever the activity is hidden. The next onStart reconnects
	        // through sign-in success.
	        mGoogleClient.disconnect();
	    }

	    @Override
	    public void onDestroy() {
	    	// Sign-out and ad cleanup run before super.onDestroy so the ad view is released while
	    	// the activity is still alive.
	    	signOut();
	    	adView.destroy();
	        super.onDestroy();
	    }

		@Override
		public void onConnectionFailed(ConnectionResult arg0) {
			
		}

		@Override
		public void onConnected(Bundle connectionHint) {
			
		}

		@Override
		public void onConnectionSuspended(int cause) {
			
		}

		@Override
		public void onSignInFailed() {
			// Logs the failure only; mGoogleClient stays unconnected, so the guarded buttons keep
			// showing their notice dialogs.
			System.out.println("SIGNIN FAIL");
		}

		@Override
		public void onSignInSucceeded() {
			System.out.println("SIGNIN SUCCESS");
			// The Games client connects only after BaseGameActivity reports a successful sign-in.
			mGoogleClient.connect();
		}

}
