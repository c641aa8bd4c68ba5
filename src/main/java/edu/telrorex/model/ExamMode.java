/*
 * Two-value switch for whether a run displays the correct answers.
 */
package edu.telrorex.model;

/**
 * Whether a run shows the correct answers (after finishing) or hides them (while answering).
 */
public enum ExamMode {
	CorrectAnswerShow,
	CorrectAnswerHide
}
