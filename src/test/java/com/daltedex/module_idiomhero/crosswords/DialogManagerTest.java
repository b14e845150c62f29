/*
 * Robolectric tests open two DialogManager dialogs on a bare Activity and check their contents and
 * the buttons that close them. The title-ladder dialog lists six titles with the highest first.
 * The level target dialog shows the level, stars, targets and ad, and closes when its start button
 * is clicked.
 */
package com.daltedex.module_idiomhero.crosswords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.data.PassLimit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    @Test
    public void titleLadderShownHighestFirstAndClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = DialogManager.showJiangHuTouXianDialog(activity);
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.rv_jianghutouxian);
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // findViewByPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 600, 1200);
        assertEquals(6, list.getAdapter().getItemCount());
        // Position 0 holds the highest title, 武林至尊.
        assertEquals("武林至尊", ((TextView) list.getLayoutManager().findViewByPosition(0)).getText().toString());

        dialog.findViewById(R.id.img_close_dialog).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void oldTargetDialogShowsTargetsAndAdThenStarts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PassLimit limit = new PassLimit(4, 6);
        Dialog dialog = DialogManager.showTargetDialog(activity, limit, true, true, 4);
        // Posted work runs first, so the text and ad container are filled before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals("第4关", ((TextView) dialog.findViewById(R.id.level_tv)).getText().toString());
        assertEquals("x 3", ((TextView) dialog.findViewById(R.id.star_number_text)).getText().toString());
        // Targets are compared with the limit's own strings for indexes 0 and 2, so the test does
        // not depend on their wording.
        assertEquals(limit.getLimitString(0), ((TextView) dialog.findViewById(R.id.target_1)).getText().toString());
        assertEquals(limit.getLimitString(2), ((TextView) dialog.findViewById(R.id.target_3)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ad_container).getVisibility());

        dialog.findViewById(R.id.guanqia_start).performClick();
        assertFalse(dialog.isShowing());
    }
}
