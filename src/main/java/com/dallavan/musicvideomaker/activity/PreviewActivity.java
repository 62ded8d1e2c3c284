package com.dallavan.musicvideomaker.activity;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dallavan.musicvideomaker.model.ImageItem;
import com.dallavan.musicvideomaker.util.PathUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.List;

import data.ProjectManager;
import data.TransitionSettings;

/**
 * The slideshow editor: shows the project's photos in turn with the chosen frame and effect over
 * them, and hosts the editing tabs.
 */
public class PreviewActivity extends BaseActivity {
    /**
     * Seconds per photo, as chosen in TimeSelectFragment.
     */
    public int transitionTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView previewView;
    private ImageView effectView;
    private ImageView frameView;
    private int previewIndex;

    private final Runnable showNextPhoto = new Runnable() {
        @Override
        public void run() {
            List<ImageItem> photos = ProjectManager.getInstance().getAll();
            if (photos.isEmpty()) {
                return;
            }
            previewIndex %= photos.size();
            Glide.with(PreviewActivity.this).load(photos.get(previewIndex++).path).into(previewView);
            handler.postDelayed(this, transitionTime * 1000L);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void initUi() {
        previewView = findViewById(R.id.iv_preview);
        effectView = findViewById(R.id.iv_effect);
        frameView = findViewById(R.id.iv_frame);
        transitionTime = (int) TransitionSettings.getInstance().getDefaultSpeed();
        resetPreview();
    }

    /**
     * Plays the photos again from the first one.
     */
    public void resetPreview() {
        handler.removeCallbacks(showNextPhoto);
        previewIndex = 0;
        handler.post(showNextPhoto);
    }

    /**
     * Stops the playback until the new theme is applied.
     */
    public void prepareThemeChange() {
        handler.removeCallbacks(showNextPhoto);
    }

    public void resetPlayback(int speed) {
        TransitionSettings.getInstance().setDefaultSpeed(speed);
        resetPreview();
    }

    /**
     * Shows the effect drawable over the photos; -1 is no effect.
     */
    public void setEffectImage(int resId) {
        if (resId == -1) {
            effectView.setImageDrawable(null);
        } else {
            effectView.setImageResource(resId);
        }
        clearFrameImages();
    }

    public void onAlphaChanged(int alpha) {
        effectView.setImageAlpha(alpha);
        clearFrameImages();
    }

    /**
     * The export writes the frame and effect images once; a new choice must write them again.
     */
    private void clearFrameImages() {
        PathUtils.getFrameFile(this).delete();
        PathUtils.getEffectFile(this).delete();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
