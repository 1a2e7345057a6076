/*
 * Stand-in for the tree-display library that the assembler's syntax-tree nodes implement
 * (no registry serves it): a node of a tree that can be printed or shown.
 */
package treedisplay;

public interface TreeDisplayable {
    /** child i, numbered from 0; throws TreeDrawException past the last child */
    TreeDisplayable getDrawTreeSubobj(int i) throws TreeDrawException;
    /** further nodes this one points to, or null */
    TreeDisplayable[] getDrawTreeLinks();
    String shortDescription(Object drawObj);
    String longDescription(Object drawObj);
    /** true for a node that only holds a list of children */
    boolean nodeIsList();
}
