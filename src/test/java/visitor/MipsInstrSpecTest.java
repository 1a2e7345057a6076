package visitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ast.DataItem;
import ast.Instr;
import ast.MipsRegisterDataItem;
import ast.NumDataItem;
import ast.RegisterDataItem;
import ast.Symbol;

import errorMsg.ErrorMsg;

import fenriMex.LineTerminal;


import org.junit.Test;

public class MipsInstrSpecTest {


    private final LineTerminal out = new LineTerminal();
    private final MipsInstrSpec spec = new MipsInstrSpec(new Pass1(new ErrorMsg("t.s", out)));

    static DataItem r(String name) {
        return new MipsRegisterDataItem(0, name);
    }

    static DataItem ind(String name) {
        RegisterDataItem reg = new MipsRegisterDataItem(0, name);
        reg.setIndirect(true);
        return reg;
    }

    static DataItem n(int v) {
        return new NumDataItem(0, v);
    }

    /** the words the instruction at pc assembles to, each applied at its own address as Pass2
     *  does; null when no template takes the operands */
    int[] words(int pc, String op, DataItem... ops) {
        Instr instr = new Instr(0, Symbol.symbol(op), ops.length > 0 ? ops[0] : null,
                                ops.length > 1 ? ops[1] : null, ops.length > 2 ? ops[2] : null);
        InstrTemplate t = spec.instrBase(instr, pc);
        if (t == null) return null;
        int[] w = new int[t.length()];
        try {
            for (int i = 0; i < w.length; i++)
                w[i] = t.wTemplate(i).applyArgs(instr.getDataItem(1), instr.getDataItem(2),
                                                instr.getDataItem(3), pc + 4 * i);
        } catch (ArgMismatch am) {
            throw new AssertionError("template accepted by instrBase failed: " + op);
        }
        return w;
    }

    int[] words(String op, DataItem... ops) {
        return words(0, op, ops);
    }

    static int[] w(int... ws) {
        return ws;
    }

    @Test
    public void operandKindsCheckRangesAndPack() {
        // r, s, R and the 0 kind
        assertArrayEquals(w(0x8d28fff8), words("lw", r("$t0"), n(-8), ind("$t1")));
        assertArrayEquals(w(0x01204021), words("la", r("$t0"), n(0), ind("$t1")));
        assertNull(words("lw", r("$t0"), r("$t1")));
        // li picks s, then u, then H, then U (two words)
        assertArrayEquals(w(0x24088000), words("li", r("$t0"), n(-32768)));
        assertArrayEquals(w(0x3408ffff), words("li", r("$t0"), n(0xffff)));
        assertArrayEquals(w(0x3c080001), words("li", r("$t0"), n(0x10000)));
        assertArrayEquals(w(0x3c010001, 0x34280001), words("li", r("$t0"), n(0x10001)));
        // S raises the high half when the low half is negative
        assertArrayEquals(w(0x3c011235, 0x8c288000), words("lw", r("$t0"), n(0x12348000)));
        // n and N negate; u rejects what does not fit
        assertArrayEquals(w(0x25288000), words("subu", r("$t0"), r("$t1"), n(32768)));
        assertArrayEquals(w(0x3c01ffff, 0x24217fff, 0x01214021),
                          words("subu", r("$t0"), r("$t1"), n(32769)));
        assertNull(words("ori", r("$t0"), r("$t1"), n(-1)));
        // f is 0..31; F is 1..31 with 32 minus the amount in the upper half
        assertArrayEquals(w(0x000947c0), words("sll", r("$t0"), r("$t1"), n(31)));
        assertNull(words("sll", r("$t0"), r("$t1"), n(32)));
        assertArrayEquals(w(0x00090a02, 0x00094600, 0x01014025),
                          words("ror", r("$t0"), r("$t1"), n(8)));
        assertNull(words("ror", r("$t0"), r("$t1"), n(0)));
        // T is an aligned address below 0x4000000 stored as a word index
        assertArrayEquals(w(0x0cffffff), words("jal", n(0x3fffffc)));
        assertNull(words("j", n(6)));
        assertNull(words("j", n(0x4000000)));
        // c takes float registers, C only even ones and its odd partner, z the offset and offset+4
        assertArrayEquals(w(0x46062100), words("add.s", r("$f4"), r("$f4"), r("$f6")));
        assertNull(words("add.s", r("$f4"), r("$t4"), r("$f6")));
        assertArrayEquals(w(0xc7a2fff8, 0xc7a3fffc), words("l.d", r("$f2"), n(-8), ind("$sp")));
        assertNull(words("l.d", r("$f3"), n(0), ind("$sp")));
        assertArrayEquals(w(0x44883000), words("mtc1", r("$t0"), r("$f6")));
    }

    @Test
    public void branchOffsetsCountWordsFromTheBranchItself() {
        assertArrayEquals(w(0x11090010), words(0x100, "beq", r("$t0"), r("$t1"), n(0x140)));
        assertArrayEquals(w(0x0500fffc), words(0x100, "bltz", r("$t0"), n(0xf0)));
        // the branch word of a pseudo-instruction is the second, one word further on
        assertArrayEquals(w(0x0109082a, 0x1420ffff), words(0x100, "blt", r("$t0"), r("$t1"), n(0x100)));
        assertArrayEquals(w(0x0128082a, 0x10200002), words(0x100, "ble", r("$t0"), r("$t1"), n(0x10c)));
        assertArrayEquals(w(0x45017fff), words(0, "bc1t", n(4 * 32767)));
        assertNull(words(0, "b", n(4 * 32768)));
        assertNull(words(0, "b", n(6)));
    }

    @Test
    public void unknownInstructionsAndOperandsAreReported() {
        assertNull(words("frob", r("$t0")));
        assertNull(words("jr", n(4)));
        assertEquals(2, out.lines.size());
        assertTrue(out.lines.get(0), out.lines.get(0).endsWith("undefined instruction: frob"));
        assertTrue(out.lines.get(1),
                   out.lines.get(1).endsWith("illegal combination of operands for instruction: jr"));
    }
}
