/*
 * Holds one shared speed setting for transitions, made lazily by getInstance. setSpeed takes a
 * level, keeps its integer part as speedIndex and picks a scale for it, from which it derives an
 * offset and a step count. setDefaultSpeed and resetSpeed store a default and then apply it
 * through setSpeed. No field is locked.
 */
package data;

public class TransitionSettings {
    private static volatile TransitionSettings instance;
    /**
     * Matches level 3.
     */
    private static final float DEFAULT_SPEED = 3.0F;
    private int speedIndex = 3;//default level 3
    /**
     * speedIndex starts at 3, but scale, offset and stepCount stay 0 until setSpeed first runs.
     */
    private float scale;
    private float offset;
    private float defaultSpeed = DEFAULT_SPEED;
    private int stepCount = 0;

    private TransitionSettings() {
    }

    public static synchronized TransitionSettings getInstance() {
        if (instance == null) {
            synchronized (TransitionSettings.class) {
                if (instance == null) {
                    instance = new TransitionSettings();
                }
            }
        }
        return instance;
    }

    public void resetSpeed() {
        defaultSpeed = DEFAULT_SPEED;
        setSpeed(3);
    }

    // Maps a speed level to its scale, offset and resulting step count
    public final void setSpeed(float level) {
        // The cast truncates, so levels 2 and 2.5 both give index 2.
        speedIndex = (int) level;
        // Every branch sets offset to level minus scale times 22; only the scale differs.
        float maxFrame = 22.0F;
        // Halves such as 1.5 are exact in binary floating point, so == can match them; a level
        // such as 2.3 matches no branch and takes the last one.
        if (level == 1) {
            scale = 0.033F;
            offset = level - scale * maxFrame;
        } else if (level == 1.5) {
            scale = 0.033F;
            offset = level - scale * maxFrame;
        } else if (level == 2) {
            scale = 0.06F;
            offset = level - scale * maxFrame;
        } else if (level == 2.5) {
            scale = 0.06F;
            offset = level - scale * maxFrame;
        } else if (level == 3) {
            scale = 0.09F;
            offset = level - scale * maxFrame;
        } else if (level == 3.5) {
            scale = 0.09F;
            offset = level - scale * maxFrame;
        } else if (level == 4) {
            scale = 0.12F;
            offset = level - scale * maxFrame;
        } else if (level == 4.5) {
            scale = 0.12F;
            offset = level - scale * maxFrame;
        } else if (level == 5) {
            scale = 0.125F;
            offset = level - scale * maxFrame;
        } else if (level == 6) {
            scale = 0.12F;
            offset = level - scale * maxFrame;
        } else if (level == 7) {
            scale = 0.12F;
            offset = level - scale * maxFrame;
        } else {
            // Levels not listed, such as 8, use this scale: 8 gives offset 8 minus 2.97, which is
            // 5.03.
            scale = 0.135F;
            offset = level - scale * maxFrame;
        }

        // Truncates toward zero: level 3 gives 1.02 over 0.09, about 11.33, so 11; level 5 gives
        // 2.25 over 0.125, exactly 18.
        stepCount = (int) (offset / scale);
    }

    public void setDefaultSpeed(float value) {
        defaultSpeed = value;
        setSpeed(defaultSpeed);
    }

    public int getSpeedIndex() {
        return speedIndex;
    }

    public float getDefaultSpeed() {
        return defaultSpeed;
    }
}
