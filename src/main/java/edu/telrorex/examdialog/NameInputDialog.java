/*
 * Keeps the name in one UTF-8 file under the external storage root. The dialog's text field is
 * filled from that file, and only a successful save leads to the callback with the trimmed name.
 */
package edu.telrorex.examdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;

import edu.telrorex.common.callback.Callback;
import edu.telrorex.common.util.VFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Asks for the learner's name. OK saves it beside the saved result, where it stays across
 * restarts, and calls back with it.
 */
public class NameInputDialog extends DialogFragment {
	private final Callback callback;

	public NameInputDialog(Callback callback) {
		this.callback = callback;
	}

	private static File nameFile() {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/data/edu.telrorex.cet/name.txt");
	}

	/**
	 * The saved name, or "" when none was saved.
	 */
	public static String loadSavedName() {
		try {
			// A missing or unreadable file throws an IOException and gives ""; the text is
			// returned without trimming.
			return VFileUtils.readText(new FileInputStream(nameFile()));
		} catch (IOException e) {
			return "";
		}
	}

	private static void saveName(String name) throws IOException {
		File file = nameFile();
		// Creates the folder on the first save; an existing file is overwritten.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(name.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final EditText nameField = new EditText(getActivity());
		// A single line, so the saved name cannot hold a line break typed by the user.
		nameField.setSingleLine(true);
		nameField.setText(loadSavedName());
		return new AlertDialog.Builder(getActivity())
				.setTitle("Your name")
				.setView(nameField)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Trimmed, so surrounding spaces are never saved; an empty field saves an
						// empty name.
						String name = nameField.getText().toString().trim();
						try {
							saveName(name);
						} catch (IOException e) {
							// If saving fails the dialog still closes, but no callback is made.
							return;
						}
						callback.onCallback(NameInputDialog.this, name);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
