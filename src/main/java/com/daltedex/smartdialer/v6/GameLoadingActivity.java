/*
 * Shows a loading screen with an animated progress bar while two separate initializations run,
 * then opens TPDTabActivity and closes itself once both are done. Puzzle data comes from
 * ModelManager through dataInitListener, which sets one flag. Idiom material comes from
 * MaterialManager's hero Lottie unzip and, when the launch extra says this is not the first open,
 * a download; that side sets the other flag. The bar does not show real work progress: chained
 * ValueAnimators step it through fixed ranges, and each stage is started by a MaterialManager
 * callback or by the previous animation's end. Each path that sets a flag then calls
 * startMainPage, which only proceeds when both flags are true, so the order in which the two sides
 * finish does not matter.
 */
package com.daltedex.smartdialer.v6;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.crosswords.material.MaterialManager;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.listener.DataInitListener;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.smartdialer.utils.ScreenSizeUtil;
import com.game.matrix_gamecenter.R;

public class GameLoadingActivity extends TPBaseActivity {
    private TextView mProgressTv;
    private View mProgressIcon;
    private ProgressBar mProgress;
    /**
     * Read from the "firstOpenIdiom" extra, which defaults to true when absent. True picks
     * updateWithoutToken, which has no download; false picks updateWithToken, which downloads.
     */
    private boolean firstOpen;
    private static final String TAG = "initIdiom";

    /**
     * Set by the idiom side at the end of either path's last animation, or when the download
     * fails. A failed download therefore does not keep the user from the main page.
     */
    private boolean mIdiomInitSuccess;
    /**
     * Set only in dataInitListener.onInitSuccess. If ModelManager reports failure, this stays
     * false and startMainPage never proceeds, so the user stays here with the toast.
     */
    private boolean mPuzzleInitSuccess;
    /**
     * Each animator is kept in a field so onDestroy can strip its listeners and cancel it. An
     * animator is created only when its stage begins, so any of them may still be null at that
     * point.
     */
    private ValueAnimator mCheckAnimator;
    private ValueAnimator mCheckAnimator2;
    private ValueAnimator mDownLoadAnimator;
    private ValueAnimator mDownLoadAnimator2;
    private ValueAnimator mUnZipAnimator;

    private DataInitListener dataInitListener = new DataInitListener() {
        @Override public void onInitSuccess() {
            TLog.e("chao", "onInitSuccess");
            mPuzzleInitSuccess = true;
            startMainPage();
        }

        @Override public void onInitFailed() {
            ToastUtil.showMessage(GameLoadingActivity.this, "数据初始化失败，请退出重试");
        }

        // Real data progress is only logged; the bar on screen follows the animators instead.
        @Override public void onProgressUpdate(int progress) {
            TLog.e("chao", "progress : " + progress);
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);
        setContentView(R.layout.activity_idiom_loading);
        fullScreen();
        mProgress = findViewById(R.id.progress);
        mProgressIcon = findViewById(R.id.progress_icon);
        mProgressTv = findViewById(R.id.progress_tv);
        firstOpen = getIntent().getBooleanExtra("firstOpenIdiom", true);

        // The listener is registered before initData starts, so no result reported by initData can
        // arrive before anything is listening. It is unregistered in onDestroy.
        ModelManager.getInstance().registerDataInitListener(dataInitListener);
        ModelManager.getInstance().initData();
        if (firstOpen) {
            updateWithoutToken();
        } else {
            updateWithToken();
        }
    }

