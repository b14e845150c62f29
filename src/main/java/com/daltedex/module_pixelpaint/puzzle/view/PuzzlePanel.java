/*
 * Keeps the placed pieces as PuzzleView children and stores each piece's cell in its
 * PuzzleSlice.position, which is the only board state: pieceAt, getSnapshot and getProgress
 * recompute from the children each time. Pieces enter through attachItem or fit and are moved by
 * mDragTouch. Every placement goes through place, which snaps the view to its cell, locks correct
 * pieces and redraws the cover grid. Position -1 marks a piece handed back or pushed out. Cell
 * size comes from the measured width, so placing needs a laid-out panel.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.module_pixelpaint.puzzle.PuzzleConfig;
import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The board: slice × slice cells. Pieces dropped on it snap to the cell under their centre; a
 * piece in its own cell (position == index) is fixed, any other piece can be dragged again,
 * moved to a free cell or given back to the tray (the listener's onItemDragConsume).
 */
public class PuzzlePanel extends FrameLayout {

    /**
     * Coordinates are raw screen values. When onItemDragConsume returns true the listener has
     * taken the piece, and the panel sets its position to -1 instead of snapping it.
     */
    public interface OnItemDragListener {
        void onItemDragStart(int index, PuzzleView view);

        void onItemDragEnd(int index, PuzzleView view);

        boolean onItemDragConsume(int index, PuzzleView view, float rawX, float rawY);

        void onItemDragging(int index, PuzzleView view, float rawX, float rawY);
    }

    private PuzzleCover mPuzzleCover;
    private OnItemDragListener mListener;
    private float mLastX;
    private float mLastY;

    public PuzzlePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPuzzleCover(PuzzleCover cover) {
        mPuzzleCover = cover;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        mListener = listener;
    }

    private int slice() {
        return PuzzleConfig.get().getSlice();
    }

    /**
     * Width divided by the slice count; e.g. 600 px and slice 4 give 150 px cells.
     */
    private float cellSize() {
        return getMeasuredWidth() / (float) slice();
    }

    private int pieceSize() {
        return (int) (PuzzleConfig.get().getSliceSize() * PuzzleConfig.get().getScale());
    }

    /**
     * A piece from the tray dropped at panel position (x, y) (its top left corner).
     */
    public void attachItem(int index, float x, float y) {
        PuzzleView view = addPiece(index);
        // x and y are the top left corner, so half a piece is added to test the cell under the
        // centre; e.g. a 100 px piece at (180, 20) is tested at (230, 70).
        int cell = cellAt(x + pieceSize() / 2f, y + pieceSize() / 2f);
        if (pieceAt(cell) != null) {
            cell = nearestFreeCell(cell);
        }
        place(view, cell);
        if (mListener != null) {
            mListener.onItemDragEnd(index, view);
        }
    }

    private PuzzleView addPiece(int index) {
        PuzzleView view = new PuzzleView(getContext(), new PuzzleSlice(index));
        addView(view, new LayoutParams(pieceSize(), pieceSize()));
        return view;
    }

    /**
     * The cell under a panel point, clamped to the board.
     */
    private int cellAt(float x, float y) {
        int n = slice();
        // Clamping puts off-board points in the nearest edge cell. With slice 3 and 100 px cells,
        // (250, 120) gives col 2, row 1, cell 5, and (-30, 400) gives cell 6.
        int col = Math.max(0, Math.min(n - 1, (int) (x / cellSize())));
        int row = Math.max(0, Math.min(n - 1, (int) (y / cellSize())));
        return row * n + col;
    }

