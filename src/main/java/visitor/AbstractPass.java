/*
 * Shared base for assembler passes. It holds the error reporter and the instruction table set by
 * setISpec, recognises assembler directives by Symbol, and reports errors and warnings at the
 * source position of an instruction or data item. errorFound is static, so it is shared by every
 * pass and by template checks.
 */
package visitor;

import ast.AbsInstr;
import ast.DataItem;
import ast.Symbol;

import errorMsg.ErrorMsg;

public abstract class AbstractPass {

    static final boolean bigEndian = true;

    protected ErrorMsg errorMsg;
    
    static boolean errorFound = false;
    
    protected InstrSpec iSpec;
    
    protected static Symbol
        textSym = Symbol.symbol(".text"),
        dataSym = Symbol.symbol(".data"),
        globlSym= Symbol.symbol(".globl");

    /**
     * A directive's number is its index in this array, so reordering entries changes what
     * getDirectiveNum returns.
     */
    protected static Symbol[] directives = {
        Symbol.symbol(".text"), 
        Symbol.symbol(".data"),
        Symbol.symbol(".asciiz"), 
        Symbol.symbol(".space"),
        Symbol.symbol(".align"), 
        Symbol.symbol(".word"),
        Symbol.symbol(".globl"), 
        
        Symbol.symbol(".float"),
        Symbol.symbol(".double"), 
        
        Symbol.symbol(".ascii"),
        Symbol.symbol(".byte"), 
        Symbol.symbol(".half")
    };
    public void setISpec(InstrSpec spec) {
        iSpec = spec;
    }

    protected AbstractPass(ErrorMsg errorMsg) {
        this.errorMsg = errorMsg;
    }
    /**
     * Compares references, so a symbol matches only when Symbol.symbol returned the same object
     * for that name; returns -1 when nothing matches.
     */
    protected int getDirectiveNum(Symbol s) {
        for (int i = 0; i < directives.length; i++) {
            if (s == directives[i]) {
                return i;
            }
        }
        return -1;
    }
    protected boolean isLegalDirective(Symbol s) {
        if  (getDirectiveNum(s) >= 0) {
            return true;
        }
        return false;
    }
    protected void error(AbsInstr instr, String msg) {
        errorMsg.error(instr.getPos(), msg);
    }
    protected void error(DataItem item, String msg) {
        errorMsg.error(item.getPos(), msg);
    }
    protected void warning(AbsInstr instr, String msg) {
        errorMsg.warning(instr.getPos(), msg);
    }
    protected void warning(DataItem item, String msg) {
        errorMsg.warning(item.getPos(), msg);
    }
}
