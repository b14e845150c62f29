/*
 * Reacts to the end of a level. On failure it shows a fail dialog wired to the retry handler, and
 * on success a pass dialog wired to the next-level handler. Each path then records a
 * finish_dialog_show stat with the level, the time used from the game manager, and isSuccess set
 * to 0 or 1.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.crosswords.GamePlayEventListener;
import com.daltedex.module_idiomhero.crosswords.dialog.done.LevelFailDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.done.LevelPassDialog;

import java.util.HashMap;
import java.util.Map;

class GamePlayActivity$1
  implements GamePlayEventListener
{
  final GamePlayActivity activity;
  
  GamePlayActivity$1(GamePlayActivity activity)
  {
    this.activity = activity;
  }
  
  public void onGameFailed()
  {
    LevelFailDialog dialog = new LevelFailDialog(activity);
    // The retry handler keeps this listener so it can reach the activity's level and board when
    // tapped.
    dialog.setOnRetryClickListener(new GamePlayActivity$1$2(this));
    dialog.show();
    Map<String, Object> values = new HashMap<>();
    values.put("event", "finish_dialog_show");
    values.put("level", activity.mLevel);
    values.put("time", activity.mGameManager.getTimeUsed());
    values.put("isSuccess", 0);
    StatRecorder.record("path_idiomhero_game", values);
  }
  
  public void onGamePassed()
  {
    LevelPassDialog dialog = new LevelPassDialog(activity);
    dialog.setOnNextClickListener(new GamePlayActivity$1$1(this));
    dialog.show();
    Map<String, Object> values = new HashMap<>();
    values.put("event", "finish_dialog_show");
    values.put("level", activity.mLevel);
    values.put("time", activity.mGameManager.getTimeUsed());
    values.put("isSuccess", 1);
    StatRecorder.record("path_idiomhero_game", values);
  }
}
