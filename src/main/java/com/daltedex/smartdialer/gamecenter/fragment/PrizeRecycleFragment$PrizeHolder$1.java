/*
 * Click handler for one prize card in PrizeRecycleFragment. onClick wraps the click in a JoinPoint
 * and passes it on, while onClick_aroundBody0 holds the work. When DebugUtil.isdebug is set and
 * the prize id is 10, it adds one of two game props at random and shows PropResultDialog. Every
 * other case records a statistic and opens PrizeResultDialog with a
 * PrizeRecycleFragment$PrizeHolder$1$1 callback. The holder, fragment and PrizeInfo are captured
 * when the card is bound and stay fixed for the listener's life.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.daltedex.smartdialer.gamecenter.util.PrizeUtil;
import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.daltedex.smartdialer.utils.DebugUtil;
import com.game.matrix_gamecenter.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class PrizeRecycleFragment$PrizeHolder$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final PrizeRecycleFragment.PrizeHolder holder;
    final PrizeRecycleFragment fragment;
    final PrizeInfo info;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static join-point part describing onClick once, when the class loads; every click
     * reuses it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("PrizeRecycleFragment.java", PrizeRecycleFragment$PrizeHolder$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.fragment.PrizeRecycleFragment$PrizeHolder$1", "android.view.View", "v", "", "void"), 210);
    }

    PrizeRecycleFragment$PrizeHolder$1(final PrizeRecycleFragment.PrizeHolder holder, final PrizeRecycleFragment fragment, final PrizeInfo info) {
        super();
        this.holder = holder;
        this.fragment = fragment;
        this.info = info;
    }

    static final void onClick_aroundBody0(PrizeRecycleFragment$PrizeHolder$1 listener, View v, JoinPoint joinPoint) {
        // Both conditions must hold: a run without the debug flag, or any other prizeId, falls to
        // the statistics-and-dialog branch.
        if (DebugUtil.isdebug && listener.info.prizeId == 10) {
            // 随机
            Random random = new Random();
            // nextInt(2) returns 0 or 1, so exactly one branch below runs, and desc, iconRes and
            // typeDesc are always set before the dialog opens.
            int type = random.nextInt(2);
            String desc = null;
            String typeDesc = null;
            int iconRes = 0;
            if (type == 0) {
                GamePropsCountHelper.getInstance().addAwardProp(8, 1);
                desc = "透视 *1";
                iconRes = R.drawable.ic_show;
                typeDesc = "(拼图我最牛道具)";
            } else if (type == 1) {
                GamePropsCountHelper.getInstance().addAwardProp(9, 1);
                desc = "提示 *1";
                iconRes = R.drawable.ic_tips;
                typeDesc = "(拼图我最牛道具)";
            }
            PropResultDialog.start(listener.fragment.getContext(), iconRes, desc, typeDesc);
        } else {
            Map<String, Object> extras = new HashMap<>();
            extras.put("event", "alpha_prize");
            // The recorded value is derived from the prize id by PrizeUtil, not taken from the
            // title.
            extras.put("alpha_prize", PrizeUtil.exchangePrizeFromId(listener.info.prizeId));
            StatRecorder.record("path_my_prize", extras);

            // The new callback keeps a reference back to this listener so its action can reach the
            // fragment.
            PrizeResultDialog.start(listener.fragment.getContext(), listener.info.imgUrl, listener.info.title, listener.info.count,
                            listener.info.prizeId, new PrizeRecycleFragment$PrizeHolder$1$1(listener));
        }
    }

    @Override
    public void onClick(View v) {
        // Only packages the arguments. The card's behavior is in onClick_aroundBody0, which takes
        // the same listener, view and join point that go into the closure state.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] state = {this, v, joinPoint};
        tracer.a(new PrizeRecycleFragment$PrizeHolder$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
