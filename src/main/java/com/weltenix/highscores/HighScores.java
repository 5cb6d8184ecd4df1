/*
 * Holds one shared score list that HighScoresDataSource clears and refills on each read.
 */
package com.weltenix.highscores;

import java.util.ArrayList;
import java.util.List;

public class HighScores {

	public static List<Score> highScores = new ArrayList<Score>();
	
}
