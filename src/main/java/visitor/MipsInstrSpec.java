package visitor;

import ast.Symbol;

import java.util.Hashtable;
import java.util.Vector;

import fenriMex.DisAssembler;
import fenriMex.MipsDisAssembler;

/**
 * Class for describing the instructions of the MIPS processor (the mnemonics, their operand
 * kinds and the bit patterns of the words they generate).
 */
public class MipsInstrSpec extends InstrSpec {

    private static Hashtable<Symbol, Vector<InstrTemplate>> instrSpecs = null;

    public MipsInstrSpec (AbstractPass p) {
	super(p);
    }

    protected Hashtable<Symbol, Vector<InstrTemplate>> instrSpecs () {
	if (instrSpecs == null)
	    instrSpecs = initInstrSpecs();
	return instrSpecs;
    }

    protected InstrTemplate newInstrTemplate (Symbol nam, String pat, String[] wt) {
	return new MipsInstrTemplate (nam, pat, wt);
    }

    protected DisAssembler getDisAssembler () {
	return new MipsDisAssembler();
    }

    private Hashtable<Symbol, Vector<InstrTemplate>> initInstrSpecs () {
	instrSpecs = new Hashtable<>();
	return instrSpecs;
    }
}
