package fenriMex;

import java.util.Vector;

/** disassembler for MIPS instruction words */
public class MipsDisAssembler extends DisAssembler<MipsOpSpec> {
    private static Vector<MipsOpSpec> opcodes = new Vector<MipsOpSpec>();

    public MipsDisAssembler() {
        super(opcodes);
    }
}
