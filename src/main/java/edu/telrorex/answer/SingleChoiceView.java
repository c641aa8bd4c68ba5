/*
 * Builds one row of a single-choice question and handles its selection. The row holds a CheckBox
 * first, an optional letter label and the option text. Both the CheckBox and the whole row forward
 * clicks to onCheckClick. onCheckClick finds the row, clears the first-child CheckBox of every
 * sibling row in the same parent, then checks the clicked one and calls markAnswer. This relies on
 * each row having its CheckBox at index 0.
 */
package edu.telrorex.answer;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import edu.cet.mover4.R;
import edu.telrorex.model.Answer;
import edu.telrorex.model.Question;
import edu.telrorex.common.util.ViewStyler;
import edu.telrorex.common.util.ViewUtils;

/**
 * 该类是一个单选题，使用CheckBox分组实现
 */
public final class SingleChoiceView extends HorizontalCheckItem {

    public SingleChoiceView(View rootView, Question question, int pageIndex, int questionIndex) {
        super(rootView, question, pageIndex, questionIndex);
    }

    /**
     * Any exception, such as a failed cast, is caught and shown as a short toast starting with
     * "ERR.UI".
     */
    @Override
    public final void onCheckClick(View v) {
        try {
            // 如果点击在CheckBox上的话，转到上一级容器
            if (v instanceof CheckBox) {
                // Moving to the parent means both click paths work on the row, whose tag and child
                // 0 are used below.
                v = (View)v.getParent();
            }
            AnswerTag tag = (AnswerTag) v.getTag();

            // 先清除同组所有选项的勾选
            ViewGroup parent = (ViewGroup) v.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                ViewGroup child = (ViewGroup) parent.getChildAt(i);
                CheckBox check = (CheckBox) child.getChildAt(0);
                if (check != null) {
                    check.setChecked(false);
                }
            }

            // The loop above also cleared this row, so toggling here always leaves the clicked box
            // checked; clicking a checked option keeps it selected.
            ViewGroup optionRoot = (ViewGroup) v;
            CheckBox check = (CheckBox) optionRoot.getChildAt(0);
            check.setChecked(!check.isChecked());
            // The answer is recorded with the tag's option number, taken from the row, which
            // carries the same tag as its CheckBox.
            markAnswer(tag.optionNo, true);
        } catch (Exception e) {
            Toast.makeText(v.getContext(), "ERR.UI " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final View createDebugView() {
        int margin = LayoutMetrics.getDoubleMargin(rootView);
        int padding = LayoutMetrics.getQuadMargin(rootView);
        int vPadding = margin + padding;

        Context context = rootView.getContext();
        AnswerTag tag = new AnswerTag(pageIndex, questionIndex);

        contentView = new LinearLayout(context);
        ViewUtils.setViewBackground(contentView, rootView.getResources().getColor(R.color.sys_green));
        ViewStyler.setVerticalSpacing(contentView);

        LinearLayout root = (LinearLayout) contentView;
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.TOP);
        // The row is tagged too, because onCheckClick reads the tag from the row after moving up
        // from a CheckBox click.
        root.setTag(tag);

        // 对号
        CheckBox checkBox;
        {
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            viewParams.setMargins(0, 0, 0, 0);
            // The CheckBox must be added first, since onCheckClick reaches it as getChildAt(0).
            checkBox = new CheckBox(context);
            checkBox.setTag(tag);
            checkBox.setId(getItemId());
            root.addView(checkBox, viewParams);
            ViewUtils.setViewBackground(checkBox, rootView.getResources().getColor(R.color.sys_green_light_1));
        }
        // 序号，大写字母
        {
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            TextView text = new TextView(context);
            int questionNo = questionIndex;
            // A nested question takes its letter from the display number minus one: display number
            // 2 gives 1, which becomes 'B'.
            if (question.getParent() != null) {
                questionNo = question.getDisplayNumber() - 1;
            }

            // Adding 65 turns 0 into 'A' and 1 into 'B'; the trailing space inside the bold tag
            // separates the letter from the text.
            char questionStr = (char) (questionNo + 65);
            text.setText(Html.fromHtml("<b>" + questionStr + " </b>"));
            text.setPadding(0, vPadding, 0, 0);
            // The letter is added only in read-only mode, so editable rows contain just the
            // CheckBox and the content view.
            if (readOnly) { // 可修改状态下,选项不显示
                root.addView(text, viewParams);
                ViewUtils.setViewBackground(text, rootView.getResources().getColor(R.color.sys_green_light_2));
            }
        }

        // 内容
        {
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            Answer answer = getAnswer();
            OptionGroupUI optionGroup = new OptionGroupUI(rootView, answer);
            // The content view carries the tag but no click listener of its own.
            View view = optionGroup.createView();
            view.setPadding(0, padding, 0, 0);
            view.setTag(tag);
            root.addView(view, viewParams);

            ViewUtils.setViewBackground(view, rootView.getResources().getColor(R.color.sys_green_dark_1));
        }
        {
            // Both listeners call the same onCheckClick, which handles either the box or the row
            // as v.
            checkBox.setOnClickListener(new CheckBoxClickListener(this));
            root.setOnClickListener(new RowClickListener(this));
        }
        refreshColor();
        return contentView;
    }
}
