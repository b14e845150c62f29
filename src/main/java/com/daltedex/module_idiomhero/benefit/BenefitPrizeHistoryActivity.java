/*
 * Lists the player's exchanged prizes. onCreate builds an inline adapter over mList and starts
 * fetchData. fetchData asks GameCenterService for the history with the auth token and the current
 * time in seconds, on an IO scheduler. The response is handled on the main thread, where a valid
 * result replaces mList, refreshes the adapter and shows the empty text when there are no items.
 * onDestroy unsubscribes so a late response does not touch a finished screen.
 */
package com.daltedex.module_idiomhero.benefit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.smartdialer.gamecenter.model.PrizeHistory;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The prizes the player has exchanged, from the server's benefit history.
 */
public class BenefitPrizeHistoryActivity extends BaseAppCompatActivity {

    /**
     * Shared between the adapter and the network callback; both touch it only on the main thread.
     */
    private final List<PrizeHistory.Item> mList = new ArrayList<>();
    private RecyclerView.Adapter<HistoryHolder> mAdapter;
    private View mEmptyView;
    /**
     * Held so onDestroy can cancel the request.
     */
    private Subscription mSubscription;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BenefitPrizeHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.benefit_prize_history_activity);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmptyView = findViewById(R.id.empty_tv);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerView.Adapter<HistoryHolder>() {
            @Override
            public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new HistoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_benefit_prize_history, parent, false));
            }

            @Override
            public void onBindViewHolder(HistoryHolder holder, int position) {
                PrizeHistory.Item item = mList.get(position);
                holder.titleTv.setText(item.title);
                // exchangeTime is in seconds. The long literal keeps the multiply in long
                // arithmetic, so 90 becomes 90000 ms. The time zone is the device default;
                // Locale.CHINA sets only the formatting locale.
                holder.timeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.exchangeTime * 1000L)));
                Glide.with(BenefitPrizeHistoryActivity.this).load(item.imgUrl)
                        .placeholder(R.drawable.game_center_prize_default_ic)
                        .error(R.drawable.game_center_prize_default_ic)
                        .into(holder.imgIv);
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        fetchData();
    }

    private void fetchData() {
        // The timestamp sent is whole seconds; for example, 1234567 ms becomes 1234.
        mSubscription = NetHandler.createService(GameCenterService.class)
                .getBenefitPrizeHistory(AccountUtil.getAuthToken(), System.currentTimeMillis() / 1000)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<PrizeHistory>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed request the list and the empty view are left as they were.
                        ToastUtil.showMessageInCenter(BenefitPrizeHistoryActivity.this, "网络异常，请稍候重试");
                    }

                    @Override
                    public void onNext(BaseResponse<PrizeHistory> response) {
                        // Only resultCode 2000 with a non-null result counts as success; anything
                        // else shows a toast and keeps the current list.
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            ToastUtil.showMessageInCenter(BenefitPrizeHistoryActivity.this, "请求返回为空，请稍候重试");
                            return;
                        }
                        // Clearing first makes the response replace the old items rather than add
                        // to them; a null list leaves the screen empty.
                        mList.clear();
                        if (response.result.list != null) {
                            mList.addAll(response.result.list);
                        }
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate did not reach fetchData.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Caches the three views of a history row so bind does not search for them again.
     */
    static class HistoryHolder extends RecyclerView.ViewHolder {
        final ImageView imgIv;
        final TextView titleTv;
        final TextView timeTv;

        HistoryHolder(View itemView) {
            super(itemView);
            imgIv = itemView.findViewById(R.id.prize_img);
            titleTv = itemView.findViewById(R.id.prize_title);
            timeTv = itemView.findViewById(R.id.time_tv);
        }
    }
}
