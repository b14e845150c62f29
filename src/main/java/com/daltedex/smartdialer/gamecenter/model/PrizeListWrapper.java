/*
 * Holds a prize list that Gson fills from the JSON keys "prize_list" and "level_reward_list". It
 * also offers a static mock that blocks briefly and then returns a fixed sample list. The samples
 * cover the states that BenefitExchangeProgressBar draws: status 0 with several counts, status 1
 * and status 2.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PrizeListWrapper {

    /**
     * Entries drawn one per prize; PrizeListPresenter treats a null list as a failed response.
     */
    @SerializedName("prize_list")
    public List<PrizeInfo> list;

    /**
     * Only set when Gson fills the object; the presenter's debug branch and mock() both leave it
     * null.
     */
    @SerializedName("level_reward_list")
    public List<Integer> levelRewardList;

    /**
     * Blocks the calling thread for 200 ms and then builds seven entries, all with prizeId 1 and a
     * total of 10; levelRewardList stays null.
     */
    public static PrizeListWrapper mock() {

        try {
            // An interruption only prints its stack trace, and the method goes on to build the
            // list.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        List<PrizeInfo> list = new ArrayList<>();
        PrizeInfo info;
        info = new PrizeInfo();
        info.title = "华为P40碎片";
        info.imgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        // With status 0 the bar reads "3/10", and its highlight fills 3/10 = 0.3 of the bar width.
        info.status = 0;
        info.prizeId = 1;
        info.count = 3;
        info.totalCount = 10;
        list.add(info);

        info = new PrizeInfo();
        info.title = "iPhone11碎片";
        info.imgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1591681402587&di=0359f0207221b32d4a44dca2ad473c5a&imgtype=0&src=http%3A%2F%2Fa2.att.hudong.com%2F36%2F48%2F19300001357258133412489354717.jpg";
        info.status = 0;
        info.prizeId = 1;
        // 10 - 9 == 1 takes the bar's first width branch: (9 - 0.7) / 10 gives 0.83 of the width.
        info.count = 9;
        info.totalCount = 10;
        list.add(info);

        info = new PrizeInfo();
        info.title = "iPhone11碎片";
        info.imgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1591681402587&di=0359f0207221b32d4a44dca2ad473c5a&imgtype=0&src=http%3A%2F%2Fa2.att.hudong.com%2F36%2F48%2F19300001357258133412489354717.jpg";
        // Status 1 makes the bar show the exchange button instead of progress.
        info.status = 1;
        info.prizeId = 1;
        info.count = 3;
        info.totalCount = 10;
        list.add(info);


        info = new PrizeInfo();
        info.title = "华为P40碎片";
        info.imgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        // Status 2 makes the bar show the already-exchanged label with no progress.
        info.status = 2;
        info.prizeId = 1;
        info.count = 3;
        info.totalCount = 10;
        list.add(info);


        info = new PrizeInfo();
        info.title = "华为P40碎片";
        info.imgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        info.status = 0;
        info.prizeId = 1;
        // A count of 0 gives a highlight width of 0 and the text "0/10".
        info.count = 0;
        info.totalCount = 10;
        list.add(info);

        info = new PrizeInfo();
        info.title = "华为P40碎片";
        info.imgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        info.status = 0;
        info.prizeId = 1;
        info.count = 5;
        info.totalCount = 10;
        list.add(info);

        info = new PrizeInfo();
        info.title = "华为P40碎片";
        info.imgUrl = "http://cdn.example/matrix/idiom_master/zero/zero_iphone11.png";
        info.status = 1;
        info.prizeId = 1;
        info.count = 4;
        info.totalCount = 10;
        list.add(info);


        // Only list is set on the returned wrapper.
        PrizeListWrapper wrapper = new PrizeListWrapper();
        wrapper.list = list;
        return wrapper;
    }
}
