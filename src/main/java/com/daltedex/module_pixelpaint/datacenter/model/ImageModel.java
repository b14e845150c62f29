/*
 * Holds one picture's catalogue data and play state; the database class stores it as JSON, and it
 * is passed between screens as a Parcelable. Piece geometry follows from level and width, and
 * completed levels are kept as a comma list. The benefit fields track whether a reward piece
 * exists and whether it has been claimed.
 */
package com.daltedex.module_pixelpaint.datacenter.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;
import com.google.gson.Gson;

import java.util.List;

/**
 * One picture of the puzzle catalogue at one difficulty level, with the player's saved state.
 * An empty realId marks the picture shipped with the app (pieces under assets/slices/).
 */
public class ImageModel implements Parcelable, Cloneable {

    /**
     * Values of benefitState: none, offered but not yet claimed, and claimed.
     */
    public static final int BENEFIT_NONE = 0;
    public static final int BENEFIT_AVAILABLE = 1;
    public static final int BENEFIT_RECEIVED = 2;

    public String realId;
    public String imageId;
    public String name;
    public String parentCityName;
    /** 1-based; a level has level + 2 pieces per side. */
    public int level;
    /** Width in px of the source picture the pieces were cut from. */
    public int width;
    /** Px each piece reaches into its neighbours. */
    public int overlap;
    public boolean userDefined;
    public String imageOrigin;
    /** 0 unlocked, 1 locked until the previous picture is done. */
    public int unlockType;
    public String afterImageId;
    /** Comma-separated levels completed. */
    public String completeGameLevels;
    public long usedTime;
    public float progress;
    public String puzzleSlicesJson;
    public boolean benefitPiece;
    public int benefitState;

    public ImageModel() {
    }

    /**
     * Example: level 1 gives 3 pieces per side, and level 4 gives 6.
     */
    public int pieces() {
        return level + 2;
    }

    /**
     * Integer division drops the remainder: width 1000 at level 1 gives 1000 / 3 = 333 px. A level
     * of -2 would make pieces() 0 and throw.
     */
    public int singleWidth() {
        return width / pieces();
    }

    /**
     * The width the pieces actually cover, never more than width: 333 * 3 = 999 for the example
     * above.
     */
    public int allWidth() {
        return singleWidth() * pieces();
    }

    public int overlap() {
        return overlap;
    }

    /**
     * Adds the current level once. Wrapping both sides in commas stops partial matches, so with
     * "1,12" level 2 gives "1,12,2" while level 1 leaves the list unchanged.
     */
    public void complete() {
        String done = String.valueOf(level);
        if (TextUtils.isEmpty(completeGameLevels)) {
            completeGameLevels = done;
        } else if (!("," + completeGameLevels + ",").contains("," + done + ",")) {
            completeGameLevels = completeGameLevels + "," + done;
        }
    }

    public void setPuzzleSlices(List<PuzzleSlice> slices) {
        // A null list clears the saved snapshot instead of storing the JSON text null.
        puzzleSlicesJson = slices == null ? null : new Gson().toJson(slices);
    }

    public boolean existBenefitPiece() {
        return benefitPiece;
    }

    public boolean isBenefitNone() {
        return benefitState == BENEFIT_NONE;
    }

    @Override
    public ImageModel clone() {
        try {
            // Object.clone makes a shallow field copy; it cannot throw here because the class
            // implements Cloneable.
            return (ImageModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a new field must be added at
     * the same place in both.
     */
    protected ImageModel(Parcel in) {
        realId = in.readString();
        imageId = in.readString();
        name = in.readString();
        parentCityName = in.readString();
        level = in.readInt();
        width = in.readInt();
        overlap = in.readInt();
        userDefined = in.readByte() != 0;
        imageOrigin = in.readString();
        unlockType = in.readInt();
        afterImageId = in.readString();
        completeGameLevels = in.readString();
        usedTime = in.readLong();
        progress = in.readFloat();
        puzzleSlicesJson = in.readString();
        benefitPiece = in.readByte() != 0;
        benefitState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realId);
        dest.writeString(imageId);
        dest.writeString(name);
        dest.writeString(parentCityName);
        dest.writeInt(level);
        dest.writeInt(width);
        dest.writeInt(overlap);
        dest.writeByte((byte) (userDefined ? 1 : 0));
        dest.writeString(imageOrigin);
        dest.writeInt(unlockType);
        dest.writeString(afterImageId);
        dest.writeString(completeGameLevels);
        dest.writeLong(usedTime);
        dest.writeFloat(progress);
        dest.writeString(puzzleSlicesJson);
        dest.writeByte((byte) (benefitPiece ? 1 : 0));
        dest.writeInt(benefitState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}
