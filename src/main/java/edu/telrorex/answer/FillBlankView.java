/*
 * Builds a single-blank fill-in question as one horizontal row. The row holds the number label,
 * text fragments 0 and 1, and a fixed-width box with an EditText followed by fragment 2. All three
 * fragments come from one OptionGroupUI built on the question's Answer. When the EditText loses
 * focus, BlankFocusListener writes its text back through setAnswerText using the tag's option
 * number. A previously saved response is then loaded into the box, after refreshColor has run.
 * YesNoView extends this class and replaces the layout entirely.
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
 * 填空题（单个输入框）
 */
public class FillBlankView extends QuestionUI {

    /**
     * topicIndex is passed up as the question index that the number label and the tag use.
     */
    public FillBlankView(View rootView, Question q, int pageIndex, int topicIndex) {
        super(rootView, q, pageIndex, topicIndex);
    }

    @Override
    public View createDebugView() {
        int margin = LayoutMetrics.getDoubleMargin(rootView);
        int padding = LayoutMetrics.getQuadMargin(rootView);
        int vPadding = margin + padding;

        Context context = rootView.getContext();
        // The tag carries the page and question indexes; the EditText holds it so the focus
        // listener can report which option changed.
        AnswerTag tag = new AnswerTag(pageIndex, questionIndex);

        contentView = new LinearLayout(context);
        ViewUtils.setViewBackground(contentView, rootView.getResources().getColor(R.color.sys_green));
        ViewStyler.setVerticalSpacing(contentView);

        LinearLayout root = (LinearLayout) contentView;
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.TOP);

        // 序号
        {
            // A question with a parent shows its own display number. Otherwise the zero-based
            // index plus one is shown: index 0 gives "1.", because questionNo + 1 is added as ints
            // before being joined to "."
            int questionNo = questionIndex;
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            TextView text = new TextView(context);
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
        OptionGroupUI optionGroup = new OptionGroupUI(rootView, answer);

        // 片段 0
        {
            // Weight 1 with FILL_PARENT makes fragment 0 take whatever width the other children
            // leave.
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

            View view = optionGroup.createOptionView(0);
            view.setPadding(0, padding, 0, padding);
            root.addView(view, viewParams);
            ViewUtils.setViewBackground(view, rootView.getResources().getColor(R.color.sys_green_light_2));
        }

        // 片段 1
        {
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Fragment 1 wraps its content and is drawn in gray, sitting just before the blank.
            View view = optionGroup.createOptionView(1);
            view.setPadding(0, padding, 0, padding);
            ViewStyler.setTextGray(view);
            root.addView(view, viewParams);
            ViewUtils.setViewBackground(view, rootView.getResources().getColor(R.color.sys_green_dark_1));
        }

        // 输入框与片段 2
        EditText text;
        {
            // The blank's width comes from a dimension resource and is used both for the outer box
            // and for the EditText inside it.
            int widthPixels = DisplayUtil.getDimensionPixelSize(rootView, R.dimen.exam_answer_fill_blank_width);
            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                    widthPixels,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout p1 = new LinearLayout(context);
            p1.setOrientation(LinearLayout.HORIZONTAL);
            {
                // Weight 1 inside p1 lets the EditText absorb the box's remaining space next to
                // fragment 2.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        widthPixels,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                text = new EditText(context);
                text.setTag(tag);
                // Single-line input with the Done action closes editing on Enter instead of
                // inserting a newline.
                text.setSingleLine(true);
                text.setPadding(padding, padding, padding, padding);
                text.setGravity(Gravity.CENTER_HORIZONTAL);
                text.setImeOptions(EditorInfo.IME_ACTION_DONE);
                text.setTextSize(18);
                ViewUtils.setViewBackground(text, rootView.getResources().getColor(R.color.sys_orange_dark_1));

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // Fragment 2 sits to the right of the input inside the same box, so it stays
                // attached to the blank.
                View view = optionGroup.createOptionView(2);
                view.setPadding(0, padding, 0, padding);
                ViewStyler.setTextGray(view);
                ViewUtils.setViewBackground(view, rootView.getResources().getColor(R.color.sys_orange_dark_2));

                p1.addView(text, params1);
                p1.addView(view, params2);
            }
            root.addView(p1, rootParams);
            ViewUtils.setViewBackground(p1, rootView.getResources().getColor(R.color.sys_green_dark_2));
            // Saving happens only on focus loss, so typed text is not stored until the user leaves
            // the box.
            text.setOnFocusChangeListener(new BlankFocusListener(this));
        }
        refreshColor();

        // 恢复已保存的答案
        String resp = getAnswer().getResponse();
        // setText does not change focus, so restoring the saved text does not trigger a save by
        // itself.
        if (resp != "") {
            text.setText(resp);
        }
        return contentView;
    }

    /**
     * Only delegates to QuestionUI; being final, it stays the same in YesNoView, which inherits
     * it.
     */
    @Override
    public final void refreshColor() {
        super.refreshColor();
    }
}
