/*
 * Turns the hint button back on after the delay set by the hint click handler, skipping this when
 * ContextUtil reports the activity is no longer alive.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import com.daltedex.module_idiomhero.utils.ContextUtil;

class GamePlayActivity$9$1
  implements Runnable
{
  final GamePlayActivity$9 clickListener;
  
  GamePlayActivity$9$1(GamePlayActivity$9 clickListener)
  {
    this.clickListener = clickListener;
  }
  
  public void run()
  {
    if (ContextUtil.activityIsAlive(clickListener.activity)) {
      clickListener.activity.mHintProp.setEnabled(true);
    }
  }
}
