package fenriMex;

import java.awt.Font;

import javax.swing.JFrame;

/** the debugger's help window (early form) */
public class MipsHelpFrame extends JFrame {
    public MipsHelpFrame(String title, Font font) {
        super(title);
    }

    public void showIt() {
        setSize(500, 400);
        setVisible(true);
    }
}
