/*
 * Lets the user watch a reward video for prize pieces. A tap on the watch button starts the video
 * through RewardVideoAdHelper, and when the video completes, getReward asks the server for the
 * reward. On success it records the reward, shows a BenefitDialogFragment for the first prize and
 * posts PieceChangeEvent on RxBus. When the host is BenefitCenterActivity, it also makes the
 * activity fetch its data again. Failures show toasts. The helper is created in onViewCreated and
 * released in onDestroy.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.BenefitConstant;
import com.daltedex.module_idiomhero.benefit.BenefitUtil;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.BenefitRewardPrize;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.crosswords.livedata.PieceChangeEvent;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.smartdialer.tools.RxBus;

import java.util.HashMap;

/**
 * The task section: watch a reward video to get prize pieces.
 */
public class TaskFragmentB extends Fragment implements View.OnClickListener {

    /**
     * Assigned in onViewCreated, the same place the click listener is set, so onClick always finds
     * it.
     */
    private RewardVideoAdHelper mRewardVideoAdHelper;

    public static TaskFragmentB newInstance() {
        return new TaskFragmentB();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_benefit_task, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.watch_video_btn).setOnClickListener(this);
        // The helper is bound to this section's ad slot, BENEFIT_TASK_WATCH_AD.
        mRewardVideoAdHelper = new RewardVideoAdHelper(getActivity(), AdConstants.BENEFIT_TASK_WATCH_AD);
        mRewardVideoAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull() {
            }

            @Override
            public void onVideoComplete() {
                // The reward is claimed only on completion; the full and closed events do nothing
                // here.
                getReward();
            }

            @Override
            public void onVideoClosed() {
            }

            @Override
            public void onVideoFailed() {
                ToastUtil.showMessageInCenter(getContext(), "视频加载失败，请稍候重试～");
            }
        });
    }

    public void refresh() {
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick flags are dropped before a video starts.
        if (ClickUtils.isFastClick()) {
            return;
        }
        mRewardVideoAdHelper.startRewardAD();
    }

    private void getReward() {
        HashMap<String, Object> params = new HashMap<>();
        // The type tells the server which reward to give; the same constant is passed to
        // recordReward on success.
        params.put("type", BenefitConstant.REWARD_TYPE_VIEW_V2);
        ApiService.getInstance().getBenefitLotteryReward(params, new ApiService.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> response) {
                // The response may arrive after the fragment is detached; this check keeps
                // getChildFragmentManager and getActivity below from running on a detached
                // fragment.
                if (!isAdded()) {
                    return;
                }
                // Only result code 2000 with a non-empty prize list counts as success; hasReward
                // guarantees that get(0) below has an element.
                if (response == null || response.resultCode != 2000 || response.result == null || !response.result.hasReward()) {
                    ToastUtil.showMessageInCenter(getContext(), "领取失败，请稍候重试～");
                    return;
                }
                BenefitUtil.recordReward(response.result.list, BenefitConstant.REWARD_TYPE_VIEW_V2);
                // Every prize is recorded, but only the first one appears in the dialog text.
                BenefitRewardPrize prize = response.result.list.get(0);
                BenefitDialogFragment.newInstance(R.drawable.benefit_sign_reward_dialog_top_ic, "领取成功",
                        String.format("获得%s碎片*%s", prize.title, prize.count))
                        .show(getChildFragmentManager(), "reward_dialog");
                RxBus.getIns().post(new PieceChangeEvent());
                // The data refetch happens only when the host is BenefitCenterActivity; other
                // hosts get only the dialog and the event.
                if (getActivity() instanceof BenefitCenterActivity) {
                    ((BenefitCenterActivity) getActivity()).fetchData();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment that is destroyed before its view was ever created.
        if (mRewardVideoAdHelper != null) {
            mRewardVideoAdHelper.onDestroy();
        }
    }
}
