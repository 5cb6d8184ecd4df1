package com.weltenix.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * An answer button of the normal quiz; it carries whether its text is the right answer.
 */
public class AnswerButton extends Button {

	private boolean isGoodAnswer = false;

	public AnswerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsGoodAnswer(boolean isGoodAnswer) {
		this.isGoodAnswer = isGoodAnswer;
	}

	public boolean getIsGoodAnswer() {
		return isGoodAnswer;
	}
}
