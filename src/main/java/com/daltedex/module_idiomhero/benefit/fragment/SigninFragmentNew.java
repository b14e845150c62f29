/*
 * Shows a 14-day sign-in strip in a horizontal list and triggers the sign-in when the view is
 * created. SignPresenter reports back through mSignDataListener, which rebuilds the day beans in
 * place, scrolls the strip toward the current day, shows the day count and, on a rewarded sign-in,
 * opens a reward dialog and asks the host activity to reload. A scroll listener moves an indicator
 * line across its parent in proportion to how far the list has scrolled.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.SignPresenter;
import com.daltedex.module_idiomhero.benefit.adapter.SigninAdapter;
import com.daltedex.module_idiomhero.benefit.model.BenefitRewardPrize;
import com.daltedex.module_idiomhero.benefit.model.SignResult;
import com.daltedex.module_idiomhero.benefit.model.SigninBean;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SigninFragmentNew extends Fragment {

    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place, never
     * reassigned.
     */
    List<SigninBean> mBeanList = new ArrayList<>();
    private View mLine;
    private TextView mHintTv;

    public static SigninFragmentNew newInstance() {
        return new SigninFragmentNew();
    }

    private RecyclerView mRecyclerView;
    private SigninAdapter mAdapter;
    private SignPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_benefit_signin_new, null);
        // mSignDataListener is a field initializer, so it is already set when the presenter is
        // built here.
        mPresenter = new SignPresenter(mSignDataListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mHintTv = view.findViewById(R.id.day_num);
        mLine = view.findViewById(R.id.main_line);
        mAdapter = new SigninAdapter(getContext(), mBeanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        fetchData();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The list's horizontal scroll range plus a small density-based margin, minus the
                // visible width and 4dp, gives the scroll distance that should move the line to
                // the far end.
                float maxScrollX = mRecyclerView.computeHorizontalScrollRange() + DensityUtil.getDisplayMetrics().density * 10 + 5 - mRecyclerView.getWidth() - DimentionUtil.dp2px(4);
                endX += dx;
                // The scroll fraction maps onto the free track width; e.g. maxScrollX 600 and endX
                // 300 give 0.5, so with a 100px parent and a 20px line the line shifts 40px.
                float totalRate = endX / maxScrollX;
                ViewGroup parent = (ViewGroup) mLine.getParent();
                float realScrollX = (parent.getWidth() - mLine.getWidth()) * totalRate;
                mLine.setTranslationX(realScrollX);
            }
        });
    }

    private void fetchData() {
        mPresenter.query();
    }

    /**
     * Running sum of every horizontal dx since the view was created, standing in for the list's
     * current scroll offset.
     */
    private float endX = 0;

    private SignPresenter.SignDataCalback mSignDataListener = new SignPresenter.SignDataCalback() {
        @Override
        public void onResult(final SignResult result) {
            // The result arrives asynchronously, so it is dropped if the hosting activity is no
            // longer alive.
            if (!ContextUtil.activityIsAlive(getContext()))
                return;
            mBeanList.clear();
            // Always 14 days; with signin 3, days 1 to 3 are marked signed and day 4 is marked as
            // the next day, while double-reward marks come from the result's day list.
            for (int i = 0; i < 14; i++) {
                int dayNum = i + 1;
                boolean hasSign = dayNum <= result.signin;
                boolean isDouble = result.rewardDoubleDays.contains(dayNum);
                boolean isNextDay = dayNum == result.signin + 1;
                SigninBean bean = new SigninBean();
                bean.dayNum = dayNum;
                bean.hasSign = hasSign;
                bean.isNextDay = isNextDay;
                bean.isDouble = isDouble;
                mBeanList.add(bean);
            }

            mAdapter.setTotalDay(result.signin);
            mAdapter.notifyDataSetChanged();
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The strip is taken as 644dp wide with 46dp per day; at density 1 on a 360px
                    // screen the range is 284px, so signin 5 (230 fits) scrolls 184px to bring day
                    // 5 to the left edge, while signin 7 (322 exceeds) scrolls the full 284px plus
                    // 4dp.
                    int rvScrollRange = DimentionUtil.dp2px(644) - DensityUtil.getDisplayMetrics().widthPixels;
                    if (result.signin * DimentionUtil.dp2px(46) <= rvScrollRange) {
                        mRecyclerView.smoothScrollBy((result.signin - 1) * DimentionUtil.dp2px(46), 0);
                    } else {
                        mRecyclerView.smoothScrollBy(rvScrollRange + DimentionUtil.dp2px(4), 0);
                    }
                }
            }, 500);

            // Concatenating with an empty string makes it text, so setText does not treat the int
            // as a resource id.
            mHintTv.setText("" + result.signin);

            List<BenefitRewardPrize> rewardList = result.rewardList;
            // The presenter attaches a reward list only on a rewarded sign-in, so the dialog and
            // stats appear only then.
            if (rewardList != null && rewardList.size() > 0) {
                Map<String, Object> stats = new HashMap<>();
                stats.put("event", "sign_suc");
                stats.put("day", result.signin);
                StatRecorder.record("path_benefit_center", stats);

                String content;
                // A single reward uses the prize's own text; otherwise the first two prizes are
                // listed, with a line about tomorrow added only while fewer than 14 days are
                // signed.
                if (rewardList.size() == 1) {
                    content = rewardList.get(0).generateSignRewardContent();
                } else {
                    if (result.signin < 14) {
                        content = String.format("今日获得%s碎片*%s，\n%s碎片*%s，\n明天签到可继续领取碎片哦～", rewardList.get(0).title, rewardList.get(0).count, rewardList.get(1).title, rewardList.get(1).count);
                    } else {
                        content = String.format("今日获得%s碎片*%s，\n%s碎片*%s", rewardList.get(0).title, rewardList.get(0).count, rewardList.get(1).title, rewardList.get(1).count);
                    }
                }

                BenefitDialogFragment alert = BenefitDialogFragment.newInstance(R.drawable.benefit_sign_reward_dialog_top_ic, "签到成功", content);
                // commitAllowingStateLoss lets the dialog be added even after the fragment's state
                // is saved, where a plain commit would throw.
                getChildFragmentManager().beginTransaction()
                        .add(alert, "reward_dialog")
                        .commitAllowingStateLoss();
                // Inside BenefitCenterActivity the page data is reloaded directly; any other host
                // only gets a toast asking the user to reopen the page.
                if (getActivity() instanceof BenefitCenterActivity)
                    ((BenefitCenterActivity) getActivity()).fetchData();
                else
                    ToastUtil.showMessage(getContext(), "成功领取，请退出当前页面再进来刷新下");
            }
        }

        @Override
        public void onFailed(String msg) {
            ToastUtil.showMessageInCenter(getContext(), msg);
        }
    };


    public void refresh() {

    }
}
