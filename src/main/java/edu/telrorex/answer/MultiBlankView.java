/*
 * Builds a fill-in question with two blanks stacked in one fixed-width column. The row holds the
 * number label and fragments 0 and 1, followed by a vertical column. The column's upper line has
 * the first EditText plus fragment 2, and the second EditText sits below it. Both boxes share one
 * AnswerTag and write through setAnswerText when they lose focus. The upper box appends "###" and
 * the lower one prefixes it, so the marker's side tells the two values apart. Saved answers are
 * restored from the Answer's first and second parts into the upper and lower boxes.
 */
package edu.telrorex.answer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.cet.mover4.R;
import edu.telrorex.model.Answer;
import edu.telrorex.model.Question;
import edu.telrorex.common.util.ViewStyler;
import edu.telrorex.common.util.ViewUtils;

/**
 * 填空题（两个输入框）
 */
public final class MultiBlankView extends QuestionUI {

    public MultiBlankView(View rootView, Question question, int pageIndex, int questionIndex) {
        super(rootView, question, pageIndex, questionIndex);
    }

    @Override
    public final View createDebugView() {
        int margin = LayoutMetrics.getDoubleMargin(rootView);
        int padding = LayoutMetrics.getQuadMargin(rootView);
        int vPadding = margin + padding;

        Context context = rootView.getContext();
        // questionNo is the zero-based index used for both the tag and the fallback number label.
        int questionNo = questionIndex;
        AnswerTag tag = new AnswerTag(pageIndex, questionNo);

        contentView = new LinearLayout(context);
        ViewUtils.setViewBackground(contentView, rootView.getResources().getColor(R.color.sys_green));
        ViewStyler.setVerticalSpacing(contentView);

        LinearLayout root = (LinearLayout) contentView;
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.TOP);

        // 序号
        {
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            TextView text = new TextView(context);
            // A nested question shows its display number; otherwise index 0 gives "1." because the
            // int addition happens before the string join.
            if (question.getParent() != null) {
                text.setText(question.getDisplayNumber() + ".");
            } else {
                text.setText(questionNo + 1 + ".");
            }
            text.setPadding(0, vPadding, 0, vPadding);
            viewParams.setMargins(0, 0, 0, 0);
            root.addView(text, viewParams);
            ViewUtils.setViewBackground(text, rootView.getResources().getColor(R.color.sys_green_light_1));
        }

        // 三段文本共用同一个 OptionGroupUI
        Answer answer = getAnswer();
        // One OptionGroupUI supplies fragments 0, 1 and 2, so all three read the same Answer.
        OptionGroupUI optionGroup = new OptionGroupUI(rootView, answer);

        // 片段 0
        {
            // Weight 1 with FILL_PARENT lets fragment 0 stretch over the width the other children
            // do not take.
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

            View view = optionGroup.createOptionView(0);
            view.setPadding(0, padding, 0, padding);
            root.addView(view, viewParams);
            ViewUtils.setViewBackground(view, rootView.getResources().getColor(R.color.sys_green_light_2));
        }

        // 片段 1
        {
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            View view = optionGroup.createOptionView(1);
            view.setPadding(0, padding, 0, padding);
            ViewStyler.setTextGray(view);
            root.addView(view, viewParams);
            ViewUtils.setViewBackground(view, rootView.getResources().getColor(R.color.sys_green_dark_1));
        }

        // 两个输入框与片段 2
        EditText suffixEdit;
        EditText prefixEdit;
        {
            // The width from the dimension resource is shared by the column, the upper line and
            // both EditTexts.
            int widthPixels = DisplayUtil.getDimensionPixelSize(rootView, R.dimen.exam_answer_fill_blank_width);
            LinearLayout p1 = new LinearLayout(context);
            // The vertical column stacks the upper line (p2) above the lower box.
            p1.setOrientation(LinearLayout.VERTICAL);

            // This same params object is used both for p2 inside p1 and for p1 inside the row,
            // giving both the resource width.
            LinearLayout.LayoutParams p1Params = new LinearLayout.LayoutParams(
                    widthPixels,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout p2 = new LinearLayout(context);
            p2.setOrientation(LinearLayout.HORIZONTAL);
            {
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        widthPixels,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                suffixEdit = new EditText(context);
                suffixEdit.setTag(tag);

                suffixEdit.setSingleLine(true); // 回车直接关闭编辑模式
                suffixEdit.setPadding(padding, padding, padding, padding);
                suffixEdit.setGravity(Gravity.CENTER_HORIZONTAL);
                suffixEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                suffixEdit.setTextSize(18);
                ViewUtils.setViewBackground(suffixEdit, rootView.getResources().getColor(R.color.sys_orange_dark_1));

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // Fragment 2 follows the upper box on the same line, in gray.
                View view = optionGroup.createOptionView(2);
                view.setPadding(0, padding, 0, padding);
                ViewStyler.setTextGray(view);
                ViewUtils.setViewBackground(view,
                        rootView.getResources().getColor(R.color.sys_orange_dark_2));

                p2.addView(suffixEdit, params1);
                p2.addView(view, params2);
            }
            prefixEdit = new EditText(context);
            prefixEdit.setTag(tag);

            prefixEdit.setSingleLine(true); // 回车直接关闭编辑模式

            prefixEdit.setPadding(padding, padding, padding, padding);
            prefixEdit.setGravity(Gravity.CENTER_HORIZONTAL);
            prefixEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            prefixEdit.setTextSize(18);
            ViewUtils.setViewBackground(prefixEdit, rootView.getResources().getColor(R.color.sys_orange_dark_1));

            LinearLayout.LayoutParams prefixParams = new LinearLayout.LayoutParams(
                    widthPixels,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            p1.addView(p2, p1Params);
            // A top margin of twice the quad margin separates the lower box from the upper line.
            prefixParams.setMargins(0, padding * 2, 0, 0);
            p1.addView(prefixEdit, prefixParams);
            root.addView(p1, p1Params);
            // Only the upper line p2 gets this background; the column p1 is left without one.
            ViewUtils.setViewBackground(p2, rootView.getResources().getColor(R.color.sys_green_dark_2));
            // The two listeners differ only in where they add "###" to the box's text before
            // saving.
            suffixEdit.setOnFocusChangeListener(new SuffixBlankFocusListener(this));
            prefixEdit.setOnFocusChangeListener(new PrefixBlankFocusListener(this));
        }
        // Colours are refreshed before the saved text is put back, mirroring FillBlankView.
        refreshColor();

        // 恢复已保存的答案
        Answer savedAnswer = getAnswer();
        // The first part fills the upper box and the second part fills the lower one, matching the
        // suffix and prefix listeners.
        String resp1 = savedAnswer.getFirstPart();
        if (resp1 != "") {
            suffixEdit.setText(resp1);
        }

        String resp2 = savedAnswer.getSecondPart();
        if (resp2 != "") {
            prefixEdit.setText(resp2);
        }
        return contentView;
    }

    /**
     * Only delegates to QuestionUI; declared final so no subclass can change it.
     */
    @Override
    public final void refreshColor() {
        super.refreshColor();
    }

}
