package listeners;

import com.dallavan.musicvideomaker.model.LoadedItem;

import java.util.List;

/**
 * Told when a list of items has finished loading.
 */
public interface ItemsLoadedListener {
    /**
     * The whole list arrives in one call, not item by item.
     */
    void onItemsLoaded(List<LoadedItem> items);
}
