/*
 * Keeps the list of themes together with a selected theme and an index, shared through
 * getInstance. Index and theme start at 0 and Shine and are changed only by their own setters.
 */
package data;

import com.dallavan.musicvideomaker.themes.Theme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThemeManager {
    private static volatile ThemeManager instance;
    /**
     * A mutable copy of Theme.values() in declaration order, and getThemes returns this same list.
     */
    private final List<Theme> themes = new ArrayList<>(Arrays.asList(Theme.values()));
    private int themeIndex;
    private Theme selectedTheme;

    /**
     * Public, so new ThemeManager() yields an instance whose state is apart from the shared one.
     */
    public ThemeManager() {
        themeIndex = 0;
        selectedTheme = Theme.Shine;
    }

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    public Theme getTheme(int position) {
        // Returns null for a negative position or one past the last theme.
        if ((position >= 0) && position <= themes.size() - 1) {
            return themes.get(position);
        } else {
            return null;
        }
    }

    public int getThemeIndex() {
        return themeIndex;
    }

    public Theme getSelectedTheme() {
        return selectedTheme;
    }


    public List<Theme> getThemes() {
        return themes;
    }

    /**
     * Neither setter updates the other field, so the index and the selected theme can disagree.
     */
    public void setThemeIndex(int index) {
        this.themeIndex = index;
    }


    public void setSelectedTheme(Theme theme) {
        this.selectedTheme = theme;
    }
}
