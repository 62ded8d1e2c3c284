package manager;

import com.dallavan.musicvideomaker.model.BackgroundItem;
import com.videochallenge.videophotogrid.piccollage.R;

/**
 * The slideshow's chosen frame (drawn over the video as its overlay), effect (drawn under the
 * frame as its background) and the effect's alpha. Frame "none" is position 0, effect "none" is
 * index 0.
 */
public class FrameSelectionManager {
    /**
     * Slot 0 holds -1, not a drawable. Check hasBackground before using getFrameResId. Indexes 1
     * to 16 are effects.
     */
    private static final int[] EFFECTS = {-1, R.drawable.e1, R.drawable.e2, R.drawable.e3, R.drawable.e4,
            R.drawable.e5, R.drawable.e6, R.drawable.e7, R.drawable.e8, R.drawable.e9, R.drawable.e10,
            R.drawable.e11, R.drawable.e12, R.drawable.e13, R.drawable.e14, R.drawable.e15, R.drawable.e16};
    private static FrameSelectionManager instance;
    private BackgroundItem selectedFrame = new BackgroundItem(-1, 0);
    private int selectedPosition;
    private int effectIndex;
    private int alpha = 255;

    /**
     * Only creation is synchronized; the getters and setters below are not.
     */
    public static synchronized FrameSelectionManager getInstance() {
        if (instance == null) {
            instance = new FrameSelectionManager();
        }
        return instance;
    }

    /**
     * Stores the list position only. selectedFrame is unchanged, so callers set both.
     */
    public void select(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public BackgroundItem getSelectedFrame() {
        return selectedFrame;
    }

    public void setSelectedFrame(BackgroundItem item) {
        selectedFrame = item;
    }

    public boolean hasOverlay() {
        return selectedFrame.resourceId != BackgroundItem.NO_VALUE;
    }

    /** The frame to draw over the video, or null for none. */
    public BackgroundItem getOverlayItem() {
        return hasOverlay() ? selectedFrame : null;
    }

    public boolean hasBackground() {
        return effectIndex != 0;
    }

    /** The effect's drawable. */
    public int getFrameResId() {
        // Returns -1 at index 0. An index outside 0..16 throws ArrayIndexOutOfBoundsException,
        // since setEffectIndex doesn't check.
        return EFFECTS[effectIndex];
    }

    public int getEffectIndex() {
        return effectIndex;
    }

    public void setEffectIndex(int index) {
        effectIndex = index;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        // Starts at 255 and isn't clamped here.
        this.alpha = alpha;
    }
}
