/*
 * Runs one level of the idiom crossword. It reads the level from the launching intent, builds a
 * GamePlayManager to fill the board and answer grid, and shows the countdown, hint prop, combo
 * badge and reward cup progress. The manager reports through two listeners: one opens pass and
 * fail dialogs, the other handles combo and guide updates. A pause counter, shared by lifecycle
 * callbacks and dialogs, decides when the manager's timer runs, and a main-thread Handler turns
 * timer messages into text. onNewIntent repeats the setup so a new level can load into the same
 * activity.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.common.CustomClickListener;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.IdiomRewardCupInfo;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.GamePlayEventListener;
import com.daltedex.module_idiomhero.crosswords.GamePlayListener;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.crosswords.dialog.TargetDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.setting.SettingDialog;
import com.daltedex.module_idiomhero.crosswords.layout.WordMapGridLayout;
import com.daltedex.module_idiomhero.crosswords.livedata.ChangeSkinEvent;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.crosswords.utils.BenefitHelper;
import com.daltedex.module_idiomhero.crosswords.view.GradientTextView;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;
import com.daltedex.module_idiomhero.crosswords.view.TimeProgressbar;
import com.daltedex.module_idiomhero.crosswords.view.rewardcup.RewardCupProgressView;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.daltedex.module_idiomhero.manager.RewardCupManager;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DateUtil;
import com.daltedex.module_idiomhero.utils.UsageUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GamePlayActivity extends FullScreenBaseAppCompatActivity {
    /**
     * Intent extra holding the level number; initView falls back to 1 when it is missing.
     */
    public static final String EXTRA_LEVEL = "EXTRA_LEVEL";
    private static final String TAG = "GamePlay";

    private GridView mAnswerGrid;
    /**
     * Package-visible so the pass and fail handlers can clear its views before the next level
     * opens.
     */
    WordMapGridLayout mGameLand;

    private StrokeGradientColorFontTextView mTimerTextView;
    private FrameLayout mTianZiBlock;
    private RelativeLayout mXuanZiBlock;
    private LottieAnimationView mUnlockSkin;
    private Handler mTimerHandler;
    /**
     * Set by initView from the intent before the game manager is created, so initData gets the
     * right level.
     */
    int mLevel;
    /**
     * Set to null in onDestroy; the back and hint handlers check it before use.
     */
    GamePlayManager mGameManager;
    private ConstraintLayout mCombCl;
    private ImageView mCombIdiomIv;
    private ImageView mCombCountIv;
    private TimeProgressbar mProgressBar;
    private ImageView mSkinIv;
    private LottieAnimationView mSkinIconLottie;
    private ImageView mGuideBtn;
    private ImageView mBackBtn;
    private GradientTextView mHintCount;
    private ImageView mHintIconIv;
    RelativeLayout mHintProp;//reference is udpated when it is inited
    private TextView mGuideMessage;
    private ImageView mTipsIcon;
    private ValueAnimator mProgressBarAnimator;
    /**
     * Count of open pause requests; the timer only starts when it returns to zero. It never goes
     * below zero, so an unmatched resume still starts the timer.
     */
    private int mPauseCount = 0;
    private ImageView mSettingIv;
    private RewardCupProgressView mCupProgressView;
    private int mRewardCount;
    /**
     * True when initData accepted the level; only then are the board, grid and play listener
     * attached.
     */
    private boolean initSuccess;
    /**
     * The current target dialog. While it is showing, onResume skips resuming the timer and leaves
     * that to the dialog's dismiss listener.
     */
    private Dialog mTargetDialog;
    /**
     * Set by the reward cup click handler; onResume uses it to report the page source.
     */
    boolean mIsJumpingHonorPathPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLog.e("joewu", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_play);
        // initView must run before the manager is built, since it sets mLevel from the intent.
        initView();
        // mGamePlayEventListener is a field initializer, so it already exists here even though it
        // is declared further down.
        mGameManager = new GamePlayManager(this, mGamePlayEventListener);
        initSuccess = mGameManager.initData(mLevel);
        if (initSuccess) {
            mGameManager.initGameLand(mGameLand);
            mGameManager.initAnswerGrid(mAnswerGrid);
            mGameManager.setGamePlayListener(gamePlayListener);
        }
        SoundManager.getSoundManager().playEnterGame();
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_show_game_page", 1);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Handler on the main looper so timer messages from the game manager can update the view;
        // other message codes fall through to the default handling.
        mTimerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case GamePlayManager.TIMER_MESSAGE_WHAT:
                        // msg.obj carries the remaining time as a boxed long; updates are dropped
                        // when ContextUtil reports the activity is not alive.
                        long timeRemaining = (long) msg.obj;
                        //update timer UI
                        if (ContextUtil.activityIsAlive(GamePlayActivity.this) && mTimerTextView != null) {
                            mTimerTextView.setText(DateUtil.getTimerTextForGame(timeRemaining));
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // The reward video is offered by the hint button when no hints are stored.
        mVideoAdHelper = new RewardVideoAdHelper(this, AdConstants.AD_ADD_PROP_REWARD_TU);
        mVideoAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoClosed() {
                // Closing the video grants prop id 1, the hint, then redraws its count; the full,
                // complete and failed events do nothing.
                GamePropsCountHelper.getInstance().sendAwardProp(1, 101);
                renderHintProp();
            }

            @Override
            public void onVideoFailed() {

            }
        });

        // The opening target dialog appears only when the promotion map is loaded, and whether the
        // level is in that map is passed as a flag. With no dialog, onResume starts the timer
        // instead.
        if (mGameManager != null && TitleManager.getInstance().getPromotionLevelMap() != null) {
            HashMap<Integer, Boolean> promotionLevelMap = TitleManager.getInstance().getPromotionLevelMap();
            mTargetDialog = new TargetDialog(this, mGameManager.getPassLimit(), true, promotionLevelMap.containsKey(mLevel), mLevel);
            if (ContextUtil.activityIsAlive(this) && mTargetDialog != null) {
                mTargetDialog.show();
                // Dismissing resumes the timer. Here the pause count is still 0, so resumeTimer
                // drops it to -1, clamps it back to 0 and starts the timer.
                mTargetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        resumeTimer();
                    }
                });
            }
        }
        BenefitHelper.setBackFromLevel(true);
        // Writes the starting time limit into the timer text before any timer message arrives.
        refreshTimerInfoHandy();

        // Each reward-cup change message redraws the cup progress view.
        LiveEventBus.get().with("msg_reward_cup_info_changed", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isRefresh) {
                        refreshRewardCupInfo();
                    }
                });
    }

    /**
     * Reads the remaining limit straight from the manager, for use when no timer message has
     * arrived yet.
     */
    private void refreshTimerInfoHandy() {
        long timeRemaining = mGameManager.getTimeLimitRemaining();
        //update timer UI
        if (ContextUtil.activityIsAlive(GamePlayActivity.this) && mTimerTextView != null) {
            mTimerTextView.setText(DateUtil.getTimerTextForGame(timeRemaining));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A showing target dialog owns the resume through its dismiss listener; calling
        // resumeTimer here as well would start the timer underneath the dialog.
        if (mTargetDialog == null || !mTargetDialog.isShowing()) {
            resumeTimer();
        }
        SoundManager.getSoundManager().playDonePageBgm();
        refreshRewardCupInfo();
        Map<String, Object> values = new HashMap<>();
        values.put("event", "idiomhero_game_show");
        // source is glory_road once the cup view has been tapped, and other before that.
        values.put("source", mIsJumpingHonorPathPage ? "glory_road" : "other");
        StatRecorder.record("path_idiomhero_game", values);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each onPause adds one pause request, matched by the resume in onResume.
        pauseTimer();
    }

    // the timer restarts only after every pause has been matched by a resume
    private void resumeTimer() {
        // Example: a settings dialog raises the count to 1 and onPause to 2; onResume brings it to
        // 1, so the timer stays stopped, and dismissing the dialog brings it to 0 and restarts it.
        mPauseCount--;
        if (mPauseCount < 0) {
            mPauseCount = 0;
        }
        if (mPauseCount == 0 && mTimerHandler != null && mGameManager != null) {
            mGameManager.startGameTimer(mTimerHandler);
        }
    }

    private void pauseTimer() {
        mPauseCount++;
        // Pending timer messages are removed too, so a stale remaining time does not overwrite the
        // text while paused.
        if (mPauseCount > 0 && mTimerHandler != null && mGameManager != null) {
            mGameManager.pauseTimer();
            mTimerHandler.removeMessages(GamePlayManager.TIMER_MESSAGE_WHAT);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so initView reads the level from the new intent instead of the old
        // one.
        setIntent(intent);
        // The whole view and manager setup is repeated: the previous manager is replaced, and
        // listeners are set again on the same views.
        initView();
        mGameManager = new GamePlayManager(this, mGamePlayEventListener);
        initSuccess = mGameManager.initData(mLevel);
        if (initSuccess) {
            mGameManager.initGameLand(mGameLand);
            mGameManager.initAnswerGrid(mAnswerGrid);
            mGameManager.setGamePlayListener(gamePlayListener);
        }
        SoundManager.getSoundManager().playEnterGame();
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_show_game_page", 1);

        if (mGameManager != null && TitleManager.getInstance().getPromotionLevelMap() != null) {
            HashMap<Integer, Boolean> promotionLevelMap = TitleManager.getInstance().getPromotionLevelMap();
            mTargetDialog = new TargetDialog(this, mGameManager.getPassLimit(), true, promotionLevelMap.containsKey(mLevel), mLevel);
            if (ContextUtil.activityIsAlive(this) && mTargetDialog != null) {
                mTargetDialog.show();
                mTargetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        resumeTimer();
                    }
                });
            }
            // Unlike onCreate, the timer text is only refreshed here when the promotion map is
            // loaded.
            refreshTimerInfoHandy();
        }
    }

    /**
     * Created during construction, before onCreate, and handed to every GamePlayManager; it opens
     * the pass or fail dialog.
     */
    private GamePlayEventListener mGamePlayEventListener = new GamePlayActivity$1(this);

    private void initView() {
        // Defaults to level 1; levels above 5 persist a skin-unlock preference each time they are
        // opened.
        mLevel = getIntent().getIntExtra(EXTRA_LEVEL, 1);
        if (mLevel > 5) {
            PrefUtil.setKey("key_skin_unlock", true);
        }
        mGameLand = findViewById(R.id.game_land);
        mAnswerGrid = findViewById(R.id.answer_grid);
        mBackBtn = findViewById(R.id.back_btn);
        mGuideBtn = findViewById(R.id.guide_button);
        mTimerTextView = findViewById(R.id.level_name);
        mHintProp = findViewById(R.id.hint_prop);
        mHintIconIv = findViewById(R.id.tips_icon_iv);
        mHintCount = findViewById(R.id.hint_count);
        //set default timer value
        mTimerTextView.setText(DateUtil.getTimerTextForGame(0));
        mTimerTextView.setFontTextColor(getResources().getColor(R.color.idiom_level_name_start), getResources().getColor(R.color.idiom_level_name_end));
        mTimerTextView.setBorderColor(R.color.idiom_level_name_border);
        mTimerTextView.setVisibility(View.VISIBLE);

        // The back button finishes the activity; the system back key only shows a toast.
        mBackBtn.setOnClickListener(new GamePlayActivity$7(this));

        mGuideMessage = findViewById(R.id.guide_message);
        // The span from 3 to 4 colors the single character inside the quotes, which sits at index
        // 3 in both texts.
        SpannableString spannableString = new SpannableString(IdiomHeroEntry.useNew100EasyLevel() ? "点击\"消\"字，补充成语": "点击\"到\"字，补充成语");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#507DAF")), 3, 4,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mGuideMessage.setText(spannableString);
        // The guide button pauses the timer before opening a target dialog built with both flags
        // false, and resumes it on dismiss. The button itself is hidden later in this method.
        mGuideBtn.setOnClickListener(new CustomClickListener() {

            @Override
            public void onSingleClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                if (mGameManager != null) {
                    pauseTimer();
                    mTargetDialog = new TargetDialog(GamePlayActivity.this, mGameManager.getPassLimit(), false, false, mLevel);
                    if (ContextUtil.activityIsAlive(GamePlayActivity.this) && mTargetDialog != null) {
                        mTargetDialog.show();
                        mTargetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                resumeTimer();
                            }
                        });
                    }
                }
            }
        });
        showOrHideGuide();
        renderHintProp();
        mHintProp.setOnClickListener(new GamePlayActivity$9(this));

        mCombCl = findViewById(R.id.combo_container);
        mCombIdiomIv = findViewById(R.id.combo_idiom);
        mCombCountIv = findViewById(R.id.combo_count);
        mProgressBar = findViewById(R.id.combo_progress);
        // The combo views start hidden and appear on the first nonzero combo from updateCombo.
        mCombCl.setVisibility(View.GONE);
        mCombCountIv.setVisibility(View.GONE);

        mTianZiBlock = findViewById(R.id.tianzi_block);
        mXuanZiBlock = findViewById(R.id.xuanzi_block);
        mTipsIcon = findViewById(R.id.tips_icon);
        mSkinIv = findViewById(R.id.skin_icon);
        mUnlockSkin = findViewById(R.id.skin_lock);
        mSkinIconLottie = findViewById(R.id.skin_icon_lottie);
        // The guide button and the skin views are hidden for every level.
        mGuideBtn.setVisibility(View.GONE);
        mSkinIv.setVisibility(View.GONE);
        mSkinIconLottie.setVisibility(View.GONE);
        mUnlockSkin.setVisibility(View.GONE);
        mTipsIcon.setImageResource(R.drawable.idiom_tips_2);
        mHintIconIv.setVisibility(View.VISIBLE);
        // Starts the hint wiggle if hints are stored; the animation reschedules itself while hints
        // remain.
        startHintAnimation();

        mSettingIv = findViewById(R.id.setting_icon);
        mSettingIv.setOnClickListener(new GamePlayActivity$10(this));

        mCupProgressView = findViewById(R.id.cup_progress);
        mCupProgressView.setOnClickListener(new GamePlayActivity$11(this));

        // Each initView call, from onCreate or onNewIntent, records a page view and marks the
        // level as played.
        StatRecorder.recordEvent("path_idiomhero_game", "idiomhero_game_show_pv");
        UsageUtil.markLevelPlay(mLevel);
    }

    /**
     * Reads the reward cup info and binds it to the progress view; it runs on resume and on each
     * cup change message.
     */
    private void refreshRewardCupInfo() {
        IdiomRewardCupInfo info = RewardCupManager.getInstance().getRewardCupInfo();
        mCupProgressView.bind(info.getCurrentCup(), info.getCurrentCup(), info.getLevelUpCup(), info.isHasDebrisToGet());
    }

    /**
     * Combo badge images, picked in updateCombo from the combo count; each image covers a range of
     * counts.
     */
    private int[] mComboIdiom = {R.drawable.idiom_combo_lj, R.drawable.idiom_combo_ygzq,
            R.drawable.idiom_combo_srpz, R.drawable.idiom_combo_mylz,
            R.drawable.idiom_combo_xyls, R.drawable.idiom_combo_hcll,};
    /**
     * One combo count image per count from 1 to 16, at index count minus 1.
     */
    private int[] mComboImages = {R.drawable.idiom_combo_1, R.drawable.idiom_combo_2, R.drawable.idiom_combo_3,
            R.drawable.idiom_combo_4, R.drawable.idiom_combo_5, R.drawable.idiom_combo_6,
            R.drawable.idiom_combo_7, R.drawable.idiom_combo_8, R.drawable.idiom_combo_9,
            R.drawable.idiom_combo_10, R.drawable.idiom_combo_11, R.drawable.idiom_combo_12,
            R.drawable.idiom_combo_13, R.drawable.idiom_combo_14, R.drawable.idiom_combo_15,
            R.drawable.idiom_combo_16,};

    /**
     * Set on the game manager in onCreate and onNewIntent; receives combo changes and the request
     * to hide the first-level guide message.
     */
    private GamePlayListener gamePlayListener = new GamePlayListener() {

        @Override
        public void onComboUpdate(int comboCount) {
            updateCombo(comboCount);
        }

        @Override
        public void hideGuide() {
            if (mGuideMessage != null) {
                mGuideMessage.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Shows or hides the combo badge for a count. Above level 10 it also runs a 5 s bar whose end
     * clears the combo in the manager.
     */
    private void updateCombo(int comboCount) {
        if (mProgressBarAnimator != null) {
            // Listeners are removed before cancel, because ValueAnimator.cancel also reports an
            // end, which would otherwise clear the combo that just grew.
            mProgressBarAnimator.removeAllUpdateListeners();
            mProgressBarAnimator.removeAllListeners();
            mProgressBarAnimator.cancel();
        }
        // A count of 0 hides the badge and leaves any earlier bar animator cancelled.
        if (comboCount == 0) {
            mCombCl.setVisibility(View.GONE);
            mCombCountIv.setVisibility(View.GONE);
        } else {
            mCombCl.setVisibility(View.VISIBLE);
            mCombCountIv.setVisibility(View.VISIBLE);
            // The bar is reset for every new count, so the 5 s window restarts with each combo
            // step.
            mProgressBar.setProgress(0);
            AnimationUtil.startScaleForCombo(mCombCountIv);
            // At level 10 or below there is no time bar, and nothing in this method clears the
            // combo.
            if (mLevel > 10) {
                mProgressBar.setVisibility(View.VISIBLE);
                // Animates 0 to 100 over 5000 ms, e.g. progress is 50 after 2.5 s.
                mProgressBarAnimator = ValueAnimator.ofInt(0, 100);
                mProgressBarAnimator.setDuration(5000);
                mProgressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        if (mProgressBar != null) {
                            mProgressBar.setProgress(value);
                        }
                    }
                });
                mProgressBarAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The end of a full 5 s run asks the manager to clear the combo; the
                        // manager may be null after onDestroy.
                        if (mGameManager != null) {
                            mGameManager.clearCombo();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                mProgressBarAnimator.start();
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
            // Badge mapping: counts 1-2 use image 0, 3-4 image 1, 5-7 image 2, 8-10 image 3, 11-12
            // image 4 and 13-16 image 5. For example, count 9 shows mComboIdiom[3] and
            // mComboImages[8]. Counts above 16 or below 0 match no case and keep the previous
            // images.
            switch (comboCount) {
                case 1:
                    mCombIdiomIv.setImageResource(mComboIdiom[0]);
                    mCombCountIv.setImageResource(mComboImages[0]);
                    break;
                case 2:
                    mCombIdiomIv.setImageResource(mComboIdiom[0]);
                    mCombCountIv.setImageResource(mComboImages[1]);
                    break;
                case 3:
                    mCombIdiomIv.setImageResource(mComboIdiom[1]);
                    mCombCountIv.setImageResource(mComboImages[2]);
                    break;
                case 4:
                    mCombIdiomIv.setImageResource(mComboIdiom[1]);
                    mCombCountIv.setImageResource(mComboImages[3]);
                    break;
                case 5:
                    mCombIdiomIv.setImageResource(mComboIdiom[2]);
                    mCombCountIv.setImageResource(mComboImages[4]);
                    break;
                case 6:
                    mCombIdiomIv.setImageResource(mComboIdiom[2]);
                    mCombCountIv.setImageResource(mComboImages[5]);
                    break;
                case 7:
                    mCombIdiomIv.setImageResource(mComboIdiom[2]);
                    mCombCountIv.setImageResource(mComboImages[6]);
                    break;
                case 8:
                    mCombIdiomIv.setImageResource(mComboIdiom[3]);
                    mCombCountIv.setImageResource(mComboImages[7]);
                    break;
                case 9:
                    mCombIdiomIv.setImageResource(mComboIdiom[3]);
                    mCombCountIv.setImageResource(mComboImages[8]);
                    break;
                case 10:
                    mCombIdiomIv.setImageResource(mComboIdiom[3]);
                    mCombCountIv.setImageResource(mComboImages[9]);
                    break;
                case 11:
                    mCombIdiomIv.setImageResource(mComboIdiom[4]);
                    mCombCountIv.setImageResource(mComboImages[10]);
                    break;
                case 12:
                    mCombIdiomIv.setImageResource(mComboIdiom[4]);
                    mCombCountIv.setImageResource(mComboImages[11]);
                    break;
                case 13:
                    mCombIdiomIv.setImageResource(mComboIdiom[5]);
                    mCombCountIv.setImageResource(mComboImages[12]);
                    break;
                case 14:
                    mCombIdiomIv.setImageResource(mComboIdiom[5]);
                    mCombCountIv.setImageResource(mComboImages[13]);
                    break;
                case 15:
                    mCombIdiomIv.setImageResource(mComboIdiom[5]);
                    mCombCountIv.setImageResource(mComboImages[14]);
                    break;
                case 16:
                    mCombIdiomIv.setImageResource(mComboIdiom[5]);
                    mCombCountIv.setImageResource(mComboImages[15]);
                    break;
            }
        }
    }

    /**
     * Started by the hint button when no hint is stored; destroyed in onDestroy.
     */
    RewardVideoAdHelper mVideoAdHelper;

    /**
     * Only level 1 can show the guide message, and only while the KEY_SHOW_GUIDE_MSG preference is
     * true, its default. This method never leaves both the guide and the hint prop visible.
     */
    private void showOrHideGuide() {
        if (mLevel == 1) {
            boolean showGuide = PrefUtil.getKeyBoolean("KEY_SHOW_GUIDE_MSG", true);
            if (showGuide) {
                mGuideMessage.setVisibility(View.VISIBLE);
                mHintProp.setVisibility(View.GONE);
            } else {
                mGuideMessage.setVisibility(View.GONE);
                mHintProp.setVisibility(View.VISIBLE);
            }
        } else {
            mGuideMessage.setVisibility(View.GONE);
            mHintProp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Package-visible so the hint click handler can redraw after spending. Counts of 0 or less
     * show 0 and stop the wiggle; larger counts restart it and show at most 99, e.g. 150 shows 99.
     */
    final void renderHintProp() {
        int hintCount = GamePropsCountHelper.getInstance().getPropStorage(1);
        if (mHintCount != null) {
            if (hintCount <= 0) {
                mHintCount.setText("0");
                stopHintAnimation();
            } else {
                startHintAnimation();
                mHintCount.setText(String.valueOf(Math.min(hintCount, 99)));//up to 99
            }
        }
    }

    private void startHintAnimation() {
        int hintCount = GamePropsCountHelper.getInstance().getPropStorage(1);
        // The getAnimation check keeps a running wiggle from being restarted, e.g. when
        // renderHintProp runs mid-animation.
        if (hintCount > 0 && mHintIconIv.getAnimation() == null) {
            // Rocks the icon from 6 to -11 degrees around its bottom center.
            RotateAnimation rotateAnimation = new RotateAnimation(6, -11, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
            // Five repeats in reverse mode give six 100 ms swings, about 600 ms per burst.
            rotateAnimation.setRepeatCount(5);
            rotateAnimation.setDuration(100);
            rotateAnimation.setRepeatMode(Animation.REVERSE);
            rotateAnimation.setAnimationListener(new com.daltedex.dialer.base.ui.AnimationUtil.SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    // Clears the finished animation so the next startHintAnimation passes its
                    // getAnimation check, then waits 2000 ms. The loop ends when no hints remain
                    // or ContextUtil reports the activity is not alive.
                    mHintIconIv.clearAnimation();
                    mHintIconIv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ContextUtil.activityIsAlive(GamePlayActivity.this)) {
                                startHintAnimation();
                            }
                        }
                    }, 2000);
                }
            });
            mHintIconIv.startAnimation(rotateAnimation);
        }

    }

    private void stopHintAnimation() {
        // The pending 2 s restart still runs, but startHintAnimation does nothing while the count
        // is zero.
        mHintIconIv.clearAnimation();
    }

    /**
     * Called by the settings click handler. The dialog is shown before pauseTimer, and dismissing
     * it resumes, so the pause count returns to where it was.
     */
    final void displaySettingDialog() {
        SettingDialog settingDialog = new SettingDialog(this);
        settingDialog.show();
        settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resumeTimer();
            }
        });
        pauseTimer();
    }


    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close the activity; the top-left back
        // button finishes it instead.
        ToastUtil.showMessage(this, "点击左上角返回游戏大厅，放弃本次挑战。");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoAdHelper != null) {
            mVideoAdHelper.onDestroy();
        }
        if (mGameManager != null) {
            mGameManager = null;
        }
        // Pairs with the register call in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeSkinEvent event) {

    }
}
