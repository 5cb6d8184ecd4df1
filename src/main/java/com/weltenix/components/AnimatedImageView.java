/*
 * An ImageView that adds no behaviour beyond its XML-inflation constructor.
 */
package com.weltenix.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimatedImageView extends ImageView {

	public AnimatedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
