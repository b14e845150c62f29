/*
 * Shows the result screen after a crossword level. It reads the finished level, idiom list and
 * pass limits from the launching Intent, then paints task results, stars and pass or fail artwork.
 * When pass limits are present, it saves the star count on a background executor and posts the
 * level number on the event bus. A passed level is also uploaded through ApiService; that
 * subscription is held until onDestroy clears it. An optional native ad is fetched and rendered
 * through CommercialAdPresenter. The next button replays the same level on a fail or opens the
 * following level on a pass.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.adbase.util.GlideRoundTransform;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.data.PassLimit;
import com.daltedex.module_idiomhero.crosswords.db.AppDatabase;
import com.daltedex.module_idiomhero.crosswords.db.LevelStarDao;
import com.daltedex.module_idiomhero.crosswords.db.LevelStartEntity;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLevelUploadInfo;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.crosswords.view.task.TaskView;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.ExecutorServiceManager;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.daltedex.smartdialer.utils.ScreenSizeUtil;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class GameDoneActivity extends FullScreenBaseAppCompatActivity {
    /**
     * Intent extra keys read in onCreate. A missing level extra defaults to 1, and a missing
     * PassLimit leaves every pass field at its default.
     */
    public static final String EXTRA_PASS_LIMIT = "extra_pass_limit";
    public static final String TAG = "GameDoneActivity";
    public static final String DONE_LEVEL = "done_level";
    public static final String IDIOM_LIST = "idiom_list";

    private TaskView mTaskView;
    private FrameLayout mLightLottie;
    private ImageView mNextLevel, mLeftStar, mMiddleStar, mRightStar, mIdiomFinishFont;
    private PassLimit mPassLimit;
    /**
     * Task labels for tiers 0, 1 and 2. They are filled only when a PassLimit arrived; otherwise
     * they stay null and are still handed to TaskView.
     */
    private String mPassLow, mPassMiddle, mPassHigh;
    private boolean isPass, isPassLow, isPassMiddle, isPassHigh;
    /**
     * Holds the upload subscription so onDestroy can unsubscribe it. onDestroy also sets this
     * field to null.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * mPassStarCount stays 0 without a PassLimit, which showPassStar draws as three grey stars.
     */
    private int mDoneLevel, mPassStarCount;
    private AppDatabase mAppDataBase;
    private LevelStartEntity mLevelStarEntry;
    private LevelStarDao mLevelStarDao;
    private ConstraintLayout mIdiomBgCl;
    private ImageView mSuccessIv;
    private List<String> mIdiomList;
    /**
     * Pulse animation on the next button. It is created only while KEY_FIRST_DONE is unset or
     * true, so it may be null; the click handler checks for that.
     */
    ScaleAnimation mNextScaleAnim;
    ConstraintLayout mInfoFlowContainer;
    ImageView mInfoFlowView;
    ImageView mAdLottie;
    FrameLayout mAdView;
    ImageView mIvAdTag;
    /**
     * Stays null when initAD returns early; onDestroy checks for null before using it.
     */
    CommercialAdPresenter streamPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the isPass check below because it is what sets isPass. With a
        // null Intent nothing is painted, isPass stays false and no upload happens, yet the sound
        // and stat still fire.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_done);
        Intent intent = getIntent();
        if (null != intent) {
            mDoneLevel = intent.getIntExtra(DONE_LEVEL, 1);
            mIdiomList = intent.getStringArrayListExtra(IDIOM_LIST);
            mPassLimit = intent.getParcelableExtra(EXTRA_PASS_LIMIT);
            initView();
            initAD();
        }
        SoundManager.getSoundManager().playChallengeSuccess();
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_show_done", isPass);
        if (isPass) {
            uploadLevel();
        }
    }

    private void initView() {
        mIdiomBgCl = findViewById(R.id.idiom_cl);
        mTaskView = findViewById(R.id.task_view);
        mSuccessIv = findViewById(R.id.idiom_finish);
        mLightLottie = findViewById(R.id.lottie_light);
        mIdiomFinishFont = findViewById(R.id.idiom_finish_font);
        mLeftStar = findViewById(R.id.start_light_1);
        mMiddleStar = findViewById(R.id.start_light_2);
        mRightStar = findViewById(R.id.start_light_3);
        mNextLevel = findViewById(R.id.next);
        mInfoFlowView = findViewById(R.id.lottery_ad);
        mInfoFlowContainer = findViewById(R.id.ad_container);
        mAdView = findViewById(R.id.adview);
        mAdLottie = findViewById(R.id.ad_lottie);
        mIvAdTag = findViewById(R.id.ad_tag);

        // Without a PassLimit the database write and event post are skipped entirely.
        if (null != mPassLimit) {
            isPass = mPassLimit.isPassed();
            mPassLow = mPassLimit.getLimitString(0);
            mPassMiddle = mPassLimit.getLimitString(1);
            mPassHigh = mPassLimit.getLimitString(2);

            isPassLow = mPassLimit.isLimitFinish(0);
            isPassMiddle = mPassLimit.isLimitFinish(1);
            isPassHigh = mPassLimit.isLimitFinish(2);

            mPassStarCount = mPassLimit.getStarCount();

            // The insert runs off the main thread. The entity is fully built before submit, so the
            // Runnable only reads finished fields. Listeners receive the level number, not the
            // star count.
            mAppDataBase = AppDatabase.getInstance();
            mLevelStarDao = mAppDataBase.levelStarDao();
            mLevelStarEntry = new LevelStartEntity();
            mLevelStarEntry.setLevel_Index(mDoneLevel);
            mLevelStarEntry.setStar_count(mPassStarCount);
            // save the level's star count to db, then notify listeners
            ExecutorServiceManager.getIns().getExecutorService().submit(new Runnable() {
                @Override
                public void run() {
                    mLevelStarDao.insert(mLevelStarEntry);
                    LiveEventBus.get()
                            .with("msg_save_start_count", Integer.class)
                            .post(mDoneLevel);
                }
            });
        }


        // Runs even without a PassLimit, using the default false and null values.
        mTaskView.updateTask(isPassLow, isPassMiddle, isPassHigh, mPassLow, mPassMiddle, mPassHigh);
        showPassStar(mPassStarCount);

        if (isPass) {
            mNextLevel.setImageResource(R.drawable.idiom_next_level);
            mIdiomBgCl.setBackgroundResource(R.drawable.idiom_tongguan_bg);
            mSuccessIv.setImageResource(R.drawable.idiom_caidai);
            mIdiomFinishFont.setImageResource(R.drawable.idiom_finish_font);
            initLottieLightAnimation();
        } else {
            mNextLevel.setImageResource(R.drawable.idiom_restart_level);
            mIdiomBgCl.setBackgroundResource(R.drawable.idiom_tianzi_bg);
            mSuccessIv.setImageResource(R.drawable.idiom_caidai_grey);
            mIdiomFinishFont.setImageResource(R.drawable.idiom_tongguan_failed);
            mLightLottie.setVisibility(View.GONE);
        }
        // The preference defaults to true, so the pulse shows on every result screen until the
        // next button has been tapped once.
        if (PrefUtil.getKeyBoolean("KEY_FIRST_DONE", true)) {
            mNextScaleAnim = AnimationUtil.initScaleAnim();
            if (null != mNextScaleAnim && null != mNextLevel) {
                mNextLevel.startAnimation(mNextScaleAnim);
            }
        }

        AnimationUtil.startSuccessScale(mSuccessIv);
        mNextLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_next_atdone", 1);
                // Clearing the flag here stops the pulse on later result screens.
                PrefUtil.setKey("KEY_FIRST_DONE", false);
                if (null != mNextScaleAnim) {
                    mNextScaleAnim.cancel();
                }
                useUserHp();
            }
        });
    }

    private void uploadLevel() {
        // The callback only logs. A result with isOk logs success, the generic line is logged on
        // every onNext, and errors are logged and swallowed.
        Subscription subscription = ApiService.getInstance().postZeroLevelUpload(mDoneLevel, new ApiService.ObserverCallBack<BaseResponse<ZeroLevelUploadInfo>>() {
            @Override
            public void onNext(BaseResponse<ZeroLevelUploadInfo> model) {
                if (null != model && null != model.result && model.result.isOk) {
                    TLog.i(TAG, "upload success " + model.result);
                }
                TLog.i(TAG, "uploadLevel");

            }

            @Override
            public void onError(Throwable e) {
                TLog.i(TAG, "uploadLevel fail");
            }
        });
        // Registering the subscription lets onDestroy cancel a pending upload, so the callbacks do
        // not run after the screen is gone.
        mSubscription.add(subscription);
    }

    /**
     * The empty body, without a super call, swallows the back key, so the screen is left only
     * through the next button.
     */
    @Override
    public void onBackPressed() {

    }

    private void initAD() {
        // Upgrade levels, or an entry that disables ads, skip the ad entirely, leaving
        // streamPresenter null.
        if (TitleManager.getInstance().isUpgradeLevel(mDoneLevel) || !IdiomHeroEntry.shouldShowAd()) {
            return;
        }
        streamPresenter = new CommercialAdPresenter(this, AdConstants.AD_ACTIVITY_DONE_TU, new IAdView() {
            @Override
            public void renderAd(final List<AD> list) {
                // The render callback can arrive after the activity has died, so it returns
                // without touching views.
                if (!ContextUtil.activityIsAlive(GameDoneActivity.this)) {
                    return;
                }
                // A null or empty list hides the whole ad container. Only the first ad of a
                // non-empty list is shown.
                if (list == null || list.size() <= 0) {
                    mInfoFlowContainer.setVisibility(View.GONE);
                    return;
                }
                final AD ad = list.get(0);
                mInfoFlowContainer.setVisibility(View.VISIBLE);
                // Express ads hide the separate tag image; other ads show it.
                if (ad.isExpress()) {
                    mIvAdTag.setVisibility(View.GONE);
                } else {
                    mIvAdTag.setVisibility(View.VISIBLE);
                }
                mAdLottie.setVisibility(View.VISIBLE);
                Glide.with(BaseUtil.getAppContext()).load(R.drawable.guanggaoshanshuo).into(mAdLottie);
                // Type 1 clears the image view. Any other type loads the ad image with a rounded
                // transform, posted to the UI thread and skipped if the activity is finishing.
                if (ad.getType() != 1) {
                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!GameDoneActivity.this.isFinishing()) {
                                Glide.with(BaseUtil.getAppContext()).load(ad.getImageUrl()).priority(Priority.HIGH).transform(new GlideRoundTransform(GameDoneActivity.this, 3))
                                        .into(mInfoFlowView);
                            }
                        }
                    });

                } else {
                    mInfoFlowView.setImageDrawable(null);
                }


                // A tap on the container and the listener's onAdClicked both route to
                // onNativeClicked, with the same view and ad.
                mAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (streamPresenter != null) {
                            streamPresenter.onNativeClicked(mAdView, ad);
                        }
                    }
                });
                // The ad is the screen width minus 50dp, at a 16:9 ratio. For example, a
                // 1080px-wide screen at density 3 gives width 1080 − 150 = 930 and height 930*9/16
                // = 523, using integer division.
                int width = ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.dp2px(50);
                int height = width * 9 / 16;

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                streamPresenter.showNativeAd(mAdView, params, ad, new GdtUnifiedListener() {
                    @Override
                    public void onAdExposed() {

                    }

                    @Override
                    public void onAdClicked() {
                        if (streamPresenter != null) {
                            streamPresenter.onNativeClicked(mAdView, ad);
                        }
                    }
                });
                // Exposure is reported right after showNativeAd, not from onAdExposed, whose body
                // is empty.
                streamPresenter.onNativeExposed(mAdView, ad);
            }
        }, 1);
        streamPresenter.fetchIfNeeded(310, 190);

    }

    /**
     * Lights the first passStar stars from left to right, greying the rest. Values outside 0..3
     * match no case and leave the three images as the layout set them.
     */
    private void showPassStar(int passStar) {
        switch (passStar) {
            case 0:
                mLeftStar.setImageResource(R.drawable.idiom_tongguan_star_grey);
                mMiddleStar.setImageResource(R.drawable.idiom_tongguan_star_grey);
                mRightStar.setImageResource(R.drawable.idiom_tongguan_star_grey);
                break;
            case 1:
                mLeftStar.setImageResource(R.drawable.idiom_tongguan_star_light);
                mMiddleStar.setImageResource(R.drawable.idiom_tongguan_star_grey);
                mRightStar.setImageResource(R.drawable.idiom_tongguan_star_grey);
                break;
            case 2:
                mLeftStar.setImageResource(R.drawable.idiom_tongguan_star_light);
                mMiddleStar.setImageResource(R.drawable.idiom_tongguan_star_light);
                mRightStar.setImageResource(R.drawable.idiom_tongguan_star_grey);
                break;
            case 3:
                mLeftStar.setImageResource(R.drawable.idiom_tongguan_star_light);
                mMiddleStar.setImageResource(R.drawable.idiom_tongguan_star_light);
                mRightStar.setImageResource(R.drawable.idiom_tongguan_star_light);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the result music on every resume, including the return from a pause.
        SoundManager.getSoundManager().playDonePageBgm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != streamPresenter) {
            streamPresenter.onDestroy();
        }
        // clear unsubscribes any upload still in flight. The null check guards against a second
        // onDestroy call after the field was nulled.
        if (null != mSubscription) {
            mSubscription.clear();
            mSubscription = null;
        }
    }

    /**
     * Posts the navigation to the button's message queue. A pass opens mDoneLevel + 1 and a fail
     * reopens mDoneLevel, passing the button to goToPlay. The button is re-enabled afterwards.
     */
    final void useUserHp() {
        mNextLevel.post(new Runnable() {
            @Override
            public void run() {
                if (isPass) {
                    IntentUtils.goToPlay(GameDoneActivity.this, mDoneLevel + 1, mNextLevel);
                } else {
                    IntentUtils.goToPlay(GameDoneActivity.this, mDoneLevel, mNextLevel);
                }
                mNextLevel.setEnabled(true);
            }
        });
    }

    private void initLottieLightAnimation() {
        ImageView lottieLightImg = mLightLottie.findViewById(R.id.lottie_light_image1);
        // Spins the light image around its own centre from 0 to 359 degrees. Each turn takes 5000
        // ms at constant speed, restarting forever.
        RotateAnimation lightAnimation = new RotateAnimation(0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        lightAnimation.setDuration(5000);
        lightAnimation.setRepeatCount(Animation.INFINITE);
        lightAnimation.setInterpolator(new LinearInterpolator());
        lightAnimation.setRepeatMode(Animation.RESTART);
        lottieLightImg.startAnimation(lightAnimation);
    }
}
