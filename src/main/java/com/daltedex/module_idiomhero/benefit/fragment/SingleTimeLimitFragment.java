/*
 * Shows a countdown in days, hours, minutes and seconds. newInstance sets the starting seconds.
 * onViewCreated draws that value once, then starts an RxJava interval that ticks each second on a
 * background scheduler, switches to the main thread, lowers the count and redraws. refresh reloads
 * the count from NewTimeLimitManager. onDestroyView stops the interval.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The newcomer section: how long the newcomer period still runs, counting down each second; it
 * hides itself when the period is over.
 */
public class SingleTimeLimitFragment extends Fragment {

    /**
     * Never goes below zero, because the tick decrements only while the count is positive.
     */
    private long mCountDownInSec;
    private TextView mTimeTv;
    private Subscription mSubscription;

    public static SingleTimeLimitFragment newInstance(long countDownInSec) {
        SingleTimeLimitFragment fragment = new SingleTimeLimitFragment();
        fragment.mCountDownInSec = countDownInSec;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_benefit_new_time_limit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTimeTv = view.findViewById(R.id.time_tv);
        showTime();
        // The first tick comes one second after start, since showTime has already drawn the
        // starting value.
        mSubscription = Observable.interval(1, 1, TimeUnit.SECONDS, BackgroundExecutor.intervalFg())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        if (mCountDownInSec > 0) {
                            mCountDownInSec--;
                        }
                        showTime();
                    }
                });
    }

    public void refresh() {
        mCountDownInSec = NewTimeLimitManager.getInst().getTimeCountDownInSec();
        showTime();
    }

    private void showTime() {
        // Guards calls from refresh that come before the view exists or after it is destroyed;
        // mTimeTv is only meaningful while getView is non-null.
        if (getView() == null) {
            return;
        }
        getView().setVisibility(mCountDownInSec > 0 ? View.VISIBLE : View.GONE);
        // Example: 90061 s gives 1 day (90061 / 86400), 1 hour (3661 / 3600), 1 minute (61 / 60)
        // and 1 second (61 % 60).
        long day = mCountDownInSec / (24 * 3600);
        long hour = mCountDownInSec % (24 * 3600) / 3600;
        long min = mCountDownInSec % 3600 / 60;
        long second = mCountDownInSec % 60;
        mTimeTv.setText(getString(R.string.benefit_new_time_limit_left, day, hour, min, second));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without unsubscribing here, ticks would keep calling showTime after the view is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
