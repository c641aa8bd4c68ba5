/*
 * Exam data model filled by Gson: a paper id, a flat list of questions, sections, variants,
 * summary TextItems, counts and a time limit. updateCounts must run after loading. It builds
 * allQuestions from the variants and places each question in every section whose groupKey equals
 * its number. It also writes the "N question(s)" summaries. getQuestionsBy then serves questions
 * by variant, by section or as the whole set.
 */
package edu.telrorex.model;

import edu.telrorex.common.base.BaseModel;
import java.util.ArrayList;

public class ExamPaper extends BaseModel {
	protected int paperId;
	
	protected ArrayList<Question> allQuestions = new ArrayList<Question>();
	
	protected ArrayList<QuestionList> sections;
	protected ArrayList<QuestionGroup> variants;
	protected ArrayList<TextItem> summaries;
	
	protected int totalCount;
	protected int correctCount;
	protected int timeLimit;
	
	public ExamPaper() {
		// "-e-" marks a paper left at its defaults; ExamLoader.isValid compares the name against
		// it.
		super("-e-", "-e-");
		initLists();
	}

	public ExamPaper(int id, String title, String subTitle) {
		super(title, subTitle);
		this.title = title;
		this.paperId = id;
		initLists();
	}
	
	private void initLists() {
		sections = new ArrayList<QuestionList>();
		variants = new ArrayList<QuestionGroup>();
		summaries = new ArrayList<TextItem>();
		// This first entry's summary is overwritten by updateCounts with the total question count.
		summaries.add(new TextItem("Total Question", "All Questions"));
	}

    public final String getTitle() {
        return this.title;
    }

    /**
     * index must be in range for ByVariant and BySection, as get throws otherwise; ByTakeSet
     * ignores it and stays empty until updateCounts has run.
     */
    public final ArrayList<Question> getQuestionsBy(RunMode pattern, int index) {
        ArrayList<Question> questions = new ArrayList<Question>();
        switch (pattern) {
            case ByVariant:
                questions = this.variants.get(index).getQuestions();
                break;
            case BySection:
                questions = this.sections.get(index).getQuestions();
                break;
            case ByTakeSet:
                questions = this.allQuestions;
                break;
        }
        return questions;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final int getCorrectCount() {
        return this.correctCount;
    }

    public final int getTimeLimit() {
        return this.timeLimit;
    }

    public final ArrayList<QuestionList> getSections() {
        return this.sections;
    }

    public final ArrayList<QuestionGroup> getVariants() {
        return this.variants;
    }

    public final ArrayList<TextItem> getSummaries() {
        return this.summaries;
    }

    /**
     * Appends to allQuestions and to the sections without clearing them, so calling it twice adds
     * every question a second time.
     */
    public final void updateCounts() {
        int qty = 0;
        try {
            for (int i = 0; i < variants.size(); i++) {
                QuestionGroup variant = variants.get(i);
                variant.summary = String.format("%d question(s)", variant.getQuestions().size());
                for (int x = 0; x < variant.questions.size(); x++) {
                    Question q = variant.questions.get(x);
                    allQuestions.add(q);

                    for (int k = 0; k < sections.size(); k++) {
                        QuestionList list = sections.get(k);
                        // A question numbered 3 joins each section whose groupKey is 3.
                        if (q.getNumber() == list.groupKey) {
                            list.addQuestion(q);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // Each pass has its own try, so an exception in one pass does not stop the later
        // summaries.
        try {
            for (int j = 0; j < sections.size(); j++) {
                QuestionList list = sections.get(j);
                list.summary = String.format("%d question(s)", list.getQuestions().size());
            }
        } catch (Exception e) {
        }

        try {
            qty = allQuestions.size();
            if (summaries.size() > 0) {
                TextItem item = summaries.get(0);
                item.summary = String.format("%d question(s)", qty);
            }
        } catch (Exception e) {
        }
    }
}
