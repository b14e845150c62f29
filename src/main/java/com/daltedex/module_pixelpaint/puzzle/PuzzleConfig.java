package com.daltedex.module_pixelpaint.puzzle;

import com.daltedex.module_pixelpaint.framework.imageloader.SourceWrapper;

/**
 * The current round's geometry, shared by the panel, the tray and the pieces. Sizes are in image
 * pixels; scale turns them into panel pixels.
 */
public class PuzzleConfig {

    private static final PuzzleConfig sInst = new PuzzleConfig();

    private String gameId;
    private String assetsFolderPath;
    private int slice;
    private int sliceSize;
    private int panelSize;
    private float overlap;
    private float scale = 1f;

    public static PuzzleConfig get() {
        return sInst;
    }

    public PuzzleConfig setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public PuzzleConfig setAssetsFolderPath(String assetsFolderPath) {
        this.assetsFolderPath = assetsFolderPath;
        return this;
    }

    public PuzzleConfig setSlice(int slice) {
        this.slice = slice;
        return this;
    }

    public PuzzleConfig setSliceSize(int sliceSize) {
        this.sliceSize = sliceSize;
        return this;
    }

    public PuzzleConfig setPanelSize(int panelSize) {
        this.panelSize = panelSize;
        return this;
    }

    public PuzzleConfig setOverlap(float overlap) {
        this.overlap = overlap;
        return this;
    }

    public PuzzleConfig setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public String getGameId() {
        return gameId;
    }

    public int getSlice() {
        return slice;
    }

    public int getSliceSize() {
        return sliceSize;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Uri of piece index: "<folder><index>.png"; a plain folder path is given the file scheme.
     */
    public String getSliceUri(int index) {
        return (assetsFolderPath.startsWith("/") ? SourceWrapper.file(assetsFolderPath) : assetsFolderPath) + index + ".png";
    }
}
