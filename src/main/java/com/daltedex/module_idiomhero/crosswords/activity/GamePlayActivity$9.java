/*
 * Handles a tap on the hint prop. It locks the button for 800 ms, then either spends one stored
 * hint to fill an answer or, with none left, starts a reward video or shows a toast. The
 * activity's video close callback adds a hint and redraws the count. The body runs in the static
 * onClick_aroundBody0, reached through an AspectJ closure built in onClick.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.UsageUtil;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class GamePlayActivity$9
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final GamePlayActivity activity;

  static
  {
    ajc$preClinit();
  }

  private static void ajc$preClinit()
  {
    Factory factory = new Factory("GamePlayActivity.java", GamePlayActivity$9.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity$9",
        "android.view.View", "v", "", "void"), 459);
  }
  
  GamePlayActivity$9(GamePlayActivity activity)
  {
    this.activity = activity;
  }

  static final void onClick_aroundBody0(GamePlayActivity$9 target, View view, JoinPoint joinPoint)
  {
    // block repeated taps for a short moment
    target.activity.mHintProp.setEnabled(false);
    SoundManager.getSoundManager().playClickEnter();
    // GamePlayActivity$9$1 turns the button back on, so taps within 800 ms land on a disabled view
    // and fire nothing.
    target.activity.mHintProp.postDelayed(new GamePlayActivity$9$1(target), 800L);
    // Prop id 1 is the hint; renderHintProp reads the same id and the video callback grants it.
    if (GamePropsCountHelper.getInstance().getPropStorage(1) > 0) {
      Map<String, Object> values = new HashMap<>();
      values.put("event", "prop_click");
      values.put("level", target.activity.mLevel);
      values.put("round", UsageUtil.getLevelTryTimes(target.activity.mLevel));
      StatRecorder.record("path_idiomhero_game", values);
      // With no game manager, the stat is still recorded but no hint is spent.
      if (target.activity.mGameManager != null) {
        target.activity.mGameManager.fillAnswer();
        GamePropsCountHelper.getInstance().useOneProp(1);
        // Redraws the count after spending, e.g. 3 stored becomes 2 shown.
        target.activity.renderHintProp();
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_hint_prop_use", 1);
      }
    } else {
      if (IdiomHeroEntry.shouldShowAd()) {
        target.activity.mVideoAdHelper.startRewardAD();
      } else {
        ToastUtil.showMessage(target.activity, "道具不足");
      }
      StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_hint_prop_ad", 1);
    }
  }
  
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    com.cloud.autotrack.tracer.aspect.b.a().a(new GamePlayActivity$9$AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
  }
}
