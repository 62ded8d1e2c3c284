package callback;

/**
 * A tap on the list item at a position.
 */
public interface ItemClickListener {
    /**
     * position is the tapped item's index in its list.
     */
    void onItemClick(int position);
}
