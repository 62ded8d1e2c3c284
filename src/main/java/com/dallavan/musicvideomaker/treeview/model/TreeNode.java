/*
 * A tree whose nodes hold both parent links and child lists. TreeView.addNode and removeNode
 * update both sides together. Each NodeBinder owns its own TreeView. TreeNodeHolder passes getView
 * straight through to createNodeView. The value is stored as an Object and handed to binders typed
 * by E.
 */
package com.dallavan.musicvideomaker.treeview.model;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a folder tree; its rows are built by a NodeBinder or a TreeNodeHolder, whose tree view
 * adds and removes nodes.
 */
public class TreeNode {
    private final Object value;
    private TreeNode parent;
    private final List<TreeNode> children = new ArrayList<>();

    public TreeNode(Object value) {
        this.value = value;
    }

    /**
     * The root is level 0, its children level 1.
     */
    public int getLevel() {
        int level = 0;
        // Counts the steps up to the root; for example, a child of the root's child is at level 2,
        // and the cost grows with depth.
        for (TreeNode p = parent; p != null; p = p.parent) level++;
        return level;
    }

    public abstract static class NodeBinder<E> {
        protected Context context;
        /**
         * Every binder gets its own TreeView, which holds no state of its own.
         */
        private final TreeView treeView = new TreeView();

        public NodeBinder(Context context) {
            this.context = context;
        }

        public abstract View getView(TreeNode node, E value);

        public void setExpanded(boolean expanded) {
        }

        public TreeView getTreeView() {
            return treeView;
        }
    }

    public abstract static class TreeNodeHolder<E> extends NodeBinder<E> {
        public TreeNodeHolder(Context context) {
            super(context);
        }

        public abstract View createNodeView(TreeNode node, E value);

        @Override
        public View getView(TreeNode node, E value) {
            return createNodeView(node, value);
        }
    }

    public static class TreeView {
        public void addNode(TreeNode parent, TreeNode node) {
            node.parent = parent;
            // The node is not removed from any earlier parent first; call removeNode before moving
            // a node.
            parent.children.add(node);
        }

        public void removeNode(TreeNode node) {
            // Only this node is unlinked; its own children stay attached to it.
            if (node.parent != null) node.parent.children.remove(node);
            node.parent = null;
        }
    }
}
