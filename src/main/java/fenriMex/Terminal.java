package fenriMex;

import java.io.IOException;

/** byte-wise console for a simulated program, and line output for messages */
public interface Terminal {
    /** next input byte, or -1 at end of input */
    int readByte() throws IOException;
    void writeByte(byte b) throws IOException;
    void println(String str);
    /** clear the terminal for a new run */
    void reset();
    /** let the terminal close once the program has ended */
    void closeOnExit();
    /** show what follows apart from ordinary output */
    void setErrorMode(boolean b);
}
