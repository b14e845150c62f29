/*
 * Binds a list of SigninBean day cells into a RecyclerView. onCreateViewHolder inflates one cell,
 * and DayHolder looks up its three child views once. onBindViewHolder then sets the day label, the
 * tick, the double badge and a background from the bean at that position. The constructor stores
 * the caller's list itself, not a copy, so the caller must call a RecyclerView notify method after
 * changing it.
 */
package com.daltedex.module_idiomhero.benefit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.SigninBean;

import java.util.List;

/**
 * Day cells of the 14-day sign-in strip: signed days are ticked, the next day is highlighted and
 * double days carry a badge.
 */
public class SigninAdapter extends RecyclerView.Adapter<SigninAdapter.DayHolder> {

    private final Context mContext;
    private final List<SigninBean> mList;
    private int mTotalDay;

    public SigninAdapter(Context context, List<SigninBean> list) {
        mContext = context;
        mList = list;
    }

    public void setTotalDay(int totalDay) {
        mTotalDay = totalDay;
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell itself; the parent is still
        // passed so the cell's layout params are applied.
        return new DayHolder(LayoutInflater.from(mContext).inflate(R.layout.item_benefit_signin_day, parent, false));
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        SigninBean bean = mList.get(position);
        // The day number fills the format argument of benefit_sign_day.
        holder.dayTv.setText(mContext.getString(R.string.benefit_sign_day, bean.dayNum));
        // The tick uses INVISIBLE so the cell keeps the same layout whether signed or not, while
        // the double badge uses GONE and gives up its space.
        holder.doneIv.setVisibility(bean.hasSign ? View.VISIBLE : View.INVISIBLE);
        holder.doubleTv.setVisibility(bean.isDouble ? View.VISIBLE : View.GONE);
        // Signed takes priority over next: a bean marked both signed and next day gets the done
        // background.
        if (bean.hasSign) {
            holder.itemView.setBackgroundResource(R.drawable.benefit_sign_day_done_bg);
        } else if (bean.isNextDay) {
            holder.itemView.setBackgroundResource(R.drawable.benefit_sign_day_next_bg);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.benefit_sign_day_normal_bg);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView dayTv;
        final View doneIv;
        final TextView doubleTv;

        DayHolder(View itemView) {
            super(itemView);
            dayTv = itemView.findViewById(R.id.day_tv);
            doneIv = itemView.findViewById(R.id.done_iv);
            doubleTv = itemView.findViewById(R.id.double_tv);
        }
    }
}
