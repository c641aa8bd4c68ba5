/*
 * Static, app-wide exam state: the loaded ExamPaper, the shared MediaPlayer, whether correct
 * answers are shown, the current question and a status string. It also holds DataUI settings and a
 * QuestionSet calculator that callers assign directly. The audio helpers show a short Toast and
 * touch the player only when it is not null.
 */
package edu.telrorex.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import edu.telrorex.answer.DataUI;

public final class ExamState {
	public static MediaPlayer player;
	protected static ExamPaper exam;
	/**
	 * Starts hidden; showCorrectAnswers and hideCorrectAnswers switch it.
	 */
	protected static ExamMode correctAnswerMode = ExamMode.CorrectAnswerHide;
	public static DataUI settings;
    public static QuestionSet calculator;
	
	private static Question currentQuestion;
	
	protected static String status = "";

    public static ExamPaper getExam() {
        return exam;
    }

    public static void stopAudio(Context context) {
        // Always shows the "Stop!" notice.
        stopAudioWithNotice(context, true);
    }

    public static void stopAudioWithNotice(Context context, Boolean showNotice) {
        if (showNotice) {
            Toast.makeText(context, "Stop!", Toast.LENGTH_SHORT).show();
        }

        // A playing or paused player is stopped, released and cleared.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public static void setExam(ExamPaper paper) {
        exam = paper;
    }

    public static void setCurrentQuestion(Question question) {
        currentQuestion = question;
    }

    public static void setStatus(String value) {
        status = value;
    }

    public static String getStatus() {
        return status;
    }

    public static void pauseAudio(Context context) {
        Toast.makeText(context, "Pause!", Toast.LENGTH_SHORT).show();
        // Pauses only while playing and keeps the player, unlike stopAudioWithNotice, which
        // releases it.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public static ExamMode getCorrectAnswerMode() {
        return correctAnswerMode;
    }

    public static void showCorrectAnswers() {
        correctAnswerMode = ExamMode.CorrectAnswerShow;
    }

    public static void hideCorrectAnswers() {
        correctAnswerMode = ExamMode.CorrectAnswerHide;
    }

    public  static Question getCurrentQuestion() { return currentQuestion; }
}
