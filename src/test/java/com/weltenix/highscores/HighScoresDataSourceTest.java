/*
 * Tests HighScoresDataSource on its own, opened fresh before each test and closed after it.
 * table() calls getHighScores(), which refills the static HighScores.highScores list, and prints
 * that list as name=score pairs. The table starts with five placeholder rows scoring 0, so tests
 * delete rows to make room before inserting.
 */
package com.weltenix.highscores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HighScoresDataSourceTest {

	private HighScoresDataSource datasource;

	@Before
	public void open() {
		datasource = new HighScoresDataSource(RuntimeEnvironment.getApplication());
		datasource.open();
	}

	@After
	public void close() {
		datasource.close();
	}

	private String table() {
		// The rows are taken from the static list that this call fills.
		datasource.getHighScores();
		StringBuilder rows = new StringBuilder();
		for (Score score : HighScores.highScores) {
			rows.append(score.getName()).append('=').append(score.getScore()).append(' ');
		}
		return rows.toString().trim();
	}

	@Test
	public void deleteLastScoreRemovesLowestEarliestOnTie() {
		// Deleting all five placeholders leaves only the three inserted rows. FIRST and SECOND tie
		// at 4, and the delete removes FIRST, the earlier insert.
		for (int i = 0; i < 5; i++) {
			datasource.deleteLastScore();
		}
		datasource.insertScore("FIRST", 4);
		datasource.insertScore("TOP", 8);
		datasource.insertScore("SECOND", 4);
		datasource.deleteLastScore();
		assertEquals("TOP=8 SECOND=4", table());
	}

	@Test
	public void isHighEnoughOnlyAboveLowest() {
		// With only placeholders at 0, a score must beat 0: 0 is rejected and 1 accepted.
		assertFalse(datasource.isHighEnough(0));
		assertTrue(datasource.isHighEnough(1));
		datasource.deleteLastScore();
		datasource.insertScore("ACE", 3);
		assertFalse(datasource.isHighEnough(0));
		for (int i = 0; i < 4; i++) {
			datasource.deleteLastScore();
		}
		// Only ACE=3 is left, and a tie still does not qualify: 3 is rejected and 4 accepted.
		assertFalse(datasource.isHighEnough(3));
		assertTrue(datasource.isHighEnough(4));
	}

	@Test
	public void htmlRanksFromOneAndRefreshesList() {
		datasource.deleteLastScore();
		datasource.insertScore("ACE", 3);
		// Cleared first, so the check below shows that getHighScoresHTML() refills the list
		// itself.
		HighScores.highScores.clear();
		String html = datasource.getHighScoresHTML();
		assertTrue(html.contains("<TR><TD>1</TD><TD align='left'>ACE</TD><TD align='right'>3</TD></TR>"));
		// Ranks run from 1 to 5 and stop, placeholders included.
		assertTrue(html.contains("<TR><TD>5</TD>"));
		assertFalse(html.contains("<TD>6</TD>"));
		assertEquals("ACE=3 ----------=0 ----------=0 ----------=0 ----------=0", table());
		assertEquals(5, HighScores.highScores.size());
	}
}
