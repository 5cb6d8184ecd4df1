package com.weltenix.highscores;

/**
 * One row of the highscores table: the player's nickname and the score.
 */
public class Score {

	private String name;
	private int score;

	public Score(String name, int score) {
		this.name = name;
		this.score = score;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}
}
