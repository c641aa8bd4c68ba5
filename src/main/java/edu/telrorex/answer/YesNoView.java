/*
 * Builds a true/false question row and stores the choice as "yes" or "no". The row holds the
 * number label, text fragments 0 and 1, then yes and no image buttons at child positions 3 and 4.
 * Clicks on the buttons go to YesClickListener and NoClickListener, created with this view.
 * onYesNoChanged saves the choice through setAnswerText and swaps the button images by those
 * positions. It extends FillBlankView but builds its own layout without any EditText, inheriting
 * only the final refreshColor.
 */
package edu.telrorex.answer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.cet.mover4.R;
import edu.telrorex.model.Answer;
import edu.telrorex.model.Question;
import edu.telrorex.common.util.ViewStyler;
import edu.telrorex.common.util.ViewUtils;

/**
 * 判读题(带布尔选项)
 */
public final class YesNoView extends FillBlankView {

    public YesNoView(View rootView, Question question, int pageIndex, int topicIndex) {
        super(rootView, question, pageIndex, topicIndex);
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
            // A nested question shows its display number; otherwise index 0 shows "1.".
            if (question.getParent() != null) {
                text.setText(question.getDisplayNumber() + ".");
            } else {
                text.setText((questionNo + 1)  + ".");
            }
            text.setPadding(0, vPadding, 0, vPadding);
            viewParams.setMargins(0, 0, 0, 0);
            root.addView(text, viewParams);
            ViewUtils.setViewBackground(text, rootView.getResources().getColor(R.color.sys_green_light_1));
        }

        // 片段 0
        {
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

            Answer answer = getAnswer();
            // Unlike FillBlankView, each fragment gets its own OptionGroupUI built from a fresh
            // getAnswer call.
            OptionGroupUI optionGroup = new OptionGroupUI(rootView, answer);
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

            Answer answer = getAnswer();
            OptionGroupUI optionGroup = new OptionGroupUI(rootView, answer);
            View view = optionGroup.createOptionView(1);
            view.setPadding(0, padding, 0, padding);
            root.addView(view, viewParams);
            ViewUtils.setViewBackground(view, rootView.getResources().getColor(R.color.sys_green_dark_1));
        }

        // 是/否按钮，位于第 3、4 个子视图
        ImageView yesButton;
        ImageView noButton;
        {
            int widthPixels = DisplayUtil.getDimensionPixelSize(rootView, R.dimen.exam_answer_yes_no_button_width);
            int heightPixels = DisplayUtil.getDimensionPixelSize(rootView, R.dimen.exam_answer_yes_no_button_height);
            // One params object serves both buttons, giving each the resource size and an 8-pixel
            // right margin.
            LinearLayout.LayoutParams commonParams = new LinearLayout.LayoutParams(widthPixels, heightPixels);
            commonParams.setMargins(0, 0, 8, 0);
            yesButton = new ImageView(context);
            noButton = new ImageView(context);
            yesButton.setImageResource(R.drawable.ic_yesno_yes_def);
            // Both buttons share the row's tag, so either click reports the same option number.
            yesButton.setTag(tag);
            noButton.setImageResource(R.drawable.ic_yesno_no_def);
            noButton.setTag(tag);
            root.addView(yesButton, commonParams);
            root.addView(noButton, commonParams);

            yesButton.setOnClickListener(new YesClickListener(this));
            noButton.setOnClickListener(new NoClickListener(this));
        }

        refreshColor();

        // 恢复已保存的答案
        Answer answer = getAnswer();
        // An empty response leaves both default images. "yes" highlights the yes button, and any
        // other non-empty value, such as "no", highlights the no button.
        if (!answer.getResponse().isEmpty()) {
            if ("yes".equals(answer.getResponse())) {
                yesButton.setImageResource(R.drawable.ic_yesno_yes);
                noButton.setImageResource(R.drawable.ic_yesno_no_def);
            } else {
                yesButton.setImageResource(R.drawable.ic_yesno_yes_def);
                noButton.setImageResource(R.drawable.ic_yesno_no);
            }
        }
        return contentView;
    }

    /**
     * v is the clicked button, so its parent is the row whose children 3 and 4 are the two
     * buttons.
     */
    protected final void onYesNoChanged(View v, Boolean yes) {
        try {
            ViewGroup parent = (ViewGroup) v.getParent();
            ImageView yesButton = (ImageView) parent.getChildAt(3);
            ImageView noButton = (ImageView) parent.getChildAt(4);
            AnswerTag tag = (AnswerTag)v.getTag();
            // yes is unboxed here; a null would throw and be swallowed by the empty catch, leaving
            // the answer and images unchanged.
            if (yes) {
                // The stored strings "yes" and "no" are the values the restore step in
                // createDebugView checks for.
                setAnswerText(tag.optionNo, "yes");
                yesButton.setImageResource(R.drawable.ic_yesno_yes);
                noButton.setImageResource(R.drawable.ic_yesno_no_def);
            } else {
                setAnswerText(tag.optionNo, "no");
                yesButton.setImageResource(R.drawable.ic_yesno_yes_def);
                noButton.setImageResource(R.drawable.ic_yesno_no);
            }
        } catch (Exception e) { }
    }
}
