/*
 * Feeds a RecyclerView with a path of cup milestones. Pages of ChipsPathItem arrive through
 * setData, appendData or prependData; each one merges them into items, reruns calculateProgress to
 * spread the user's cup count over the rows as progress values and one cup marker, and then
 * notifies the view. Each item's viewType picks its holder and layout, and type 5 is a header row
 * that is added only for page 1. Clicking a row that is waiting to be claimed sends a lottery
 * request. Its subscription is kept until onDestroy, and on success the row is marked as claimed
 * and a reward dialog is shown.
 */
package com.game.matrix_gamecenter.honor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.RecyclerViewAdapter;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.smartdialer.model.net.AwardChipsInfo;
import com.daltedex.smartdialer.model.net.AwardChipsItem;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.ChipsPathItem;
import com.daltedex.smartdialer.retrofit.service.ChipsPathResult;
import com.game.matrix_gamecenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class HonorJourneyAdapter extends RecyclerViewAdapter implements JourneyItemHolder.ItemClickListener {

    private HonorJourneyActivity activity;
    private List<ChipsPathItem> items;
    /**
     * The user's cup count from the latest page result; every load overwrites it.
     */
    private int curCups;
    /**
     * The lowest page loaded so far. It starts at Integer.MAX_VALUE so the first result always
     * lowers it, and calculateProgress shows the cup on row 0 only once page 1 or lower is loaded.
     */
    private int minPage = Integer.MAX_VALUE;
    private int maxPage = 0;
    /**
     * Index of the row to bring into view after setData, taken from findScrollPosition.
     */
    private int scrollPosition = 0;
    /**
     * The largest nextPageCups seen in any result. When no loaded row exceeds curCups, a count
     * below this keeps the target on the last loaded row instead of past the end.
     */
    private int maxNextPageCups = 0;
    // 是否默认添加了一个header，
    private int headerAdded = 0;
    /**
     * Holds each lottery request subscription so onDestroy can cancel them all; it is null after
     * onDestroy.
     */
    private CompositeSubscription subscriptions;

    /**
     * Height of the cup marker, read once when the class loads; calculateProgress checks whether
     * the cup fits inside a row with it.
     */
    private static final int cupHeight = DimentionUtil.getDimen(R.dimen.hj_cup_height);

    public HonorJourneyAdapter(HonorJourneyActivity activity) {
        this.activity = activity;
        items = new ArrayList<>();
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HolderBase) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Types 1 to 4 are path rows (left, left fixed, right, right fixed) and 5 is the header; any
     * other type throws IllegalArgumentException.
     */
    public HolderBase createHolder(ViewGroup parent, int viewType) {

        HolderBase holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.holder_honor_journey_item_left, parent, false);
            holder = new JourneyItemDefaultHolder(itemView, viewType, this);
        }else if (viewType == 2){
            View itemView = inflater.inflate(R.layout.holder_honor_journey_item_left_fixed, parent, false);
            holder = new HonorJourneyLeftFixedHolder(itemView, viewType, this);
        }else if (viewType == 3){
            View itemView = inflater.inflate(R.layout.holder_honor_journey_item_right, parent, false);
            holder = new HonorJourneyRightHolder(itemView, viewType, this);
        }else if (viewType == 4){
            View itemView = inflater.inflate(R.layout.holder_honor_journey_item_right_fixed, parent, false);
            holder = new HonorJourneyRightFixedHolder(itemView, viewType, this);
        }else if (viewType == 5){
            View itemView = inflater.inflate(R.layout.holder_honor_journey_header, parent, false);
            holder = new JourneyHeaderHolder(itemView, viewType, this);
        } else{
            throw new IllegalArgumentException(String.format("unknown view type: %s", viewType));
        }
        return holder;
    }

    /**
     * Path rows get the whole item and its position, while the header row gets only its progress
     * value, which calculateProgress sets on index 0.
     */
    public void bindItem(HolderBase holder, int position) {
        ChipsPathItem item = items.get(position);
        if (holder instanceof JourneyItemHolder){
            holder.bindHolder(item, position);
        }else if (holder instanceof JourneyHeaderHolder) {
            holder.bindHolder(item.progress);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onDestroy() {
        if (subscriptions != null){
            subscriptions.clear();
            subscriptions = null;
        }
    }

    @Override
    public void onPause() {

    }

    private Context getContext() {
        return activity;
    }

    /**
     * Widens the loaded page range to include this result's page; every load method calls this
     * first.
     */
    private void updatePageRange(ChipsPathResult result){
        if (result.page < minPage){
            minPage = result.page;
        }
        if (result.page > maxPage){
            maxPage = result.page;
        }
    }

    /**
     * Replaces the whole list with one page, with the header first only for page 1, then
     * recomputes progress and scrolls near the first claimable or next-target row.
     */
    public void setData(ChipsPathResult result){
        updatePageRange(result);
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        // Reset here because the old header was cleared along with the list.
        headerAdded = 0;
        curCups = result.curCups;
        if (result.nextPageCups > maxNextPageCups){
            maxNextPageCups = result.nextPageCups;
        }
        if (result.page == 1){
            items.add(createHeaderItem());
            headerAdded = 1;
        }
        items.addAll(result.paths);
        updateProgress();
        scrollPosition = findScrollPosition();
        Log.i("honor", String.format("init scroll position: %s", scrollPosition));
        notifyDataSetChanged();
        // Asks the activity for the row just before the target; when scrollPosition is 0, no
        // scroll is requested.
        if (scrollPosition > 0){
            activity.scrollTo(scrollPosition-1);
        }

    }

    /**
     * Adds a later page after the current rows, with no header handling, because the header only
     * ever goes at the front.
     */
    public void appendData(ChipsPathResult result){
        updatePageRange(result);
        curCups = result.curCups;
        if (result.nextPageCups > maxNextPageCups){
            maxNextPageCups = result.nextPageCups;
        }
        int length = items.size();
        items.addAll(result.paths);
        updateProgress();
        notifyItemRangeInserted(length, result.paths.size());
        // The rows already shown may have new progress too.
        notifyItemRangeChanged(0, length);
    }

    /**
     * Adds an earlier page in front of the current rows and, for page 1 without a header yet, puts
     * the header before it.
     */
    public void prependData(ChipsPathResult result){
        updatePageRange(result);
        curCups = result.curCups;
        if (result.nextPageCups > maxNextPageCups){
            maxNextPageCups = result.nextPageCups;
        }
        int insertedCount = result.paths.size();
        items.addAll(0, result.paths);
        if (result.page == 1 && headerAdded == 0){
            // header总是在第一个位置
            items.add(0, createHeaderItem());
            headerAdded = 1;
            insertedCount++;
        }
        updateProgress();
        notifyItemRangeInserted(0, insertedCount);
        // Rows that were already there have shifted by insertedCount and may have new progress, so
        // all of them are refreshed.
        notifyItemRangeChanged(insertedCount, items.size() - insertedCount);
    }

    /**
     * The header has 0 cups, so calculateProgress picks it as the first row above the user's count
     * only if curCups is negative.
     */
    private ChipsPathItem createHeaderItem(){
        ChipsPathItem result = new ChipsPathItem();
        result.viewType = 5;
        result.cups = 0;
        result.status = ChipsPathItem.STATUS_NO;
        result.isDone = false;
        result.isNextTarget = false;
        return result;
    }

    /**
     * 找到当前应该滚动的位置
     */
    private int findScrollPosition(){
        // Prefers the first row waiting to be claimed, then the first next target, and otherwise
        // returns 0.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).status == ChipsPathItem.STATUS_RECV_WAIT){
                return i;
            }
        }
        size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).isNextTarget){
                return i;
            }
        }
        return 0;
    }

    /**
     * Runs calculateProgress and logs the list size and the time it took.
     */
    private void updateProgress(){
        long last = System.currentTimeMillis();
        calculateProgress();
        long now = System.currentTimeMillis();
        Log.i("honor", String.format("parseProgress size: %s, cost: %s", items.size(), now-last));
    }

    /**
     * 计算每个节点的进度和奖杯显示位置
     *
     * cups表示
     *   这个节点的杯子数，用户杯子数在上一节点和这个节点的中间值以上时，显示为这个节点的0-50%，否则为上一节点的50-100%
     *
     * 计算规则
     * 0. 第一页有一个header，杯子数0-2时进度显示在header上
     * 1. 找到第一个杯子数大于用户杯子数的index
     * 2. 如果用户杯子数不到中间值，显示在index-1上
     * 3. 否则显示在index上
     */
    private void calculateProgress(){
        int size = items.size();
        int idx = 0;
        int position = -1;
        // Finds the first row whose cups exceed curCups; for example, rows with cups 0 (header),
        // 5, 10, 20 and curCups 7 give position 2.
        for (ChipsPathItem item : items){
            if (position == -1){
                if (curCups < item.cups){
                    position = idx;
                }
            }
            idx++;
        }

        // No loaded row exceeds curCups. The last row stays the target while curCups is below
        // maxNextPageCups; otherwise position equals the list length, meaning every loaded node is
        // reached.
        if (position == -1){
            // 到结尾了，这个位置应该是节点数据没有大全
            if (curCups < maxNextPageCups){
                position = idx-1;
            }else {
                // 此时就是列表的长度
                position = idx;
            }
        }

        int prevCups, nextCups;
        // Position 1 with a header means curCups lies between the header's 0 cups and the first
        // node. Above 2 cups, the first node's lower half is scaled from 2: curCups 4 with node
        // cups 6 gives (4-2)*50/(6-2) = 25.
        if (position == 1 && headerAdded > 0){
            if (curCups == 0){
                items.get(0).progress = 0;
                items.get(1).progress = 0;
            }else if (curCups == 1){
                items.get(0).progress = 50;
                items.get(1).progress = 0;
            }else if (curCups == 2){
                items.get(0).progress = 100;
                items.get(1).progress = 0;
            }else {
                items.get(0).progress = 100;
                // 从2开始计算
                int val = (int) ((curCups - 2) * 50.0 / (items.get(1).cups-2));
                Log.i("honor", String.format("first progress: %s", val));
                items.get(1).progress = val;
            }
            // 后面的都没有（如果本身就没有的话，会被重置为0）
            for (int i = 2; i < size; i++){
                items.get(i).progress = 0;
                items.get(i).showCup = false;
            }
            items.get(1).showCup = true;
        }else if (position == 0){
            items.get(0).progress = (int) (curCups * 50.0 / items.get(0).cups);
            if (minPage <= 1) {
                // 当最小页面是1的时候，要显示出杯子
                items.get(0).showCup = true;
            }
            // 后面的都没有（如果本身就没有的话，会被重置为0）
            for (int i = 1; i < size; i++){
                items.get(i).progress = 0;
                items.get(i).showCup = false;
            }
        }else {
            // 前面的都是100%
            for (int i = 0; i < position-1; i++){
                items.get(i).progress = 100;
                items.get(i).showCup = false;
            }
            // 后面的都没有（如果本身就没有的话，会被重置为0）
            for (int i = position-1; i < size; i++){
                items.get(i).progress = 0;
                items.get(i).showCup = false;
            }
            if (position == size){
                // 所有的都达成的时候，最后一个显示100%，不显示杯子
                items.get(position-1).progress = 100;
                items.get(position-1).showCup = false;
            }else {
                // 这种情况是中间的
                // 计算中间的位置 一半
                prevCups = items.get(position-1).cups;
                nextCups = items.get(position).cups;
                // 中间杯子数
                int midCups = prevCups + (nextCups - prevCups) / 2;
                // Below the midpoint, curCups 6 with prev 5 and mid 7 gives (6-5)*50/(7-5) = 25,
                // so the previous row shows 75.
                if (curCups >= midCups){
                    // 用户杯子超过中间线，要显示到超过50%
                    items.get(position-1).progress = 100;
                    items.get(position).progress = (int) ((curCups - midCups) * 50.0 / (nextCups - midCups));
                    items.get(position).showCup = true;
                }else {
                    // 用户杯子不够中间线，只显示到小于50%

                    int progress = (int) ((curCups - prevCups) * 50.0 / (midCups - prevCups));
                    // 要在50%中+显示这个进度
                    items.get(position-1).progress = 50 + progress;

                    // 判断奖杯显示在前一个节点还是当前节点，奖杯要能完整放在行内
                    int rowHeight = DimentionUtil.getDimen(
                            items.get(position-1).isFixedPrize() ? R.dimen.honor_journey_row_fixed_height : R.dimen.honor_journey_row_height);

                    // Pixel height of the filled part of the previous row. At 75 percent of a 100
                    // px row it is 75, so a cup taller than 25 px moves to the next row.
                    int realCupsHeight = (int) (items.get(position-1).progress / 100.0 * rowHeight);
                    if (realCupsHeight+cupHeight <= rowHeight){
                        items.get(position-1).showCup = true;
                    }else {
                        items.get(position).showCup = true;
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(final ChipsPathItem item, final int position) {
        Log.i("honor", String.format("onRewardClick, cups: %s, position: %s", item.cups, position));
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("event", "alpha_fragment_click");
        mapParams.put("cups", item.cups);
        // Any status other than no or waiting is reported as obtained; fixed-prize rows report
        // their prizeId, others -1.
        mapParams.put("alpha_fragment_status", (item.status == ChipsPathItem.STATUS_NO ? "not_obtained"
                : (item.status == ChipsPathItem.STATUS_RECV_WAIT ? "available" : "obtained")));
        mapParams.put("alpha_fragment", item.isFixedPrize() ? item.prizeItem.prizeId : -1);
        StatRecorder.record("path_glory_road", mapParams);
        if (item.status != ChipsPathItem.STATUS_RECV_WAIT){
            // 说明没有达成
            return;
        }
        activity.cancelTouch();
        // 这里要上报抽奖
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "fight");
        params.put("cups", item.cups);
        Subscription subscription = ApiService.getInstance().rewardLottery(params, new ApiService.ObserverCallBack<BaseResponse<AwardChipsInfo>>() {
            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            }

            @Override
            public void onNext(BaseResponse<AwardChipsInfo> response) {
                handleResponse(response);
            }

            public void handleResponse(BaseResponse<AwardChipsInfo> response){
                // Only resultCode 2000 with a non-null result goes on to the reward; any other
                // code shows errMsg at the end.
                if (response != null && response.resultCode == 2000){
                    if (response.result != null){
                        // 要告诉上层，更新碎片了
                        LiveEventBus.get().with("msg_stage_refresh_prize_list", Boolean.class).post(true);

                        if (!response.result.canGetChips){
                            // 在获取碎片的请求返回的结果中，更新是否能领取的key
                            Log.i("honor", "server can get chips false");
                            PrefUtil.setKey("key_has_debris_to_get", false);
                        }
                        // Only the first award item is reported and shown in the dialog.
                        AwardChipsItem awardItem = response.result.awardChipsItems.get(0);
                        // 上报
                        Map<String, Object> map = new HashMap<>();
                        map.put("event", "benefit_debris");
                        map.put("benefit_debris", awardItem.prizeId);
                        map.put("source", "cups");
                        // This is the adapter's cup count when the response arrives, not the
                        // clicked row's cups.
                        map.put("cups", curCups);
                        map.put("game", activity.getSource());
                        StatRecorder.record("path_benefit_signin", map);

                        if (activity != null) {
                            // 弹框
                            activity.showRewardDialog(awardItem);
                            // The clicked item itself is marked: position was captured at click
                            // time, and the list may have been replaced or prepended to since then.
                            try {
                                // 这个地方的下标极有可能越界，所以捕获一下
                                item.isDone = true;
                                item.status = ChipsPathItem.STATUS_RECV_DONE;
                                // If this lookup throws, the flags already set on item stay set,
                                // but notifyDataSetChanged is skipped and a failure toast is shown
                                // instead.
                                Log.i("honor", String.format("onRewardClick suc, cups: %s, position: %s, " +
                                        "source data cups: %s", item.cups, position, items.get(position).cups));
                                notifyDataSetChanged();
                            } catch (Exception e){
                                ToastUtil.showMessageInCenter(getContext(), "更新失败，请稍候重试～");
                            }
                        }
                    }
                }

                // getContext returns the activity field.
                if (response != null && response.resultCode != 2000 && getContext() != null){
                    ToastUtil.showMessageInCenter(getContext(), response.errMsg);
                }
            }
        });
        // Kept so onDestroy can cancel the request if it is still running.
        subscriptions.add(subscription);
    }
}
