/*
 * Stores a game title and an alternate title, and accepts an answer that matches either once
 * spaces and apostrophes are removed and case is folded, so "Mario's  Kart" matches "marioskart".
 */
package com.weltenix.questions;

public abstract class Question {

	private String gameTitle;
	private String gameTitleAlternate;

	public String getGameTitle() {
		return gameTitle;
	}
	
	public String getGameTitleAlternate() {
		return gameTitleAlternate;
	}
	
	public void setGameTitle(String gameTitle) {
		this.gameTitle = gameTitle;
	}
	
	public void setGameTitleAlternate(String gameTitleAlternate) {
		this.gameTitleAlternate = gameTitleAlternate;
	}

	public boolean isGoodAnswer(String answer) {
		// Null or empty answers fail here, so a blank entry never matches a title.
		if ((answer == null) || (answer.equals(""))) {
			return false;
		}
		else {
			// Compare ignoring whitespace, apostrophes and case
			return (answer.replaceAll("\\s+", "").replaceAll("'", "").toLowerCase().equals(gameTitle.replaceAll("\\s+", "").replaceAll("'", "").toLowerCase()) ||
					answer.replaceAll("\\s+", "").replaceAll("'", "").toLowerCase().equals(gameTitleAlternate.replaceAll("\\s+", "").replaceAll("'", "").toLowerCase()));
		}
	}
}
