/*
 * Runs one hardcore-mode quiz round. It walks the question array from QuestionsArray, reordered at
 * start, one question at a time: a correct answer adds three points and a wrong one costs one of
 * three lives. Answers reach button1Handler from the OK button or the keyboard. A correct answer
 * goes straight to nextQuestion; a wrong one shows the bad-answer dialog, whose OK button either
 * advances or ends the game. At the end the score goes to the Games leaderboard if the client is
 * connected, then showScoresDialog offers either a nickname entry for the local high-score table
 * or a plain score view, and both return to the menu.
 */
package com.weltenix.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.weltenix.R;
import com.weltenix.highscores.HighScoresDataSource;
import com.weltenix.questions.MusicQuestion;
import com.weltenix.questions.Question;
import com.weltenix.questions.QuestionsArray;
import com.weltenix.questions.ScreenshootQuestion;
import com.weltenix.sound.SoundManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class QuestionHardcoreActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

	private TextView scoresText;
	private TextView livesText;
	private ImageView gameScreenImage;
	private TextView questionText;
	private EditText answerText;
	private Button buttonOk;
	private AlertDialog.Builder badAnswerDialog;
	private AlertDialog.Builder noMoreQuestionsDialog;
	private AlertDialog.Builder scoresDialog;
	private AlertDialog.Builder exitToMenuDialog;
	/**
	 * Kept because code inside the anonymous listeners needs the activity, where "this" would mean
	 * the listener itself.
	 */
	private Context context = this;
	private Question[] questions;
	/**
	 * Rises by 3 for each correct answer and never falls, so it only takes the values 0, 3, 6, 9
	 * and so on.
	 */
	private int scores = 0;
	/**
	 * Index of the current question. It starts at 0 and only nextQuestion advances it.
	 */
	private int questionNumber=0;
	/**
	 * Lowered in button1Handler before the bad-answer dialog appears; that dialog's OK button ends
	 * the game once it reaches 0.
	 */
	private int lives = 3;
	/**
	 * Last valid index, questions.length-1; for example, 20 questions give 19.
	 */
	private int lastQuestionNumber;
	private HighScoresDataSource datasource;
	private AlertDialog.Builder highScoresDialog;
	/**
	 * Non-null only while a music clip exists; button1Handler or onDestroy releases it.
	 */
	private MediaPlayer mediaPlayer;
	private InterstitialAd interstitial;
	private AdView adView2;
	private GoogleApiClient mGoogleClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_question_hardcore_layout);
		// Only built here; onStart connects it, so isConnected can still be false when a game
		// ends.
		mGoogleClient = new GoogleApiClient.Builder(this)
			.addApi(Games.API).addScope(Games.SCOPE_GAMES)
			.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
			.build();
		// The banner is added to linearLayout03 at runtime, and the interstitial starts loading
		// now so displayInterstitial can show it later.
		adView2 = new AdView(this);
		adView2.setAdUnitId(getResources().getString(R.string.banner_questionActivity_id));
		adView2.setAdSize(AdSize.SMART_BANNER);
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.linearLayout03);
		layout.addView(adView2);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adView2.loadAd(adRequest2);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial_questionActivity_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		SoundManager.initSounds(getApplicationContext());
		// Assigning an array copies only the reference, so the reordering changes
		// QuestionsArray.questionList itself. At least one question is assumed, since index 0 is
		// read below.
		questions = QuestionsArray.questionList;
		QuestionsArray.changeQuestionsOrderRandom(questions);
		lastQuestionNumber = questions.length-1;
		scoresText = (TextView) findViewById(R.id.textScores);
		livesText = (TextView) findViewById(R.id.textLivesHardcore);
		gameScreenImage = (ImageView) findViewById(R.id.imageGameScreen);
		questionText = (TextView) findViewById(R.id.textQuestion);
		buttonOk = (Button)this.findViewById(R.id.buttonOk);
		answerText = (EditText)findViewById(R.id.editText1);
	    
		// Enter or "done" on the keyboard submits the answer like the OK button
		answerText.setOnEditorActionListener(new OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
	        	boolean handled = false;
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                	button1Handler(buttonOk);
		           handled = true;
		        }
		        return handled;
	        }
	    });	
		// setFilters replaces any earlier filters. AllCaps uppercases what the player types before
		// isGoodAnswer sees it.
		InputFilter[] filterLength = new InputFilter[1];
    	filterLength[0] = new InputFilter.AllCaps();
    	answerText.setFilters(filterLength);		
		answerText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// The first question's image or music is set here. Later questions get their view updated
		// in nextQuestion.
		if(questions[questionNumber] instanceof ScreenshootQuestion){
			gameScreenImage.setImageResource(((ScreenshootQuestion)questions[questionNumber]).getImageId());
		}
		else if(questions[questionNumber] instanceof MusicQuestion){
			questionText.setText("From what game this music is ?");
			gameScreenImage.setVisibility(ImageView.INVISIBLE);
			mediaPlayer = MediaPlayer.create(this, ((MusicQuestion)questions[questionNumber]).getMusicId());
			mediaPlayer.start();
		}
		prepareAlertWindows();
	}
	
	/**
	 * If the ad has not finished loading, nothing is shown and no later retry is made.
	 */
	public void displayInterstitial(){
		if(interstitial.isLoaded()){
			interstitial.show();
		}
	}
	
	/**
	 * Builds every dialog once. Titles and messages that depend on the game are set just before
	 * each show, so this must run before the first answer is handled.
	 */
	private void prepareAlertWindows(){
		scoresDialog = new AlertDialog.Builder(this);
		scoresDialog.setCancelable(false);
		scoresDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				returnToMenu();
			}
		});
		// A wrapper layout lets padding and centering apply to the nickname field inside the
		// dialog.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(10, 0, 10, 0);
		highScoresDialog = new AlertDialog.Builder(this);
		highScoresDialog.setCancelable(false);
		final EditText input = new EditText(this);

		// setBackground needs API 16, so older devices use the deprecated setBackgroundDrawable.
		if(android.os.Build.VERSION.SDK_INT<16)
			input.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.textlines));
		else
			input.setBackground(context.getResources().getDrawable(R.drawable.textlines));
		
		input.setEms(5);
		input.setLines(1);
		
		InputFilter[] filterMaxLength = new InputFilter[1];
		// Nicknames are cut off at 10 characters.
		filterMaxLength[0] = new InputFilter.LengthFilter(10);
		input.setFilters(filterMaxLength);
		// Returning true consumes enter or done without submitting, so the nickname is saved only
		// through the OK button.
		input.setOnEditorActionListener(new OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
	        	boolean handled = false;
	               if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {
	               handled = true;
	           }
	           return handled;
	        }
	    });	
		layout.addView(input);
		highScoresDialog.setView(layout);
		highScoresDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// deleteLastScore runs before insertScore, and the datasource is opened and closed
				// within this one click.
				datasource = new HighScoresDataSource(context);
		        datasource.open();
				datasource.deleteLastScore();
				datasource.insertScore(input.getText().toString(), scores);
				datasource.close();
				returnToMenu();
			}
		});
		badAnswerDialog = new AlertDialog.Builder(this);
		badAnswerDialog.setIcon(R.drawable.badanswer);
		badAnswerDialog.setCancelable(false);
		badAnswerDialog.setNegativeButton("OK",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// lives was already decremented, so with 3 lives the third wrong answer gives 0
				// here and ends the game.
				if(lives > 0){
					nextQuestion();
				}
				else{
					// The score is submitted only while connected; if the connection is down, it
					// is not sent later.
					if(mGoogleClient.isConnected()){
						Games.Leaderboards.submitScore(mGoogleClient, getResources().getString(R.string.leaderboard_globalhighscore), scores);
					}
					showScoresDialog("You have lost all Your lives !");
				}
			}
		});
		noMoreQuestionsDialog = new AlertDialog.Builder(this);
		noMoreQuestionsDialog.setCancelable(false);
		noMoreQuestionsDialog.setMessage("You've answered all questions !");
		noMoreQuestionsDialog.setTitle("Game completed!");
		noMoreQuestionsDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(mGoogleClient.isConnected()){
					Games.Leaderboards.submitScore(mGoogleClient, getResources().getString(R.string.leaderboard_globalhighscore), scores);
				}
				showScoresDialog("Thanks for playing !");
			}
		});
		exitToMenuDialog = new AlertDialog.Builder(this);
		exitToMenuDialog.setIcon(R.drawable.asksign);
		exitToMenuDialog.setMessage("Do You realy want to quit ?");
		exitToMenuDialog.setTitle("Exit game");
		// NO only closes the dialog and the current question stays.
		exitToMenuDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		exitToMenuDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				returnToMenu();
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.question, menu);
		return true;
	}

	/**
	 * Consuming the back key stops the activity from finishing until YES is chosen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitToMenuDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * The interstitial appears whenever the score is exactly 6: after the second correct answer,
	 * and again after any later wrong answer while the score is still 6.
	 */
	private void nextQuestion(){
		if(scores == 6)
			displayInterstitial();
		// With lastQuestionNumber 19 and questionNumber 19, 20 > 19 ends the game instead of
		// advancing.
		if(questionNumber+1>lastQuestionNumber){
			noMoreQuestionsDialog.show();
		}
		else{
			answerText.setText("");
			questionNumber++;
			// The AllCaps filter is set again here, just as in onCreate.
			InputFilter[] filterLength = new InputFilter[1];
	    	filterLength[0] = new InputFilter.AllCaps();
	    	answerText.setFilters(filterLength);
	    	Paint paint = answerText.getPaint();
	    	
	    	paint.measureText(questions[questionNumber].getGameTitle());
	    	System.out.println(scores);
	    	// The labels update only when the game advances, so a lost life shows once the next
	    	// question appears.
	    	scoresText.setText("Scores: "+scores);
	    	livesText.setText("Lives: "+ lives);
	    	if(questions[questionNumber] instanceof ScreenshootQuestion){
				questionText.setText("From what game is this screenshot ?");
				gameScreenImage.setImageResource(((ScreenshootQuestion)questions[questionNumber]).getImageId());
				// Restores the image that an earlier music question may have hidden.
				gameScreenImage.setVisibility(ImageView.VISIBLE);
	    	}
	    	else if(questions[questionNumber] instanceof MusicQuestion){
	    		questionText.setText("From what game this music is ?");
	    		gameScreenImage.setVisibility(ImageView.INVISIBLE);
	    		// Music questions hide the image and start their clip. button1Handler stops and
	    		// releases the clip when an answer is submitted.
	    		mediaPlayer = MediaPlayer.create(this, ((MusicQuestion)questions[questionNumber]).getMusicId());
	    		mediaPlayer.start();
	    	}
		}
	}

	/**
	 * Also called directly by the answer field's editor listener with buttonOk; any other view id
	 * is ignored.
	 */
	public void button1Handler(View view){
		switch(view.getId()){
		case R.id.buttonOk:
			{
				// The clip stops before the answer is checked, whether the answer is right or
				// wrong.
				if(mediaPlayer!=null){
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				if(questions[questionNumber].isGoodAnswer(answerText.getText().toString())){
					scores += 3;
					scoresDialog.setMessage("Your scores: "+scores);
					SoundManager.playSound(SoundManager.SUCCESS);
					nextQuestion();
				}
				else{
					SoundManager.playSound(SoundManager.WRONG);
					// The life is taken now, but whether the game goes on is decided only when the
					// dialog's OK button is pressed.
					lives--;
					badAnswerDialog.setMessage("Unfortunately it was \""+questions[questionNumber].getGameTitle()+"\"");
					badAnswerDialog.setTitle("Ouch!");
					badAnswerDialog.show();
				}
			}
			break;
		default:break;
		}
	}
	
	/**
	 * Ends the round: a score above the lowest stored one asks for a nickname to save it, any other
	 * gets the plain scores dialog.
	 */
	private void showScoresDialog(String title){
		// The datasource stays open only for the isHighEnough check and is closed before the
		// dialog is shown.
		datasource = new HighScoresDataSource(context);
		datasource.open();
		AlertDialog.Builder dialog = datasource.isHighEnough(scores) ? highScoresDialog : scoresDialog;
		datasource.close();
		dialog.setTitle(title);
		dialog.setMessage("Scores: "+ scores);
		dialog.show();
	}
	
	/**
	 * Reports RESULT_OK with an empty intent to the calling activity, then closes this screen.
	 */
	public void returnToMenu(){
		Intent intent = new Intent();
		setResult(RESULT_OK,intent);
		finish();
	}
	
	@Override
	public void onConnected(Bundle connectionHint) {
		
	}

	@Override
	public void onConnectionSuspended(int cause) {
		
	}
	
	/**
	 * Connecting in onStart and disconnecting in onStop ties leaderboard use to the activity being
	 * started.
	 */
	@Override
	public void onStart(){
		super.onStart();
		mGoogleClient.connect();
	}

	@Override
	public void onStop(){
		super.onStop();
		mGoogleClient.disconnect();
	}

	/**
	 * Releases a clip that is still loaded if the player leaves during a music question, and tears
	 * down the banner.
	 */
	@Override
	public void onDestroy(){
		if(mediaPlayer!=null)
			mediaPlayer.release();
		adView2.destroy();
		super.onDestroy();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
	}
	
	
}
