/*
 * Handles the settings icon. A click records set_button_click and opens the settings dialog
 * through the activity, which also pauses the game timer until the dialog closes. onClick wraps
 * the call in an AspectJ join point and closure whose run calls the static onClick_aroundBody0.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class GamePlayActivity$10
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final GamePlayActivity activity;

  static
  {
    ajc$preClinit();
  }

  /**
   * Builds the static description of onClick's execution once, from the class's static block.
   */
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("GamePlayActivity.java", GamePlayActivity$10.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity$10",
        "android.view.View", "v", "", "void"), 523);
  }
  
  GamePlayActivity$10(GamePlayActivity activity)
  {
    this.activity = activity;
  }

  static final void onClick_aroundBody0(GamePlayActivity$10 target, View view, JoinPoint joinPoint)
  {
    StatRecorder.recordEvent("path_idiomhero_game", "set_button_click");
    target.activity.displaySettingDialog();
  }
  
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    com.cloud.autotrack.tracer.aspect.b.a().a(new GamePlayActivity$10$AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
  }
}
