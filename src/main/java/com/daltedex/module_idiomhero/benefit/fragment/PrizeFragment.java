/*
 * Shows the prize list as a swipeable pager with two prizes per page and a round tab indicator
 * kept in step with the selected page. The list comes either from newInstance() or, when that is
 * empty, from a server request whose response is checked before binding. refresh() rebinds a new
 * list in place, the detail button opens the prize history, and onDestroy() stops the pending
 * request and the bound boom view.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitConstant;
import com.daltedex.module_idiomhero.benefit.BenefitPrizeHistoryActivity;
import com.daltedex.module_idiomhero.benefit.BenefitService;
import com.daltedex.module_idiomhero.benefit.view.BenefitNewBeeBoombView;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;
import com.daltedex.smartdialer.gamecenter.view.CircleTabView;
import com.daltedex.smartdialer.model.net.PrizeInfo;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PrizeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = PrizeFragment.class.getSimpleName();

    private ViewPager mViewPager;
    private CircleTabView mTabLayout;
    private View mRootView;
    private List<PrizeInfo> mPrizeList;
    private int mPageSize;
    private ImageView mImageBg;

    private BenefitNewBeeBoombView benefitNewBeeBoombView;
    private Subscription mSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_benefit_prize_new, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View button = view.findViewById(R.id.detail_btn);
        button.setOnClickListener(this);
        benefitNewBeeBoombView = view.findViewById(R.id.benefit_boom_view);
        mImageBg = view.findViewById(R.id.img_bg);
        mViewPager = view.findViewById(R.id.viewpager);
        mTabLayout = view.findViewById(R.id.tab_layout);

        // A non-empty list handed to newInstance() is shown without a request; a null or empty one
        // triggers the fetch.
        if (mPrizeList != null && mPrizeList.size() > 0) {
            TLog.i(TAG, "onViewCreated prizeList is not null");
            bindData(mPrizeList);
        } else
            fetchData();
        initNewBeeBoombTask();
    }

    private void initNewBeeBoombTask() {
        TLog.i(TAG, "initNewBeeBoombTask start");
        if (benefitNewBeeBoombView != null) benefitNewBeeBoombView.bind();
    }

    private void fetchData() {
        // The subscription is kept so onDestroy() can cancel a response that would otherwise bind
        // into views that are gone.
        mSubscription = NetHandler.createService(BenefitService.class)
                .queryPrizeList(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<PrizeListWrapper>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        bindError("网络异常，请稍候重试");
                    }

                    @Override
                    public void onNext(BaseResponse<PrizeListWrapper> response) {
                        // Binding needs code 2000, a result and a non-null list; the toast shows
                        // the code when a response arrived and a separate message when none did.
                        if (response == null || response.resultCode != 2000 || response.result == null || response.result.list == null) {
                            if (response != null)
                                bindError(String.format("服务器错误，请稍候重试，错误码:%s", response.resultCode));
                            else
                                bindError("请求返回为空，请稍候重试");
                        } else {
                            // With the mock flag set, the received list is swapped for mock data
                            // before binding.
                            if (BenefitConstant.MOCK) {
                                response.result = PrizeListWrapper.mock();
                            }
                            bindData(response.result.list);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static PrizeFragment newInstance(List<PrizeInfo> prizeList) {
        PrizeFragment fragment = new PrizeFragment();
        // The list goes straight into a field rather than an arguments bundle and is read back in
        // onViewCreated().
        fragment.mPrizeList = prizeList;
        TLog.i(TAG, "newInstance list=[%s]", prizeList);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so the history screen is not opened twice.
        if (ClickUtils.isFastClick()) return;
        if (v.getId() == R.id.detail_btn) {
            StatRecorder.recordEvent("path_benefit_center", "benefit_center_detail_btn_click");
            BenefitPrizeHistoryActivity.start(getContext());
        }
    }

    /**
     * Needs the view pager and tab views from onViewCreated(), because bindData() uses them
     * directly.
     */
    public void refresh(List<PrizeInfo> prizeList) {
        TLog.i(TAG, "refresh prizeList=[%s]", prizeList);
        bindData(prizeList);
        StatRecorder.recordEvent("path_benefit_center", "refresh prize list");
    }

    private void bindData(List<PrizeInfo> prizeList) {
        mPrizeList = prizeList;
        // Rounds up so an odd last prize gets its own page: 5 prizes give (5+1)/2 = 3 pages, 4
        // give 2.
        mPageSize = (mPrizeList.size() + 1) / 2;
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page n covers indices 2n to 2n+2, clipped to the list size; with 5 prizes, page
                // 2 is start 4, end min(6, 5) = 5, a single prize.
                int startIndex = position * 2;
                int endIndex = Math.min(startIndex + 2, mPrizeList.size());
                return PrizeItemFragment.newInstance(mPrizeList.subList(startIndex, endIndex));
            }

            @Override
            public int getCount() {
                return mPageSize;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter reuses a page fragment it already added instead of calling
                // getItem again, so the current slice is pushed into it here; without this a
                // refresh would leave reused pages showing the old prizes.
                PrizeItemFragment fragment = (PrizeItemFragment) super.instantiateItem(container, position);
                int startIndex = position * 2;
                int endIndex = Math.min(startIndex + 2, mPrizeList.size());
                fragment.bindData(mPrizeList.subList(startIndex, endIndex));
                return fragment;
            }
        });
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mViewPager.setCurrentItem(0);
        // A limit of one less than the page count keeps every page alive while swiping.
        mViewPager.setOffscreenPageLimit(mPageSize - 1);
        // Draws one tab per page and highlights the first, matching the pager being set to page 0.
        mTabLayout.render(mPageSize);
        mTabLayout.selectTab(0);
    }

    private void bindError(String errMsg) {
        ToastUtil.showMessageInCenter(getContext(), errMsg);
    }

    /**
     * Only page selection matters here; it moves the tab highlight to the selected page.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mTabLayout.selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Releases the boom view bound in onViewCreated() and cancels any request still in flight.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (benefitNewBeeBoombView != null)
            benefitNewBeeBoombView.onDestroy();
        if (mSubscription != null)
            mSubscription.unsubscribe();
    }

}
