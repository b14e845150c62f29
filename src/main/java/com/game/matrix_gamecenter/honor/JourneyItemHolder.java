/*
 * Binds one ChipsPathItem row of the path list: cup count, a progress bar scaled to the row
 * height, next-target and done markers, and a prize image. bindHolder stores the item and position
 * that later callbacks read, so the shake listener and the click handler act on the most recently
 * bound item. A prize waiting to be collected swaps the static image for an animated copy that
 * shakes in a loop driven by animatorListener; any other status stops that loop. Clicks go to the
 * ItemClickListener with the bound item and position.
 */
package com.game.matrix_gamecenter.honor;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.smartdialer.retrofit.service.ChipsPathItem;
import com.game.matrix_gamecenter.R;

public class JourneyItemHolder extends HolderBase implements View.OnClickListener {

    protected ChipsPathItem item;
    protected int type;
    protected int position;
    protected RelativeLayout container;
    private TextView cupText;
    private TextView curCupText;
    private View doneIcon;
    private View nextIcon;
    private ImageView prizeImage;
    private ImageView prizeAnimImage;
    protected JourneyItemHolder.ItemClickListener listener;
    private View progressBar;
    /**
     * Last animator started by startShake, kept so updatePrizeState can stop it.
     */
    private Animator rotateAnimator;

    public JourneyItemHolder(View view, int type,
                             JourneyItemHolder.ItemClickListener listener) {
        super(view);
        this.type = type;
        this.listener = listener;
        container = view.findViewById(R.id.container);
        container.setOnClickListener(this);

        cupText = view.findViewById(R.id.cup_tv);
        progressBar = view.findViewById(R.id.progress_bar);
        nextIcon = container.findViewById(R.id.next_iv);
        curCupText = view.findViewById(R.id.cur_cups_tv);
        doneIcon = view.findViewById(R.id.done_iv);
        prizeImage = view.findViewById(R.id.prize_img);
        prizeAnimImage = view.findViewById(R.id.prize_animation_img);
    }

    /**
     * extra is the adapter position as an Integer; a value of another type makes the cast throw.
     */
    @Override
    public void bindHolder(Object data, Object extra) {
        item = (ChipsPathItem) data;
        position = (int) extra;

        cupText.setText(String.valueOf(item.cups));
        updateProgress(item.progress);
        nextIcon.setVisibility(item.isNextTarget ? View.VISIBLE : View.GONE);
        doneIcon.setVisibility(item.status == ChipsPathItem.STATUS_RECV_DONE ? View.VISIBLE : View.GONE);


        loadPrizeImages();
        updatePrizeState();
    }

