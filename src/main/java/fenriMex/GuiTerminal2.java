package fenriMex;

import java.awt.Font;
import java.io.IOException;

import javax.swing.JFrame;

/** terminal window (early form) */
public class GuiTerminal2 extends JFrame implements Terminal {
    public GuiTerminal2(Font font) { this(500, 300, font); }
    public GuiTerminal2(int width, int height, Font font) { setSize(width, height); }
    public int readByte() throws IOException { return -1; }
    public void writeByte(byte b) throws IOException { }
    public void println(String str) { }
    public void reset() { }
    public void closeOnExit() { }
    public void setErrorMode(boolean b) { }
}
