/*
 * Pairs an int music id with an answer title; the two-argument constructor also uses that title as
 * the alternate answer.
 */
package com.weltenix.questions;

public class MusicQuestion extends Question {

	private int musicId;
	
	MusicQuestion(int musicId, String gameTitle) {
		this.musicId = musicId;
		setGameTitle(gameTitle);
		setGameTitleAlternate(gameTitle);
	}
	
	MusicQuestion(int musicId, String gameTitle, String gameTitleAlternate) {
		this.musicId = musicId;
		setGameTitle(gameTitle);
		setGameTitleAlternate(gameTitleAlternate);
	}
	
	public int getMusicId() {
		return musicId;
	}
}
