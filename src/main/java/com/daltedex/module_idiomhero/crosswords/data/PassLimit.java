/*
 * Derives a level's three star targets from its blank count, judges a finished round against them,
 * and carries the result between screens as a Parcelable. The caller sets the best combo before
 * payOff. payOff then fills the per-target flags that getStarCount and isLimitFinish read.
 */
package com.daltedex.module_idiomhero.crosswords.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Targets of one level. Finishing within timeLimitSec1 passes it; finishing within timeLimitSec2
 * and reaching comboLimit earn the other two stars.
 */
public class PassLimit implements Parcelable {
    public int levelId;
    public int timeLimitSec1;
    public int timeLimitSec2;
    public int comboLimit;
    public int starLimit = 3;

    private int mMaxCombo;
    private boolean mPassed;
    private boolean[] mLimitFinish = new boolean[3];

    /**
     * 60 s plus 10 s per blank; the faster target is half of it.
     */
    public PassLimit(int levelId, int answerSize) {
        this.levelId = levelId;
        // With 8 blanks, the player has 60 + 80 = 140 s to pass, 140 / 2 = 70 s for the fast star,
        // and a target of max(2, 8 / 2) = 4 combos. With 3 blanks, the combo target bottoms out at
        // 2.
        this.timeLimitSec1 = 60 + answerSize * 10;
        this.timeLimitSec2 = timeLimitSec1 / 2;
        this.comboLimit = Math.max(2, answerSize / 2);
    }

    public void setMaxCombo(int maxCombo) {
        mMaxCombo = maxCombo;
    }

    /**
     * Judges a finished board that took gameDurationMs; returns whether the level is passed.
     */
    public boolean payOff(long gameDurationMs) {
        // The limits are in seconds and are multiplied by 1000L to compare as long milliseconds.
        // For example, with 140 s, a 65 000 ms round passes and also beats the 70 s target.
        mPassed = gameDurationMs <= timeLimitSec1 * 1000L;
        mLimitFinish[0] = mPassed;
        // Both extra stars need the pass, so a round over the time limit earns zero stars even
        // with a high combo.
        mLimitFinish[1] = mPassed && gameDurationMs <= timeLimitSec2 * 1000L;
        mLimitFinish[2] = mPassed && mMaxCombo >= comboLimit;
        return mPassed;
    }

    public boolean isPassed() {
        return mPassed;
    }

    /**
     * index runs from 0 to 2, in the same order as getLimitString: pass time, fast time, combo.
     */
    public boolean isLimitFinish(int index) {
        return mLimitFinish[index];
    }

    public int getStarCount() {
        int count = 0;
        for (boolean finish : mLimitFinish) {
            if (finish) {
                count++;
            }
        }
        return count;
    }

    public String getLimitString(int index) {
        switch (index) {
            case 0:
                return timeLimitSec1 + "秒内答对所有成语";
            case 1:
                return timeLimitSec2 + "秒内答对所有成语";
            default:
                return "连击达到" + comboLimit + "次";
        }
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Changing one side alone
     * shifts every later value.
     */
    protected PassLimit(Parcel in) {
        levelId = in.readInt();
        timeLimitSec1 = in.readInt();
        timeLimitSec2 = in.readInt();
        comboLimit = in.readInt();
        starLimit = in.readInt();
        mMaxCombo = in.readInt();
        mPassed = in.readInt() == 1;
        // This reads into the existing three-slot array, so the written array must keep that
        // length.
        in.readBooleanArray(mLimitFinish);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(levelId);
        dest.writeInt(timeLimitSec1);
        dest.writeInt(timeLimitSec2);
        dest.writeInt(comboLimit);
        dest.writeInt(starLimit);
        dest.writeInt(mMaxCombo);
        dest.writeInt(mPassed ? 1 : 0);
        dest.writeBooleanArray(mLimitFinish);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PassLimit> CREATOR = new Creator<PassLimit>() {
        @Override
        public PassLimit createFromParcel(Parcel in) {
            return new PassLimit(in);
        }

        @Override
        public PassLimit[] newArray(int size) {
            return new PassLimit[size];
        }
    };
}
