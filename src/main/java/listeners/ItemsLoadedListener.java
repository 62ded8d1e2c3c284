package listeners;

import com.dallavan.musicvideomaker.model.LoadedItem;

import java.util.List;

public interface ItemsLoadedListener {
    void onItemsLoaded(List<LoadedItem> items);
}
