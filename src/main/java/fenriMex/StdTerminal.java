/*
 * A terminal over the process's standard streams: bytes are read from System.in and each written
 * byte is flushed to System.out at once; reset, error mode and closeOnExit do nothing.
 */
package fenriMex;

import java.io.IOException;

public class StdTerminal implements Terminal {
	
	public void closeOnExit() {}
	
    public int readByte() throws IOException {
	    	// Blocks for input and returns -1 at end of stream.
	    	return System.in.read();
    }

    public void writeByte(byte b) throws IOException {
    		System.out.write(b);
    		System.out.flush();
    }

    public void reset() { }
    public void println(String str) {
        if (str == null) str = "(null)";
        try {
            int len = str.length();
            for (int i = 0; i < len; i++) {
                // The cast keeps only the low 8 bits of each char; an IOException ends the output
                // silently.
                writeByte((byte)str.charAt(i));
            }
            writeByte((byte)'\n');
        }
        catch (IOException e) {
            // Don't bother reporting anything.
        }
    }
	

	@Override
	public void setErrorMode(boolean b) {
	}
}
