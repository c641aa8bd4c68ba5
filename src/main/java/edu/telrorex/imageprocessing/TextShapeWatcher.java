/*
 * Forwards each text change to the owning TextShape through setDataAndNotify, so its listener is
 * notified on every edit; the before and after hooks do nothing.
 */
package edu.telrorex.imageprocessing;

import android.text.Editable;
import android.text.TextWatcher;

final class TextShapeWatcher implements TextWatcher {
	private final TextShape owner;
	
	TextShapeWatcher(TextShape owner) {
        this.owner = owner;
    }

	@Override
    public final void afterTextChanged(Editable editable) {
		
    }

	@Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        
    }

	@Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
		this.owner.setDataAndNotify(s.toString());
    }
	
	
}
