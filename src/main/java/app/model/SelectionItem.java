/*
 * Immutable pair of a name annotated non-null and an int position; both final fields are set only
 * by the constructor.
 */
package app.model;

import androidx.annotation.NonNull;

public final class SelectionItem {

    private final String name;

    private final int position;

    public SelectionItem(@NonNull String name, int position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }
}
