package fenriMex;

import java.util.Arrays;
import java.util.Vector;

/**
 * disassembler for MIPS-X instruction words: 7-bit opcode (bits 25-31), three 7-bit register
 * fields and a 4-bit branch field; opcode 1111111 takes a second opcode in the third register
 * field (bits 4-10)
 */
public class MipsXDisAssembler extends DisAssembler<MipsXOpSpec> {
    private static Vector<MipsXOpSpec> opcodes = new Vector<MipsXOpSpec>(Arrays.asList(
		new MipsXOpSpec(0xfe0007f0, 0xfe000190, "move", MipsXFmt.ESC21),
		new MipsXOpSpec(0xfe0007f0, 0xfe000010, "la", MipsXFmt.ESC21),
		new MipsXOpSpec(0xfe0007f0, 0xfe000200, "j", MipsXFmt.ESC),
		new MipsXOpSpec(0xfe0007f0, 0xfe000230, "syscall", MipsXFmt.ESC),
		// one opcode: addu when the first source field is the lower one, else xor
		new MipsXOpSpec(0xfe000000, 0x02000000, "addu", MipsXFmt.DIAG1),
		new MipsXOpSpec(0xfe000000, 0x02000000, "xor", MipsXFmt.DIAG2),
		new MipsXOpSpec(0xfe000000, 0x0e000000, "and", MipsXFmt.STANDARD),
		new MipsXOpSpec(0xfe000000, 0x10000000, "or", MipsXFmt.STANDARD),
		new MipsXOpSpec(0xfe000000, 0x1a000000, "subu", MipsXFmt.STANDARD),
		new MipsXOpSpec(0xfe000000, 0x1c000000, "seq", MipsXFmt.STANDARD),
		new MipsXOpSpec(0xfe000000, 0x20000000, "shift", MipsXFmt.STANDARD),
		new MipsXOpSpec(0xfe000000, 0x26000000, "slt", MipsXFmt.STANDARD),
		new MipsXOpSpec(0xfe000000, 0x28000000, "sgt", MipsXFmt.STANDARD)
    ));

    public MipsXDisAssembler() {
        super(opcodes);
    }
}
