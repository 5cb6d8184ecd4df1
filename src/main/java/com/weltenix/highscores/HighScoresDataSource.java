/*
 * Wraps the score table created by MySQLiteHelper, and open() must run first because every other
 * method uses the database it stores. Reads sort scores highest first and refill the shared
 * HighScores list, clearing it beforehand. getHighScoresHTML also renders those rows as a numbered
 * table. Writes insert a row, remove the lowest score, or rebuild the table.
 */
package com.weltenix.highscores;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class HighScoresDataSource {

	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;

	public HighScoresDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	//Insert new score
	public void insertScore(String name, int score) {
		database.execSQL("INSERT INTO highscores (name, score) VALUES (?, ?);",
				new Object[] { String.valueOf(name), score });
	}

	public void resetHighScores() {
		// Passing the same version as old and new reuses onUpgrade to drop and recreate the table
		// with its five placeholder rows.
		dbHelper.onUpgrade(database, dbHelper.getDatabaseVersion(),
				dbHelper.getDatabaseVersion());
	}

	//Delete last worst score
	public void deleteLastScore() {
		Cursor cursor = database
				.rawQuery("SELECT id FROM highscores ORDER BY score, id", null);
		cursor.moveToFirst();
		int recordId = cursor.getInt(0);
		database.execSQL("DELETE FROM highscores WHERE id=" + recordId + ";");
		cursor.close();
	}

	public void getHighScores() {
		Cursor cursor = database.rawQuery("SELECT * FROM highscores ORDER BY score DESC", null);
		cursor.moveToFirst();
		HighScores.highScores.clear();

		while (!cursor.isAfterLast()) {
			Score score = cursorToScore(cursor);
			HighScores.highScores.add(score);
			cursor.moveToNext();
		}

		cursor.close();
	}

	public String getHighScoresHTML() {
		Cursor cursor = database.rawQuery("SELECT * FROM highscores ORDER BY score DESC", null);
		String scoresHTML = "<HTML><BODY style='background-color: #00007C'>" +
							 "<CENTER><TABLE border=1 cellspacing='0' cellpadding='10' width='75%'>" +
							 "<TH>No</TH><TH>Name</TH><TH>Score</TH>";
		cursor.moveToFirst();
		int i = 0;
		HighScores.highScores.clear();

		while (!cursor.isAfterLast()) {
				scoresHTML += "<TR><TD>" + (++i) + "</TD>"+
							  "<TD align='left'>" + cursor.getString(1) + "</TD>" +
							  "<TD align='right'>" + cursor.getInt(2) + "</TD></TR>";
				Score score = cursorToScore(cursor);
				HighScores.highScores.add(score);
				cursor.moveToNext();
		}

		cursor.close();
		scoresHTML += "</TABLE></BODY></CENTER></HTML>";
		return scoresHTML;
	}
	
	public boolean isHighEnough(int score) {
		Cursor cursor = database.rawQuery(
				"SELECT MIN(score) FROM highscores", null);
		cursor.moveToFirst();
		// The score must beat the current minimum, so 0 against the five default zero rows returns
		// false.
		int minScore = cursor.getInt(0);
		cursor.close();
		return (score > minScore);
	}

	private Score cursorToScore(Cursor cursor) {
		// Column 0 is id, 1 is name and 2 is score, following the order in the CREATE statement.
		Score score = new Score(cursor.getString(1), cursor.getInt(2));
		return score;
	}
}
