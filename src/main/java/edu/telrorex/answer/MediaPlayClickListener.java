/*
 * Starts audio for a DataUI whose content names an asset file. One MediaPlayer is kept in
 * ExamState.player. The first click opens and prepares it from this owner's asset, and later
 * clicks restart that same player, whatever asset their own owner names. Failures show as short
 * toasts.
 */
package edu.telrorex.answer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import edu.telrorex.model.ExamState;

final class MediaPlayClickListener implements View.OnClickListener {

	// top-class object
	final DataUI owner;

	// context
	final Context context;
	
	MediaPlayClickListener(DataUI owner, Context c) {
		this.owner = owner;
		this.context = c;
	}

	@Override
	public void onClick(View v) {
		try {
			MediaPlayer player;
			if (ExamState.player == null){
				player = new MediaPlayer();
				// The asset name is the owner's content string; openFd throws IOException if it is
				// missing or cannot be opened this way.
				AssetFileDescriptor afd = this.context.getAssets().openFd(owner.content);
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				// prepare blocks until the player is ready, so it runs on the click thread.
				player.prepare();
			}
			else {
				player = ExamState.player;
			}
			player.start();
			Toast.makeText(context, "Play!", Toast.LENGTH_SHORT).show();
			// Stored only after a successful start, so a failed first attempt leaves the shared
			// player null and the next click tries again.
			ExamState.player = player;

		} catch (IOException e) {
			Toast.makeText(context, "ERR.IOException: "
				+ e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		catch (Exception e) {
			Toast.makeText(context, "ERR.Exception: "
				+ e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
