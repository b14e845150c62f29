/*
 * Sign-in table from the server: the current day number and one SignInfo per day. initCurrentDay
 * derives each entry's client flags, hasSignToday reports whether today's entry is finished, and
 * mock builds a fixed seven-day table.
 */
package com.daltedex.module_idiomhero.alpha.sign;

import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SignListResult {
    @SerializedName("current_day")
    public int currentDay;

    @SerializedName("signin_list")
    public List<SignInfo> signInfoList;


    /**
     * Entries are matched by their day field, not by position, and signInfoList must be non-null.
     * An unfinished entry before the current day is marked skipped; e.g. with currentDay 3, an
     * unfinished day 2 is skipped, a finished day 1 is not, and day 3 is flagged current.
     */
    public void initCurrentDay() {
        for (SignInfo signInfo : signInfoList) {
            signInfo.isCurrentDay = (signInfo.day == currentDay);

            if (signInfo.day < currentDay && !signInfo.isFinished) {
                signInfo.isSkip = true;
            } else {
                signInfo.isSkip = false;
            }
        }
    }

    /**
     * Returns isFinished of the first entry whose day equals currentDay, or false when no entry
     * matches.
     */
    public boolean hasSignToday() {

        for (SignInfo signInfo : signInfoList) {
            if (signInfo.day == currentDay) {
                return signInfo.isFinished;
            }
        }

        return false;
    }

    /**
     * Fixed table with current day 3: day 1 finished, day 2 a fixed prize with info, the rest
     * plain. After initCurrentDay, day 2 is skipped and hasSignToday returns false.
     */
    public static SignListResult mock() {
        SignListResult result = new SignListResult();

        List<SignInfo> signInfoList = new ArrayList<>();

        SignInfo signInfo1 = new SignInfo();
        signInfo1.day = 1;
        signInfo1.isFinished = true;
        signInfo1.isFixPrize = false;
        signInfoList.add(signInfo1);

        SignInfo signInfo2 = new SignInfo();
        signInfo2.day      = 2;
        signInfo2.isFinished = false;
        signInfo2.isFixPrize = true;

        PrizeInfo prizeInfo = new PrizeInfo();
        prizeInfo.prizeId = 1;
        prizeInfo.imgUrl = "http://cdn.example/matrix/idiom_master/bbd7510a-aaf5-11ea-950e-f01898642006_1.png";
        prizeInfo.title = "华为P40手机";
        signInfo2.prizeInfo = prizeInfo;

        signInfoList.add(signInfo2);

        SignInfo signInfo3 = new SignInfo();
        signInfo3.day      = 3;
        signInfo3.isFinished = false;
        signInfo3.isFixPrize = false;
        signInfoList.add(signInfo3);

        SignInfo signInfo4 = new SignInfo();
        signInfo4.day      = 4;
        signInfo4.isFinished = false;
        signInfo4.isFixPrize = false;
        signInfoList.add(signInfo4);

        SignInfo signInfo5 = new SignInfo();
        signInfo5.day      = 5;
        signInfo5.isFinished = false;
        signInfo5.isFixPrize = false;
        signInfoList.add(signInfo5);

        SignInfo signInfo6 = new SignInfo();
        signInfo6.day      = 6;
        signInfo6.isFinished = false;
        signInfo6.isFixPrize = false;
        signInfoList.add(signInfo6);

        SignInfo signInfo7 = new SignInfo();
        signInfo7.day      = 7;
        signInfo7.isFinished = false;
        signInfo7.isFixPrize = false;
        signInfoList.add(signInfo7);

        result.signInfoList = signInfoList;

        result.currentDay = 3;

        return result;
    }
}
