/*
 * A question as loaded from exam data: text, number, numeric type code, images, answers, and links
 * to a parent and follow-ups that QuestionSet sets. isCorrect maps the code to a QuestionType and
 * asks its answers. For choice and fill-in types one matching answer is enough. Draw-line and
 * line-image types need every answer to match. getDisplayNumber numbers a follow-up by its place
 * under its parent.
 */
package edu.telrorex.model;

import java.util.ArrayList;

public final class Question {
	protected Question parent;
	protected ArrayList<Question> subQuestions;

	/**
	 * -1 means unset; QuestionSet treats slotIndex -1 as a top-level question and makes a question
	 * a follow-up of the one whose groupIndex equals its slotIndex.
	 */
	protected int groupIndex = -1;
	protected int slotIndex = -1;
	
	protected String text = "";
	protected int number;
	protected int type;
	protected ArrayList<Option> images;
	protected ArrayList<Option> extraImages;
	protected ArrayList<Answer> answers;

    public final int getIndex() {
        return this.groupIndex;
    }

    public final Answer getAnswer(int index){
        return this.answers.get(index);
    }

	public final void setParent(Question parent) {
		this.parent = parent;
	}

	public final void setSubQuestions(ArrayList<Question> value) {
		this.subQuestions = value;
	}
	
	public final int getGroupIndex() {
		return this.groupIndex;
	}

	public final int getSlotIndex() {
		return this.slotIndex;
	}

    public final int getTypeCode() {
        return this.type;
    }

    /**
     * Returns the same raw code as getTypeCode, not a QuestionType.
     */
    public final int getType() {
        return this.type;
    }

    public final int getNumber() {
        return this.number;
    }

    public final String getText() {
        return this.text;
    }

    public final ArrayList<Option> getImages() {
        return this.images;
    }

    public final ArrayList<Option> getExtraImages() {
        // Created on first use so callers get a list, unlike images and subQuestions, which can be
        // null.
        if (this.extraImages == null) {
            this.extraImages = new ArrayList<Option>();
        }
        return this.extraImages;
    }

    public final ArrayList<Answer> getAnswers() {
        return this.answers;
    }

    public final ArrayList<Question> getSubQuestions() {
        return this.subQuestions;
    }

    public final Question getParent() {
        return this.parent;
    }

    public final Boolean isCorrect() {
        Boolean result = false;
        try {
            // An unknown code yields null, the switch then throws, and the catch leaves the result
            // false.
            QuestionType qType = QuestionType.fromCode(type);
            switch (qType) {
                case SingleChoiceCheck:
                case SingleChoiceCheckNoneABCD:
                    for (int index = 0; index < answers.size(); index++) {
                        if (answers.get(index).matches(qType)) {
                            result = true;
                            break;
                        }
                    }
                    break;
                case SingleChoice:
                case MultiChoice:
                case Matching:
                case Speaking:
                case TickCross:
                case FillInBlank:
                case FillInBlankInline:
                case FillInBlankRight:
                case FillInBlankRights:
                case FillInBlankCenter:
                case FillInBlankRightYesNo:
                case SingleChoiceHorizontal:
                    for (int index = 0; index < answers.size(); index++) {
                        if (answers.get(index).matches(qType)) {
                            result = true;
                            break;
                        }
                    }
                    break;
                case DrawLine:
                case DrawLineAndFill:
                case DrawLineAndFillZoom:
                case DrawLineChild:
                case FillInLineImage:
                    // Starts true and ANDs each answer in, so a question with no answers counts as
                    // correct.
                    result = true;
                    for (int index = 0; index < answers.size(); index++) {
                        Answer answer = answers.get(index);
                        result = result && answer.matches(qType);
                    }
                    break;

            }
        } catch (Exception e) {
        }
        return result;
    }

    public final int getDisplayNumber() {
        int displayNumber = 1;
        try {
            if (this.parent != null && this.parent.subQuestions != null) {
                // The parent counts as 1, so the first follow-up (index 0) gets 2; a question
                // missing from the list gets indexOf -1, giving 1.
                displayNumber = this.parent.subQuestions.indexOf(this) + 2;
            }
        } catch (Exception e) {
            // -1 signals that the number could not be worked out.
            displayNumber = -1;
        }
        return displayNumber;
    }

    /**
     * Clears the learner's pick (the selected state) and the response of every answer. The checked
     * state is the answer key and stays.
     */
    public final void resetAnswers() {
        // Throws if answers is null.
        for (int i = 0; i < answers.size(); i++) {
            Answer r = answers.get(i);
            r.setSelected(false);
            r.setResponse("");
        }
    }
}