    /**
     * Path for later opens: the hero Lottie material is unzipped and then downloaded. The bar runs
     * 0–20 during the unzip, 20–55 while the download runs, then 55–60 and 60–100 after it
     * succeeds, and only then is the idiom flag set.
     */
    private void updateWithToken() {
        checkState1();
        MaterialManager.getInstance().unzipAssetsHeroLottie(new MaterialManager.IUnzipCallback() {
            @Override
            public void onCopySuccess() {

            }

            @Override
            public void onCopyFailed() {
                // A copy failure goes to the same handler as an unzip failure, which only shows a
                // toast. The idiom flag is not set, so this screen stays until the app is
                // restarted.
                onUnzipFailed();
            }

            @Override
            public void onUnzipSuccess() {
                TLog.i(TAG, "updateWithToken--checkSuccess");
                // The download is started and downloadState1 runs right after it without waiting.
                // Its 20→55 animation fills the time; if the download is slow, the bar simply
                // rests at 55.
                MaterialManager.getInstance().downloadHeroLottie(new MaterialManager.IDownloadCallback() {
                    @Override
                    public void onDownloadSuccess() {
                        TLog.i(TAG, "updateWithToken--downloadSuccess");
                        // Download results are moved onto the UI thread because the next animation
                        // updates views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadState2();
                            }
                        });

                    }

                    @Override
                    public void onDownloadFailed() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showMessage(GameLoadingActivity.this, "下载失败");
                                // Setting the flag on failure lets the app go on to the main page
                                // anyway, provided the puzzle data is ready.
                                mIdiomInitSuccess = true;
                                startMainPage();
                            }
                        });
                    }

                    @Override
                    public void onUnzipSuccess() {
                        TLog.i(TAG, "updateWithToken--unzipSuccess");
                    }

                    @Override
                    public void onUnzipFailed() {

                    }
                });
                downloadState1();
            }

            @Override
            public void onUnzipFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showMessage(GameLoadingActivity.this, "解压缩失败，需重新启动app");
                    }
                });
            }
        });
        // The pet Lottie unzip runs alongside, but its callbacks only log and set no flag, so
        // startMainPage never waits for it.
        MaterialManager.getInstance().unzipAssetsPetLottie(new MaterialManager.IUnzipCallback() {
            @Override public void onCopySuccess() {
                TLog.i(TAG, "unzipAssetsPetLottie updateWithToken onCopySuccess");
            }

            @Override public void onCopyFailed() {
                TLog.e(TAG, "unzipAssetsPetLottie updateWithToken onCopyFailed");
            }

            @Override public void onUnzipSuccess() {
                TLog.i(TAG, "unzipAssetsPetLottie updateWithToken onUnzipSuccess");
            }

            @Override
            public void onUnzipFailed() {
                TLog.e(TAG, "unzipAssetsPetLottie updateWithToken onUnzipFailed");
            }
        });
    }

    /**
     * Animates 20→55 over one second. Its end listener does nothing; the next stage waits for the
     * download success callback instead.
     */
    private void downloadState1() {
        mDownLoadAnimator = ValueAnimator.ofInt(20, 55);
        mDownLoadAnimator.setDuration(1000);

        mDownLoadAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setCurrentProgress(value);
            }
        });
        mDownLoadAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mDownLoadAnimator.start();
    }

    /**
     * A short 100 ms step from 55 to 60 that marks the download as done. Its end starts unZip,
     * which is the only way the idiom flag gets set on this path when the download succeeds.
     */
    private void downloadState2() {
        mDownLoadAnimator2 = ValueAnimator.ofInt(55, 60);
        mDownLoadAnimator2.setDuration(100);

        mDownLoadAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setCurrentProgress(value);
            }
        });
        mDownLoadAnimator2.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                TLog.i(TAG, "updateWithToken--downloadState2");
                unZip();
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mDownLoadAnimator2.start();
    }

    /**
     * Animates 60→100 over two seconds. setCurrentProgress caps the bar at 98, and from 61 up the
     * label reads a fixed 98%. For example, a value of 80 puts the bar at 80 while the text
     * already says 98%.
     */
    private void unZip() {
        mUnZipAnimator = ValueAnimator.ofInt(60, 100);
        mUnZipAnimator.setDuration(2000);

        mUnZipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setCurrentProgress(value);
            }
        });
        mUnZipAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                TLog.i(TAG, "updateWithToken--unZip");
                // The flag is set only when this animation ends, so the main page opens after the
                // full bar sequence even though the download succeeded earlier.
                mIdiomInitSuccess = true;
                startMainPage();
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mUnZipAnimator.start();
    }

    /**
     * Path for the first open: there is no download. Once the hero Lottie unzip succeeds,
     * checkState2 takes the bar from 20 to 100 and sets the idiom flag.
     */
    private void updateWithoutToken() {
        checkState1();
        MaterialManager.getInstance().unzipAssetsHeroLottie(new MaterialManager.IUnzipCallback() {
            @Override public void onCopySuccess() {

            }

            @Override public void onCopyFailed() {
                // As in the other path, a copy failure only shows the unzip-failure toast and
                // leaves the idiom flag unset.
                onUnzipFailed();
            }

            @Override
            public void onUnzipSuccess() {
                Log.d(TAG, "updateWithoutToken--onUnzipSuccess");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkState2();
                    }
                });
            }

            @Override
            public void onUnzipFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showMessage(GameLoadingActivity.this, "解压缩失败，需重新启动app");
                    }
                });
            }
        });
        MaterialManager.getInstance().unzipAssetsPetLottie(new MaterialManager.IUnzipCallback() {
            @Override public void onCopySuccess() {
                TLog.i(TAG, "unzipAssetsPetLottie updateWithoutToken onCopySuccess");
            }

            @Override public void onCopyFailed() {
                TLog.e(TAG, "unzipAssetsPetLottie updateWithoutToken onCopyFailed");
            }

            @Override public void onUnzipSuccess() {
                TLog.i(TAG, "unzipAssetsPetLottie updateWithoutToken onUnzipSuccess");
            }

            @Override
            public void onUnzipFailed() {
                TLog.e(TAG, "unzipAssetsPetLottie updateWithoutToken onUnzipFailed");
            }
        });
    }

    private void checkState1() {
        // Animates 0→20 over 500 ms. Both paths start with it, and it is kept in a field so that
        // checkState2 can cancel it.
        mCheckAnimator = ValueAnimator.ofInt(0, 20);
        mCheckAnimator.setDuration(500);

        mCheckAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setCurrentProgress(value);
            }
        });
        mCheckAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The next step starts from the hero unzip result (checkState2 without a token,
                // the download with one), so the idiom flag waits for that work.
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mCheckAnimator.start();
    }

    private void checkState2() {
        // The unzip can end before checkState1 does, which would then pull the bar back to 20.
        mCheckAnimator.cancel();
        // The run from 20 to 100 takes 200 ms. Values above 98 are clamped by setCurrentProgress,
        // so the last frames all display 98.
        mCheckAnimator2 = ValueAnimator.ofInt(20, 100);
        mCheckAnimator2.setDuration(200);

        mCheckAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setCurrentProgress(value);
            }
        });
        mCheckAnimator2.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                TLog.i(TAG, "updateWithoutToken--checkState2");
                mIdiomInitSuccess = true;
                startMainPage();
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mCheckAnimator2.start();
    }

    /**
     * 全面屏设置为透明,沉浸式.
     */
    private void fullScreen() {
        View decorView = getWindow().getDecorView();
        // These flags hide the navigation bar, keep the layout stable, and let content lay out
        // behind both system bars. IMMERSIVE_STICKY makes a swipe reveal the bars only briefly.
        int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // From Android P the status bar stays visible but is made transparent over the content.
        // Below P it is hidden instead, by adding SYSTEM_UI_FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            flag = flag | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        Log.e("joewu", "setSystemUiVisibility");
        decorView.setSystemUiVisibility(flag);
    }

    /**
     * 跳转到 TPDTabActivity
     */
    private void startTPDTabActivity() {
        Intent intent = new Intent(this, TPDTabActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed before cancel because cancelling a running animator still delivers
        // onAnimationEnd. Without this, the end handler of unZip or checkState2 could set the flag
        // and start TPDTabActivity from a destroyed activity.
        if (mCheckAnimator != null) {
            mCheckAnimator.removeAllListeners();
            mCheckAnimator.removeAllUpdateListeners();
            mCheckAnimator.cancel();
        }
        if (mCheckAnimator2 != null) {
            mCheckAnimator2.removeAllListeners();
            mCheckAnimator2.removeAllUpdateListeners();
            mCheckAnimator2.cancel();
        }
        if (mDownLoadAnimator != null) {
            mDownLoadAnimator.removeAllListeners();
            mDownLoadAnimator.removeAllUpdateListeners();
            mDownLoadAnimator.cancel();
        }
        if (mDownLoadAnimator2 != null) {
            mDownLoadAnimator2.removeAllListeners();
            mDownLoadAnimator2.removeAllUpdateListeners();
            mDownLoadAnimator2.cancel();
        }
        if (mUnZipAnimator != null) {
            mUnZipAnimator.removeAllListeners();
            mUnZipAnimator.removeAllUpdateListeners();
            mUnZipAnimator.cancel();
        }
        // Unregistering keeps a late ModelManager success from calling startMainPage on this
        // activity after it is gone.
        ModelManager.getInstance().unregisterDataInitListener(dataInitListener);
    }

    private void setCurrentProgress(int progress) {
        // The 98 cap keeps the bar and the icon from reaching the end. This is why the final value
        // of 100 from checkState2 and unZip displays as 98.
        if (progress > 98) {
            progress = 98;
        }
        mProgress.setProgress(progress);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mProgressIcon.getLayoutParams();
        // The icon slides across the screen width minus 46 dp. Multiplying before dividing keeps
        // integer precision. For example, with a 1080 px screen and 46 dp = 138 px at density 3,
        // progress 50 gives (1080 − 138) × 50 / 100 = 471 px.
        params.leftMargin = (ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.dp2px(46)) * progress / 100;
        mProgressIcon.setLayoutParams(params);

        String state;
        // Thresholds: 0–20 shows the checking-config text and 21–60 the downloading text. Anything
        // above 60 shows the unzip text with a fixed 98%, whatever the real value.
        if (progress <= 20) {
            state = "正在检查配置..." + progress + "%";
        } else if (progress > 20 && progress <= 60) {
            state = "正在下载更新素材..." + progress + "%";
        } else {
            state = "正在解压缩，本过程不消耗流量...98%";
        }

        mProgressTv.setText(state);
    }

    private void startMainPage() {
        // Both sides call this, and only whichever side finishes second passes the check. finish()
        // follows the launch so that pressing back in TPDTabActivity does not return to this
        // loading screen.
        if (mIdiomInitSuccess && mPuzzleInitSuccess) {
            startTPDTabActivity();
            finish();
        }
    }
}
