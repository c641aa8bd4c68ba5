/*
 * Builds one row of a multiple-choice question: a CheckBox, a bold capital letter and the option
 * text supplied by OptionGroupUI. Each child gets a background colour from the shared resources.
 * The same AnswerTag goes on the box and the text. A tap on the text reaches CheckToggleListener,
 * which flips the box found by id. Other boxes are never cleared, so several options can be
 * checked at once. refreshColor runs only after every child is in place.
 */
package edu.telrorex.answer;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.cet.mover4.R;
import edu.telrorex.model.Answer;
import edu.telrorex.model.Question;
import edu.telrorex.common.util.ViewStyler;
import edu.telrorex.common.util.ViewUtils;

/**
 * 选择题
 */
public final class ChoiceView extends QuestionUI {

    public ChoiceView(View rootView, Question question, int pageIndex, int questionIndex) {
        super(rootView, question, pageIndex, questionIndex);
    }

    @Override
    public final View createDebugView() {
        // vPadding adds the double and quad margins and pushes the letter and the text down from
        // the row's top edge.
        int margin = LayoutMetrics.getDoubleMargin(rootView);
        int padding = LayoutMetrics.getQuadMargin(rootView);
        int vPadding = margin + padding;

        Context context = rootView.getContext();
        AnswerTag tag = new AnswerTag(pageIndex, questionIndex);

        // contentView is the inherited field that this method fills; later calls such as
        // refreshColor work on it.
        contentView = new LinearLayout(context);
        ViewUtils.setViewBackground(contentView, rootView.getResources().getColor(R.color.sys_green));
        ViewStyler.setVerticalSpacing(contentView);

        LinearLayout root = (LinearLayout) contentView;
        root.setOrientation(LinearLayout.HORIZONTAL);

        // 对号
        {
            // A fixed 50 by 50 size in raw pixels, not density-scaled, so the box looks smaller on
            // denser screens.
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                    50, 50);
            viewParams.setMargins(0, 0, 0, 0);
            CheckBox text = new CheckBox(context);
            text.setTag(tag);
            // This id is what CheckToggleListener searches for from the text view's tag.
            text.setId(getItemId());
            root.addView(text, viewParams);
            ViewUtils.setViewBackground(text, rootView.getResources().getColor(R.color.sys_green_light_1));
        }

        // 序号，大写字母
        {
            // A fixed width of 20 pixels holds one letter and fills the row's height.
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                    20,
                    LinearLayout.LayoutParams.FILL_PARENT);
            viewParams.setMargins(0, 0, 0, 0);
            TextView text = new TextView(context);
            // Adds 65 to the row index to get an uppercase letter: index 0 gives 'A', index 2
            // gives 'C'.
            char questionStr = (char) (questionIndex + 65);
            text.setText(Html.fromHtml("<b>" + questionStr + "</b>"));
            text.setPadding(0, vPadding, 0, 0);
            root.addView(text, viewParams);
            ViewUtils.setViewBackground(text, rootView.getResources().getColor(R.color.sys_green_light_2));
        }

        // 文本
        {
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            viewParams.setMargins(0, 0, 0, 0);

            Answer answer = getAnswer();
            // OptionGroupUI turns the stored Answer into the full option view; createView is used
            // here rather than a single fragment.
            OptionGroupUI optionGroup = new OptionGroupUI(rootView, answer);
            View view = optionGroup.createView();
            view.setPadding(0, vPadding, 0, 0);
            view.setTag(tag);
            root.addView(view, viewParams);
            ViewUtils.setViewBackground(view, rootView.getResources().getColor(R.color.sys_green_dark_1));
            // Tapping the text flips the CheckBox; the box itself toggles through its own default
            // click handling.
            view.setOnClickListener(new CheckToggleListener(this));
        }
        refreshColor();
        return contentView;
    }
}
