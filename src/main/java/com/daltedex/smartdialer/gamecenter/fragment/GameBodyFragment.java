/*
 * Shows the game center body: idiom and puzzle entries with reward cup counts, plus plane and
 * landlord entries that only show a toast. onViewCreated attaches the listeners through initView,
 * then fetchData loads the game list. That list is either a fixed debug list or the result of a
 * network request delivered on the main thread. bindData writes each known game's cups into its
 * text view and into the reward field that the listeners read on click. Starting one game disables
 * the other entry until refresh re-enables both, and onDestroyView cancels pending requests.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.smartdialer.model.net.GameCenterInfo;
import com.daltedex.smartdialer.model.net.GameListInfo;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.utils.DebugUtil;
import com.game.matrix_gamecenter.R;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GameBodyFragment extends BaseFragment {

    /**
     * Package-private so the click listeners in this package can disable these views and read the
     * reward fields.
     */
    View mIdiomView;
    View mPuzzleView;
    private TextView mIdiomCountTv;
    private TextView mPuzzleCountTv;
    /**
     * Created in the constructor, cleared and nulled in onDestroyView, and created again by
     * fetchData when it is null.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Set by bindData; both stay 0 until a matching game entry arrives.
     */
    int mIdiomRewardCup;
    int mPuzzleRewardCup;

    public GameBodyFragment() {
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_gamecenter_body, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first, because in debug mode fetchData binds synchronously and writes
        // to the text views that initView assigns.
        initView(view);
        fetchData();
    }

    /**
     * Needs initView to have run, since both views are assigned only there; it re-enables the
     * entries that the listeners disabled.
     */
    public void refresh() {
        mIdiomView.setEnabled(true);
        mPuzzleView.setEnabled(true);
    }

    public void fetchData() {
        // The debug branch binds two hard-coded games with 12 and 8 cups, makes no network call
        // and returns.
        if (DebugUtil.isdebug) {
            GameListInfo gameListInfo = new GameListInfo();
            ArrayList<GameCenterInfo> list = new ArrayList<>();
            GameCenterInfo info = new GameCenterInfo();
            info.name = "成语大侠";
            info.cups = 12;
            list.add(info);

            info = new GameCenterInfo();
            info.name = "拼图我最牛";
            info.cups = 8;
            list.add(info);

            gameListInfo.gameList = list;
            bindData(gameListInfo);
            return;
        }

        // onDestroyView nulls the composite, so a view recreated on the same fragment instance
        // needs a new one here.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        // The request runs on an io thread and delivers its callbacks on the main thread, so
        // bindData can touch the views.
        Subscription subscription = com.daltedex.dialer.base.baseutil.net.NetHandler.createService(GameCenterService.class)
                .queryGameList(NetHandler.getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse<GameListInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResponse<GameListInfo> response) {
                        // Only result code 2000 with a non-null result is bound; any other
                        // response is dropped without notice.
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            bindData(response.result);
                        }
                    }
                });
        // Adding it lets onDestroyView cancel the request, so no result is bound after the view is
        // gone.
        mCompositeSubscription.add(subscription);
    }


    private void initView(View view) {
        mIdiomView = view.findViewById(R.id.idiom_part);
        mPuzzleView = view.findViewById(R.id.puzzle_part);

        mIdiomCountTv = view.findViewById(R.id.idiom_count_tv);
        mPuzzleCountTv = view.findViewById(R.id.puzzle_count_tv);

        mIdiomView.setOnClickListener(new GameBodyFragment$2(this));
        mPuzzleView.setOnClickListener(new GameBodyFragment$3(this));
        // The plane and ddz views are looked up only to attach listeners, which show a toast and
        // launch nothing.
        view.findViewById(R.id.plane).setOnClickListener(new GameBodyFragment$4(this));
        view.findViewById(R.id.ddz).setOnClickListener(new GameBodyFragment$5(this));
    }

    private void bindData(GameListInfo gameListInfo) {
        // Names must match exactly. Unknown games are skipped, and when a name repeats the later
        // entry overwrites the earlier one. For example, an idiom entry with 12 cups sets the text
        // to "12" and mIdiomRewardCup to 12.
        for (GameCenterInfo info : gameListInfo.gameList) {
            if ("成语大侠".equals(info.name)) {
                mIdiomCountTv.setText("" + info.cups);
                mIdiomRewardCup = info.cups;
            } else if ("拼图我最牛".equals(info.name)) {
                mPuzzleCountTv.setText("" + info.cups);
                mPuzzleRewardCup = info.cups;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCompositeSubscription != null) {
            // clear unsubscribes every pending request while leaving the composite usable; it is
            // still nulled, so fetchData allocates another.
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }
}