    private void updatePrizeState() {
        // Waiting status shows the animated copy; every other status shows the static image.
        if (item.status == ChipsPathItem.STATUS_RECV_WAIT) {
            prizeImage.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) prizeAnimImage.getLayoutParams();
            // The size is set to itemSize only while both dimensions are still WRAP_CONTENT, so
            // this runs once per view.
            if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams.width = itemSize;
                layoutParams.height = itemSize;
                prizeAnimImage.setLayoutParams(layoutParams);
            }
            // Starting the shake only when the view was GONE keeps a rebind of a waiting item from
            // stacking a second loop.
            if (prizeAnimImage.getVisibility() == View.GONE) {
                prizeAnimImage.setVisibility(View.VISIBLE);
                startShake(prizeAnimImage, animatorListener);
            }
        } else {
            prizeImage.setVisibility(View.VISIBLE);
            if (prizeAnimImage.getVisibility() == View.VISIBLE) {
                prizeAnimImage.setVisibility(View.GONE);
                // cancel() and end() report onAnimationEnd to animatorListener. The status is no
                // longer waiting at this point, so the loop stops instead of restarting.
                if (rotateAnimator != null) {
                    rotateAnimator.pause();
                    rotateAnimator.cancel();
                    rotateAnimator.end();
                }
                Animation viewAnimation = prizeAnimImage.getAnimation();
                if (viewAnimation != null) {
                    viewAnimation.cancel();
                }
                prizeAnimImage.setAnimation(null);
                prizeAnimImage.clearAnimation();
            }
        }
    }

    // Restarts the shake while the prize is still in the animated state
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Reads the currently bound item, so a holder rebound to a non-waiting item stops
            // looping after its current run.
            if (item.status == ChipsPathItem.STATUS_RECV_WAIT) {
                startShake(prizeAnimImage, animatorListener);
            } else {
                prizeAnimImage.clearAnimation();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Only holder types 2 and 4 load a prize. The static and animated images get the same URL,
     * decoded at 310x310, cached on disk, and falling back to the default prize drawable on error.
     * A missing prizeItem or an empty URL makes no request.
     */
    private void loadPrizeImages() {
        String url = null;
        if (type == 2 || type == 4) {
            if (item.prizeItem != null) {
                url = item.prizeItem.chipsImgUrl;
            }

            if (!TextUtils.isEmpty(url)) {
                Glide.with(itemView.getContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.hj_item_default_prize)
                        .override(310, 310)
                        .into(prizeImage);

                Glide.with(itemView.getContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.hj_item_default_prize)
                        .override(310, 310)
                        .into(prizeAnimImage);
            }
        }
    }

    private void updateProgress(final int progress) {

        // The current-cup label appears only when showCup is set.
        if (item.showCup) {
            curCupText.setText(String.valueOf(item.curCup));
            curCupText.setVisibility(View.VISIBLE);
        } else {
            curCupText.setVisibility(View.GONE);
        }

        // Posted so that itemView has been laid out and getHeight() returns the row height. For
        // example, a 400 px row at progress 25 gets a 100 px bar.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                int pathHeight = itemView.getHeight();
                if (progress > 0) {
                    int height = (int) (pathHeight * (progress / 100.0));
                    progressBar.setVisibility(View.VISIBLE);
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) progressBar.getLayoutParams();
                    lp.height = height;
                    progressBar.setLayoutParams(lp);

                    if (item.showCup) {
                        ConstraintLayout.LayoutParams cupLp = (ConstraintLayout.LayoutParams) curCupText.getLayoutParams();
                        // Places the current-cup label dimen_5 below the end of the bar.
                        cupLp.topMargin = height + DimentionUtil.getDimen(R.dimen.dimen_5);
                        curCupText.setLayoutParams(cupLp);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before reaching the listener.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (listener != null) {
            listener.onItemClick(item, position);
        }
    }

    /**
     * Receives the bound item and its adapter position when a row's container is tapped.
     */
    interface ItemClickListener {
        void onItemClick(ChipsPathItem item, int pos);
    }

    /**
     * Resolved once when the class loads; used as both width and height of the animated prize
     * image.
     */
    private static final int itemSize = DimentionUtil.getDimen(R.dimen.dimen_220);

    /**
     * Rotates the view about its bottom centre, alternating -25 and 25 degrees at each tenth of a
     * 2000 ms run (200 ms per swing) and ending at 0, after a 100 ms delay. Posting waits for the
     * view to have a measured width and height for the pivot.
     */
    private void startShake(final View view, final Animator.AnimatorListener animatorListener) {
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    PropertyValuesHolder rotationKp = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                            Keyframe.ofFloat(0f, 0f),
                            Keyframe.ofFloat(0.1f, -25f),
                            Keyframe.ofFloat(0.2f, 25f),
                            Keyframe.ofFloat(0.3f, -25f),
                            Keyframe.ofFloat(0.4f, 25f),
                            Keyframe.ofFloat(0.5f, -25f),
                            Keyframe.ofFloat(0.6f, 25f),
                            Keyframe.ofFloat(0.7f, -25f),
                            Keyframe.ofFloat(0.8f, 25f),
                            Keyframe.ofFloat(0.9f, -25f),
                            Keyframe.ofFloat(1f, 0f));
                    Animator animator = ObjectAnimator.ofPropertyValuesHolder(view, rotationKp);

                    view.setPivotX(view.getWidth() / 2);
                    view.setPivotY(view.getHeight());

                    animator.addListener(animatorListener);

                    animator.setDuration(2000);
                    animator.setStartDelay(100);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.start();
                    rotateAnimator = animator;
                } catch (Exception e) {
                }
            }
        });
    }

}
