/*
 * Custom ConstraintLayout that inflates its own layout and shows a cup count, a progress bar and a
 * red dot. Callers push state in through bind; the view keeps no model of its own.
 */
package com.daltedex.module_idiomhero.crosswords.view.rewardcup;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;

/**
 * 奖杯进图标，包含奖杯数目和进度条
 */
public class RewardCupProgressView extends ConstraintLayout {

  /**
   * Looked up once in init; bind and setRedDot need them non-null, so init must run in every
   * constructor.
   */
  private ProgressBar mProgressBar;
  private TextView mCountTv;
  private ImageView mRedDotIv;

  public RewardCupProgressView(Context context) {
    this(context, null);
  }

  public RewardCupProgressView(Context context, AttributeSet attrs) {
    // Chains to the three-argument constructor, so all construction paths reach init.
    this(context, attrs, -1);
  }

  public RewardCupProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    // Passing this as the root attaches the inflated children to this view, which lets the
    // findViewById calls below find them.
    inflate(context, R.layout.view_idiomhero_rewardcup_progress, this);
    mProgressBar = findViewById(R.id.progress_bar);
    mCountTv = findViewById(R.id.cup_count_tv);
    mRedDotIv = findViewById(R.id.red_dot);
  }

  /**
   *
   * @param count 奖杯数目
   * @param progress 进度条
   * @param max 进图条最大进度
   * @param showRedDot 是否显示小红点
   */
  public void bind(int count, int progress, int max, boolean showRedDot) {
    mProgressBar.setMax(max);
    mProgressBar.setProgress(progress);
    mCountTv.setText(String.valueOf(count));
    // INVISIBLE keeps the dot's space in the layout, so showing or hiding it does not shift other
    // views.
    mRedDotIv.setVisibility(showRedDot? VISIBLE : INVISIBLE);
  }

  /**
   * The same without touching the red dot (the puzzle page sets it on its own).
   */
  public void bind(int count, int progress, int max) {
    // Reads the dot's current visibility and passes it back in, so only the count and progress
    // change.
    bind(count, progress, max, mRedDotIv.getVisibility() == VISIBLE);
  }

  public void setRedDot(boolean showRedDot) {
    mRedDotIv.setVisibility(showRedDot? VISIBLE : INVISIBLE);
  }
}
