package fenriMex;

import java.util.Vector;

/** disassembler for MIPS-X instruction words */
public class MipsXDisAssembler extends DisAssembler<MipsXOpSpec> {
    private static Vector<MipsXOpSpec> opcodes = new Vector<MipsXOpSpec>();

    public MipsXDisAssembler() {
        super(opcodes);
    }
}
