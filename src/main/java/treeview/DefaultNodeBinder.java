/*
 * Renders any tree node value as a plain TextView holding String.valueOf(value), so a null value
 * shows the text "null". Expanding or collapsing a node changes nothing on screen.
 */
package treeview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dallavan.musicvideomaker.treeview.model.TreeNode;

public class DefaultNodeBinder extends TreeNode.NodeBinder<Object> {
    @Override
    public View getView(TreeNode node, Object value) {
        TextView textView = new TextView(context);
        textView.setText(String.valueOf(value));
        return textView;
    }

    public DefaultNodeBinder(Context context) {
        super(context);
    }
    @Override
    public void setExpanded(boolean expanded) {

    }
}
