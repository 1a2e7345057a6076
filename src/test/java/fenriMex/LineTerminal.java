package fenriMex;

import java.util.ArrayList;
import java.util.List;

/** Terminal for the tests: keeps each line written to it and has no input */
public class LineTerminal implements Terminal {
    public final List<String> lines = new ArrayList<String>();
    public int readByte() { return -1; }
    public void writeByte(byte b) { }
    public void println(String s) { lines.add(s); }
    public void reset() { }
    public void closeOnExit() { }
    public void setErrorMode(boolean b) { }
}
