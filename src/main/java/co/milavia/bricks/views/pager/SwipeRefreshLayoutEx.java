package co.milavia.bricks.views.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.milavia.bricks.R;

/**
 * An extension of {@link SwipeRefreshLayout} that keeps the refresh indicator spinning for a
 * minimum time and stays disabled while a timed refresh is running
 * <p>
 * Wire {@link #startTimedRefresh()} / {@link #finishTimedRefresh()} with your data loading logic.
 */
public class SwipeRefreshLayoutEx extends SwipeRefreshLayout {
    /**
     * Kept as one instance so the delayed retry re-enters finishTimedRefresh and the detach
     * cleanup can drop it.
     */
    private Runnable stopRunnable = this::finishTimedRefresh;
    private Handler handler;
    private long refreshDeadline;
    private boolean enabledAfterRefresh;
    private int minRefreshMillis;

    public SwipeRefreshLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SwipeRefreshLayoutEx);
            // Falls back to 1500 ms when the attribute is absent, the same as with null attrs.
            minRefreshMillis = a.getInt(R.styleable.SwipeRefreshLayoutEx_minRefreshMillis, 1500);
            a.recycle();
        } else {
            minRefreshMillis = 1500;
        }

        // The no-argument Handler binds to the calling thread's Looper, so construction must
        // happen on a thread that has one.
        handler = new Handler();
        // The layout starts enabled, and enabledAfterRefresh starts true.
        setEnabledAfterRefresh(true);
    }

    /**
     * ensures that the indicator stays spinning for at least {@link #minRefreshMillis}
     * milliseconds
     */
    private void extendDeadline() {
        // elapsedRealtime is monotonic, so wall-clock changes never shift the deadline. For
        // example, 10000 + 1500 gives 11500.
        refreshDeadline = SystemClock.elapsedRealtime() + minRefreshMillis;
    }

    /**
     * starts a timed refresh indicator
     *
     * next time {@link #finishTimedRefresh()} is called, spinning indicator will stop after
     * {@link #minRefreshMillis} milliseconds
     */
    public void startTimedRefresh() {
        // Calling this again during a refresh leaves the deadline unchanged. The layout is
        // disabled so a swipe cannot start a second refresh.
        if (!isRefreshing()) {
            setEnabled(false);
            setRefreshing(true);
            extendDeadline();
        }
    }

    /**
     * stops the timed refresh indicator
     *
     * time starts to count from the last refresh start or from the last {@link #extendDeadline()}
     * call
     */
    public void finishTimedRefresh() {
        // This is a no-op when no refresh is showing, which covers a stale or repeated call.
        if (!isRefreshing()) {
            return;
        }

        long now = SystemClock.elapsedRealtime();
        if (now >= refreshDeadline) {
            setRefreshing(false);
            setEnabled(enabledAfterRefresh);
        } else {
            // For example, with deadline 11500 and now 10400, the stop is retried after 1100 ms.
            handler.postDelayed(stopRunnable, refreshDeadline - now);
        }

        // Any elapsed time is at least -1, so the next call, including the posted retry, stops
        // immediately.
        refreshDeadline = -1;
    }

    /**
     * Wraps the caller's listener so a swipe-started refresh also gets a deadline. The delegate
     * may be null.
     */
    private class ForwardingRefreshListener implements OnRefreshListener {
        private OnRefreshListener delegate;

        public ForwardingRefreshListener(OnRefreshListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onRefresh() {
            if (delegate != null) {
                delegate.onRefresh();
            }

            // The deadline counts from when the delegate returns, not from when the swipe began.
            SwipeRefreshLayoutEx.this.extendDeadline();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A deadline of -1 means a stop was pending when detached, so it is run now.
        if (refreshDeadline == -1) {
            finishTimedRefresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending delayed stop so it never runs after the view is detached.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        // Every listener, even null, is wrapped, so swipe refreshes always extend the deadline.
        super.setOnRefreshListener(new ForwardingRefreshListener(listener));
    }

    /**
     * sets the enabled flag to be used with {@link #finishTimedRefresh()}
     * @param enabled new value of the "enabled" flag
     */
    public void setEnabledAfterRefresh(boolean enabled) {
        this.enabledAfterRefresh = enabled;
        // The flag is also applied at once, not only at the next finish.
        setEnabled(enabled);
    }
}
