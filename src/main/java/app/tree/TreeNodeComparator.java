/*
 * Orders siblings with visible nodes, which are nodes that have children, ahead of the rest, and
 * then by their values' strings ignoring case, so a visible B comes before an invisible a.
 */
package app.tree;

import java.util.Comparator;

class TreeNodeComparator implements Comparator<TreeNode<?>> {

    final TreeNode<?> node;

    TreeNodeComparator(TreeNode<?> treeNode) {

        node = treeNode;
    }

    @Override
    public int compare(TreeNode<?> n1, TreeNode<?> n2) {
        //put folders on top

        if (n1.isVisible() && !n2.isVisible()) {

            return -1;

        }


        if (!n1.isVisible() && n2.isVisible()) {

            return 1;

        }


        return n1.value.toString().compareToIgnoreCase(n2.value.toString());

    }
}
