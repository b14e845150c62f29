/*
 * Shows the start-of-level dialog with the level number, the time-limit text, the reward-cup count
 * and a start button. When IdiomHeroEntry.shouldShowAd() allows, it also fills a native ad slot.
 * The constructor binds views in init, then optionally starts an ad fetch through a
 * CommercialAdPresenter, and then records show events. onCreate sizes the window and warns when
 * offline, and dismiss tears down the presenter.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.data.PassLimit;
import com.daltedex.module_idiomhero.crosswords.view.GradientTextView;
import com.daltedex.module_idiomhero.manager.RewardCupManager;
import com.daltedex.module_idiomhero.utils.DateUtil;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

public class TargetDialog extends Dialog {

    private ImageView mStartBtn;
    private PassLimit mPassLimit;
    private LinearLayout mDialogLayout;
    private TextView mLevelTv;
    private int mLevel;
    private GradientTextView mLimitInfoTv;
    private GradientTextView mRewardCountTv;

    ImageView mInfoFlowView;
    ConstraintLayout mInfoFlowContainer;

    /**
     * This initialiser runs after super(...) returns, so the dialog's context is already available
     * when init and initAD use it.
     */
    Context mContext = getContext();
    FrameLayout mAdView;
    /**
     * Null unless initAD ran. dismiss and the ad click listener both check it for null before use.
     */
    CommercialAdPresenter streamPresenter;
    ImageView mIvAdTag;
    ImageView mAdLottie;

    public TargetDialog(Context context, PassLimit passLimit, boolean login, boolean showGift, int level) {
        super(context, R.style.dialog_scale);
        this.mPassLimit = passLimit;
        this.mLevel = level;

        // init runs first so the view fields that the ad listeners read are bound before any ad
        // work starts.
        init();
        if (IdiomHeroEntry.shouldShowAd()) {
            initAD();
        }

        StatRecorder.record(StatConstants.MATRIX_PATH, "key_dialog_target_show", "1");
        StatRecorder.recordEvent("path_idiomhero_game", "start_dialog_show");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is centred, spans the full width and is only as tall as its content.
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        // Being offline only shows a toast warning; the dialog still appears.
        if (!NetworkUtil.isConnected(getContext())) {
            ToastUtil.showMessage(getContext(), "网络连接断开，本关奖励可能无法领取，请尽快恢复网络");
        }
    }

    private void init() {

        // The layout is inflated with no parent; setContentView attaches it to the dialog window.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_guanqia_target, null);
        setContentView(root);
        // Neither back nor an outside tap closes the dialog, so the start button is its exit.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mStartBtn = root.findViewById(R.id.guanqia_start);
        mLevelTv = root.findViewById(R.id.level_tv);
        mDialogLayout = root.findViewById(R.id.dialog_ll);

        mInfoFlowView = root.findViewById(R.id.lottery_ad);
        mInfoFlowContainer = root.findViewById(R.id.ad_container);
        mAdView = root.findViewById(R.id.adview);
        mIvAdTag = root.findViewById(R.id.ad_tag);
        mAdLottie = root.findViewById(R.id.ad_lottie);

        // The level number sits between fixed text, e.g. mLevel 5 puts 5 in the middle.
        mLevelTv.setText("第" + mLevel + "关");

        mLimitInfoTv = root.findViewById(R.id.limit_hint);
        mRewardCountTv = root.findViewById(R.id.reward_count_tv);
        // With a null mPassLimit, both text views keep their layout defaults.
        if (mPassLimit != null) {
            // The limit is multiplied by 1000 before formatting, e.g. 120 becomes 120000.
            mLimitInfoTv.setText(DateUtil.getTimerTextForGame(mPassLimit.timeLimitSec1 * 1000) + "答对所有成语");
            mRewardCountTv.setText("X" + RewardCupManager.getInstance().getRewardCupInfo().getRewardCup());
        }

        mStartBtn.setOnClickListener(new TargetDialog$1(this));
    }

    private void initAD() {
        // TargetDialog$2 receives this dialog so its callbacks can reach mAdView and
        // streamPresenter.
        streamPresenter = new CommercialAdPresenter(mContext, AdConstants.AD_TARGET_DIALOG_TU, new TargetDialog$2(this), 1);

        streamPresenter.fetchIfNeeded(310, 190);
    }

    @Override
    public void dismiss() {
        // Every dismiss path, including the start button, releases the presenter when one was
        // created.
        super.dismiss();
        if (streamPresenter != null) {
            streamPresenter.onDestroy();
        }
    }
}
