/*
 * Holds one page of the chips path returned by GameCenterService.getChipPath and prepares its
 * items for display. parseData walks the items in order and copies the current cup count into
 * each. It also derives a claim status and alternates the items between left and right layouts,
 * choosing a view type from the side and the fixed-prize flag. isValid and isEnd tell a missing
 * list from an empty one, and mock builds a twelve-item sample page run through parseData.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.model.net.ChipPrizeItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChipsPathResult {

    @SerializedName("page_num")
    public int pageNum;

    @SerializedName("cur_cups")
    public int curCups;

    @SerializedName("next_page_cups")
    public int nextPageCups;

    @SerializedName("chips_path")
    public List<ChipsPathItem> paths;

    @SerializedName("page")
    public int page;

    public void parseData() {
        // The first item always goes left, so items at even positions are left and odd ones are
        // right.
        boolean isLeftLayout = true;
        for (ChipsPathItem path : paths) {
            path.curCup = curCups;
            // isDone takes precedence over the cup count, so a claimed milestone stays
            // STATUS_RECV_DONE however far curCups has passed it. Otherwise, reaching the target
            // makes an item claimable: curCups 1130 against cups 1100 gives 1, while against 1300
            // it gives 0.
            if (path.isDone) {
                path.status = ChipsPathItem.STATUS_RECV_DONE;
            } else if (curCups >= path.cups){
                path.status = ChipsPathItem.STATUS_RECV_WAIT;
            } else {
                path.status = ChipsPathItem.STATUS_NO;
            }

            path.isLeftLayout = isLeftLayout;
            // View types: 1 is left plain, 2 is left with a fixed prize, 3 is right plain, 4 is
            // right with a fixed prize.
            if (path.isLeftLayout) {
                if (path.isFixedPrize()) {
                    path.viewType = 2;
                } else {
                    path.viewType = 1;
                }
            } else {
                if (path.isFixedPrize()) {
                    path.viewType = 4;
                } else {
                    path.viewType = 3;
                }
            }

            isLeftLayout = !isLeftLayout;
        }
    }

    public boolean isValid() {
        return paths != null;
    }

    public boolean isEnd() {
        // The last page is signalled by a present but empty list; a null list counts as invalid,
        // not as the end.
        return isValid() && paths.size() == 0;
    }

    public static ChipsPathResult mock() {
        ChipsPathResult pathResult = new ChipsPathResult();
        pathResult.curCups = 1130;
        List<ChipsPathItem> itemList = new ArrayList<>();
        ChipsPathItem item1 = new ChipsPathItem();
        item1.cups = 990;
        item1.isDone = true;
        itemList.add(item1);
        ChipsPathItem item2 = new ChipsPathItem();
        item2.cups = 1100;
        item2.isDone = true;
        item2.prizeItem = ChipPrizeItem.mock();
        itemList.add(item2);
        ChipsPathItem item3 = new ChipsPathItem();
        item3.cups = 1300;
        item3.isDone = false;
        item3.prizeItem = ChipPrizeItem.mock();
        itemList.add(item3);
        ChipsPathItem item4 = new ChipsPathItem();
        item4.cups = 1560;
        item4.isDone = false;
        itemList.add(item4);
        ChipsPathItem item5 = new ChipsPathItem();
        item5.cups = 6609;
        item5.isDone = false;
        item5.prizeItem = ChipPrizeItem.mock();
        itemList.add(item5);
        ChipsPathItem item6 = new ChipsPathItem();
        item6.cups = 8860;
        item6.isDone = false;
        itemList.add(item6);

        ChipsPathItem item7 = new ChipsPathItem();
        item7.cups = 18860;
        item7.isDone = false;
        itemList.add(item7);
        ChipsPathItem item8 = new ChipsPathItem();
        item8.cups = 28860;
        item8.isDone = false;
        itemList.add(item8);
        ChipsPathItem item9 = new ChipsPathItem();
        item9.cups = 38860;
        item9.prizeItem = ChipPrizeItem.mock();
        item9.isDone = false;
        itemList.add(item9);

        ChipsPathItem item10 = new ChipsPathItem();
        item10.cups = 48860;
        item10.isDone = false;
        itemList.add(item10);
        ChipsPathItem item11 = new ChipsPathItem();
        item11.cups = 58860;
        item11.prizeItem = ChipPrizeItem.mock();
        item11.isDone = false;
        itemList.add(item11);

        ChipsPathItem item12 = new ChipsPathItem();
        item12.cups = 68860;
        item12.prizeItem = ChipPrizeItem.mock();
        item12.isDone = false;
        itemList.add(item12);

        pathResult.paths = itemList;
        // With curCups at 1130, the first two items come out claimed (2) and the other ten
        // unreachable (0). The first item, on the left with no prize, gets view type 1.
        pathResult.parseData();
        return pathResult;
    }

}
