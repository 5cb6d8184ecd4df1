/*
 * Runs one quiz round: each question shows a screenshot or plays a music clip, and the player
 * picks the game title from eight answer buttons. onCreate builds the ads, the games client and
 * the answer buttons for the first question, and prepareAlertWindows builds the dialogs once so
 * later code only sets text on them and shows them. Each answer goes through buttonAnswerHandler,
 * which either moves on through nextQuestion or costs a life and waits for the bad-answer dialog.
 * The round ends when lives reach zero or the questions run out, and showScoresDialog then chooses
 * between the plain scores dialog and the nickname dialog that saves a high score.
 */
package com.weltenix.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.weltenix.R;
import com.weltenix.components.AnswerButton;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class QuestionNormalActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private AnswerButton answerButton1;
	private AnswerButton answerButton2;
	private AnswerButton answerButton3;
	private AnswerButton answerButton4;
	private AnswerButton answerButton5;
	private AnswerButton answerButton6;
	private AnswerButton answerButton7;
	private AnswerButton answerButton8;
	private TextView scoresTextNormal;
	private TextView livesTextNormal;
	private ImageView gameScreenImageNormal;
	private TextView questionTextNormal;
	
	private int scores = 0;
	/**
	 * Length of the current streak of correct answers; a wrong answer sets it back to zero, and it
	 * drives the in-a-row achievements.
	 */
	private int scores_one_row = 0;
	/**
	 * Index into questions of the question now on screen; it only ever goes up, one step per
	 * nextQuestion call.
	 */
	private int questionNumber = 0;
	private int lastQuestionNumber;
	private int lives = 3;
	
	private Question[] questions;
	
	private MediaPlayer mediaPlayer;
	
	private AlertDialog.Builder scoresDialog;
	private AlertDialog.Builder highScoresDialog;
	private AlertDialog.Builder badAnswerDialog;
	private AlertDialog.Builder noMoreQuestionsDialog;
	private AlertDialog.Builder exitToMenuDialog;
	
	private HighScoresDataSource datasource;

    private GoogleApiClient mGoogleClient;
	private AdView adView2;
	private InterstitialAd interstitial;

	private Context context = this;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_question_normal_layout);

        // The client is connected in onStart and disconnected in onStop, so every leaderboard or
        // achievement call first checks isConnected.
        mGoogleClient = new GoogleApiClient.Builder(this)
        .addApi(Games.API).addScope(Games.SCOPE_GAMES)
        .setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
        .build();
        
		// Create the adView.
        adView2 = new AdView(this);
        adView2.setAdUnitId(getResources().getString(R.string.banner_questionActivity_id));
        adView2.setAdSize(AdSize.SMART_BANNER);
        // Add the adView to it's layout.
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout03Normal);
		layout.addView(adView2);

		// Initiate a generic request to load it with an ad.
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adView2.loadAd(adRequest2);
		
		// Prepare an interstitial ad.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial_questionActivity_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
        
        SoundManager.initSounds(getApplicationContext());
         
        // The activity holds the same array object as QuestionsArray.questionList, so reordering
        // it here also reorders the shared list.
        questions = QuestionsArray.questionList;
        QuestionsArray.changeQuestionsOrderRandom(questions);
        // Highest valid index; nextQuestion compares against it to detect that the last question
        // has been answered.
        lastQuestionNumber = questions.length-1;
        
        scoresTextNormal = (TextView) findViewById(R.id.textScoresNormal);
        livesTextNormal = (TextView) findViewById(R.id.textLivesNormal);
        gameScreenImageNormal = (ImageView) findViewById(R.id.imageGameScreenNormal);
        questionTextNormal = (TextView) findViewById(R.id.textQuestionNormal);
        
        answerButton1 = (AnswerButton) findViewById(R.id.buttonAnswer1Normal);
        answerButton2 = (AnswerButton) findViewById(R.id.buttonAnswer2Normal);
        answerButton3 = (AnswerButton) findViewById(R.id.buttonAnswer3Normal);
        answerButton4 = (AnswerButton) findViewById(R.id.buttonAnswer4Normal);
        answerButton5 = (AnswerButton) findViewById(R.id.buttonAnswer5Normal);
        answerButton6 = (AnswerButton) findViewById(R.id.buttonAnswer6Normal);
        answerButton7 = (AnswerButton) findViewById(R.id.buttonAnswer7Normal);
        answerButton8 = (AnswerButton) findViewById(R.id.buttonAnswer8Normal);
        
        // Must come after the buttons are looked up and after questions is set, because it reads
        // questions[questionNumber] and fills all eight buttons.
        prepareAnswerButtons();
        
        InputFilter[] Allfilter = new InputFilter[1] ;
        Allfilter[0] = new InputFilter.AllCaps();
        
        // nextQuestion only runs after an answer, so the first question's picture or music has to
        // be set here.
        if(questions[questionNumber] instanceof ScreenshootQuestion)
        	gameScreenImageNormal.setImageResource(((ScreenshootQuestion)questions[questionNumber]).getImageId());
        else if(questions[questionNumber] instanceof MusicQuestion)
        {
        	questionTextNormal.setText("From what game this music is ?");
        	gameScreenImageNormal.setVisibility(ImageView.INVISIBLE);
        	mediaPlayer = MediaPlayer.create(this, ((MusicQuestion)questions[questionNumber]).getMusicId());
        	mediaPlayer.start();
        }
        
        // The dialogs are built last and only as builders; each show() later makes a new dialog
        // from the same settings.
        prepareAlertWindows();
    }
    
    /**
     * Shows the interstitial only if its load has finished; otherwise the call does nothing and no
     * new load is started.
     */
    public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
    
    /**
     * Puts the current question's title on one random button and distinct titles from other
     * questions on the remaining seven. For example, if randomNumber is 3, button 4 gets the
     * correct title, leaves the list, and the seven left are filled in list order.
     */
    private void prepareAnswerButtons(){
    	
        List<AnswerButton> answerButtons = new ArrayList<AnswerButton>();
        
        answerButtons.add(answerButton1);
        answerButtons.add(answerButton2);
        answerButtons.add(answerButton3);
        answerButtons.add(answerButton4);
        answerButtons.add(answerButton5);
        answerButtons.add(answerButton6);
        answerButtons.add(answerButton7);
        answerButtons.add(answerButton8);

    	Iterator<AnswerButton>answerButtonIterator = answerButtons.iterator();
    	AnswerButton tempAnswerButton;
    	
    	// Clears every button first so no text or correct flag from the previous question remains.
    	while(answerButtonIterator.hasNext()){
    		tempAnswerButton = answerButtonIterator.next();
    		tempAnswerButton.setText("");
    		tempAnswerButton.setIsGoodAnswer(false);
    	}
    	
    	// Holds the buttons already filled, including the correct one, so that no title can appear
    	// twice.
    	List<AnswerButton> processedAnswerButtons = new ArrayList<AnswerButton>();
    	
    	Random generator = new Random();
    	int randomNumber = generator.nextInt(8);
    	
    	answerButtons.get(randomNumber).setText(questions[questionNumber].getGameTitle());
    	answerButtons.get(randomNumber).setIsGoodAnswer(true);
    	
    	processedAnswerButtons.add(answerButtons.get(randomNumber));
    	answerButtons.remove(randomNumber);
    	
    	AnswerButton fakeAnswer;
    	int randomQuestionIndex;
    	boolean answerUnique;
    	
    	
    	while(!answerButtons.isEmpty()){
    		
    		answerUnique = false;
    		fakeAnswer = answerButtons.get(0);
    		
    		// Draws question indices until it finds a title that no filled button shows yet. The
    		// loop only ends if the questions give at least eight different titles; with fewer it
    		// never finishes.
    		while(!answerUnique){
    			answerUnique = true;
    			randomQuestionIndex = generator.nextInt(questions.length-1);
    			
    			Iterator<AnswerButton>processedIterator = processedAnswerButtons.iterator();
    			while(processedIterator.hasNext()){
    				if(processedIterator.next().getText().equals(questions[randomQuestionIndex].getGameTitle()))
    					answerUnique = false;
    			}
    			if(answerUnique){
    				fakeAnswer.setText(questions[randomQuestionIndex].getGameTitle());
    			}
    		}
        	processedAnswerButtons.add(fakeAnswer);
        	answerButtons.remove(0);
    	}
    }

    private void prepareAlertWindows(){
    	// Alert window with scores
        scoresDialog = new AlertDialog.Builder(this);
        scoresDialog.setCancelable(false);
        scoresDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

    		@Override
    		public void onClick(DialogInterface arg0, int arg1) {
    			returnToMenu();
    		}
        });
    	
        // Alert window with scores and nickname to save in statistics
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(10, 0, 10, 0);
        highScoresDialog = new AlertDialog.Builder(this);
        highScoresDialog.setCancelable(false);
        final EditText input = new EditText(this);
        // View.setBackground exists only from API 16, so older devices use the older
        // setBackgroundDrawable.
        if(Build.VERSION.SDK_INT<16)
        	input.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.textlines));
        else
        	input.setBackground(context.getResources().getDrawable(R.drawable.textlines));
        
        input.setEms(5);
        input.setLines(1);
        InputFilter[] filterMaxLength = { new InputFilter.LengthFilter(10) };
        input.setFilters(filterMaxLength);
        input.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes Enter and the Done action, so pressing them on the keyboard does
                // nothing; the name is saved only through the OK button.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                     return true;
                }
                return false;
            }
        });
        
        layout.addView(input);
        highScoresDialog.setView(layout);
        highScoresDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

    		@Override
    		public void onClick(DialogInterface arg0, int arg1) {
    			// Opens a new data source for each save and closes it before leaving the screen.
    			// deleteLastScore runs before insertScore, so one stored entry is dropped for each
    			// new entry.
    			datasource = new HighScoresDataSource(context);
    			datasource.open();
    			datasource.deleteLastScore();
    			datasource.insertScore(input.getText().toString(), scores);
    			datasource.close();
    			
    			returnToMenu();
    		}
        });
        
        // Alert window with bad answer
        badAnswerDialog = new AlertDialog.Builder(this);
        badAnswerDialog.setIcon(R.drawable.badanswer);
        badAnswerDialog.setCancelable(false);
        badAnswerDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {

    		@Override
    		public void onClick(DialogInterface arg0, int arg1){
    			// lives has already been reduced in buttonAnswerHandler, so zero here means the
    			// wrong answer just given was the last allowed one.
    			if(lives>0){
        			nextQuestion();
    			}else{
    		        // Submit score to the leaderboard
    				if(mGoogleClient.isConnected()){
    				    Games.Leaderboards.submitScore(mGoogleClient, getResources().getString(R.string.leaderboard_globalhighscore), scores);
    				}
	        		showScoresDialog("You have lost all Your lives !");
    			}
    		}
        });
        
        // Alert window when the game is completed
        noMoreQuestionsDialog = new AlertDialog.Builder(this);
        noMoreQuestionsDialog.setCancelable(false);
        noMoreQuestionsDialog.setMessage("You've answered all questions !");
        noMoreQuestionsDialog.setTitle("Game completed!");
        noMoreQuestionsDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {

    		@Override
    		public void onClick(DialogInterface arg0, int arg1){

                // Submit score to the leaderboard
                if(mGoogleClient.isConnected()){
                    Games.Leaderboards.submitScore(mGoogleClient, getResources().getString(R.string.leaderboard_globalhighscore), scores);
                }
                showScoresDialog("Thanks for playing !");
    		}
        });
        
        // Alert window with asking to return to menu
        exitToMenuDialog = new AlertDialog.Builder(this);
        exitToMenuDialog.setIcon(R.drawable.asksign);
        exitToMenuDialog.setMessage("Do You realy want to quit ?");
        exitToMenuDialog.setTitle("Exit game");
        // NO has no action of its own; the button just closes the dialog and the game goes on.
        exitToMenuDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {

    		@Override
    		public void onClick(DialogInterface arg0, int arg1) {
    		}
        });
        exitToMenuDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {

    		@Override
    		public void onClick(DialogInterface arg0, int arg1) {
    			returnToMenu();
    		}
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.question, menu);
        return true;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not leave at once: it asks for confirmation, and returning true stops the
		// default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	exitToMenuDialog.show();
	    	return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    private void nextQuestion(){
        
		// Checked on every call, so the ad is tried whenever the score is exactly 5 when a new
		// question is loaded.
		if(scores == 5)
			displayInterstitial();
        
    	// With 50 questions lastQuestionNumber is 49, so after question index 49 the test 50 > 49
    	// ends the game. In that case the score and lives labels are not refreshed.
    	if(questionNumber+1 > lastQuestionNumber){
    		
    		noMoreQuestionsDialog.show();

    	}else{

        	questionNumber++;
        	prepareAnswerButtons();
        	
            InputFilter[] Allfilter = new InputFilter[1] ;
            Allfilter[0] = new InputFilter.AllCaps();
        	
        	System.out.println(scores);
            scoresTextNormal.setText("Scores: " + scores);
            livesTextNormal.setText("Lives: " + lives);
            
        	// The screenshot branch makes the image visible again, because a music question before
        	// it may have hidden it.
        	if(questions[questionNumber] instanceof ScreenshootQuestion){
        		questionTextNormal.setText("From what game is this screenshot ?");
        		gameScreenImageNormal.setImageResource(((ScreenshootQuestion)questions[questionNumber]).getImageId());
        		gameScreenImageNormal.setVisibility(ImageView.VISIBLE);
        	}
        	else if(questions[questionNumber] instanceof MusicQuestion)
        	{
            	questionTextNormal.setText("From what game this music is ?");
            	gameScreenImageNormal.setVisibility(ImageView.INVISIBLE);
        		// The new player is kept in mediaPlayer so that the next answer or onDestroy can
        		// release it.
        		mediaPlayer = MediaPlayer.create(this, ((MusicQuestion)questions[questionNumber]).getMusicId());
        		mediaPlayer.start();
        	}
    	}
    }
    
    /**
     * Handles a tap on any answer button: it scores a correct answer and moves on, or takes a life
     * and waits for the bad-answer dialog.
     */
    public void buttonAnswerHandler(View view){
        
    	boolean result;

    	// An answer ends the question's music, and its player is freed.
    	if(mediaPlayer!=null){
    		mediaPlayer.release();
    		mediaPlayer = null;
    	}
    	// Looks the button up again by the tapped view's id to read its correct-answer flag.
    	AnswerButton pushedButton = (AnswerButton) this.findViewById(view.getId());
    	result = pushedButton.getIsGoodAnswer();
    	
    	if(result){

    		scores += 1;
    		scores_one_row += 1;
    		// The message is set here and later replaced in showScoresDialog, which sets the
    		// message again before showing.
    		scoresDialog.setMessage("Your scores: " + scores);
        	SoundManager.playSound(SoundManager.SUCCESS);

           	if( mGoogleClient.isConnected()){
        		// Each unlock uses an exact match, so it fires only on the answer that reaches
        		// that count; reaching it while disconnected skips that unlock.
        		if(scores == 20){
        		    Games.Achievements.unlock(mGoogleClient, getResources().getString(R.string.achievement_earn_20_scores));
        		}
        		if(scores == 50){
        		    Games.Achievements.unlock(mGoogleClient, getResources().getString(R.string.achievement_earn_50_scores));
        		}
        		if(scores == 100){
        		    Games.Achievements.unlock(mGoogleClient, getResources().getString(R.string.achievement_earn_100_scores));
        		}
        		if(scores == 300){
        		    Games.Achievements.unlock(mGoogleClient, getResources().getString(R.string.achievement_earn_300_scores));
        		}
        		if(scores_one_row == 5){
        		    Games.Achievements.unlock(mGoogleClient, getResources().getString(R.string.achievement_earn_5_scores_in_a_row));
        		}
        		if(scores_one_row == 15){
        		    Games.Achievements.unlock(mGoogleClient, getResources().getString(R.string.achievement_earn_15_scores_in_a_row));
        		}
        		if(scores_one_row == 80){
        		    Games.Achievements.unlock(mGoogleClient, getResources().getString(R.string.achievement_earn_80_scores_in_a_row));
        		}
        		// lastQuestionNumber is length-1, so with 50 questions this unlocks at 50 correct
        		// answers.
        		if(scores == lastQuestionNumber+1){
        		    Games.Achievements.unlock(mGoogleClient, getResources().getString(R.string.achievement_complete_game));
        		}
           	}
    		
    		// A correct answer moves on at once; a wrong one waits until the player presses OK on
    		// the bad-answer dialog.
    		nextQuestion();
    		
    	}else{
        	SoundManager.playSound(SoundManager.WRONG);
    		// Lives are only counted down here; the check for zero happens when the bad-answer
    		// dialog is closed.
    		lives -= 1;
    		scores_one_row = 0;
    		badAnswerDialog.setMessage("Unfortunately it was \"" + questions[questionNumber].getGameTitle() + "\"");
    		badAnswerDialog.setTitle("Ouch!");
    		badAnswerDialog.show();
    	}
    }
    
    /**
     * Ends the round: a score above the lowest stored one asks for a nickname to save it, any
     * other gets the plain scores dialog.
     */
    private void showScoresDialog(String title){
    	datasource = new HighScoresDataSource(context);
    	datasource.open();
    	// The data source is closed before the dialog is shown; the save button opens its own data
    	// source later.
    	AlertDialog.Builder dialog = datasource.isHighEnough(scores) ? highScoresDialog : scoresDialog;
    	datasource.close();
    	dialog.setTitle(title);
    	dialog.setMessage("Scores: " + scores);
    	dialog.show();
    }

    /**
     * Sends RESULT_OK with an empty intent back to the calling activity and closes this screen.
     */
    public void returnToMenu(){
		Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
	}

    @Override
    public void onStart() {
        super.onStart();
        mGoogleClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        mGoogleClient.disconnect();
    }

    @Override
    public void onDestroy() {
        // mediaPlayer is null after an answer, so it is only released here if a music question was
        // still playing.
        if(mediaPlayer!=null)
            mediaPlayer.release();
        adView2.destroy();
        super.onDestroy();
    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
    }

    @Override
    public void onConnected(Bundle arg0) {
    }

    @Override
    public void onConnectionSuspended(int arg0) {
    }
}
