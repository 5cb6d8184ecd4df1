/*
 * Shows the rules screen with a rights line that includes the installed app's version name, and
 * closes with RESULT_OK when the continue button is pressed.
 */
package com.weltenix.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.weltenix.R;

public class RulesActivity extends Activity{

	private TextView textAuthorrights;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rules_layout);
		
		textAuthorrights = (TextView) findViewById(R.id.textAuthorrights2);
		try {
			// Builds the line from two string resources around the package's versionName; if a
			// lookup throws, the stack trace is printed and the text view keeps its layout text.
			textAuthorrights.setText(getResources().getString(R.string.authorrights1)+" "+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName+ " " + getResources().getString(R.string.authorrights2));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void button1Handler(View view){
		
		// Only ButtonContinue has an action; clicks from any other view routed here do nothing.
		switch(view.getId()){
		
			case R.id.ButtonContinue:
				Intent intent = new Intent();
		        setResult(Activity.RESULT_OK, intent);
		        finish();
				break;
		}
	}
}
