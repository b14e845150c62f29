/*
 * Handles a tap on the reward cup progress view. It records the current cup count and whether
 * debris is waiting, calls IdiomHeroEntry.onCupClick, then flags the activity so its next onResume
 * reports the visit source as glory_road. onClick routes the click through an AspectJ join point
 * and closure to the static onClick_aroundBody0.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.IdiomRewardCupInfo;
import com.daltedex.module_idiomhero.manager.RewardCupManager;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class GamePlayActivity$11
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
    // Runs once at class load, so the first click already has its static join point.
    Factory factory = new Factory("GamePlayActivity.java", GamePlayActivity$11.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity$11",
        "android.view.View", "view", "", "void"), 533);
  }
  
  GamePlayActivity$11(GamePlayActivity activity)
  {
    this.activity = activity;
  }

  static final void onClick_aroundBody0(GamePlayActivity$11 target, View view, JoinPoint joinPoint)
  {
    IdiomRewardCupInfo info = RewardCupManager.getInstance().getRewardCupInfo();
    Map<String, Object> values = new HashMap<>();
    values.put("event", "cups_progress_click");
    values.put("cups", info.getCurrentCup());
    // status is 1 when debris is available to collect and 0 otherwise.
    values.put("status", info.isHasDebrisToGet() ? 1 : 0);
    StatRecorder.record("path_idiomhero_game", values);
    IdiomHeroEntry.onCupClick();
    // Set after onCupClick; onResume reads this flag for the source field of idiomhero_game_show.
    target.activity.mIsJumpingHonorPathPage = true;
  }
  
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    com.cloud.autotrack.tracer.aspect.b.a().a(new GamePlayActivity$11$AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
  }
}
