/*
 * Shows the five top stored scores and lets the player wipe them. onCreate loads the layout,
 * writes the version line and sets the bundled font on the heading. It then opens a
 * HighScoresDataSource, asks it for the scores, copies the first five entries of the static
 * HighScores.highScores list into five views and closes it. The reset dialog is built once and
 * shown from button1Handler. Its YES handler opens a new datasource, resets, reloads and repaints
 * the same views, so both paths depend on the shared static list being filled before setTextScores
 * reads it.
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
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.weltenix.R;
import com.weltenix.highscores.HighScores;
import com.weltenix.highscores.HighScoresDataSource;

public class HighScoresActivity extends Activity{
	
	/**
	 * Anonymous listeners need the activity as a Context, and inside them "this" is the listener,
	 * so the activity keeps a reference to itself here.
	 */
	private Context context = this;
	private TextView textAuthorrights;	
	private TextView textHighScores;
	private TextView textScore1;
	private TextView textScore2;
	private TextView textScore3;
	private TextView textScore4;
	private TextView textScore5;
	
	private float density;
	private HighScoresDataSource datasource;
	private AlertDialog.Builder resetDialog;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay above the layout inflation.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.highscores_layout);
		textAuthorrights = (TextView) findViewById(R.id.textAuthorrights1);
		try {
			// The text is the first string resource, the installed versionName and the second
			// string resource, joined by spaces. If either lookup throws, the trace is printed and
			// the view keeps its text from the layout.
			textAuthorrights.setText(getResources().getString(R.string.authorrights1) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + " " + getResources().getString(R.string.authorrights2));
		} catch (Resources.NotFoundException e) {e.printStackTrace();} 
			catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
		
		density = getResources().getDisplayMetrics().density;
		
		//KONFIGURACJA TEXTVIEW
		textHighScores = (TextView) findViewById(R.id.textHighScores);
		// Font path
        String fontPath = "fonts/computer.ttf";
        // Only the heading gets the custom face. The score views keep the layout's font.
        Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), fontPath);
	    textHighScores.setTypeface(tf);
	    
		//KONFIGURACJA TEXTVIEW
		textScore1 = (TextView) findViewById(R.id.textScore1);
		textScore2 = (TextView) findViewById(R.id.textScore2);
		textScore3 = (TextView) findViewById(R.id.textScore3);
		textScore4 = (TextView) findViewById(R.id.textScore4);
		textScore5 = (TextView) findViewById(R.id.textScore5);

		
		//SETTING HIGHSCORES
		datasource = new HighScoresDataSource(this);
	    // The connection is opened, read, copied into the views and closed in that order.
	    // setTextScores must run before close and after the load.
	    datasource.open();
	    
	    datasource.getHighScores();
	    setTextScores();
	    datasource.close();
	    
	    prepareDialog();
	    
	}
	
	private void setTextScores(){
		// Entries 0 to 4 are read by fixed index, so the list must hold at least five items.
		// Otherwise get throws IndexOutOfBoundsException. Each view shows the name, a line break
		// and the score, e.g. "AAA\n12".
		textScore1.setText(HighScores.highScores.get(0).getName() +"\n"+ HighScores.highScores.get(0).getScore());
		textScore2.setText(HighScores.highScores.get(1).getName() +"\n"+ HighScores.highScores.get(1).getScore());
		textScore3.setText(HighScores.highScores.get(2).getName() +"\n"+ HighScores.highScores.get(2).getScore());
		textScore4.setText(HighScores.highScores.get(3).getName() +"\n"+ HighScores.highScores.get(3).getScore());
		textScore5.setText(HighScores.highScores.get(4).getName() +"\n"+ HighScores.highScores.get(4).getScore());
	}
	
	private void prepareDialog(){
		// The builder is kept and reused. Each show() call creates a fresh dialog from it.
		resetDialog = new AlertDialog.Builder(this);
	    resetDialog.setIcon(R.drawable.asksign);
	    resetDialog.setMessage("Do You realy want to reset HighScores ?");
	    resetDialog.setTitle("Reset HighScores");
	    resetDialog.setNegativeButton("NO",
	            new DialogInterface.OnClickListener() {
	                // Returning here lets the dialog close with the scores untouched.
	                public void onClick(DialogInterface dialog, int which) {
	                	// do nothing
	                }
	            });
	    resetDialog.setPositiveButton("YES",
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {

	                	//DB CONNECTION
	            		datasource = new HighScoresDataSource(context);
	            	    datasource.open();
	            	    
	            	    //DB RESET AND REFRESH
	            	    datasource.resetHighScores();
	            	    datasource.getHighScoresHTML();
	            	    setTextScores();
	            	    
	            	    datasource.close();
	                }
	            });
	}
	
	

	/**
	 * Dispatches on the clicked view's id, so one handler serves both buttons.
	 */
	public void button1Handler(View view){
		switch(view.getId()){
		
		case R.id.ButtonContinue2:
			Intent intent = new Intent();
		    // Reports RESULT_OK with an empty Intent to whichever activity started this one for a
		    // result, then closes.
		    setResult(RESULT_OK, intent);
		    finish();
		    break;
		
		case R.id.buttonResetHighScores:
		    resetDialog.show();
		    break;
		}
	}
}
