/*
 * Draws a row of dot indicators. render(tabCount) builds the dots with spacers between them, and
 * selectTab(index) widens the chosen dot and marks it selected. render must run before selectTab,
 * because the dot list is created there.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.daltedex.permission.R;
import com.daltedex.dialer.commercial.DimentionUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleTabView extends LinearLayout {

    /**
     * The three sizes are read once from dimension resources, when the class loads.
     */
    private static final int SIZE = DimentionUtil.getDimen(R.dimen.dimen_3);
    private static final int SELECT_SIZE = DimentionUtil.getDimen(R.dimen.dimen_9);
    private static final int SPACE_SIZE = DimentionUtil.getDimen(R.dimen.dimen_5);

    /**
     * Holds only the dots, not the spacers, so a list index equals a tab index.
     */
    private List<View> views;

    public CircleTabView(Context context) {
        super(context);
    }

    public CircleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An index outside the range leaves every dot unselected at SIZE width; only the width
     * changes, and the height stays SIZE.
     */
    public void selectTab(int index) {
        int size = views.size();
        for (int i = 0; i < size; i++) {
            views.get(i).setSelected(i == index);
            // The cast holds because each dot is created with LinearLayout parameters in
            // generateItem.
            LinearLayout.LayoutParams lp = (LayoutParams) views.get(i).getLayoutParams();
            if (i == index) {
                lp.width = SELECT_SIZE;
            } else {
                lp.width = SIZE;
            }
            views.get(i).setLayoutParams(lp);
        }
    }

    /**
     * Rebuilds the row from scratch. For example, 3 tabs give five children (dot, space, dot,
     * space, dot) and three list entries; 0 tabs leave the row empty.
     */
    public void render(int tabCount) {
        removeAllViews();
        if (views == null) {
            views = new ArrayList<>();
        } else {
            views.clear();
        }

        for (int i = 0; i < tabCount; i++) {
            View item = generateItem(getContext());
            views.add(item);
            addView(item);
            // No spacer follows the last dot, so the row has no trailing gap.
            if (i < tabCount - 1) {
                View space = generateSpace(getContext());
                addView(space);
            }
        }
    }

    private View generateSpace(Context context) {
        View space = new View(context);
        LayoutParams lp = new LayoutParams(SPACE_SIZE, LayoutParams.MATCH_PARENT);
        space.setLayoutParams(lp);
        return space;
    }

    private View generateItem(Context context) {
        View view = new View(context);
        LayoutParams lp = new LayoutParams(SIZE, SIZE);
        view.setLayoutParams(lp);
        // The dot background comes from the game-centre resources, while the sizes come from the
        // permission module's dimensions.
        view.setBackgroundResource(com.game.matrix_gamecenter.R.drawable.circle_tab_item_bg);
        return view;
    }
}
