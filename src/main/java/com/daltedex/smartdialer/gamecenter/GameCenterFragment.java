/*
 * Game center screen that hosts three child fragments (prize list, head and body) and keeps the
 * prize list current through a PrizeListPresenter, which reports back via the IPrizeListView
 * callbacks. A reload is triggered by onResume, by refresh(), by any PropGot event on RxBus, and
 * by a true value on the msg_stage_refresh_prize_list LiveEventBus channel, which
 * BenefitCenterActivity posts when it is destroyed. The presenter is created in onActivityCreated,
 * after onCreateView has registered those subscribers, so every reload path depends on it being
 * set by the time it fires.
 */
package com.daltedex.smartdialer.gamecenter;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.dialer.commercial.fragments.FragmentUtil;
import com.daltedex.smartdialer.gamecenter.fragment.GameBodyFragment;
import com.daltedex.smartdialer.gamecenter.fragment.HeadFragment;
import com.daltedex.smartdialer.gamecenter.fragment.PrizeListFragment;
import com.daltedex.smartdialer.gamecenter.listener.IPrizeListView;
import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;
import com.daltedex.smartdialer.gamecenter.model.PropGot;
import com.daltedex.smartdialer.gamecenter.presenter.PrizeListPresenter;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_gamecenter.R;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class GameCenterFragment extends BaseFragment implements IPrizeListView {

    /**
     * logcat 中使用的tag
     */
    private final static String TAG = "GameCenterFragment";

    /**
     * Replaced in every onCreateView and cleared and nulled in onDestroyView, so each instance
     * lives for exactly one view.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private PrizeListPresenter mPrizeListPresenter;

    private View mRootView;

    private PrizeListFragment mPrizeListFragment;
    private GameBodyFragment mBodyFragment;
    /**
     * Package-private so the sign click listener, GameCenterFragment$3, can reach it.
     */
    HeadFragment mHeadFragment;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fresh instance is needed because onDestroyView nulls the previous one; without it, a
        // recreated view would add its subscription to null.
        mCompositeSubscription = new CompositeSubscription();
        mRootView = inflater.inflate(R.layout.fragment_layout_gamecenter, container, false);
        initView();
        Subscription subscription = RxBus.getIns().toObservable(PropGot.class).subscribe(new Action1<PropGot>() {
            @Override
            public void call(PropGot propGot) {
                // Any PropGot posted on RxBus re-fetches the list. This relies on
                // mPrizeListPresenter, which is assigned only in onActivityCreated.
                mPrizeListPresenter.fetchPrizeList();
            }
        });
        mCompositeSubscription.add(subscription);
        // Observed with this fragment as lifecycle owner. The same observer instance is removed
        // explicitly in onDestroyView.
        LiveEventBus.get().with("msg_stage_refresh_prize_list", Boolean.class).observe(this, refreshMyPrizeList);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created after onCreateView. Every fetchPrizeList call in this class goes through this
        // field.
        mPrizeListPresenter = new PrizeListPresenter(this);
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Same three steps as onResume. The head and body fragments are null-checked because only
        // initView assigns them.
        mPrizeListPresenter.fetchPrizeList();
        if (mHeadFragment != null) {
            mHeadFragment.refresh();
        }
        if (mBodyFragment != null) {
            mBodyFragment.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPrizeListPresenter.fetchPrizeList();
        if (mHeadFragment != null) {
            mHeadFragment.refresh();
        }
        if (mBodyFragment != null) {
            mBodyFragment.refresh();
        }
    }

    private void initView() {
        mPrizeListFragment = new PrizeListFragment();
        // Each view creation puts new child instances into the three containers through the child
        // fragment manager, so the fields always point to the current view's fragments.
        FragmentUtil.replaceFragment(getChildFragmentManager(), R.id.prize_container, mPrizeListFragment);

        mHeadFragment = new HeadFragment();
        FragmentUtil.replaceFragment(getChildFragmentManager(), R.id.prize_icon, mHeadFragment);

        mBodyFragment = new GameBodyFragment();
        FragmentUtil.replaceFragment(getChildFragmentManager(), R.id.prize_body, mBodyFragment);

        mRootView.findViewById(R.id.prize).setOnClickListener(new GameCenterFragment$2(this));

        mRootView.findViewById(R.id.sign).setOnClickListener(new GameCenterFragment$3(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        // Uses the same key and the same observer object as the registration in onCreateView, so
        // exactly that registration is dropped.
        LiveEventBus.get().with("msg_stage_refresh_prize_list", Boolean.class).removeObserver(refreshMyPrizeList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGetPrizeList(@NonNull PrizeListWrapper wrapper) {
        if (mPrizeListFragment != null) {
            // Only the wrapper's list is passed to the prize list fragment.
            mPrizeListFragment.bindData(wrapper.list);
        }
    }

    @Override
    public void onGetPrizeListFailed(String msg) {
        // The hosting activity must be a TPDTabActivity for this cast to succeed; the error page
        // is shown by that activity, not by this fragment.
        if (getActivity() != null) {
            ((TPDTabActivity) getActivity()).changeToErrorPage();
        }
    }
    /**
     * 刷新奖励列表
     * BenefitCenterActivity 关闭时会发出该事件
     */
    private Observer<Boolean> refreshMyPrizeList = needRefresh -> {
        // Null and false values are ignored and only true triggers a fetch. For example, when
        // BenefitCenterActivity.onDestroy posts true, this observer calls fetchPrizeList once.
        if (needRefresh != null && needRefresh) {
            mPrizeListPresenter.fetchPrizeList();
        }
    };
}
