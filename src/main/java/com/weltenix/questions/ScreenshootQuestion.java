/*
 * Pairs an int image id with an answer title; the two-argument constructor also uses that title as
 * the alternate answer. The constructors are package-private.
 */
package com.weltenix.questions;

public class ScreenshootQuestion extends Question {

	private int imageId;
	
	ScreenshootQuestion(int imageId, String gameTitle) {
		this.imageId = imageId;
		setGameTitle(gameTitle);
		setGameTitleAlternate(gameTitle);
	}
	
	ScreenshootQuestion(int imageId, String gameTitle, String gameTitleAlternate) {
		this.imageId = imageId;
		setGameTitle(gameTitle);
		setGameTitleAlternate(gameTitleAlternate);
	}
	
	public int getImageId() {
		return imageId;
	}
}
