/*
 * Tests several model rules: how Question decides correctness by type, how QuestionSet hides
 * follow-ups behind their parent and labels pages, and the reset a new QuestionSet makes. It also
 * tests the band scores read from the exam in ExamState, and ExamPaper.updateCounts. The helpers
 * build objects field by field, and here -1 marks an index that links nothing.
 */
package edu.telrorex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class ModelRulesTest {

    /**
     * Starts with an empty image list and a copy of the given answers, so a test may add to either
     * without touching the varargs array.
     */
    static Question question(int type, int number, int groupIndex, int slotIndex, Answer... answers) {
        Question question = new Question();
        question.type = type;
        question.number = number;
        question.groupIndex = groupIndex;
        question.slotIndex = slotIndex;
        question.images = new ArrayList<Option>();
        question.answers = new ArrayList<Answer>(Arrays.asList(answers));
        return question;
    }

    /**
     * Keys an answer to correct with an empty alternate and pattern, then types response into it;
     * right("a", "") is an unanswered question.
     */
    static Answer right(String correct, String response) {
        Answer answer = AnswerTest.answer(correct, "", "");
        answer.setResponse(response);
        return answer;
    }

    @Test
    public void correctnessFollowsTheTypeFamily() {
        // Type 121 passes when any one answer matches: "x" misses "a", but "b" hits "b".
        assertTrue(question(121, 1, -1, -1, right("a", "x"), right("b", "b")).isCorrect());
        // Type 200 fails here because its second answer is blank.
        assertFalse("drawing needs every answer", question(200, 1, -1, -1, right("id:3", "id:3"), right("id:4", "")).isCorrect());
        assertTrue(question(240, 1, -1, -1, right("data:sun", "data:sun")).isCorrect());
        assertFalse("unknown type", question(999, 1, -1, -1, right("a", "a")).isCorrect());
    }

    @Test
    public void followUpsShareTheirParentsPageAndLabel() {
        // a1 and a2 give slotIndex 0, which is a's groupIndex, and that makes them a's follow-ups;
        // b, with groupIndex 1, has none.
        Question a = question(121, 1, 0, -1, right("a", "")), b = question(121, 1, 1, -1, right("b", ""));
        Question a1 = question(121, 1, -1, 0, right("c", "")), a2 = question(121, 1, -1, 0, right("d", ""));
        QuestionSet set = new QuestionSet(new ArrayList<Question>(Arrays.asList(a, a1, a2, b)));
        // Follow-ups are left off the page list, so only a and b become pages.
        assertEquals(Arrays.asList(a, b), set.getVisibleQuestions());
        assertEquals(Arrays.asList(a1, a2), a.getSubQuestions());
        assertSame(a, a2.getParent());
        // Display numbers count follow-ups in order: a is 1, a1 is 2 and a2 is 3.
        assertEquals(3, a2.getDisplayNumber());
        // The first page spans a and its two follow-ups, numbered 1 to 3 out of 4 questions in
        // all.
        assertEquals("1-3/4", set.getPageLabel());
        set.setCurrentPage(1);
        // Page 1 starts after those three, so its offset is 3 and its single question shows as
        // 4/4.
        assertEquals(3, set.getPageOffset());
        assertEquals("4/4", set.getPageLabel());
    }

    @Test
    public void withoutFollowUpsTheLabelCountsFromOne() {
        QuestionSet set = new QuestionSet(new ArrayList<Question>(Arrays.asList(
                question(121, 1, -1, -1, right("a", "")), question(121, 2, -1, -1, right("b", "")))));
        // A page with no follow-ups shows one number instead of a range.
        assertEquals("1/2", set.getPageLabel());
        set.setCurrentPage(1);
        // Each earlier page holds one question, so page 1 has offset 1.
        assertEquals(1, set.getPageOffset());
        assertEquals("2/2", set.getPageLabel());
    }

    @Test
    public void aNewRunClearsPicksAndResponsesButKeepsTheKey() {
        Answer key = AnswerTest.answer("", "", "");
        key.setChecked(true);
        key.setSelected(true);
        Answer typed = right("a", "a");
        // Only the constructor runs here, so whatever changed in key and typed was done by its
        // reset.
        new QuestionSet(new ArrayList<Question>(Arrays.asList(question(7, 1, -1, -1, key), question(121, 1, -1, -1, typed))));
        // The pick is cleared while the key's checked flag stays, and the typed text becomes
        // empty.
        assertFalse(key.getSelected());
        assertTrue(key.getChecked());
        assertEquals("", typed.getResponse());
    }

    /**
     * The first right questions get the matching response "a" and the rest get "b", so the group
     * scores right out of total.
     */
    private static QuestionGroup group(int right, int total) {
        QuestionGroup group = new QuestionGroup();
        group.questions = new ArrayList<Question>();
        for (int i = 0; i < total; i++) {
            group.questions.add(question(121, 1, -1, -1, right("a", i < right ? "a" : "b")));
        }
        return group;
    }

    @Test
    public void scoresRoundUpFromThree() {
        ExamPaper paper = new ExamPaper();
        paper.variants.add(group(23, 25));
        paper.variants.add(group(33, 40));
        // Variant 0 counts as listening and variant 1 as reading and writing, as the L and R&W
        // figures in the summary show.
        ExamState.setExam(paper);
        assertEquals(5, QuestionSet.getListeningScore());
        assertEquals(6, QuestionSet.getReadingWritingScore());
        // S reads 15/15 even though the paper holds nothing for it.
        assertEquals("R&W: 33/40 - L: 23/25 - S: 15/15 ", QuestionSet.getScoreSummary());
        // One fewer right in each part, 22/25 and 32/40, drops the scores from 5 and 6 to 4 and 5.
        paper.variants.set(0, group(22, 25));
        paper.variants.set(1, group(32, 40));
        assertEquals(4, QuestionSet.getListeningScore());
        assertEquals(5, QuestionSet.getReadingWritingScore());
        // ExamState holds the exam statically, so clearing it keeps later tests from seeing this
        // paper.
        ExamState.setExam(null);
    }

    @Test
    public void updateCountsJoinsSectionsAndCountsEveryList() {
        ExamPaper paper = new ExamPaper();
        QuestionGroup variant = new QuestionGroup();
        variant.questions = new ArrayList<Question>(Arrays.asList(
                question(121, 1, -1, -1), question(121, 2, -1, -1), question(121, 2, -1, -1)));
        paper.variants.add(variant);
        QuestionList part2 = new QuestionList();
        // groupKey 2 picks the questions numbered 2, which are the second and third of the
        // variant.
        part2.groupKey = 2;
        paper.sections.add(part2);
        paper.updateCounts();
        // The first summary reports the variant's three questions, while the section counts only
        // its own two.
        assertEquals("3 question(s)", paper.getSummaries().get(0).summary);
        assertEquals("3 question(s)", variant.summary);
        assertEquals("2 question(s)", part2.summary);
        // BySection gives the section's questions in variant order, equal element by element to
        // subList(1, 3).
        assertEquals(variant.questions.subList(1, 3), paper.getQuestionsBy(RunMode.BySection, 0));
        // ByVariant hands back the variant's own list rather than a new one.
        assertSame(variant.questions, paper.getQuestionsBy(RunMode.ByVariant, 0));
        assertEquals(3, paper.getQuestionsBy(RunMode.ByTakeSet, 0).size());
    }
}
