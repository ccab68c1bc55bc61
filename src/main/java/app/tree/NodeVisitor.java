/*
 * Callback that TreeNode's accept and visit methods run on a single tree node.
 */
package app.tree;

public interface NodeVisitor<T> {

    void visit(TreeNode<T> node);
}