    private PuzzleView pieceAt(int cell) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PuzzleView && ((PuzzleView) child).getPuzzleSlice().position == cell) {
                return (PuzzleView) child;
            }
        }
        return null;
    }

    /**
     * Finds the free cell closest by row plus column distance. Only a strictly smaller distance
     * replaces best, so ties go to the lowest index; returns -1 when every cell is taken. E.g.
     * slice 3 with cell 4 taken: cells 1, 3, 5 and 7 are each at distance 1, and 1 wins.
     */
    private int nearestFreeCell(int cell) {
        int n = slice();
        int best = -1;
        int bestDist = Integer.MAX_VALUE;
        for (int c = 0; c < n * n; c++) {
            int dist = Math.abs(c / n - cell / n) + Math.abs(c % n - cell % n);
            if (dist < bestDist && pieceAt(c) == null) {
                best = c;
                bestDist = dist;
            }
        }
        return best;
    }

    private void place(PuzzleView view, int cell) {
        PuzzleSlice slice = view.getPuzzleSlice();
        slice.position = cell;
        view.setX(cell % slice() * cellSize());
        view.setY(cell / slice() * cellSize());
        // A piece in its own cell loses the drag listener and stays fixed; every other piece gets
        // the listener.
        view.setOnTouchListener(slice.isCorrect() ? null : mDragTouch);
        if (mPuzzleCover != null) {
            mPuzzleCover.invalidate();
        }
    }

    /**
     * One listener is shared by all movable pieces, and so is the mLastX/mLastY pair it uses. It
     * always returns true, so a piece receives the whole gesture after ACTION_DOWN.
     */
    @SuppressLint("ClickableViewAccessibility")
    private final OnTouchListener mDragTouch = (v, event) -> {
        PuzzleView view = (PuzzleView) v;
        int index = view.getPuzzleSlice().index;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                view.bringToFront();
                if (mListener != null) {
                    mListener.onItemDragStart(index, view);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves the piece by the raw delta since the last event. Raw screen coordinates
                // stay steady while the view itself moves under the finger.
                view.setX(view.getX() + event.getRawX() - mLastX);
                view.setY(view.getY() + event.getRawY() - mLastY);
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                if (mListener != null) {
                    mListener.onItemDragging(index, view, event.getRawX(), event.getRawY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null && mListener.onItemDragConsume(index, view, event.getRawX(), event.getRawY())) {
                    // The view stays in the panel, but with position -1 it drops out of pieceAt,
                    // the snapshot and progress, which frees its old cell.
                    view.getPuzzleSlice().position = -1;
                    break;
                }
                int previous = view.getPuzzleSlice().position;
                int cell = cellAt(view.getX() + view.getWidth() / 2f, view.getY() + view.getHeight() / 2f);
                PuzzleView other = pieceAt(cell);
                // A drop on a free cell, or back on the piece's own cell, moves the piece there. A
                // drop on another piece returns it to its previous cell; pieces never swap.
                place(view, other == null || other == view ? cell : previous);
                if (mListener != null) {
                    mListener.onItemDragEnd(index, view);
                }
                break;
            default:
                break;
        }
        return true;
    };

    /**
     * Share of the pieces sitting in their own cells, 0 to 1.
     */
    public float getProgress() {
        int n = slice();
        if (n <= 0) {
            return 0;
        }
        int correct = 0;
        for (PuzzleSlice slice : getSnapshot()) {
            if (slice.isCorrect()) {
                correct++;
            }
        }
        // Divides by all n × n cells, not by the pieces placed; e.g. slice 3 with 4 correct pieces
        // gives 4 / 9 ≈ 0.44.
        return correct / (float) (n * n);
    }

    /**
     * The pieces on the board with their cells.
     */
    public List<PuzzleSlice> getSnapshot() {
        List<PuzzleSlice> slices = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PuzzleView && ((PuzzleView) child).getPuzzleSlice().position >= 0) {
                slices.add(((PuzzleView) child).getPuzzleSlice());
            }
        }
        return slices;
    }

    /**
     * Puts the first piece not yet in its own cell there. Pieces in the way leave the board and
     * come back as "needRemove"; "needFitIndex" is the placed piece, -1 when all are in place.
     */
    public Map<String, Object> autoFit() {
        Map<String, Object> map = new HashMap<>();
        int n = slice();
        int index = -1;
        // Cell i is piece i's own cell, so the first cell that is empty or holds a wrong piece
        // names the piece to fit. The index < 0 test stops the loop there.
        for (int i = 0; i < n * n && index < 0; i++) {
            PuzzleView inCell = pieceAt(i);
            if (inCell == null || !inCell.getPuzzleSlice().isCorrect()) {
                index = i;
            }
        }
        map.put("needFitIndex", index);
        if (index < 0) {
            return map;
        }
        map.put("needRemove", fit(index));
        return map;
    }

    /**
     * Finds the piece by index among the children. A different piece sitting in cell index gets
     * position -1, is removed and is returned. If the piece is not on the board, a new view is
     * added. The piece is then placed in its own cell and reported like a drop.
     */
    private ArrayList<PuzzleView> fit(int index) {
        ArrayList<PuzzleView> needRemove = new ArrayList<>();
        PuzzleView target = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PuzzleView && ((PuzzleView) child).getPuzzleSlice().index == index) {
                target = (PuzzleView) child;
            }
        }
        PuzzleView inCell = pieceAt(index);
        if (inCell != null && inCell != target) {
            inCell.getPuzzleSlice().position = -1;
            removeView(inCell);
            needRemove.add(inCell);
        }
        if (target == null) {
            target = addPiece(index);
        }
        place(target, index);
        if (mListener != null) {
            mListener.onItemDragEnd(index, target);
        }
        return needRemove;
    }

    /**
     * The drag intro's piece 0 goes to its cell.
     */
    public void introFix() {
        // The list of displaced pieces returned by fit is dropped here.
        fit(0);
    }
}
