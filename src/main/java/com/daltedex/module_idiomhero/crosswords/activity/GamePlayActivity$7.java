/*
 * Handles the top-left back button, the button path out of a level, since the activity's
 * onBackPressed only shows a toast. A click records a home-click counter and a back_button_click
 * stat with the level and, when the game manager exists, the time used. It then finishes the
 * activity. The work runs in onClick_aroundBody0, reached through an AspectJ closure.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class GamePlayActivity$7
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
    // Filled once at class load so the first click has its static join point.
    Factory factory = new Factory("GamePlayActivity.java", GamePlayActivity$7.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity$7",
        "android.view.View", "v", "", "void"), 410);
  }
  
  GamePlayActivity$7(GamePlayActivity activity)
  {
    this.activity = activity;
  }

  static final void onClick_aroundBody0(GamePlayActivity$7 target, View view, JoinPoint joinPoint)
  {
    StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_home_atchallenge", 1);
    Map<String, Object> values = new HashMap<>();
    values.put("event", "back_button_click");
    values.put("level", target.activity.mLevel);
    // time is left out of the map, rather than failing, when there is no game manager.
    if (target.activity.mGameManager != null) {
      values.put("time", target.activity.mGameManager.getTimeUsed());
    }
    StatRecorder.record("path_idiomhero_game", values);
    target.activity.finish();
  }
  
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    com.cloud.autotrack.tracer.aspect.b.a().a(new GamePlayActivity$7$AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
  }
}
