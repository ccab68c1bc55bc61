/*
 * Builds a tree of values where each node keeps its parent, an insertion-ordered set of children,
 * a slash-joined path and a display name. Children are added only through getOrAddChild, which
 * reuses any child with an equal value. Children are read back sorted by TreeNodeComparator. A
 * child starts invisible and becomes visible once it gets a child of its own, so visible nodes
 * sort first and visitChild only steps into those.
 */
package app.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TreeNode<T> implements TreeElement<T> {

    T value;

    private Set<TreeNode<T>> children = new LinkedHashSet<>();

    /**
     * Reused buffer that getChildren clears and refills on each call, so a list it returned
     * changes on the next call.
     */
    private List<TreeNode<T>> sortedChildren = new ArrayList<>();

    private TreeNode<T> parent;

    private boolean visible;

    private String path;

    private String displayName;
    public T getValue() {
        return value;
    }

    public TreeNode<T> getParent() {
        return parent;
    }

    public String getPath(){
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isVisible() {
        return visible;
    }

    public void accept(NodeVisitor<T> nodeVisitor){

        nodeVisitor.visit(this);
    }
    public TreeNode<T> visitParent(NodeVisitor<T> nodeVisitor){


        // At the root the visitor is not called and the root itself is returned.
        if(parent == null) return this;
        parent.accept(nodeVisitor);
        return parent;


    }
    public TreeNode<T> visitChild(NodeVisitor<T> nodeVisitor, int childPosition){

        List<TreeNode<T>> orderedNodes = getChildren();

        // An out-of-range position leaves the visitor uncalled and returns this node; a child with
        // no children is visited, but navigation stays here.
        if(childPosition >= orderedNodes.size()) return this;
        TreeNode<T> child = orderedNodes.get(childPosition);

        child.accept(nodeVisitor);


        if(!child.visible) return this;

        return child;


    }

    public TreeNode(T value) {
        this.value = value;
        path = value.toString();
        displayName = "\u2026";
        visible = true;
    }

    private TreeNode<T> addChild(TreeNode<T> child) {
        this.children.add(child);
        return child;
    }

    public TreeNode(T value, TreeNode<T> p) {


        this.value = value;

        //create path out of folder names

        this.parent = p;
        // A child rock under a root music gets the path music/rock; display names extend the
        // parent's the same way, starting from the root's placeholder.
        this.path = parent.path + "/" + value.toString();
        this.displayName = parent.displayName + "/" + value.toString();
    }


    public TreeNode<T> getOrAddChild(T childValue) {


        for (TreeNode<T> child : children) {


            if (child.value.equals(childValue)) {

                return child;
            }
        }

       visible = true;
       TreeNode<T> child =  new TreeNode<>(childValue, this);
       addChild (child);

       return child;
    }

    public List<TreeNode<T>> getChildren() {

        sortedChildren.clear();
        sortedChildren.addAll(children);

        Collections.sort(sortedChildren, new TreeNodeComparator(this));

        return sortedChildren;
    }
}
