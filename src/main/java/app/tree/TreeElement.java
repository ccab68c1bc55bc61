/*
 * Empty marker interface with no methods; TreeNode implements it.
 */
package app.tree;

interface TreeElement<T> {
}
