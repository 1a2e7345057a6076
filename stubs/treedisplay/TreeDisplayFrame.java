/*
 * Stand-in for the tree-display library (no registry serves it): prints a TreeDisplayable tree as
 * indented text, or shows it in a window, with the given font size and inner nodes in the given
 * colour.
 */
package treedisplay;

import errorMsg.ErrorMsg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeDisplayFrame {
    private TreeDisplayable root;
    private String title;
    private int fontSize;
    private Color nodeColor;
    private JFrame frame;

    public TreeDisplayFrame(TreeDisplayable root, String title, ErrorMsg errorMsg, int fontSize, Color nodeColor) {
        this.root = root;
        this.title = title;
        this.fontSize = fontSize;
        this.nodeColor = nodeColor;
    }

    private static int childCount(TreeDisplayable node) {
        int n = 0;
        try {
            for (;; n++) node.getDrawTreeSubobj(n);
        } catch (TreeDrawException | RuntimeException e) {
            return n;
        }
    }

    private static TreeDisplayable child(TreeDisplayable node, int i) {
        try {
            return node.getDrawTreeSubobj(i);
        } catch (TreeDrawException e) {
            return null;
        }
    }

    /** print the tree, one node a line, each child indented below its parent */
    public void printToStream(PrintStream out) {
        print(out, root, "");
        out.flush();
    }

    private void print(PrintStream out, TreeDisplayable node, String indent) {
        if (node == null) {
            out.println(indent + "(null)");
            return;
        }
        out.println(indent + node.longDescription(null));
        int n = childCount(node);
        for (int i = 0; i < n; i++) print(out, child(node, i), indent + "  ");
    }

    private DefaultMutableTreeNode build(TreeDisplayable node) {
        if (node == null) return new DefaultMutableTreeNode("(null)");
        DefaultMutableTreeNode t = new DefaultMutableTreeNode(node.shortDescription(null));
        int n = childCount(node);
        for (int i = 0; i < n; i++) t.add(build(child(node, i)));
        return t;
    }

    public void setVisible(boolean b) {
        if (frame == null) {
            JTree tree = new JTree(build(root));
            Font font = new Font(Font.MONOSPACED, Font.PLAIN, fontSize);
            tree.setFont(font);
            tree.setRowHeight(fontSize + 6);
            tree.setCellRenderer(new DefaultTreeCellRenderer() {
                public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel,
                        boolean expanded, boolean leaf, int row, boolean focus) {
                    super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, focus);
                    setOpaque(!leaf);
                    setBackground(nodeColor);
                    return this;
                }
            });
            for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
            frame = new JFrame(title == null ? "" : title);
            frame.add(new JScrollPane(tree));
            frame.setSize(600, 500);
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        }
        frame.setVisible(b);
    }
}
