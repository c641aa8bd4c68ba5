/*
 * Checks three things about Answer. setResponse splits a typed response at the "###" marker into
 * two parts and replaces one part at a time. Text types match against the correct answer, the
 * alternate or the pattern. Choice types match a pick against the key.
 */
package edu.telrorex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class AnswerTest {

    /**
     * Fills the three key fields directly and sets no response, so each test types its own through
     * setResponse.
     */
    static Answer answer(String correct, String alternate, String pattern) {
        Answer answer = new Answer();
        answer.correctAnswer = correct;
        answer.alternateAnswer = alternate;
        answer.answerPattern = pattern;
        return answer;
    }

    @Test
    public void partsAreReplacedOneAtATime() {
        Answer answer = new Answer();
        // A marker at the end fills only the first part, "red", and leaves the second part empty.
        answer.setResponse("red###");
        assertEquals("red###", answer.getResponse());
        assertEquals("red", answer.getFirstPart());
        assertEquals("", answer.getSecondPart());
        // A leading marker replaces just the second part, so "red" survives and the whole reads
        // "red###blue".
        answer.setResponse("###blue");
        assertEquals("red###blue", answer.getResponse());
        // The surrounding spaces are dropped, and only the first part changes to "green" while
        // "blue" is kept.
        answer.setResponse(" green### ");
        assertEquals("green###blue", answer.getResponse());
        assertEquals("blue", answer.getSecondPart());
        // With no marker, the whole text becomes the first part and the second part is cleared.
        answer.setResponse("plain");
        assertEquals("plain", answer.getFirstPart());
        assertEquals("", answer.getSecondPart());
        answer.setResponse("###blue");
        assertEquals("a plain response becomes the first part", "plain###blue", answer.getResponse());
    }

    @Test
    public void textTypesMatchCorrectAlternateOrPatternIgnoringCase() {
        // "fig" and "plum" come from the pattern, and " plum" still matches despite its leading
        // space.
        Answer answer = answer("apple", "apples", "pear||fig|plum");
        for (String response : new String[] {"Apple", "APPLES", "fig", " plum"}) {
            answer.setResponse(response);
            assertTrue(response, answer.matches(QuestionType.FillInBlankRight));
        }
        answer.setResponse("grape");
        assertFalse(answer.matches(QuestionType.FillInBlankRight));
        answer.setResponse("");
        assertFalse("a blank counts as wrong", answer.matches(QuestionType.FillInBlankRight));
        answer.setResponse("apple");
        assertFalse("a type outside the rules never matches", answer.matches(QuestionType.MultiChoice));

        // This JSON leaves answerPattern out, so the blank is checked only against "red" and an
        // empty alternate.
        Answer loaded = new Gson().fromJson("{\"correctAnswer\": \"red\", \"alternateAnswer\": \"\"}", Answer.class);
        loaded.setResponse("");
        assertFalse("a blank is wrong beside an empty alternate from the exam file", loaded.matches(QuestionType.FillInBlankRight));
    }

    @Test
    public void choiceTypesMatchOnlyAPickOfTheKey() {
        // A pick matches only when its answer is both checked in the key and selected; checked
        // alone fails, and so does selected without checked.
        Answer key = answer("", "", "");
        key.setChecked(true);
        assertFalse(key.matches(QuestionType.SingleChoiceCheck));
        key.setSelected(true);
        assertTrue(key.matches(QuestionType.SingleChoiceHorizontal));
        Answer other = answer("", "", "");
        other.setChecked(false);
        other.setSelected(true);
        assertFalse(other.matches(QuestionType.SingleChoiceCheckNoneABCD));
    }
}
