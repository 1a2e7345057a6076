package fenriMex;

import main.Main;

/** the MIPS simulator (early form) */
public class FenriMex extends Sim {

    public static void main(String[] args) {
        new FenriMex().mainExec(args);
    }

    private int pc, oldPc;

    public String[] debugRegNames() { return new String[0]; }
    public int getDebugReg(int nbr) { return 0; }
    public void setDebugReg(int i, int val) { }
    protected boolean assemble(String[] argv, GuiTerminal2 msgFrame) { return Main.main(argv, msgFrame); }
    protected DisAssembler getDisAssembler() { return new MipsDisAssembler(); }
    public int getPc() { return pc; }
    public int getOldPc() { return oldPc; }
    public void setPc(int p) { pc = p; }
    int step() throws MipsException { illegalInstruction(pc); return 0; }
    public int stackBase() { return memLimit(); }
    public int numStackElements() { return 0; }
    public int stackAt(int offset) throws MipsException { return readWord(stackBase() - 4 * offset - 4); }
}
