/*
 * Toggles a choice option's CheckBox when the option text is tapped, finding the box by id under
 * the clicked view's root view.
 */
package edu.telrorex.answer;

import android.view.View;
import android.widget.CheckBox;

final class CheckToggleListener implements View.OnClickListener {
    final ChoiceView outer;

    CheckToggleListener(ChoiceView outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        // 选项的点击响应，切换勾选
        AnswerTag tag = (AnswerTag) v.getTag();
        // The tag's code is used as the id to search for, so it must match the CheckBox id that
        // ChoiceView sets.
        CheckBox check = (CheckBox) v.getRootView().findViewById(tag.getCode());
        check.setChecked(!check.isChecked());
    }
}
