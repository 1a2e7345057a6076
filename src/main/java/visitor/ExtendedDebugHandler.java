package visitor;

import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Vector;

import fenriMex.DisAssembler;

public class ExtendedDebugHandler extends ActualDebugHandler {
    private  DisAssembler dis = null;
    Vector<String> currentDummyStrings;
    ExtendedDebugHandler(InputStream input, PrintWriter output) {
        super(input, output);
        currentDummyStrings = new Vector<String>();
        
    }
    /**
     * Queued dummy lines go out before the remaining source lines are drained.
     */
    void flush() {
        for (int i = 0; i < currentDummyStrings.size(); i++) {
            out.println(currentDummyStrings.elementAt(i)  );
        }
        currentDummyStrings.removeAllElements();
        super.flush();
    }
    public void setDisAssembler(DisAssembler da) {
        dis = da;
    }
    /**
     * Queues a disassembled line for val, which is printed after the next echoed source line. dis
     * must be set beforehand.
     */
    void dummyInstr(int addr, int val, String symbol){
        currentDummyStrings.addElement(
                DEBUG_SEP + "" + addr + "##"+symbol+DEBUG_SEP+"..."+
                dis.disassemble(val)
        );
        System.out.println(
                DEBUG_SEP + "" + addr + "##"+symbol+DEBUG_SEP+"..."+
                dis.disassemble(val)
        );
    }
void readNextLine() {
    super.readNextLine();
    // also called from the superclass constructor, before the vector exists
    if (currentDummyStrings == null) { return ; }
    for (int i = 0; i < currentDummyStrings.size(); i++) {
        out.println(currentDummyStrings.elementAt(i)  );
    }
    currentDummyStrings.removeAllElements();
}
}
