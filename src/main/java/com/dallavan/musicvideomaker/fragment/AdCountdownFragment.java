/*
 * Shows a notice that slides in with a text counting down whole seconds before an ad, and reports
 * the end to a CountdownListener. initViews resets the counter and posts countdownTask on handler.
 * Each run shows the current value, lowers it by one and posts itself again one second later; at 0
 * it calls onCountdownFinished and then onCountdownDismiss and stops. onPause removes pending runs
 * and onResume posts them again once the view exists. setCancelled makes the next run call only
 * onCountdownDismiss and stop.
 */
package com.dallavan.musicvideomaker.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallavan.musicvideomaker.edit.photo.make.utils.ScreenUtils;
import com.dallavan.musicvideomaker.util.VectorDrawableLoader;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import com.videochallenge.videophotogrid.piccollage.R;

public class AdCountdownFragment extends Fragment {
    public static final int DEFAULT_COUNTDOWN_SECONDS = 3;
    private TextView countdownText;
    private int countdownSeconds = DEFAULT_COUNTDOWN_SECONDS;
    /**
     * Built from the default 3, because newInstance sets countdownSeconds only after the
     * constructor has run; initViews copies the real value in.
     */
    private final AtomicInteger remainingSeconds = new AtomicInteger(countdownSeconds);
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    private String adText = "";
    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the fragment,
     * and every run of countdownTask executes there.
     */
    private final Handler handler = new Handler();
    private boolean viewCreated = false;
    /**
     * With 3 seconds the text shows 3, 2, 1 and 0 one second apart. The run that shows 0 also
     * fires both callbacks, so the whole countdown takes about 3 seconds.
     */
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (cancelled.get()) {
                notifyDismiss();
                return;
            }

            countdownText.setText(formatCountdownText(remainingSeconds.get()));

            if (remainingSeconds.get() == 0) {
                notifyCountdownEnd();
                notifyDismiss();
                return;
            }

            // The value is lowered before the wait, so the next run shows one less. A negative
            // start never reaches 0 and skips this post, so the countdown stops without calling
            // the listener.
            if (remainingSeconds.getAndDecrement() > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Set only through newInstance; while it is null, both notify methods do nothing.
     */
    private CountdownListener listener = null;

    public interface CountdownListener {
        void onCountdownFinished();
        void onCountdownDismiss();
    }
    
    // Factory method - create and return instance
    public static AdCountdownFragment newInstance(int countdownSeconds, CountdownListener listener) {
        AdCountdownFragment fragment = new AdCountdownFragment();
        fragment.countdownSeconds = countdownSeconds;
        fragment.listener = listener;

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mask_show_full_ad, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        initViews(view);

        viewCreated = true;
    }

    private void initViews(View view) {
        countdownText = view.findViewById(R.id.text);

        adText = getString(R.string.ad_will_show_after);

        View noticeView = view.findViewById(R.id.view_notice);
        Animation animation = VectorDrawableLoader.createTranslateAnimation(-ScreenUtils.dpToPx(requireContext(), 150), 0, 0, 0, 500);
        noticeView.startAnimation(animation);

        // Runs on every view creation, so a re-created view restarts from the full count instead
        // of the value where it stopped.
        remainingSeconds.set(countdownSeconds);

        startCountdown();
    }

    /**
     * Start or restart countdown if needed
     */
    private void startCountdown() {
        // Skipped when the check fails; the countdown then starts only from a later onResume call.
        if (!isAdded()) {
            return;
        }

        // Removing first keeps a single chain of runs, so ticks are never doubled. The new post
        // runs at once, so after a resume the next value appears without a full one-second wait.
        handler.removeCallbacks(countdownTask);
        handler.post(countdownTask);
    }

    /**
     * Format countdown text
     * 
     * @param seconds remaining seconds
     * @return formatted text
     */
    private String formatCountdownText(int seconds) {
        // Locale.US keeps the digits ASCII; for example, 2 gives the ad_will_show_after string
        // followed by " 2 . . .".
        return String.format(Locale.US, "%s %d . . .", adText, seconds);
    }

    /**
     * Stop countdown
     */
    private void stopCountdown() {
        handler.removeCallbacks(countdownTask);
    }

    /**
     * Notify countdown finished
     */
    private void notifyCountdownEnd() {
        if (listener != null) {
            listener.onCountdownFinished();
        }
    }

    /**
     * Notify dismiss
     */
    private void notifyDismiss() {
        if (listener != null) {
            // After a normal end this follows onCountdownFinished; after a cancel it is the only
            // callback.
            listener.onCountdownDismiss();
        }
    }

    @Override
    public void onPause() {
        // Stops ticking while hidden; remainingSeconds is kept, so onResume resumes from the same value.
        stopCountdown();

        super.onPause();
    }

    @Override
    public void onResume() {
        // onResume can run before onViewCreated, when countdownText is still null.
        if (viewCreated) {
            startCountdown();
        }

        super.onResume();
    }

    /**
     * Cancel countdown
     */
    public void setCancelled(boolean cancelled) {
        // Read only at the start of the next run, up to a second later, or not until onResume
        // while paused.
        this.cancelled.set(cancelled);
    }
}
