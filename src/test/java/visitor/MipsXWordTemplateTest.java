/*
 * Checks the operand kinds that MipsXWordTemplate enforces. It applies one fixed bit pattern with
 * fields a, b and c to chosen operands and records whether ArgMismatch is thrown. Registers are
 * built from "$" followed by a number, and ind marks one as indirect.
 */
package visitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ast.DataItem;
import ast.MipsXRegisterDataItem;
import ast.NumDataItem;
import ast.RegisterDataItem;

import org.junit.Test;

public class MipsXWordTemplateTest {

    static DataItem r(int n) {
        return new MipsXRegisterDataItem(0, "$" + n);
    }

    static DataItem ind(int n) {
        RegisterDataItem reg = new MipsXRegisterDataItem(0, "$" + n);
        reg.setIndirect(true);
        return reg;
    }

    static DataItem n(int v) {
        return new NumDataItem(0, v);
    }

    static boolean fits(String kinds, DataItem a, DataItem b, DataItem c) {
        try {
            // The word produced is discarded, since only acceptance matters, and the pc of 0 plays
            // no part in these kinds.
            new MipsXWordTemplate("0000001 ccccccc bbbbbbb aaaaaaa 0001", kinds).applyArgs(a, b, c, 0);
            return true;
        } catch (ArgMismatch am) {
            return false;
        }
    }

    @Test
    public void operandKindsAreChecked() throws Exception {
        // l and g compare with the operand before them
        assertTrue(fits("rrl", r(3), r(5), r(2)));
        assertFalse(fits("rrl", r(3), r(2), r(5)));
        // Equal registers fail too, so l needs a number strictly below the operand before it.
        assertFalse(fits("rrl", r(3), r(2), r(2)));
        assertTrue(fits("rrg", r(3), r(2), r(5)));
        assertFalse(fits("rrg", r(3), r(5), r(2)));
        // C is a constant, not a register; f a shift count 0..31
        assertTrue(fits("rrC", r(1), r(2), n(-7)));
        assertFalse(fits("rrC", r(1), r(2), r(3)));
        assertTrue(fits("rrf", r(1), r(2), n(31)));
        assertFalse(fits("rrf", r(1), r(2), n(32)));
        assertFalse(fits("rrf", r(1), r(2), r(3)));
        // R is an indirect register; r stops at $126
        assertTrue(fits("rCR", r(1), n(4), ind(2)));
        assertFalse(fits("rCR", r(1), n(4), r(2)));
        // This two-operand case goes through the overload below, with null as the third operand.
        assertFalse(fits("rr", r(1), r(127)));
    }

    static boolean fits(String kinds, DataItem a, DataItem b) {
        return fits(kinds, a, b, null);
    }
}
