/*
 * Echoes a source text line by line to the output, prefixing each line with the debug text
 * gathered while it was current, set between two DEBUG_SEP characters. The constructor reads the
 * first line. readToPos echoes lines until the character count passes a position, and flush echoes
 * the rest and then flushes the writer.
 */
package visitor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class ActualDebugHandler extends DebugHandler {
    protected final static char
        DEBUG_SEP = '\1';
    /**
     * Number of characters read so far, counting the end-of-input read as one.
     */
    int curPos = 0;
    BufferedReader in;
    PrintWriter out;
    String currentDebugString;
    String currentLine;
    boolean atEof;
    boolean lastWasCR;
    ActualDebugHandler(InputStream input, PrintWriter output) {
        in = new BufferedReader(new InputStreamReader(input));
        out = output;
        currentDebugString = "";
        currentLine = "";
        atEof = false;
        lastWasCR = false;
        readNextLine();
        
    }
    void readToPos(int n) {
        while ((!atEof) && (curPos <= n)) {
           readNextLine();
        }

    }
    void debugData(String s) {
        currentDebugString += s;
    }
    void flush() {
        while (!atEof) {
            readNextLine();
        }
        out.flush();
    }
    /**
     * Lines end at '\r', '\n' or '\r\n', and none of these is kept in the result; returns null
     * only when input ends with nothing pending.
     */
    String readLine() throws IOException {
        String rtnVal = "";
        for ( ; ; )  {
            int ch = in.read();
            curPos++;
            // a last line without a terminator is returned first; the next call ends the input
            if (ch == -1 && rtnVal.length() > 0) return rtnVal;
            if (ch == -1) { atEof = true; return null; }
            if (ch == '\r') {
                lastWasCR = true;
                return rtnVal;
            }
            if (ch != '\n') {
                lastWasCR = false;
                rtnVal = rtnVal+(char)ch;
                continue;
            }
            // a '\n' directly after '\r' belongs to the line already returned
            if (lastWasCR) {
                lastWasCR = false;
                continue;
            }
            return rtnVal;
        }
    } 
    void readNextLine() {
        // Skipped on the first call from the constructor, when no line is current yet.
        if (curPos>0) {
            out.println(DEBUG_SEP+currentDebugString+DEBUG_SEP+currentLine);
        }
        currentDebugString = "";
        try {
            currentLine = readLine();
            if (currentLine != null) { return; }
        } catch (IOException e) { }
        atEof = true;
        currentLine = "";
       }
}
