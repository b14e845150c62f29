/*
 * Each entry is bound as a fixed-size square ImageView whose image comes from PuzzleConfig's uri
 * for that piece index. Items have no click handling; DragViewContainer lifts pieces out through
 * getItem and removed, and puts them back through inserted.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;

import java.util.ArrayList;

/**
 * The tray over the activity's list of piece indices; removed and inserted change that same list.
 */
public class PuzzleBlockAdapter extends RecyclerView.Adapter<PuzzleBlockAdapter.Holder> {

    private final ArrayList<Integer> mList;
    private final int mItemSize;

    public PuzzleBlockAdapter(Context context, ArrayList<Integer> list) {
        mList = list;
        // 64 dp in pixels: at density 3 this is 192 px.
        mItemSize = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(mItemSize, mItemSize);
        // The side margins are an eighth of the size, e.g. 24 px each at 192 px, so neighbours sit
        // 48 px apart.
        params.setMargins(mItemSize / 8, 0, mItemSize / 8, 0);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Needs PuzzleConfig's folder path set for the current round before the tray binds, since
        // getSliceUri reads it.
        ImageLoader.get().uri(Uri.parse(PuzzleConfig.get().getSliceUri(mList.get(position)))).show((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public int getItem(int position) {
        return mList.get(position);
    }

    public void removed(int position) {
        // The int argument picks remove(int), which removes by position, not the Integer value
        // equal to it.
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public void inserted(int position, int pieceIndex) {
        mList.add(position, pieceIndex);
        notifyItemInserted(position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView itemView) {
            super(itemView);
        }
    }
}
