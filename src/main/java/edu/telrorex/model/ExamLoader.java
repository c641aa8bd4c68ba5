/*
 * Loads an ExamPaper by parsing JSON with Gson, trying several sources in turn until isValid
 * accepts the result. For names ending in "tn" it first reads the name with "x" appended through
 * EncryptedAssetReader.decryptAsset, then retries that name once. If still invalid, it reads
 * examFile as text through VFileUtils.readText, and if that throws or gives no valid paper it
 * reads examFile through EncryptedAssetReader. LogBuffer gets a marker at each step, so a log
 * shows which attempt ran and where it stopped. The returned paper is whatever the last attempt
 * left, which can be null.
 */
package edu.telrorex.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import edu.telrorex.common.util.EncryptedAssetReader;
import edu.telrorex.common.util.LogBuffer;
import edu.telrorex.common.util.VFileUtils;

public final class ExamLoader {
	// A paper still carrying the default constructor's "-e-" marker was not filled from data.
	private static boolean isValid(ExamPaper paper) {
		boolean valid = paper != null;
		if (valid) {
			valid = paper.name != "-e-";
		}
		return valid;
	}

    public static ExamPaper loadExam(Context context, String examFile) {
        Gson gson = new Gson();
        String decodedFile = "";
        ExamPaper paper = null;
        try {
            if (examFile.endsWith("tn")) {
                // For example "quiz.tn" is read as "quiz.tnx".
                decodedFile = examFile + "x";
                String examData = EncryptedAssetReader.decryptAsset(context, decodedFile);

                LogBuffer.append("Release.TNX 1: " + decodedFile);
                paper = gson.fromJson(examData, ExamPaper.class);
            }
        } catch (Exception e) {
            LogBuffer.append("Release.TNX 1: Err" + e.getMessage());
            // Clears any partly parsed result so the next check falls through to the retry.
            paper = null;
        }

        if (!isValid(paper)) {
            try {
                String examData = EncryptedAssetReader.decryptAsset(context, decodedFile);

                LogBuffer.append("Release.TNX 2: " + decodedFile);

                paper = gson.fromJson(examData, ExamPaper.class);
            } catch (Exception e) {
                LogBuffer.append("Release.TNX 2: Err" + e.getMessage());
            }
        }

        if (!isValid(paper)) {
            try {
                LogBuffer.append("----------------------------------------------");
                LogBuffer.append("::" + examFile);
                LogBuffer.append("----------------------------------------------");

                LogBuffer.append("[0]");
                // The plain text read comes first; the EncryptedAssetReader read of the bare name
                // runs only if this throws.
                String examData = VFileUtils.readText(context, examFile);
                LogBuffer.append("[1]");
                paper = gson.fromJson(examData, ExamPaper.class);
                LogBuffer.append("[2]");
            } catch (Exception e) {
                try {
                    LogBuffer.append("[2.1]");
                    String examData = EncryptedAssetReader.decryptAsset(context, examFile);
                    LogBuffer.append("[2.2]");
                    paper = gson.fromJson(examData, ExamPaper.class);
                    LogBuffer.append("[2.3]");
                } catch (Exception ee) {
                    LogBuffer.append("[2.9]");
                    Log.e("ExamReader", "Exception: " + ee.getMessage());
                }
            }

            LogBuffer.append("[3]");
            try {
                // Also runs when the text read succeeded but parsed into a paper that isValid
                // rejects.
                if (!isValid(paper)) {
                    LogBuffer.append("[3.1]");
                    String examData = EncryptedAssetReader.decryptAsset(context, examFile);
                    LogBuffer.append("[3.2]");
                    paper = gson.fromJson(examData, ExamPaper.class);
                    LogBuffer.append("[3.3]");
                }
            } catch (Exception e) {
                LogBuffer.append("[3.9]");
                Log.e("ExamReader", "Exception: " + e.getMessage());
            }

            LogBuffer.append("[9]");
        }
        
        return paper;
    }
}
