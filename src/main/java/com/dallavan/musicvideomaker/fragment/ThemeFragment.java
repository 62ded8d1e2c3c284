/*
 * Shows the themes in a one-row horizontal grid and switches the preview to the picked theme. A
 * pick either schedules the change at once or, while MyApplication.restored is true, only stores
 * the index and waits for an ACTION_CHANGE_THEME broadcast to themeChangeReceiver. A scheduled
 * change waits 500 ms on a handler, then clears the theme cache through PathUtils. In that call's
 * callback it clears the media scanner, sets the selected theme, resets the preview and starts
 * ImageCreatorService. selectedThemeIndex and pendingThemeChange carry the state from the pick to
 * the broadcast.
 */
package com.dallavan.musicvideomaker.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dallavan.musicvideomaker.MyApplication;
import com.dallavan.musicvideomaker.activity.PreviewActivity;
import com.dallavan.musicvideomaker.adapters.ThemeAdapter;
import com.dallavan.musicvideomaker.service.ImageCreatorService;
import com.dallavan.musicvideomaker.util.PathUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.ArrayList;

import com.dallavan.musicvideomaker.util.DebugLog;

import data.Keys;
import data.MediaScanner;
import data.ThemeManager;

public class ThemeFragment extends BaseFragment {

    public interface ThemeSelectListener {
        void run();
    }

    private PreviewActivity activity;

    /**
     * Created on first use by scheduleThemeChange; onDestroy drops its pending posts.
     */
    private Handler handler;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Casts the context, so the host must be a PreviewActivity.
        activity = (PreviewActivity) context;
    }

    @Override
    public void initViews() {
        // The adapter passes back the activity, the picked index and the theme list; all three go
        // to onThemeSelected.
        ThemeAdapter themeAdapter = new ThemeAdapter(activity, (activity, index, themes) -> {
            ThemeFragment.this.onThemeSelected(activity, index, themes);
        });
        RecyclerView rvThemes = findViewById2(R.id.rv_themes);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        rvThemes.setLayoutManager(layoutManager);
        rvThemes.setItemAnimator(new DefaultItemAnimator());
        rvThemes.setAdapter(themeAdapter);
        // Registered here and unregistered in onDestroy. The try there covers the case where
        // unregistering fails.
        ContextCompat.registerReceiver(requireContext(), themeChangeReceiver, new IntentFilter(Keys.ACTION_CHANGE_THEME), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            requireContext().unregisterReceiver(themeChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    //region Custom: theme change listener

    private final BroadcastReceiver themeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when a pick was stored while restored was set; the flag is cleared first,
            // so a repeated broadcast does nothing. The index is set in ThemeManager, and the
            // change is scheduled only if that theme is not already the selected one.
            if (intent != null && intent.getAction() != null && intent.getAction().equals(Keys.ACTION_CHANGE_THEME) && ThemeFragment.this.pendingThemeChange) {
                ThemeFragment.this.pendingThemeChange = false;
                ThemeManager.getInstance().setThemeIndex(ThemeFragment.this.selectedThemeIndex);
                if (ThemeManager.getInstance().getThemes().get(ThemeFragment.this.selectedThemeIndex) != ThemeManager.getInstance().getSelectedTheme()) {
                    ThemeFragment.this.scheduleThemeChange(ThemeFragment.this.selectedThemeIndex);
                }
            }
        }
    };

    /**
     * Used by applyTheme to reset the preview and set only in onThemeSelected, so applyTheme
     * relies on a pick having come first.
     */
    private PreviewActivity previewActivity;
    private void onThemeSelected(PreviewActivity activity, final int index, ArrayList themes) {
        if (!MyApplication.restored) {
            DebugLog.logDebug("xxx 111111111: ");
            previewActivity = activity;
            pendingThemeChange = false;
            // Compares by identity with the selected theme; picking the current theme changes
            // nothing.
            if (themes.get(index) == ThemeManager.getInstance().getSelectedTheme()) {
                //Do Nothing
                return;
            }
            scheduleThemeChange(index);
        } else {
            DebugLog.logDebug("xxx 111111111: 222222 ");
            pendingThemeChange = true;
            this.previewActivity = activity;
            selectedThemeIndex = index;
        }
    }

    private void scheduleThemeChange(final int index) {
        if (handler == null) {
            // The no-argument Handler binds to the calling thread's looper, so posts run on that
            // thread.
            handler = new Handler();
        }
        // An earlier pending change is dropped, so several picks within 500 ms apply only the last
        // one.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> applyThemeAfterAd(index), 500L);
    }

    private void applyThemeAfterAd(final int index) {
        // applyTheme runs inside the callback passed to clearThemeCache.
        PathUtils.clearThemeCache(getContext(), () -> applyTheme(index));
    }

    private int selectedThemeIndex = 0;
    private boolean pendingThemeChange = false;
    private void applyTheme(final int index) {
        MediaScanner.getInstance().clear();
        ThemeManager.getInstance().setSelectedTheme(ThemeManager.getInstance().getThemes().get(index));
        this.previewActivity.resetPreview();

        Intent intent = new Intent(requireContext(), ImageCreatorService.class);
        // The service receives the theme's toString value under SELECTED_THEME_KEY.
        intent.putExtra(ImageCreatorService.SELECTED_THEME_KEY, ThemeManager.getInstance().getSelectedTheme().toString());
        requireContext().startService(intent);
    }
    //endregion

    //region Implements method
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theme, container, false);
    }
    //endregion
}
