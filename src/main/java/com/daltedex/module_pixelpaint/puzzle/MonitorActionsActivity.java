package com.daltedex.module_pixelpaint.puzzle;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Watches for an idle player: timeStart(ms) arms a timer that every touch restarts; when ms pass
 * with no touch, timerFinish runs (on the main thread). Pausing the page disarms it.
 */
public class MonitorActionsActivity extends AppCompatActivity {

    protected String TAG = getClass().getSimpleName();

    /**
     * When the page last came to the front, for the stay-time stat.
     */
    protected long onResumeTime;

    private long mIdleMs;
    private Subscription mIdleTimer;

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    public void timeStart(long ms) {
        mIdleMs = ms;
        arm();
    }

    private void arm() {
        disarm();
        mIdleTimer = Observable.timer(mIdleMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> timerFinish(), Throwable::printStackTrace);
    }

    private void disarm() {
        if (mIdleTimer != null) {
            mIdleTimer.unsubscribe();
        }
    }

    /**
     * The player did nothing for the armed time. The timer stays off until timeStart is called again.
     */
    public void timerFinish() {
        mIdleMs = 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mIdleMs > 0) {
            arm();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        disarm();
        mIdleMs = 0;
    }
}
