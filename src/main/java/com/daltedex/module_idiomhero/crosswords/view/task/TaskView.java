/*
 * Stacks three text rows and rewrites each one's mark, text and colour from the done flags passed
 * to updateTask.
 */
package com.daltedex.module_idiomhero.crosswords.view.task;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;

/**
 * The three level targets, each marked done (√) or not (×).
 */
public class TaskView extends LinearLayout {
    private final TextView[] mTasks = new TextView[3];

    public TaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < mTasks.length; ++i) {
            mTasks[i] = new TextView(context);
            mTasks[i].setTextSize(16);
            addView(mTasks[i]);
        }
    }

    /**
     * Arguments map to rows top to bottom: low, mid, high.
     */
    public void updateTask(boolean low, boolean mid, boolean high, String lowTxt, String midTxt, String highTxt) {
        setTask(mTasks[0], low, lowTxt);
        setTask(mTasks[1], mid, midTxt);
        setTask(mTasks[2], high, highTxt);
    }

    private void setTask(TextView view, boolean done, String text) {
        // A null text leaves just the mark, e.g. "√ "; done rows take the same colour the title
        // list uses for the current title.
        view.setText((done ? "√ " : "× ") + (text == null ? "" : text));
        view.setTextColor(getResources().getColor(done ? R.color.idiom_block_correct_text : R.color.idiom_task_undone));
    }
}
