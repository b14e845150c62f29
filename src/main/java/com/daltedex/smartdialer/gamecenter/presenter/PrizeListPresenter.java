/*
 * Loads the prize list and reports the result to the IPrizeListView given at construction. Each
 * request runs on BackgroundExecutor.postui() and is observed on the Android main thread, so the
 * view's callbacks arrive on the main thread. A response counts as success only when it is
 * non-null, resultCode is 2000 and both result and result.list are non-null. Any other non-null
 * response reports its code; a null response and a stream error each report their own failure
 * message.
 */
package com.daltedex.smartdialer.gamecenter.presenter;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_idiomhero.benefit.BenefitService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.smartdialer.gamecenter.listener.IPrizeListView;
import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;
import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.utils.DebugUtil;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PrizeListPresenter {

    /**
     * Kept for the presenter's whole life with no way to detach it, so late responses still reach
     * this view.
     */
    private IPrizeListView mPrizeView;

    public PrizeListPresenter(IPrizeListView prizeView) {
        mPrizeView = prizeView;
    }

    /**
     * Each call starts a separate request whose subscription is not kept, so repeated calls can
     * deliver several callbacks.
     */
    public void fetchPrizeList() {

        // The debug flag picks the backend. BenefitService's PrizeInfo items are copied one
        // by one. GameCenterService already returns a PrizeListWrapper.
        if (DebugUtil.isdebug) {
            // This branch authenticates with AccountUtil's token; the other branch uses the token
            // from the retrofit NetHandler.
            NetHandler.createService(BenefitService.class).queryPrizeList(AccountUtil.getAuthToken())
                    .subscribeOn(BackgroundExecutor.postui())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResponse<PrizeListWrapper>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The throwable's message is passed on unchanged, even when it is
                            // null.
                            mPrizeView.onGetPrizeListFailed(e.getMessage());

                        }

                        @Override
                        public void onNext(BaseResponse<PrizeListWrapper> response) {
                            if (response != null && response.resultCode == 2000 && response.result != null
                                    && response.result.list != null) {
                                // Only list is set on this new wrapper, so levelRewardList is
                                // always null in this branch, unlike the other branch.
                                PrizeListWrapper wrapper = new PrizeListWrapper();

                                ArrayList<PrizeInfo> prizeInfoList = new ArrayList<>();
                                // Only these six fields are carried over. A field added to
                                // PrizeInfo stays unset on the copies until it is copied
                                // here.
                                for (PrizeInfo item : response.result.list) {
                                    PrizeInfo info = new PrizeInfo();
                                    info.count = item.count;
                                    info.imgUrl = item.imgUrl;
                                    info.prizeId = item.prizeId;
                                    info.status = item.status;
                                    info.title = item.title;
                                    info.totalCount = item.totalCount;
                                    prizeInfoList.add(info);
                                }
                                wrapper.list = prizeInfoList;
                                mPrizeView.onGetPrizeList(wrapper);
                            } else if (response != null) {
                                // For example, a resultCode of 5000 yields a message ending in
                                // "错误码:5000".
                                mPrizeView.onGetPrizeListFailed("服务器错误，请稍候重试，错误码:" + response.resultCode);

                            } else {
                                mPrizeView.onGetPrizeListFailed("请求返回为空，请稍候重试");

                            }
                        }
                    });
        } else {
            // The retrofit NetHandler is fully qualified because the base NetHandler is the one
            // imported.
            NetHandler.createService(GameCenterService.class)
                    .queryPrizeList(com.daltedex.smartdialer.retrofit.NetHandler.getToken())
                    .subscribeOn(BackgroundExecutor.postui())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<com.daltedex.smartdialer.retrofit.model.BaseResponse<PrizeListWrapper>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            mPrizeView.onGetPrizeListFailed(e.getMessage());

                        }

                        @Override
                        public void onNext(com.daltedex.smartdialer.retrofit.model.BaseResponse<PrizeListWrapper> response) {
                            if (response != null && response.resultCode == 2000 && response.result != null
                                    && response.result.list != null) {
                                // The server's wrapper is passed on whole, including
                                // levelRewardList.
                                mPrizeView.onGetPrizeList(response.result);
                            } else if (response != null) {
                                mPrizeView.onGetPrizeListFailed("服务器错误，请稍候重试，错误码:" + response.resultCode);
                            } else {
                                mPrizeView.onGetPrizeListFailed("请求返回为空，请稍候重试");
                            }
                        }
                    });
        }
    }
}
