/*
 * Arranges a list of questions into pages and scores an exam. The constructor builds
 * visibleQuestions from questions whose slotIndex is -1 and attaches each one's follow-ups, then
 * resets every answer. Paging uses currentPage as an index into the visible list, and
 * getPageOffset and getPageLabel count each earlier page as one question plus its follow-ups. The
 * static score methods read variants 0 and 1 of the exam held in ExamState.
 */
package edu.telrorex.model;

import java.util.ArrayList;

public final class QuestionSet {
	protected ArrayList<Question> questions;
	protected ArrayList<Question> visibleQuestions;
	protected int currentPage = 0;
	
	public QuestionSet(ArrayList<Question> questions){
		try {
			this.questions = questions;
			if (this.questions == null) {
				this.questions = new ArrayList<Question>();
			}
			
			buildVisible();
			
			// Uses the parameter, so a null list throws here, is caught, and no answers are reset.
			for (int i = 0; i < questions.size(); i++) {
				questions.get(i).resetAnswers();
			}
			
		} catch (Exception e){}
	}
	
	public final ArrayList<Question> getQuestions(){
		return this.questions;
	}

	public final ArrayList<Question> getFollowUps(Question parent){
		ArrayList<Question> followUps = new ArrayList<Question>();
		for (int i = 0; i < questions.size(); i++) {
			Question child = questions.get(i);
			// A child qualifies when both indexes are set, the two groupIndex values differ, and
			// the parent's groupIndex equals the child's slotIndex; each match also gets the
			// parent linked.
			if (parent.getIndex() >= 0 && 
				child.getSlotIndex() >= 0 && 
				parent.getIndex() != child.getIndex() &&
				parent.getIndex() == child.getSlotIndex()) {

				child.setParent(parent);
				
				followUps.add(child);
			}
		}
		return followUps;
	}
	
	private static int countCorrect(QuestionGroup g) {
		int count = 0;
		try {
			for (int i = 0; i < g.getQuestions().size(); i++) {
				Question q = g.questions.get(i);
				count = (q.isCorrect()) ? count + 1 : count;
			}
		} catch (Exception e) {
		}
		return count;
	}
	
	private static int getListeningRaw() {
		QuestionGroup q = ExamState.getExam().getVariants().get(0);
		return countCorrect(q);
	}
	
	private static int getReadingWritingRaw() {
		QuestionGroup q = ExamState.getExam().getVariants().get(1);
		return countCorrect(q);
	}
	
	public static int getListeningScore() {
		int raw = getListeningRaw();
		// Rounds raw/5 half up by remainder: raw 13 gives 2, remainder 3 adds 1, so 3.
		int score = raw / 5;
		score += (getListeningRaw() % 5 >= 3) ? 1 : 0;
		return score;		
	}

	public static int getReadingWritingScore() {
		int raw = getReadingWritingRaw();
		// Same rounding on sixes: raw 20 gives 3 remainder 2, so 3; raw 21 gives 4.
		int score = raw / 6;
		score += (getReadingWritingRaw() % 6 >= 3) ? 1 : 0;
		return score;		
	}
	
	public static String getScoreSummary() {
		int l = getListeningRaw();
		int rw = getReadingWritingRaw();
		String summary = "";
		try {
			// Shows raw correct counts against fixed totals; the speaking figure is a constant
			// 15/15.
			summary = String.format("R&W: %d/40 - L: %d/25 - S: %d/%d ", rw, l, 15, 15);
		} catch (Exception e) {
			summary = "ERROR.QC.Result " + e.getMessage();
		}
		return summary;
	}
	
	private void buildVisible() {
		this.visibleQuestions = new ArrayList<Question>();
		for (int i = 0; i < questions.size(); i++) {
			Question q = questions.get(i);
			if (q.getSlotIndex() == -1) {
				q.setSubQuestions(this.getFollowUps(q));
				this.visibleQuestions.add(q);
			}
		}		
	}
	
	public final void setCurrentPage(int index) {
		this.currentPage = index;
	}
	
	public final ArrayList<Question> getVisibleQuestions(){
		return this.visibleQuestions;
	}

	public final Question getVisibleAt(int idx){
		// Returns null rather than throwing for an index outside the visible list.
		return (idx >= 0 && idx < visibleQuestions.size()) ? visibleQuestions.get(idx) : null;
	}
	
	public final int getPageOffset() {
		int calculated = 0;
		// With no follow-ups every question is its own page, so the offset is the page index.
		if (this.questions.size() == visibleQuestions.size()) {
			calculated = this.currentPage;
		} else {
			for (int i = 0; i < this.currentPage; i++) {
				Question q = getVisibleAt(i);
				// Pages with 2 and 0 follow-ups before page 2 give (1+2)+(1+0) = 4.
				calculated += 1 + q.getSubQuestions().size();
			}
		}
		return calculated;
	}

	public final String getPageLabel() {
		String label = "";
		int relatedLen = this.visibleQuestions.size();
		if (this.questions.size() == relatedLen){
			label = String.format("%d/%d", this.currentPage + 1, relatedLen);
		} else {
			int offset = 0;
			for (int i = 0; i < this.currentPage; i++) {
				Question q = getVisibleAt(i);
				offset += 1 + q.getSubQuestions().size();
			}
			
			// With offset 4, a page holding 2 follow-ups and 10 questions gives "5-7/10"; a page
			// without follow-ups gives "5/10".
			int end = this.visibleQuestions.get(this.currentPage).getSubQuestions().size() + offset;
			if (offset == end){
				label = String.format("%d/%d", offset + 1 , this.questions.size());
			} else {
				label = String.format("%d-%d/%d", offset + 1, end + 1, this.questions.size());
			}
		}
		
		return label;
	}
}
