/*
 * Builds an empty horizontal container for a question. It has a green background, equal padding on
 * all sides and the shared vertical spacing, and no answer widgets.
 */
package edu.telrorex.answer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import edu.cet.mover4.R;
import edu.telrorex.model.Question;
import edu.telrorex.common.util.ViewStyler;
import edu.telrorex.common.util.ViewUtils;

/**
 * 带内边距的水平空容器
 */
public class PaddedLayoutView extends QuestionUI {

    public PaddedLayoutView(View rootView, Question question, int pageIndex, int questionIndex) {
        super(rootView, question, pageIndex, questionIndex);
    }

    /**
     * Overrides createView rather than createDebugView and returns the new layout without storing
     * it in contentView or adding children.
     */
    @Override
    public View createView() {
        int margin = LayoutMetrics.getDoubleMargin(rootView);
        Context context = rootView.getContext();

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(margin, margin, margin, margin);
        ViewUtils.setViewBackground(layout, rootView.getResources().getColor(R.color.sys_green));
        ViewStyler.setVerticalSpacing(layout);
        return layout;
    }
}
