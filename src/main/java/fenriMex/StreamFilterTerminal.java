package fenriMex;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/** terminal that reads from a file and writes to a file where one is given, else uses the wrapped terminal */
public class StreamFilterTerminal implements Terminal {
    private InputStream in;
    private PrintStream out;
    private Terminal term;

    public StreamFilterTerminal(InputStream in, PrintStream out, Terminal term) {
        this.in = in;
        this.out = out;
        this.term = term;
    }

    public int readByte() throws IOException {
        return in != null ? in.read() : term.readByte();
    }

    public void writeByte(byte b) throws IOException {
        if (out != null) {
            out.write(b);
            out.flush();
        } else {
            term.writeByte(b);
        }
    }

    public void println(String str) {
        if (out != null) out.println(str);
        else term.println(str);
    }

    public void reset() { term.reset(); }
    public void closeOnExit() { term.closeOnExit(); }
    public void setErrorMode(boolean b) { term.setErrorMode(b); }
}
