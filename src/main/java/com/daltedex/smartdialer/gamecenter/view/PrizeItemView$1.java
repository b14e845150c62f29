/*
 * A click listener that PrizeItemView attaches to items with status 0. In a debug build
 * (DebugUtil.isdebug), prize id 10 skips the normal flow: one of two props is granted at random
 * and the prop dialog is shown. Any other case records an alpha_prize stat event and opens the
 * prize result dialog with the item's image, title, count and id.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.daltedex.smartdialer.gamecenter.fragment.PrizeResultDialog;
import com.daltedex.smartdialer.gamecenter.fragment.PropResultDialog;
import com.daltedex.smartdialer.gamecenter.util.PrizeUtil;
import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.daltedex.smartdialer.utils.DebugUtil;
import com.game.matrix_gamecenter.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class PrizeItemView$1 implements View.OnClickListener {
    final PrizeInfo info;
    final PrizeItemView itemView;

    PrizeItemView$1(PrizeItemView itemView, PrizeInfo info) {
        this.itemView = itemView;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (DebugUtil.isdebug && this.info.prizeId == 10) {
            //Debug版本  期待奖励型 随机得到提示 透视道具。
            Random random = new Random();
            String title = null;
            String typeDesc = null;
            int iconRes = 0;
            // nextInt(2) yields only 0 or 1, each half the time, so one branch always runs and the
            // icon, title and description are always set.
            int ranNum = random.nextInt(2);
            if (ranNum == 0) {
                GamePropsCountHelper.getInstance().addAwardProp(8, 1);
                title = "透视 *1";
                iconRes = R.drawable.ic_show;
                typeDesc = "(拼图我最牛道具)";
            } else if (ranNum == 1) {
                GamePropsCountHelper.getInstance().addAwardProp(9, 1);
                title = "提示 *1";
                iconRes = R.drawable.ic_tips;
                typeDesc = "(拼图我最牛道具)";
            }
            PropResultDialog.start(this.itemView.getContext(), iconRes, title, typeDesc);
            // Returning here skips both the stat event and the prize dialog for the debug grant.
            return;
        }
        Map<String, Object> values = new HashMap<>();
        values.put("event", "alpha_prize");
        values.put("alpha_prize", PrizeUtil.exchangePrizeFromId(this.info.prizeId));
        StatRecorder.record("path_benefit_center", values);
        PrizeResultDialog.start(this.itemView.getContext(), this.info.imgUrl, this.info.title, this.info.count, this.info.prizeId, null);
    }
}
