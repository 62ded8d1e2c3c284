/*
 * Builds a row view for a folder node from the layout_icon_node layout, fills its label and icon
 * from NodeData, and wires the add and delete buttons to addNode and removeNode on getTreeView().
 * The arrow icon of the most recently built view is kept in a field. So setExpanded must follow
 * getView on this binder, and it only updates that latest row.
 */
package treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallavan.musicvideomaker.treeview.model.TreeNode;
import com.github.johnkil.print.PrintView;
import com.videochallenge.videophotogrid.piccollage.R;

public class FolderNodeBinder extends TreeNode.NodeBinder<FolderNodeBinder.NodeData> {
    private PrintView arrowIcon;
    public String title;

    @Override
    public View getView(final TreeNode node, NodeData nodeData) {
        // Inflated with no parent and with attachToRoot false, so the caller attaches the returned
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_icon_node, null, false);
        ((TextView) view.findViewById(R.id.node_value)).setText(nodeData.value);
        PrintView iconView = view.findViewById(R.id.icon);
        // iconRes is a string resource id, not a drawable: the text it resolves to is what is
        // handed to setIconText.
        iconView.setIconText(context.getResources().getString(nodeData.iconRes));
        arrowIcon = view.findViewById(R.id.arrow_icon);
        view.findViewById(R.id.btn_addFolder).setOnClickListener(v -> addFolder(node, v));
        view.findViewById(R.id.btn_delete).setOnClickListener(v -> deleteNode(node, v));

        // nodes on level 1 cannot be deleted
        if (node.getLevel() == 1)
            view.findViewById(R.id.btn_delete).setVisibility(View.GONE);

        return view;
    }

    public FolderNodeBinder(Context context) {
        super(context);
    }

    private void addFolder(TreeNode node, View view) {
        // Each new child starts with the folder icon, the label "New Folder" and a null hint,
        // whatever its parent holds.
        getTreeView().addNode(node, new TreeNode(new NodeData(R.string.ic_folder, "New Folder",null)));
    }

    private void deleteNode(TreeNode node, View view) {
        getTreeView().removeNode(node);
    }

    @Override
    public void setExpanded(boolean isExpanded) {
        int iconRes;
        if (isExpanded) {
            iconRes = R.string.ic_keyboard_arrow_down;
        } else {
            iconRes = R.string.ic_keyboard_arrow_right;
        }
        // Throws NullPointerException if getView has not yet run on this binder, since arrowIcon
        // is only assigned there.
        arrowIcon.setIconText(context.getResources().getString(iconRes));
    }

    /**
     * A mutable holder whose fields getView reads directly each time a row is built.
     */
    public static class NodeData {
        public int iconRes;
        public String value;
        public String hint;

        public NodeData(int iconRes, String value, String hint) {
            this.iconRes = iconRes;
            this.value = value;
            this.hint = hint;
        }

    }
}
