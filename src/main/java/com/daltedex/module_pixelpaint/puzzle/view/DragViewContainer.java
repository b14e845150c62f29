/*
 * Touches pass through until a down lands on a tray item and the finger then rises more than the
 * touch slop. From then on this view takes the gesture, removes the piece from the adapter and
 * draws a snapshot of it centred under the finger. Nothing is intercepted until setBlockAdapter is
 * called.
 */
package com.daltedex.module_pixelpaint.puzzle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.daltedex.module_pixelpaint.puzzle.PuzzleBlockAdapter;
import com.daltedex.module_pixelpaint.puzzle.PuzzleConfig;

/**
 * The page root. A tray item pulled upwards leaves the tray and follows the finger; released over
 * the board it is handed to the OnAttachItemListener, anywhere else it goes back to its place.
 */
public class DragViewContainer extends ConstraintLayout {

    public interface OnAttachItemListener {
        /**
         * rawX and rawY are the raw screen coordinates of the release point.
         */
        void onAttachItem(int index, float rawX, float rawY);
    }

    private PuzzleBlockAdapter mBlockAdapter;
    private OnAttachItemListener mListener;
    private final int mTouchSlop;
    /**
     * Adapter position of the tray item under the down, or NO_POSITION when the down missed the
     * tray.
     */
    private int mDownPos = RecyclerView.NO_POSITION;
    private float mDownY;
    private boolean mDragging;
    private int mDragIndex;
    private Bitmap mDragBitmap;
    private float mRawX;
    private float mRawY;

    public DragViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setBlockAdapter(PuzzleBlockAdapter adapter) {
        mBlockAdapter = adapter;
    }

    public void setOnAttachItemListener(OnAttachItemListener listener) {
        mListener = listener;
    }

    private <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View trayChildAt(float rawX, float rawY) {
        // The tray is found by class anywhere in this view's tree; only the first match is used.
        RecyclerView tray = find(this, PuzzleBlockRecyclerView.class);
        Rect rect = new Rect();
        if (tray == null || !tray.getGlobalVisibleRect(rect) || !rect.contains((int) rawX, (int) rawY)) {
            return null;
        }
        // findChildViewUnder takes coordinates relative to the tray, so the point is shifted by
        // its visible rect's origin: raw (300, 1800) with the rect at (0, 1700) probes (300, 100).
        return tray.findChildViewUnder(rawX - rect.left, rawY - rect.top);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mBlockAdapter == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                mDownPos = RecyclerView.NO_POSITION;
                View child = trayChildAt(ev.getRawX(), ev.getRawY());
                if (child != null) {
                    mDownPos = ((RecyclerView) child.getParent()).getChildAdapterPosition(child);
                    mDownY = ev.getRawY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only an upward move counts: down at 1800 and now at 1780 gives 20, which starts
                // a drag when the slop is under 20.
                if (!mDragging && mDownPos != RecyclerView.NO_POSITION && mDownY - ev.getRawY() > mTouchSlop) {
                    startDrag(ev);
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the tray, which gets a cancel, and
        // sends later events to onTouchEvent here.
        return mDragging;
    }

    private void startDrag(MotionEvent ev) {
        // Uses the down's y because the finger has already moved above the tray.
        View child = trayChildAt(ev.getRawX(), mDownY);
        if (child != null && child.getWidth() > 0) {
            // A child not yet laid out gives no snapshot; the drag still runs, with nothing drawn.
            mDragBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
            child.draw(new Canvas(mDragBitmap));
        }
        mDragIndex = mBlockAdapter.getItem(mDownPos);
        // Removed at once, so the tray closes the gap; until release the index lives only in
        // mDragIndex.
        mBlockAdapter.removed(mDownPos);
        mDragging = true;
        mRawX = ev.getRawX();
        mRawY = ev.getRawY();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        mRawX = ev.getRawX();
        mRawY = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mDragBitmap = null;
                Rect board = new Rect();
                PuzzlePanel panel = find(this, PuzzlePanel.class);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && panel != null
                        && panel.getGlobalVisibleRect(board) && board.contains((int) mRawX, (int) mRawY)) {
                    if (mListener != null) {
                        mListener.onAttachItem(mDragIndex, mRawX, mRawY);
                    }
                } else {
                    // Clamped because the tray may now hold fewer items: down at 5 with 3 items
                    // left reinserts at 3, the end.
                    mBlockAdapter.inserted(Math.min(mDownPos, mBlockAdapter.getItemCount()), mDragIndex);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragging && mDragBitmap != null) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            // The snapshot is stretched to one slice in panel pixels (sliceSize times scale) and
            // centred on the finger, after the raw point is made local.
            float half = PuzzleConfig.get().getSliceSize() * PuzzleConfig.get().getScale() / 2;
            float x = mRawX - location[0];
            float y = mRawY - location[1];
            canvas.drawBitmap(mDragBitmap, null, new RectF(x - half, y - half, x + half, y + half), null);
        }
    }
}
