package visitor;

import fenriMex.DisAssembler;

/** receives the data for the debug file as Pass2 generates code; this base writes nothing */
public abstract class DebugHandler {
    /** move through the source up to position n */
    void readToPos(int n) {}
    /** add s to the debug data of the current line */
    void debugData(String s) {}
    /** write out what is left */
    void flush() {}
    public void setDisAssembler(DisAssembler da) {}
    /** a further word of a multi-word instruction */
    void dummyInstr(int addr, int val) {
        dummyInstr(addr, val, "");
    }
    void dummyInstr(int addr, int val, String symbol) {}
}
