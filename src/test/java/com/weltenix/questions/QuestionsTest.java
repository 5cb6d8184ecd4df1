/*
 * Plain JUnit tests of answer matching and shuffling on the shared QuestionsArray.questionList.
 * find() looks up a question by exact title and fails the test if none matches.
 */
package com.weltenix.questions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Comparator;

public class QuestionsTest {

	private static Question find(String title) {
		for (Question question : QuestionsArray.questionList) {
			if (question.getGameTitle().equals(title)) {
				return question;
			}
		}
		throw new AssertionError(title);
	}

	@Test
	public void answerIgnoresCaseWhitespaceAndApostrophes() {
		// Matching ignores case, surrounding spaces and an apostrophe in place of a space. An
		// extra word fails, and null gives false rather than throwing.
		Question question = new ScreenshootQuestion(0, "Jagged alliance");
		assertTrue(question.isGoodAnswer("JAGGED ALLIANCE"));
		assertTrue(question.isGoodAnswer(" jagged'alliance "));
		assertFalse(question.isGoodAnswer("JAGGED ALLIANCE 2"));
		assertFalse(question.isGoodAnswer(""));
		assertFalse(question.isGoodAnswer(null));
	}

	@Test
	public void alternateTitleIsAccepted() {
		Question question = find("Tactical Armor Command");
		// This entry also accepts a short alternate title, but not some other short title.
		assertTrue(question.isGoodAnswer("TAC"));
		assertTrue(question.isGoodAnswer("TACTICAL ARMOR COMMAND"));
		assertFalse(question.isGoodAnswer("TFX"));
	}

	@Test
	public void shuffleKeepsEveryEntry() {
		// Compared by identity rather than equals, so sorting both arrays proves the very same
		// objects survive, none lost or duplicated.
		Comparator<Question> byIdentity = Comparator.comparingInt(System::identityHashCode);
		Question[] shuffled = QuestionsArray.questionList.clone();
		Question[] before = shuffled.clone();
		QuestionsArray.changeQuestionsOrderRandom(shuffled);
		// The shuffle must change the order of the clone it is given.
		assertFalse(Arrays.equals(before, shuffled));
		Arrays.sort(before, byIdentity);
		Arrays.sort(shuffled, byIdentity);
		assertArrayEquals(before, shuffled);
	}
}
