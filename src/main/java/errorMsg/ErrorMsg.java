/*
 * Turns character offsets into file::line.column messages sent to a Terminal, which is an
 * ErrTerminal by default. A scanner must call newline in order for each line break so that
 * lineAndChar can map an offset back to a line; error also sets the flag that callers poll through
 * anyErrors.
 */
package errorMsg;

import fenriMex.ErrTerminal;
import fenriMex.Terminal;

public
class ErrorMsg {

    private LineList linePos = new LineList(-1, null);
    private int lineNum = 1;
    private String filename;
    private boolean anyErrors;
    Terminal msgPort;

    public ErrorMsg(String f) {
	filename = f;
	this.msgPort = new ErrTerminal();
    }

    public ErrorMsg(String f, Terminal term) {
	filename = f;
	this.msgPort = term;
    }
    public void newline(int pos)
      {lineNum++; linePos = new LineList(pos, linePos);}

    public boolean anyErrors() {return anyErrors;}

    public void error(int pos, String msg)
      {
         msgPort.println(this.filename+"::"+
              lineAndChar(pos) + ": " + msg);
         anyErrors = true;

      }

    public void warning(int pos, String msg)
      {msgPort.println(this.filename+"::"+
                    lineAndChar(pos) + "(warning): " + msg); }

    public String lineAndChar(int pos) {
	int n = lineNum;
	LineList p = linePos;

	// Walks from the newest line start back to the -1 sentinel. For example, after newline(10),
	// pos 15 gives 2.5, pos 5 reaches the sentinel and gives 1.6, and pos -1 matches nothing and
	// gives 0.0.
	for(;p!=null;p=p.tail,n--)
	 {if (p.head < pos) {
	      return String.valueOf(n) + "." + String.valueOf(pos - p.head);
	   }
          }
	return "0.0";
    }

    public void msg(String msg)
      {msgPort.println(msg); }
}
