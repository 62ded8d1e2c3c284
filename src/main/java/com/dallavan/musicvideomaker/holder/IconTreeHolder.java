/*
 * Builds the row view for a tree node. The row shows an icon glyph, a label, an expand arrow and
 * two buttons: one adds a "New Folder" child under the node and the other removes the node through
 * the owning tree view. Nodes at level 1 have their delete button hidden. setExpanded swaps the
 * arrow glyph and depends on createNodeView having stored arrowIconView first.
 */
package com.dallavan.musicvideomaker.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallavan.musicvideomaker.treeview.model.TreeNode;
import com.github.johnkil.print.PrintView;
import com.videochallenge.videophotogrid.piccollage.R;

public class IconTreeHolder extends TreeNode.TreeNodeHolder<IconTreeHolder.NodeData> {
    private PrintView arrowIconView;
    private TextView nodeValueView;
    public String title;

    public IconTreeHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, NodeData value) {
        final LayoutInflater inflater = LayoutInflater.from(this.context);
        // Inflated with no parent and not attached, so the tree view decides where the row goes.
        final View view = inflater.inflate(R.layout.layout_icon_node, null, false);
        this.nodeValueView = view.findViewById(R.id.node_value);
        this.nodeValueView.setText(value.label);
        final PrintView textIcon = view.findViewById(R.id.icon);
        // iconRes is a string resource whose text is the glyph that PrintView draws.
        textIcon.setIconText(this.context.getResources().getString(value.iconRes));
        this.arrowIconView = view.findViewById(R.id.arrow_icon);
        view.findViewById(R.id.btn_addFolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new child uses the folder glyph, the label "New Folder" and a null tag.
                getTreeView().addNode(node, new TreeNode(new NodeData(R.string.ic_folder, "New Folder", null)));
            }
        });
        view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTreeView().removeNode(node);
            }
        });
        // Hiding delete at level 1 keeps these nodes from being removed through this row.
        if (node.getLevel() == 1) {
            view.findViewById(R.id.btn_delete).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void setExpanded(boolean expanded) {
        // arrowIconView is null until createNodeView runs, so calling this earlier throws.
        this.arrowIconView.setIconText(this.context.getResources().getString(
                expanded ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }

    /**
     * Node payload holding a string resource for the icon glyph, the displayed label and a
     * free-form tag.
     */
    public static class NodeData {
        public int iconRes;
        public String label;
        public String tag;

        public NodeData(int iconRes, String label, String tag) {
            this.iconRes = iconRes;
            this.label = label;
            this.tag = tag;
        }
    }
}
