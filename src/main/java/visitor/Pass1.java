package visitor;

import ast.AbsInstr;
import ast.DataItem;
import ast.Directive;
import ast.Instr;
import ast.InstrList;
import ast.Label;
import ast.LabelDataItem;
import ast.Symbol;

import errorMsg.ErrorMsg;

import java.util.Hashtable;

/**
 * Pass1: add a jump to main in the front of the instruction list
 * put the labels in the hash table
 * link LabelDataItems to the "real" Labels
 */
public class Pass1 extends AbstractPass {
    private Hashtable<Symbol, Label> adrTbl = new Hashtable<>();
    private boolean inDataMode = false;

    public Pass1 (ErrorMsg em) {
	super(em);
    }

    /**
     * Returns the live table, not a copy, so changes by the caller show up here.
     */
    public Hashtable<Symbol, Label> getHashTable() {
	return adrTbl;
    }

    /**
     * Labels must all be in the table before linking, so references to labels defined further down
     * still resolve.
     */
    public InstrList process (InstrList il) {
        // Add a jump to main in the front of the instruction list.
        il = addMainBranch (il);

        // Put all the labels in the hash table
        putLabels (il);

        // Create links between LabelDataItem's and "real" Label's
        linkLabelDataItems (il);

	return il;
    }


    /**
     * Add a jump instruction to main as first instruction; the actual
     * position of main in the instruction list is not known here, so
     * a LabelDataItem referring to it is used
     */
    private InstrList addMainBranch(InstrList il){
        // Both the jump and its operand get the same position, since no source line exists for
        // them.
        DataItem mainItem = new LabelDataItem(-8, Symbol.symbol("main"));
        Instr i = new Instr(-8, Symbol.symbol("j"), mainItem);
        return new InstrList(i, il);
    }

    private void putLabels (InstrList il) {
	for (InstrList p = il; p != null ; p = p.next) {
	    AbsInstr instr = p.val;
	    if (instr.isLabel()) {
		Label lbl = (Label) instr;
		Symbol name = lbl.getName();
		// The first definition of a name is kept; any later one is only reported.
		if (adrTbl.containsKey(name))
		    error(lbl, "Duplicate label name: "+name);
		else adrTbl.put(name, lbl);
	    }
	}
    }

    private void linkLabelDataItems (InstrList il) {
	for (InstrList t = il; t != null; t = t.next) {
	    AbsInstr instr = t.val;
	    if (!instr.isLabel()) {
		if (instr.isDirective()) {
		    DataItem[] items = ((Directive) instr).allOperands();
		    for (int i = 0; i < items.length; i++) {
                                link (items[i]);
                        }
                } else {
                    Instr ins = (Instr) instr;
                    // Operand slots 1 to 3 are checked; link ignores empty slots, so instructions
                    // with fewer operands are fine.
                    for (int i = 1; i <= 3; i++) {
                        link (ins.getDataItem(i));
                    }
		}
	    }
	}
    }


    private void link (DataItem di) {
	if (di != null && di instanceof LabelDataItem) {
	    LabelDataItem ldi = (LabelDataItem) di;
	    Symbol sym = ldi.getName();
	    Label lbl = adrTbl.get(sym);
	    if (lbl == null) {
		// An undefined name still gets a fresh Label, so every LabelDataItem ends up linked and
		// the pass goes on after reporting the error.
		lbl = new Label(di.getPos(), sym);
		error(ldi, "undefined name: "+sym);
	    }
	    ldi.setLabel(lbl);
	}
    }
}
