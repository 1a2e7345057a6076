/*
 * Stand-in for the tree-display library (no registry serves it): thrown past a node's last child.
 */
package treedisplay;

public class TreeDrawException extends Exception {
}
