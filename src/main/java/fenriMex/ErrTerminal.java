package fenriMex;

import java.io.IOException;

/** StdTerminal whose output goes to standard error */
public class ErrTerminal extends StdTerminal {

    public void writeByte(byte b) throws IOException {
        System.err.write(b);
        System.err.flush();
    }
}
