/*
 * Runs one timed jigsaw round for an ImageModel passed in the start intent. onCreate first slices
 * the image in the background. Once the panel has been measured, it configures the shared
 * PuzzleConfig, and after slicing it fills the horizontal tray with unplaced slice indices. The
 * player drags slices between the tray and the PuzzlePanel, and each drag end checks progress; a
 * full board wins, and a countdown reaching zero loses. Both outcomes end in gotoFinishPage. Two
 * props, one that briefly reveals the source image and one that places a piece, are spent from
 * GamePropsCountHelper. Banner and reward ads run alongside the round. Intro and prop events
 * arrive over RxBus, and onResume and onPause start and stop the countdown and save progress.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.ads.platform.impl.PlatformHolder;
import com.daltedex.ads.platform.impl.gdt.GdtPlatform;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.StatConst;
import com.daltedex.dialer.commercial.adbase.net.ControlServerHttpHelper;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.anim.AnimManager;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_pixelpaint.benefit.util.MagicPieceHelper;
import com.daltedex.module_pixelpaint.commercial.CsDataItem;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.PrefKeys;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.LotteryRedPacketPuzzleDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryRedPacketSuccessDialog;
import com.daltedex.module_pixelpaint.dialog.PuzzleGiftDialog;
import com.daltedex.module_pixelpaint.dialog.PuzzleLoadingDialog;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.module_pixelpaint.framework.imageloader.Priority;
import com.daltedex.module_pixelpaint.framework.imageloader.SourceWrapper;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.framework.thread.Callback;
import com.daltedex.module_pixelpaint.framework.thread.RxUtils;
import com.daltedex.module_pixelpaint.manager.ResManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.puzzle.bean.AddPropEvent;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.module_pixelpaint.puzzle.bean.OnIntroEvent;
import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;
import com.daltedex.module_pixelpaint.puzzle.view.DragViewContainer;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzleBlockRecyclerView;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzleCover;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzlePanel;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzleView;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_pixelpaint.util.CsUtil;
import com.daltedex.module_idiomhero.utils.DateUtil;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.util.ValueOf;
import com.daltedex.module_pixelpaint.view.HanRoundedTextView;
import com.daltedex.module_pixelpaint.view.widget.GiftBoxView;
import com.daltedex.module_pixelpaint.view.widget.intro.IntroManager;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.crosswords.view.rewardcup.RewardCupProgressView;
import com.daltedex.module_idiomhero.lottie.LottieAnimUtils;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.daltedex.smartdialer.tools.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PuzzleActivity extends MonitorActionsActivity {

    private static String INTENT_KEY_IMAGE_MODEL = "INTENT_KEY_IMAGE_MODEL";

    FrameLayout flBannerNative;

    private DragViewContainer mRootView;
    private PuzzlePanel puzzlePanel;
    private PuzzleBlockRecyclerView mRecyclerH;
    /**
     * Holds the event, banner-config, reveal-countdown and related subscriptions for the screen's
     * whole life. It is only unsubscribed in onDestroy.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Holds only the 30-second ad refresh. onPause clears it so refreshing stops while the screen
     * is hidden, and onDestroy unsubscribes it for good.
     */
    private CompositeSubscription mBannerSubscription = new CompositeSubscription();

    /**
     * Null until the first startTime call. The countdown counts as running only while this is
     * non-null and still subscribed, which is the check both startTime and stopTime make.
     */
    private Subscription observableTime;
    /**
     * 游戏剩余时间
     */
    private long countdownTime;
    FrameLayout mAdView;
    TextView mTvShowSrcCount;
    private ImageView mIvBack;
    private ImageView ivShowCover;
    private ImageView ivTipCover;
    private ImageView ivTipSource;
    private ImageView ivShowSource;
    LottieAnimationView mLottieTips;
    LottieAnimationView mLottieShow;
    ImageModel imageModel;
    private ImageView ivSourceImage;
    /**
     * Set on the first drag end that finds the board full. After that, later drag ends skip the
     * win handling and startTime refuses to restart the countdown.
     */
    private boolean mIsHadWin;
    private TextView mTvLeftTime;
    /**
     * True during the five-second reveal, so a second tap on the reveal button cannot spend
     * another prop.
     */
    private boolean srcShowing;
    private PuzzleBlockAdapter mBlockAdapter;
    private GiftBoxView mGiftBoxView;
    /**
     * Whether the half-way gift box has dropped for this image and level. onCreate loads it from a
     * preference, so the drop happens at most once per image and level across launches.
     */
    private boolean mHadGiftBoxDrop;
    private PuzzleLoadingDialog mLoadingDialog;
    private RewardVideoAdHelper mRewardVideoHelper;
    private FrameLayout mAdContainer;
    TextView mTvTips;
    private ImageView ivTipPop;
    private ImageView ivShowPop;
    private RewardCupProgressView cupProgressView;
    private static String UPGRADE_LEVEL = "UPGRADE_LEVEL";
    /**
     * Upgrade level read from the intent, defaulting to 0. It is only passed on to the completion
     * page.
     */
    private int levelIndex = 0;
    private int currentChallengeLevel = 1;
    private int currentLevelPlayTimes = 1;
    /**
     * Full length of the round in milliseconds. The stats for back and finish report totalTime -
     * countdownTime as the time used.
     */
    private long totalTime;

    CommercialAdPresenter mStreamPresenter;
    ImageView mIvAd;
    TextView mTvAdTitle;
    TextView mTvAdDes;
    ImageView mIvAdLogo;
    /**
     * Slice indices in tray order, handed to the adapter when it is built. autoAddBlock uses
     * indexOf on this list to turn a slice index into a tray position.
     */
    private ArrayList<Integer> mBlockList;
    private RelativeLayout rlBottom;
    private Group gProps;
    private static final String KEY_MISSION_PLAY_TIMES = "KEY_MISSION_PLAY_TIMES";
    private static final String PARAM_CUP_BEAN = "PARAM_CUP_BEAN";
    /**
     * Optional cup progress data from the intent. When present it drives the cup progress view,
     * and it is passed on to the completion page.
     */
    CupBean cupBean;

    public static void startActivity(Context context, ImageModel model) {
        startActivity(context, model, 0, null);
    }

    public static void startActivity(Context context, ImageModel model, CupBean cupBean) {
        startActivity(context, model, 0, null, cupBean);
    }

    public static void startActivity(Context context, ImageModel model, Callback<Boolean> callback) {
        startActivity(context, model, 0, callback);
    }

    public static void startActivity(Context context, ImageModel model, int upgradeLevel, Callback<Boolean> callback) {
        startActivity(context, model, upgradeLevel, callback, null);
    }

    /**
     * Every shorter overload ends here with defaults: upgrade level 0, no callback, no cupBean.
     * Each value goes into a Bundle under the keys that onCreate reads back.
     */
    public static void startActivity(Context context, ImageModel model, int upgradeLevel, Callback<Boolean> callback, CupBean cupBean) {
        // A null context falls back to the application context. Because that context is not an
        // Activity, the new-task flag below gets added.
        if (context == null) {
            context = BaseUtil.getAppContext();
        }

        Intent intent = new Intent(context, PuzzleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_KEY_IMAGE_MODEL, model);
        bundle.putInt(UPGRADE_LEVEL, upgradeLevel);
        bundle.putParcelable(PARAM_CUP_BEAN, cupBean);
        intent.putExtras(bundle);

        // Starting an activity from a context that is not an Activity, a Service included, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The callback gets true as soon as the intent has been handed to startActivity. It does
        // not report how the round ends.
        if (callback != null) {
            callback.call(true);
        }
    }

    /**
     * 耗时操作
     */
    private void readyData(final Context context, final ImageModel model, final Callback<Boolean> callback) {
        // The loading dialog covers the screen while PuzzleCutManager slices the image off the
        // main thread. When slicing reports back, the dialog closes and the callback gets the
        // result. The cut manager is destroyed only after the callback has run.
        showLoading(context);
        RxUtils.io(o -> PuzzleCutManager.getInst().slice(context, model), aBoolean -> {
            dismissLoading();
            if (callback != null) {
                callback.call(aBoolean);
            }
            PuzzleCutManager.getInst().destroy();
        });
    }

    public void showLoading(Context context) {
        // A new dialog replaces any previous one in mLoadingDialog. dismissLoading closes
        // whichever dialog was created last.
        mLoadingDialog = new PuzzleLoadingDialog(context, -1);
        mLoadingDialog.setDialogTouchUnCancelable();
        mLoadingDialog.show();
    }

    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.jaeger.library.StatusBarUtil.setTransparentForImageView(this, null);

        setContentView(R.layout.activity_puzzle);
        StatRecorder.recordEvent("path_puzzle", "puzzle_game_show_pv");

        Intent intent = getIntent();
        // The extras may be missing, for example if the screen is started without this class's
        // startActivity. Then imageModel stays null and the screen closes just below.
        if (intent != null && intent.getExtras() != null) {
            imageModel = intent.getExtras().getParcelable(INTENT_KEY_IMAGE_MODEL);

            levelIndex = intent.getExtras().getInt(UPGRADE_LEVEL);
            cupBean = intent.getExtras().getParcelable(PARAM_CUP_BEAN);
        }

        if (imageModel == null) {
            finish();
            return;
        }

        // Key example: an image with realId "12" at level 3 uses key
        // "puzzle_complete_half_prefix123", the same key onItemDragEnd sets when the board is half
        // done.
        mHadGiftBoxDrop = PrefUtil.getKeyBoolean("puzzle_complete_half_prefix" + imageModel.realId + imageModel.level, false);

        StatRec.holdData("imageModel", imageModel);

        // Marks the image as unlocked as soon as it is opened, both in ModelManager and in the
        // stored model.
        updateUnlockData();

        // initView must run before the findViewById block below. It sets the level and play-count
        // fields that the click stats read, and it binds the settings and cup listeners.
        initView();

        mRootView = findViewById(R.id.root);
        mIvBack = findViewById(R.id.iv_back);
        ivShowCover = findViewById(R.id.iv_show_cover);
        ivTipCover = findViewById(R.id.iv_tips_cover);
        ivTipSource = findViewById(R.id.ivTipSource);
        ivShowSource = findViewById(R.id.ivShowSource);
        mTvShowSrcCount = findViewById(R.id.tv_count_down);
        mTvLeftTime = findViewById(R.id.tv_show_src_count_down);
        mTvTips = findViewById(R.id.tv_tips);
        mLottieTips = findViewById(R.id.lottie_tips);
        mLottieShow = findViewById(R.id.lottie_show);
        ivTipPop = findViewById(R.id.iv_tips_pop);
        ivShowPop = findViewById(R.id.iv_show_pop);

        ivSourceImage = findViewById(R.id.ivSourceImage);

        mGiftBoxView = findViewById(R.id.iv_gift_box);

        // The only way out of the round: onBackPressed only shows a toast. It records the level
        // and elapsed time before finishing, for example 160000 - 130000 = 30000 ms used.
        mIvBack.setOnClickListener(v -> {
            StatRec.record("path_puzzle", "back_button_click",
                    new Pair<>("level", currentChallengeLevel),
                    new Pair<>("time", totalTime - countdownTime));
            finish();
        });

        // Uploaded images load their preview from a local file, and built-in images load from
        // imageOrigin when it is not empty. The view stays hidden until the reveal prop or the win
        // animation shows it.
        if (imageModel.userDefined) {
            ImageLoader.get().uri(Uri.parse(SourceWrapper.file(ResManager.getPreview(imageModel.imageId)))).show(ivSourceImage);

        } else if (!StringUtils.isEmptyOrNullStr(imageModel.imageOrigin))
            ImageLoader.get().uri(Uri.parse(imageModel.imageOrigin)).show(ivSourceImage);

        ivShowCover.setOnClickListener(v -> {
            // Taps are ignored while a reveal is already running. With no stock of prop 8, the tap
            // records the "_ad" stat and returns without spending anything.
            if (srcShowing) return;
            if (imageModel != null) {
                StatRec.record("path_puzzle", "puzzle_block_perspective", new Pair<>("place_id", imageModel.realId), new Pair<>("hard_level", imageModel.level));
            }
            if (GamePropsCountHelper.getInstance().getPropStorage(8) < 1) {
                if (imageModel != null) {
                    StatRec.record("path_puzzle", "puzzle_block_perspective_ad", new Pair<>("place_id", imageModel.realId), new Pair<>("hard_level", imageModel.level));
                }
                return;
            }
            exeShowSrc();

            StatRec.record("path_puzzle", "prop_click_show", new Pair<>("level", currentChallengeLevel), new Pair<>("round", currentLevelPlayTimes));
        });

        ivTipCover.setOnClickListener(v -> {
            // Stops the shake that timerFinish started on the hint icon, using the animator kept
            // under the puzzle_anim_shake tag, and clears the tag so the next tap does not cancel
            // it again.
            if (ivTipSource.getTag(R.id.puzzle_anim_shake) != null && ivTipSource.getTag(R.id.puzzle_anim_shake) instanceof ObjectAnimator) {
                ((ObjectAnimator) ivTipSource.getTag(R.id.puzzle_anim_shake)).cancel();
                ivTipSource.setTag(R.id.puzzle_anim_shake, null);
            }

            if (imageModel != null) {
                StatRec.record("path_puzzle", "puzzle_block_hints", new Pair<>("place_id", imageModel.realId), new Pair<>("hard_level", imageModel.level));
            }
            // Without stock of prop 9 the tap returns after recording a stat. Otherwise
            // autoAddBlock places a piece, and the prop is spent only if a piece could actually be
            // fitted.
            if (GamePropsCountHelper.getInstance().getPropStorage(9) < 1) {
                if (imageModel != null) {
                    StatRec.record("path_puzzle", "puzzle_block_hints_ad", new Pair<>("place_id", imageModel.realId), new Pair<>("hard_level", imageModel.level));
                }
                return;
            }
            autoAddBlock();

            StatRec.record("path_puzzle", "prop_click_tips", new Pair<>("level", currentChallengeLevel), new Pair<>("round", currentLevelPlayTimes));
        });

        rlBottom = findViewById(R.id.rl_bottom);
        flBannerNative = findViewById(R.id.fl_banner_native);
        mAdContainer = findViewById(R.id.ad_view_container);
        mIvAd = findViewById(R.id.ad_image);
        mAdView = findViewById(R.id.ad_view);
        mTvAdTitle = findViewById(R.id.tv_ad_title);
        mTvAdDes = findViewById(R.id.tv_ad_des);
        mIvAdLogo = findViewById(R.id.iv_ad_logo);

        mRecyclerH = findViewById(R.id.recycler);
        puzzlePanel = findViewById(R.id.puzzlePanel);
        // The cover must be handed to the panel before any slice is attached.
        mPuzzleCover = findViewById(R.id.puzzleCover);

        puzzlePanel.setPuzzleCover(mPuzzleCover);

        // The panel's width is 0 until its first layout pass, so initPanel waits for the first
        // global layout. The listener removes itself at once so the configuration is built only
        // once.
        puzzlePanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                puzzlePanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int pWidth = puzzlePanel.getMeasuredWidth();
                if (imageModel == null) {
                    return;
                }

                initPanel(imageModel, pWidth);
            }
        });

        initStreamAd();
        initRewardAd();

        // isPropsAdded reads and clears the "prop added" flags. The add animation therefore plays
        // on this launch only, and later launches just show the count.
        updateShowSrcStatus(isPropsAdded(PrefKeys.GAME_PROPS_PERSPECTIVE_GLASS_ADDED));
        updateTipsStatus(isPropsAdded(PrefKeys.GAME_PROPS_HINTS_ADDED));

        // Counts how often a play screen has been opened. The count is only stored here.
        PrefUtil.setKey("OPEN_DRAWACTIVITY_COUNT", PrefUtil.getKeyLong("OPEN_DRAWACTIVITY_COUNT", 0) + 1);

        // Must be subscribed before the intro starts, since the intro drives the game by posting
        // OnIntroEvent.
        initIntroEventSubscription();


        if (imageModel.userDefined) {
            StatRecorder.recordEvent("path_upload", "upload_puzzle_play");
        } else {
            if (imageModel != null)
                StatRec.record("path_puzzle", "puzzle_page_show", new Pair<>("place_id", imageModel.realId), new Pair<>("hard_level", imageModel.level));
        }

        mGiftBoxView.setOnClickListener(v -> {
            // The click is saved per image and level, using the same realId+level suffix as the
            // half-way drop key.
            PrefUtil.setKey("puzzle_gift_box_click_prefix" + imageModel.realId + imageModel.level, true);
            mGiftBoxView.cancelAnim();
            StatRecorder.recordEvent("path_puzzle", "puzzle_gift_box_click");

            PuzzleGiftDialog dialog = PuzzleGiftDialog.newInstance();
            dialog.show(getSupportFragmentManager(), "gift box");
        });

        mGiftBoxView.checkShow(imageModel);

        // The round gets ten seconds per piece. A 4-piece side has 4 × 4 = 16 pieces, so 16 × 10 ×
        // 1000 = 160000 ms, shown as 02:40.
        totalTime = imageModel.pieces() * imageModel.pieces() * 10 * 1000;
        countdownTime = totalTime;
        ((TextView) getView(R.id.tvTime)).setText(DateUtil.formatDate(countdownTime, "mm:ss"));

        if (PixelPaintExpEntry.canShowBenefit() && !imageModel.userDefined) {
            getView(R.id.tv_magic_piece_hint).setVisibility(View.VISIBLE);
            ((TextView) getView(R.id.tv_magic_piece_hint)).setText(String.format("再完成%d关必得万能碎片", 10 - MagicPieceHelper.getInst().getCurrentCount() % 10));
        }
        // A failed slice closes the screen. On success the tray is built, and the drag intro is
        // posted to the tray's message queue so it runs after the tray's pending layout, and only
        // if the activity is still alive.
        readyData(this, imageModel, aBoolean -> {
            if (!ValueOf.toBoolean(aBoolean)) {
                finish();
            } else {
                restoreIfNeed(new Callback<ImageModel>() {
                    @Override
                    public void call(ImageModel other) {
                        mRecyclerH.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!Util.activityIsAlive(PuzzleActivity.this))
                                    return;

                                if (IntroManager.getInst().isPuzzleActivityIntroNotAllWorked()) {
                                    IntroManager.getInst().bindActivity(PuzzleActivity.this);
                                    IntroManager.getInst().showPuzzleDragIntro();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void initView() {
        // The challenge level defaults to 1. The play count for that level is stored per level.
        // For example, a stored 2 makes this play the third, and 3 is saved back.
        currentChallengeLevel = PrefUtil.getKeyInt("KEY_CURRENT_CHALLENGE_LEVEL", 1);
        currentLevelPlayTimes = PrefUtil.getKeyInt(KEY_MISSION_PLAY_TIMES + currentChallengeLevel, 0) + 1;
        PrefUtil.setKey(KEY_MISSION_PLAY_TIMES + currentChallengeLevel, currentLevelPlayTimes);
        findViewById(R.id.iv_setting).setOnClickListener(new PuzzleActivity$2(this));

        HanRoundedTextView tvCurrentName = findViewById(R.id.tv_current_name);
        if (imageModel != null) {
            tvCurrentName.setText(imageModel.parentCityName + "-" + imageModel.name);
        }

        cupProgressView = findViewById(R.id.cup_progress_view);
        cupProgressView.setOnClickListener(new PuzzleActivity$3(this));
        // The cup view starts with current and target both equal to the current cup, so the bar
        // shows progress without animating a gain.
        if (cupBean != null) {
            cupProgressView.bind(cupBean.currentCup, cupBean.currentCup, cupBean.levelUpCup);
        }
    }

    /**
     * Set by the cup progress click just before it opens the glory road. onResume reads it once to
     * tag the source and then resets it.
     */
    boolean startGloryRoad = false;

    /**
     * Read-and-clear of a boolean preference. The first call after the flag was set returns true;
     * every later call returns false until something sets it again.
     */
    private boolean isPropsAdded(String key) {
        boolean isAdded = PrefUtil.getKeyBoolean(key, false);
        if (isAdded) {
            PrefUtil.setKey(key, false);
        }
        return isAdded;
    }

    /**
     * Does nothing without a model. Otherwise it unlocks the image and stores it with unlockType
     * 0.
     */
    public void updateUnlockData() {
        if (imageModel == null) {
            return;
        }
        ModelManager.getInstance().unlockImage(imageModel.realId);
        imageModel.unlockType = 0;
        DbImageModel.updateOrSave(imageModel, null);
    }

    private void initIntroEventSubscription() {
        // Intro state 1 takes the slice at tray position 0 out of the tray and lets the panel fix
        // it in place. State 2 calls timeStart(3000). Errors are swallowed so the subscription
        // stays quiet.
        Subscription subscription = RxBus.getIns().toObservable(OnIntroEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(introEvent -> {
            switch (introEvent.getState()) {
                case 1:
                    mBlockAdapter.removed(0);
                    puzzlePanel.introFix();
                    break;
                case 2:
                    timeStart(3000);
                    break;
                default:
                    break;
            }
        }, throwable -> {
        });

        mCompositeSubscription.add(subscription);

        // A prop event plays the add animation for the matching button. isAddHintProp picks the
        // hint prop, and anything else counts as the reveal prop.
        Subscription propSubscription = RxBus.getIns().toObservable(AddPropEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(addPropEvent -> {
            if (addPropEvent.isAddHintProp()) {
                updateTipsStatus(true);
            } else {
                updateShowSrcStatus(true);
            }
        }, throwable -> {
        });

        mCompositeSubscription.add(propSubscription);
    }

    private void initStreamAd() {
        // When ads are switched off, the whole bottom area is hidden and no banner request is
        // made.
        if (!PixelPaintExpEntry.shouldShowAd()) {
            rlBottom.setVisibility(View.GONE);
            return;
        }
        initBannerAD();
    }

    private void initBannerAD() {
        // The same tuS token ties together all the stats recorded for this banner request:
        // request, fill, exposure and click.
        String tuS = SSPStat.getInst().initS(Constants.AD_PUZZLE_BOTTOM_BANNER_TU);
        StatConst.recordQuestCS(Constants.AD_PUZZLE_BOTTOM_BANNER_TU, tuS);
        // Fetches the banner placement list with a three-second timeout. An error, the timeout
        // included, calls initStreamAd again, which rechecks the ad switch and repeats the
        // request. The result is delivered on the main thread, where showBanner builds views.
        Subscription subscription = ControlServerHttpHelper.getControlServerData(Constants.AD_PUZZLE_BOTTOM_BANNER_TU).timeout(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ControlServerData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
               initStreamAd();
            }

            @Override
            public void onNext(ControlServerData controlServerData) {
                TLog.i(TAG, "Server data = " + (controlServerData == null ? "null" : controlServerData.toString()));
                if (controlServerData != null) {
                    SSPStat.getInst().request(tuS, Constants.AD_PUZZLE_BOTTOM_BANNER_TU, 1);
                    List<CsDataItem> itemList = CsUtil.map(controlServerData);

                    showBanner(itemList, tuS);
                }
            }
        });
        mCompositeSubscription.add(subscription);
    }

    private void initBannerNative() {
        mStreamPresenter = new CommercialAdPresenter(this, Constants.AD_PUZZLE_BOTTOM_NATIVE_TU, new IAdView() {
            @Override
            public void renderAd(List<AD> adList) {
                if (adList != null && adList.size() > 0) {
                    //摆放native广告数据，需要设置flBannerNative的visibility
                    AD ad = adList.get(0);
                    flBannerNative.setVisibility(View.VISIBLE);
                    if (ad.getType() != 1) {
                        UiThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoader.get().url(ad.getImageUrl()).priority(Priority.HIGH).show(mIvAd);
                                mTvAdTitle.setText(ad.getTitle());
                                mTvAdDes.setText(ad.getDesc());
                                try {
                                    String adIcon = AdsUtils.getAdIcon(mIvAdLogo, ad);
                                    if (!TextUtils.isEmpty(adIcon)) {
                                        Glide.with(PuzzleActivity.this)
                                                .load(adIcon)
                                                .into(mIvAdLogo);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        mIvAd.setImageDrawable(null);
                    }
                    mAdView.setOnClickListener(v -> {
                        if (mStreamPresenter != null) {
                            mStreamPresenter.onNativeClicked(mAdView, ad);
                        }
                    });
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimentionUtil.dp2px(96), DimentionUtil.dp2px(54));
                    mStreamPresenter.showNativeAd(mAdView, layoutParams, ad, new GdtUnifiedListener() {
                        @Override
                        public void onAdExposed() {
                            if (mStreamPresenter != null) {
                                mStreamPresenter.onNativeExposed(mAdView, ad);
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            if (mStreamPresenter != null) {
                                mStreamPresenter.onNativeClicked(mAdView, ad);
                            }
                        }
                    });
                    mStreamPresenter.onNativeExposed(mAdView, ad);


                } else {
                    flBannerNative.setVisibility(View.GONE);
                }
            }
        }, 1);
        initStreamAdInterval();
    }

    private void initStreamAdInterval() {
        Subscription subscription = Observable.interval(0, 30, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (mStreamPresenter != null) {
                            mStreamPresenter.fetchIfNeeded(96, 54);
                        }
                    }
                });
        mBannerSubscription.add(subscription);
    }

    /**
     * Tries placements one at a time. It takes the first item off the list and shows it, and on
     * error it calls itself with what is left. The tries end when the list is empty. For example,
     * with three placements that all fail, there are three tries and then nothing is shown.
     */
    private void showBanner(List<CsDataItem> itemList, String tuS) {
        if (itemList == null || itemList.size() == 0)
            return;
        CsDataItem item = itemList.get(0);
        // Removing the item changes the caller's list in place. That is what moves the next
        // onADError retry on to the next placement.
        itemList.remove(0);
        String pidS = SSPStat.getInst().request(item.platform, Constants.AD_PUZZLE_BOTTOM_BANNER_TU, 0, item.placementId);
        StatConst.recordRequestPlacementId(Constants.AD_PUZZLE_BOTTOM_BANNER_TU, item.placementId + "", pidS, tuS);

        AdsUtils.showBannerAd(this, mAdContainer, item.platform, item.placementId, "", 320, 50, new ADListener() {
            @Override
            public void onADReady() {
                SSPStat.getInst().filled(item.placementId, item.platform, Constants.AD_PUZZLE_BOTTOM_BANNER_TU, 1, tuS);
            }

            @Override
            public void onADPresent() {
                SSPStat.getInst().ed(item.placementId, null, item.platform, Constants.AD_PUZZLE_BOTTOM_BANNER_TU, 0, 0, "", "", "", "", "", "", pidS);
            }

            @Override
            public void onADClicked() {
                SSPStat.getInst().click(item.placementId, item.platform, Constants.AD_PUZZLE_BOTTOM_BANNER_TU, 0, pidS);
            }

            @Override
            public void onADTimeOver() {

            }

            @Override
            public void onADDismissed() {

            }

            @Override
            public void onADError(String error) {
                showBanner(itemList, tuS);
            }
        });
    }

    private void initRewardAd() {
        mRewardVideoHelper = new RewardVideoAdHelper(this, Constants.AD_REWARD_PROPERTY_TU);
        mRewardVideoHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFailed(View view, List list) {

            }

            // Only the first entry of the reward list counts. Prop 8 or prop 9 gets 2 more in
            // stock, and the button is updated only if the activity is still alive when the video
            // closes.
            @Override
            public void onVideoClosed(View view, List list) {
                if (list == null || list.size() < 1)
                    return;
                if (list.get(0).equals(8)) {
                    GamePropsCountHelper.getInstance().addAwardProp(8, 2);
                    if (ContextUtil.activityIsAlive(PuzzleActivity.this))
                        updateShowSrcStatus(true);

                } else if (list.get(0).equals(9)) {
                    GamePropsCountHelper.getInstance().addAwardProp(9, 2);
                    if (ContextUtil.activityIsAlive(PuzzleActivity.this))
                        updateTipsStatus(true);

                }


            }
        });
    }

    /**
     * Shows the source image at 40 % opacity, spends one prop 8 and refreshes the count at once.
     * It then starts a timer to hide the image again.
     */
    private void exeShowSrc() {
        ivSourceImage.setVisibility(View.VISIBLE);
        ivSourceImage.setAlpha(0.4f);
        mTvLeftTime.setVisibility(View.VISIBLE);
        srcShowing = true;
        GamePropsCountHelper.getInstance().useOneProp(8);
        updateShowSrcStatus(false);
        // The timer emits at 0,1,…,5 seconds, and 5 - x turns that into 5s,4s,…,0s. Completion
        // comes after the sixth value, about five seconds in, and only then are the image hidden
        // and srcShowing cleared.
        Subscription subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(6)
                .map(x -> (5 - x))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        ivSourceImage.setAlpha(0f);
                        mTvLeftTime.setVisibility(View.INVISIBLE);
                        srcShowing = false;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        mTvLeftTime.setText(String.format("%ds", aLong));
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * The stock count is read now and kept for the delayed animation. Without isAdd the count
     * shows at once. With isAdd the add animation starts 500 ms later, and the count appears only
     * when the animation ends.
     */
    private void updateShowSrcStatus(boolean isAdd) {
        final int propStorage = GamePropsCountHelper.getInstance().getPropStorage(8);
        ivShowCover.setImageResource(R.drawable.ic_show_puzzle_bg);

        if (!isAdd) {
            mTvShowSrcCount.setVisibility(View.VISIBLE);
            mTvShowSrcCount.setText(String.format("%d", propStorage));
            return;
        }

        mLottieShow.postDelayed(() ->
                LottieAnimUtils.startLottieAnim(mLottieShow, "add_prop_perspective", false, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mTvShowSrcCount.setVisibility(View.VISIBLE);
                        mTvShowSrcCount.setText(String.format("%d", propStorage));
                        mLottieShow.cancelAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }), 500);
    }

    private void showRewardAd(View view, int propId) {
        if (mRewardVideoHelper != null) {
            List<Integer> ids = new ArrayList<>();
            ids.add(propId);
            mRewardVideoHelper.startRewardAD(view, ids);
        }
    }

    /**
     * autoFit returns a map with needFitIndex, the slice it placed, and needRemove, the pieces it
     * took off the board. A null map or a negative index means nothing was placed, and no prop is
     * spent.
     */
    private void autoAddBlock() {
        if (puzzlePanel == null) {
            return;
        }
        Map<String, Object> map = puzzlePanel.autoFit();
        if (map == null) {
            return;
        }
        int needFitIndex = (int) map.get("needFitIndex");
        if (needFitIndex < 0) {
            return;
        }
        int needFitPos = -1;
        if (mBlockList != null && mBlockList.contains(needFitIndex)) {
            needFitPos = mBlockList.indexOf(needFitIndex);
        }
        // The placed slice is taken out of the tray only if it is still listed there. A slice not
        // in mBlockList is left alone.
        if (needFitPos != -1) {
            mBlockAdapter.removed(needFitPos);
        }

        ArrayList<PuzzleView> needRemove = (ArrayList<PuzzleView>) map.get("needRemove");
        if (needRemove != null && !needRemove.isEmpty()) {
            // Removed pieces go back into the tray at the first visible position so the player can
            // see them. When nothing is visible, NO_POSITION is treated as 0.
            RecyclerView.LayoutManager manager = mRecyclerH.getLayoutManager();
            int firstVisibleItemPos = 0;
            if (manager instanceof LinearLayoutManager) {
                firstVisibleItemPos = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            }
            if (firstVisibleItemPos == RecyclerView.NO_POSITION) {
                firstVisibleItemPos = 0;
            }
            for (PuzzleView view : needRemove) {
                mBlockAdapter.inserted(firstVisibleItemPos, view.getPuzzleSlice().index);
            }
        }

        // The prop is spent only after a successful placement, and the count is then refreshed
        // without the add animation.
        GamePropsCountHelper.getInstance().useOneProp(9);
        updateTipsStatus(false);
    }

    /**
     * Works like updateShowSrcStatus but for prop 9: the count is read now, shown at once without
     * isAdd, or after a 500 ms delayed add animation with isAdd.
     */
    private void updateTipsStatus(boolean isAdd) {
        final int propStorage = GamePropsCountHelper.getInstance().getPropStorage(9);
        ivTipCover.setImageResource(R.drawable.ic_prop_hints);


        if (!isAdd) {
            mTvTips.setVisibility(View.VISIBLE);
            mTvTips.setText(String.valueOf(propStorage));
            return;
        }

        mLottieTips.postDelayed(() ->
                LottieAnimUtils.startLottieAnim(mLottieTips, "add_prop_hints", false, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mTvTips.setVisibility(View.VISIBLE);
                        mTvTips.setText(String.valueOf(propStorage));
                        mLottieTips.cancelAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }), 500);
    }

    /**
     * @param isWin puzzle game result
     */
    final void gotoFinishPage(boolean isWin) {
        // Called when the board is complete after the win animation or red packet flow, and with
        // false when the countdown hits zero. The completion page gets a clone taken before
        // complete() and the usedTime reset below, so those later changes do not alter the copy it
        // holds.
        StatRec.record("path_puzzle", "finish_dialog_show",
                new Pair<>("level", currentChallengeLevel),
                new Pair<>("time", totalTime - countdownTime),
                new Pair<>("isSuccess", isWin));
        PuzzleCompleteActivity.startActivity(getApplicationContext(), imageModel.clone(), levelIndex, isWin, cupBean);
        finish();
        if (isWin) {
            imageModel.complete();
        }
        // Saved progress time is reset whether the round was won or lost.
        imageModel.usedTime = 0;
        DbImageModel.updateOrSave(imageModel, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The source is tagged "glory_road" only on the first resume after a cup progress click,
        // because the flag is cleared straight after.
        StatRec.record("path_puzzle", "puzzle_game_show", new Pair<>("source", startGloryRoad ? "glory_road" : "other"));
        startGloryRoad = false;
        SoundManager.getSoundManager(this).playLongBgm(SoundManager.PUZZLE_BGM_1);

        // Taken together, the two branches post OnIntroEvent(2) whenever the finish intro has run
        // or both pop-ups have been seen. The only case without a post is an unfinished finish
        // intro with at least one pop-up still unseen.
        if (IntroManager.getInst().isPuzzleFinishIntroWorked()
                && (!PrefUtil.getKeyBoolean("is_show_tip_pop", false) || !PrefUtil.getKeyBoolean("is_show_pre_pop", false))) {
            RxBus.getIns().post(new OnIntroEvent(2));
        } else if (PrefUtil.getKeyBoolean("is_show_tip_pop", false) && PrefUtil.getKeyBoolean("is_show_pre_pop", false)) {
            RxBus.getIns().post(new OnIntroEvent(2));
        }
        cupProgressView.setRedDot(PrefUtil.getKeyBoolean("key_has_debris_to_get", false));
        // Resumes the countdown from the remaining time, since countdownTime is never reset here.
        // A pause therefore does not use up round time.
        startTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The countdown must stop here. Otherwise time would keep running while the screen is
        // hidden, and a loss could fire in the background.
        stopTime();

        if (mBannerSubscription != null)
            mBannerSubscription.clear();

        //统计用户停留在游戏上的时间
        if (imageModel != null) {
            // Time on screen for this visit, measured from onResumeTime.
            StatRec.record("path_puzzle", new Pair<>("time", System.currentTimeMillis() - onResumeTime),
                    new Pair<>("place_id", imageModel.realId), new Pair<>("hard_level", imageModel.level));
        }

        if (puzzlePanel == null) {
            return;
        }
        //统计拼图游戏各个进度完成度
        float progress = puzzlePanel.getProgress();
        // Progress buckets: 0.3 records the 25 stat, 0.6 the 50 stat and 1.0 the 100 stat. Below
        // 0.25 nothing is recorded.
        if (progress >= 0.25 && progress < 0.5) {
            if (imageModel != null) {
                StatRec.record("path_puzzle", "puzzle_25_progress_id_" + PuzzleConfig.get().getGameId(), new Pair<>("place_id", imageModel.realId), new Pair<>("hard_level", imageModel.level));
            }
        } else if (progress >= 0.5 && progress < 1) {
            if (imageModel != null) {
                StatRec.record("path_puzzle", "puzzle_50_progress_id_" + PuzzleConfig.get().getGameId(), new Pair<>("place_id", imageModel.realId), new Pair<>("hard_level", imageModel.level));
            }
        } else if (progress >= 1) {
            if (imageModel != null) {
                StatRec.record("path_puzzle", "puzzle_100_progress_id_" + PuzzleConfig.get().getGameId(), new Pair<>("place_id", imageModel.realId), new Pair<>("hard_level", imageModel.level));
            }
        }

        // An unfinished board is saved with its snapshot so it can be picked up later. A finished
        // board clears the saved progress. The image's overall progress is updated only when
        // completeGameLevels lists exactly one level: "3" splits to one entry, while "3,4" gives
        // two and skips the update.
        if (progress < 1) {
            DbImageModel.updateOrSave(PuzzleConfig.get().getGameId(), progress, imageModel.usedTime, puzzlePanel.getSnapshot(), null);
        } else {
            DbImageModel.updateOrSave(PuzzleConfig.get().getGameId(), 0, 0, null, null);
            if (!StringUtils.isEmptyOrNullStr(imageModel.completeGameLevels) && imageModel.completeGameLevels.split(",").length == 1) {
                ModelManager.getInstance().updateImageProgress(PuzzleConfig.get().getGameId(), progress);
            }
        }

        SoundManager.getSoundManager(PuzzleActivity.this).stopLongBgm(SoundManager.PUZZLE_BGM_1);
    }

    @Override
    public void onBackPressed() {
        ToastUtil.showMessage(this, "点击左上角返回游戏大厅，放弃本次挑战");
    }

    private void doBack() {
        final long userUseTime;
        if (imageModel != null) {
            userUseTime = imageModel.usedTime;
        } else {
            userUseTime = System.currentTimeMillis() - countdownTime;
        }
        float progress = puzzlePanel.getProgress();

        if (progress < 1) {
            DbImageModel.updateOrSave(PuzzleConfig.get().getGameId(), progress, userUseTime, puzzlePanel.getSnapshot(), aBoolean -> PuzzleActivity.super.onBackPressed());
        } else {
            if (imageModel != null) {
                imageModel.complete();
                imageModel.usedTime = 0;
                imageModel.progress = 0;
                imageModel.puzzleSlicesJson = null;
                imageModel.setPuzzleSlices(null);
                unlockNextImageFirstLevel(imageModel);
                DbImageModel.updateOrSave(imageModel, aBoolean -> PuzzleActivity.super.onBackPressed());
            } else {
                DbImageModel.updateOrSave(PuzzleConfig.get().getGameId(), 0, 0, null, aBoolean -> PuzzleActivity.super.onBackPressed());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRewardVideoHelper != null)
            mRewardVideoHelper.onDestroy();

        if (mStreamPresenter != null) {
            mStreamPresenter.onDestroy();
        }

        // The platform registered under 101 is cast to GdtPlatform and destroyed along with the
        // screen.
        Platform p = PlatformHolder.getPlatform(101);
        if (p != null) {
            ((GdtPlatform) p).onDestroy();
        }

        // unsubscribe, rather than clear as in onPause, ends each timer and event stream. Any
        // subscription added to these composites afterwards is unsubscribed straight away.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        if (mBannerSubscription != null) {
            mBannerSubscription.unsubscribe();
        }

        if (mGiftBoxView != null) {
            mGiftBoxView.cancelAnim();
        }
    }

    /**
     * Without a panel the tray is built at once and the callback never runs. Otherwise the saved
     * model is loaded off the main thread, the tray is built with every slice, and the callback
     * then gets the loaded model, which onCreate uses only to trigger the intro.
     */
    private void restoreIfNeed(Callback<ImageModel> callback) {
        if (puzzlePanel == null) {
            initRecyclerView(null);
            return;
        }
        RxUtils.io(o -> DbImageModel.findByIdSync(PuzzleConfig.get().getGameId()), model -> {
            initRecyclerView(null);

            if (callback != null) {
                callback.call(model);
            }
        });
    }

    private void initPanel(final ImageModel imageModel, int pWidth) {
        if (imageModel == null) {
            return;
        }
        // Images without a realId read their slices from the bundled assets folder. Others use the
        // ResManager path for their id and level.
        String assetsPath = StringUtils.isEmptyOrNullStr(imageModel.realId) ? "file:///android_asset/slices/" :
                ResManager.getPath(imageModel.realId, imageModel.level);
        // Maps the image's pixel size onto the panel. For example, a 1080 px panel showing a 2160
        // px image gives a scale of 0.5.
        final float scale = pWidth / (float) imageModel.allWidth();
        // PuzzleConfig is a shared singleton. Later code reads these values back: the tray size
        // from getSlice, the attach offset from the slice size and scale, and the save key from
        // getGameId.
        PuzzleConfig.get()
                .setGameId(imageModel.realId)
                .setAssetsFolderPath(assetsPath)
                .setSlice(imageModel.pieces())
                .setSliceSize(imageModel.singleWidth())
                .setPanelSize(imageModel.allWidth())
                .setOverlap(imageModel.overlap())
                .setScale(scale);

        puzzlePanel.setOnItemDragListener(new PuzzlePanel.OnItemDragListener() {
            @Override
            public void onItemDragStart(int index, PuzzleView view) {
            }

            @Override
            public void onItemDragEnd(int index, PuzzleView view) {
                float progress = puzzlePanel.getProgress();
                boolean isWin = false;
                // Only an exactly full board, progress 1, counts as a win. The half-way gift check
                // runs first and regardless of the win state, so it can fire on the same drag that
                // finishes the board.
                if (progress == 1) {
                    isWin = true;
                }
                if (progress >= 0.5 && !mHadGiftBoxDrop) {
                    mGiftBoxView.showGiftBoxDropAnim();
                    mHadGiftBoxDrop = true;
                    PrefUtil.setKey("puzzle_complete_half_prefix" + imageModel.realId + imageModel.level, true);
                }
                // Later drags after a win do nothing more, so the win flow below runs once.
                if (mIsHadWin) {
                    return;
                }
                if (isWin) {
                    // Order matters here. The countdown stops before the model is completed and
                    // saved, so a tick cannot call gotoFinishPage(false) during the win flow.
                    mIsHadWin = true;

                    if (imageModel != null && !imageModel.userDefined) {
                        MagicPieceHelper.getInst().produceCount(imageModel);
                    }

                    PrefUtil.setKey(PrefKeys.PUZZLE_COMPLETE_ONE, true);
                    stopTime();
                    imageModel.complete();
                    DbImageModel.updateOrSave(imageModel, null);
                    StatRec.record("path_puzzle", "puzzle_finish_id_" + PuzzleConfig.get().getGameId(), new Pair<>("place_id", imageModel.realId), new Pair<>("hard_level", imageModel.level));
                    unlockNextImageFirstLevel(imageModel);
                    // The full-opacity source image is brought above the board and scaled. The
                    // next step is chosen when the animation ends: the red packet when benefits
                    // are on, the image has a benefit piece and that benefit is still untouched;
                    // otherwise straight to the completion page.
                    ivSourceImage.setAlpha(1f);
                    ivSourceImage.bringToFront();
                    ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(PuzzleActivity.this, R.anim.puzzle_finish_scale);
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (PixelPaintExpEntry.canShowBenefit() && imageModel.existBenefitPiece() && imageModel.isBenefitNone()) {
                                StatRec.record("path_benefit", "level_redpacket_dialog_show", new Pair<>("place_id", imageModel.realId));
                                showRedPacket();
                            } else {
                                gotoFinishPage(true);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    ivSourceImage.startAnimation(scaleAnimation);
                }
            }

            @Override
            public boolean onItemDragConsume(int index, PuzzleView view, float x, float y) {
                return tryConsumeDragView(index, view, x, y);
            }

            @Override
            public void onItemDragging(int index, PuzzleView view, float x, float y) {

            }
        });
    }

    /**
     * Unlocks the following image only when it exists, is still locked with unlockType 1, and the
     * current image has at least one completed level. It also sets a per-image flag so the unlock
     * animation can play.
     */
    private void unlockNextImageFirstLevel(ImageModel imageModel) {
        ImageModel nextModel = DbImageModel.findByIdSync(imageModel.afterImageId);
        if (nextModel != null && nextModel.unlockType == 1 && !TextUtils.isEmpty(imageModel.completeGameLevels)) {
            String key = PrefKeys.IMAGE_SHOULD_SHOW_UNLOCK_ANIM_PREFIX + nextModel.realId;
            PrefUtil.setKey(key, true);

            ModelManager.getInstance().unlockImage(nextModel.realId);
            nextModel.unlockType = 0;
            DbImageModel.updateOrSave(nextModel, null);
        }
    }

    private void showRedPacket() {
        // With ads off there is no red packet, and the round goes straight to the completion page.
        if (!PixelPaintExpEntry.shouldShowAd()) {
            gotoFinishPage(true);
            return;
        }
        LotteryRedPacketPuzzleDialog redPacketAd = LotteryRedPacketPuzzleDialog.newInstance(imageModel);
        redPacketAd.show(getSupportFragmentManager(), "");
        if (imageModel != null)
            StatRec.record("path_puzzle", "puzzle_red_packet_show", new Pair<>("place_id", imageModel.realId), new Pair<>("hard_level", imageModel.level));
        redPacketAd.setRedPacketAdClose(new LotteryRedPacketPuzzleDialog.RedPacketAdClose() {
            @Override
            public void redPacketAdCloseListener() {
                if (imageModel != null)
                    StatRec.record("path_puzzle", "puzzle_red_packet_close", new Pair<>("place_id", imageModel.realId), new Pair<>("hard_level", imageModel.level));
                // Closing the red packet records the benefit as available off the main thread
                // before the completion page opens. Without a benefit piece the page opens at
                // once.
                if (PixelPaintExpEntry.canShowBenefit() && imageModel.existBenefitPiece()) {
                    RxUtils.io(o -> DbImageModel.benefitAvailable(imageModel), bool -> gotoFinishPage(true));
                } else {
                    gotoFinishPage(true);
                }
            }

            @Override
            public void showSuccessDialog(BenefitLotteryResult lotteryResult) {
                LotteryRedPacketSuccessDialog packetSuccessDialog = LotteryRedPacketSuccessDialog.newInstance(imageModel, lotteryResult);
                packetSuccessDialog.setOnDismissListener(choice -> {
                    if (imageModel != null)
                        StatRec.record("path_puzzle", "puzzle_red_packet_success_receive", new Pair<>("place_id", imageModel.realId), new Pair<>("hard_level", imageModel.level));
                    // Choice 0 continues to the completion page. Choice 1 opens the benefit centre
                    // and closes this screen, and then no completion page is shown.
                    if (choice == 0) {
                        gotoFinishPage(true);
                    } else if (choice == 1) {
                        BenefitCenterActivity.start(PuzzleActivity.this);
                        finish();
                    }
                });
                if (imageModel != null)
                    StatRec.record("path_puzzle", "puzzle_red_packet_success_show", new Pair<>("place_id", imageModel.realId), new Pair<>("hard_level", imageModel.level));
                packetSuccessDialog.show(getSupportFragmentManager(), "success");
            }
        });
    }

    /**
     * Does nothing while the countdown is already running or once the round is won. The first tick
     * comes 1 s after start. Each tick takes 1000 ms off, and reaching 0 or less ends the round as lost.
     */
    final synchronized void startTime() {
        if (imageModel == null || mIsHadWin) {
            return;
        }
        if (observableTime != null && !observableTime.isUnsubscribed()) {
            return;
        }
        observableTime = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Runs on the main thread, so countdownTime is only changed there. For
                        // example, 1000 ms left drops to 0 on the next tick and ends the round as
                        // lost.
                        PuzzleActivity.this.countdownTime = PuzzleActivity.this.countdownTime - 1000;
                        if (PuzzleActivity.this.countdownTime <= 0) {
                            gotoFinishPage(false);
                        } else {
                            ((TextView) getView(R.id.tvTime)).setText(DateUtil.formatDate(countdownTime, "mm:ss"));
                        }
                    }
                });
    }

    /**
     * Safe to call repeatedly. Once unsubscribed the subscription stays, so startTime can start a
     * new one.
     */
    public void stopTime() {
        if (observableTime != null && !observableTime.isUnsubscribed())
            observableTime.unsubscribe();
    }

    private PuzzleCover mPuzzleCover;

    private void initRecyclerView(List<PuzzleSlice> data) {
        // The tray lists every slice index from 0 to slice² - 1 that is not in data. For example,
        // slice 4 gives 16 entries, 0..15. Every call shown passes null, so every slice goes into
        // the tray.
        int slice = PuzzleConfig.get().getSlice();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerH.setLayoutManager(layoutManager);
        mRecyclerH.setHasFixedSize(true);

        mRecyclerH.setNestedScrollingEnabled(false);
        mBlockList = new ArrayList<>();
        for (int i = 0; i < Math.pow(slice, 2); i++) {
            boolean alreadyPlaced = false;
            if (data != null && data.size() > 0) {
                for (PuzzleSlice placedSlice : data) {
                    if (placedSlice.index == i) {
                        alreadyPlaced = true;
                        break;
                    }
                }
            }
            if (!alreadyPlaced) {
                mBlockList.add(i);
            }
        }

        // The order is shuffled only once the intro has run. Before that the tray stays in order
        // 0,1,2,…, so position 0, which intro state 1 removes, holds slice 0.
        if (IntroManager.getInst().isPuzzleIntroWorked()) {
            Collections.shuffle(mBlockList);
        }

        mBlockAdapter = new PuzzleBlockAdapter(this, mBlockList);
        mRecyclerH.setAdapter(mBlockAdapter);

        mRootView.setBlockAdapter(mBlockAdapter);
        // A tray item dropped on the board is attached with its centre under the finger. For
        // example, slice size 200 at scale 0.5 gives width 100, so 50 is taken off both raw
        // coordinates after subtracting the panel's position.
        mRootView.setOnAttachItemListener((index, rawX, rawY) -> {
            int width = (int) (PuzzleConfig.get().getSliceSize() * PuzzleConfig.get().getScale());
            float x = rawX - puzzlePanel.getX() - (width >> 1);
            float y = rawY - puzzlePanel.getY() - (width >> 1);
            puzzlePanel.attachItem(index, x, y);
        });
    }

    /**
     * @return consume
     */
    private boolean tryConsumeDragView(final int index, final PuzzleView view, float rawX, float rawY) {
        // Decides whether a slice dragged from the board was dropped back onto the tray. Returning
        // true tells the panel the drop is handled here.
        Rect rect = new Rect();
        mRecyclerH.getGlobalVisibleRect(rect);
        if (rect.contains((int) rawX, (int) rawY)) {
            // findChildViewUnder needs coordinates inside the tray, so the tray's on-screen left
            // and top are subtracted from the raw touch point.
            View childView = mRecyclerH.findChildViewUnder(rawX - rect.left, rawY - rect.top);
            int childPosition;
            if (childView != null) {
                childPosition = mRecyclerH.getChildAdapterPosition(childView);
            } else {
                childPosition = RecyclerView.NO_POSITION;
            }
            int itemCount = mBlockAdapter.getItemCount();
            // A drop onto a tray item inserts the slice at that item's position. A drop onto empty
            // tray space gives NO_POSITION and appends the slice at the end; for example, with 5
            // items it goes in at position 5.
            final int toPos = (childPosition <= itemCount - 1) && (childPosition != RecyclerView.NO_POSITION) ? childPosition : itemCount;
            // Removal from the panel and insertion into the tray are posted, so they run after the
            // current drag callback has returned.
            puzzlePanel.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        puzzlePanel.removeView(view);
                        mBlockAdapter.inserted(toPos, index);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void timerFinish() {
        super.timerFinish();
        // The first time, the tips pop-up shows for three seconds, then is marked as seen and
        // OnIntroEvent(2) is posted, and the method returns without shaking. The second time the
        // reveal pop-up does the same and the shake also starts. After both have been seen, only
        // the shake runs.
        if (!PrefUtil.getKeyBoolean("is_show_tip_pop", false)) {
            runOnUiThread(() -> {
                ivTipPop.setVisibility(View.VISIBLE);
                ivTipPop.postDelayed(() -> {
                    PrefUtil.setKey("is_show_tip_pop", true);
                    ivTipPop.setVisibility(View.GONE);
                    RxBus.getIns().post(new OnIntroEvent(2));
                }, 3000);
            });
            return;
        } else if (!PrefUtil.getKeyBoolean("is_show_pre_pop", false)) {
            runOnUiThread(() -> {
                ivShowPop.setVisibility(View.VISIBLE);
                ivShowPop.postDelayed(() -> {
                    PrefUtil.setKey("is_show_pre_pop", true);
                    ivShowPop.setVisibility(View.GONE);
                    RxBus.getIns().post(new OnIntroEvent(2));
                }, 3000);
            });
        }
        AnimManager.getInstance().startShakeAnimator(ivTipSource);
    }
}
