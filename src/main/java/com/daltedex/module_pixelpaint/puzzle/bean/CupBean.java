package com.daltedex.module_pixelpaint.puzzle.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The player's cups as the game center shows them: current count, the count for the next level
 * and the cups a won round gives.
 */
public class CupBean implements Parcelable {
    public int currentCup;
    public int levelUpCup;
    public int rewardCup;

    public CupBean(int currentCup, int levelUpCup, int rewardCup) {
        this.currentCup = currentCup;
        this.levelUpCup = levelUpCup;
        this.rewardCup = rewardCup;
    }

    protected CupBean(Parcel in) {
        currentCup = in.readInt();
        levelUpCup = in.readInt();
        rewardCup = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentCup);
        dest.writeInt(levelUpCup);
        dest.writeInt(rewardCup);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CupBean> CREATOR = new Creator<CupBean>() {
        @Override
        public CupBean createFromParcel(Parcel in) {
            return new CupBean(in);
        }

        @Override
        public CupBean[] newArray(int size) {
            return new CupBean[size];
        }
    };
}
