/*
 * Handles the retry button on the fail dialog. A click records a stat with isSuccess 0 and the
 * level, empties the game board and opens the level returned by GamePlayManager.getNextLevel().
 * onClick wraps the call in an AspectJ join point and closure. The body lives in the static
 * onClick_aroundBody0, which the closure's run invokes with this listener, the view and the join
 * point.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.utils.IntentUtils;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class GamePlayActivity$1$2
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final GamePlayActivity$1 listener;

  static
  {
    // Fills ajc$tjp_0 once when the class loads, before any onClick can use it.
    ajc$preClinit();
  }

  private static void ajc$preClinit()
  {
    Factory factory = new Factory("GamePlayActivity.java", GamePlayActivity$1$2.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity$1$2",
        "android.view.View", "v", "", "void"), 166);
  }
  
  GamePlayActivity$1$2(GamePlayActivity$1 listener)
  {
    this.listener = listener;
  }

  static final void onClick_aroundBody0(GamePlayActivity$1$2 target, View view, JoinPoint joinPoint)
  {
    Map<String, Object> values = new HashMap<>();
    values.put("event", "finish_dialog_btn_click");
    values.put("isSuccess", 0);
    values.put("level", target.listener.activity.mLevel);
    StatRecorder.record("path_idiomhero_game", values);
    // findViewById may have returned null for the board, so it is checked before its views are
    // removed.
    if (target.listener.activity.mGameLand != null) {
      target.listener.activity.mGameLand.removeAllViews();
    }
    IntentUtils.gotoPlayWithNoAd(target.listener.activity, GamePlayManager.getNextLevel());
  }
  
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    com.cloud.autotrack.tracer.aspect.b.a().a(new GamePlayActivity$1$2$AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
  }
}
