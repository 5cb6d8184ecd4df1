/*
 * Defines the score table and lets SQLiteOpenHelper create it on first open, seeding five
 * placeholder rows with score 0. An upgrade, or a reset from HighScoresDataSource, drops the table
 * and repeats the same creation.
 */
package com.weltenix.highscores;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * For the first app run populate empty database 
 * with default values
 *
 */

public class MySQLiteHelper	extends SQLiteOpenHelper {
	
	private static final String DATABASE_CREATE = 
		    "CREATE TABLE HIGHSCORES (id integer primary key autoincrement, " +
                                        " name text not null, " +
                                        " score integer not null);";	
	private static final String DATABASE_NAME = "cgqscores.db";
	private static final int DATABASE_VERSION = 1;
	
	public MySQLiteHelper(Context context) {
	    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
    public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);

		// The five zero rows give isHighEnough a minimum of 0 until real scores replace them.
		for (int i = 0; i < 5; i++) {
			database.execSQL("INSERT INTO highscores (name, score) " +
		                	 "VALUES ('----------',0);");
	    }
	}

	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    // SQLite table names ignore case, so this drops the HIGHSCORES table created above.
	    db.execSQL("DROP TABLE IF EXISTS highscores");
	    onCreate(db);
	}
	
	@Override
	public String getDatabaseName() {
		return DATABASE_NAME;
	}
	
	public int getDatabaseVersion() {
		return DATABASE_VERSION;
	}
	
	
} // class MySQLiteHelper
