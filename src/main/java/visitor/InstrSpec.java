/*
 * Keeps, for each opcode symbol, an ordered list of instruction templates and selects the one that
 * matches an instruction's operands. Subclasses supply the table, the template factory and a
 * disassembler, and they fill the table through defineInstr. A pass then calls instrBase for each
 * instruction. Failures are reported through the owning pass, and null is returned.
 */
package visitor;

import ast.Instr;
import ast.Symbol;

import java.util.Hashtable;
import java.util.Vector;

import fenriMex.DisAssembler;

public abstract class InstrSpec {
    
    protected AbstractPass pass;
    protected InstrSpec(AbstractPass pass) {
        this.pass = pass;
    }
    protected abstract InstrTemplate newInstrTemplate(Symbol name, String instrSpec, String [] wordSegments);
    protected abstract Hashtable<Symbol,Vector<InstrTemplate>> instrSpecs();
    protected abstract DisAssembler getDisAssembler();

    /**
     * The fixed-arity overloads only wrap one to eight word segments into an array for the general
     * form.
     */
    protected void defineInstr(String name, String instrSpec, String seg) {
        defineInstr(name, instrSpec, new String[] { seg });
    }
    protected void defineInstr(String name, String instrSpec, String seg1, String seg2) {
        defineInstr(name, instrSpec, new String[] { seg1, seg2 });
    }
     protected void defineInstr(String name, String instrSpec, String seg1, String seg2, String seg3) {
        defineInstr(name, instrSpec, new String[] { seg1, seg2, seg3 });
    }
    protected void defineInstr(String name, String instrSpec, String seg1, String seg2, String seg3, String seg4) {
        defineInstr(name, instrSpec, new String[] { seg1, seg2, seg3, seg4 });
    }
    protected void defineInstr(String name, String instrSpec, String seg1, String seg2, String seg3, String seg4, String seg5) {
        defineInstr(name, instrSpec, new String[] { seg1, seg2, seg3, seg4, seg5 });
    }
    protected void defineInstr(String name, String instrSpec, String seg1, String seg2, String seg3, String seg4, String seg5, String seg6) {
        defineInstr(name, instrSpec, new String[] { seg1, seg2, seg3, seg4, seg5, seg6 });
    }
    protected void defineInstr(String name, String instrSpec, String seg1, String seg2, String seg3, String seg4, String seg5, String seg6, String seg7) {
        defineInstr(name, instrSpec, new String[] { seg1, seg2, seg3, seg4, seg5, seg6, seg7 });
    }
    protected void defineInstr(String name, String instrSpec, String seg1, String seg2, String seg3, String seg4, String seg5, String seg6, String seg7, String seg8) {
        defineInstr(name, instrSpec, new String[] { seg1, seg2, seg3, seg4, seg5, seg6, seg7, seg8 });
    }

    /**
     * Templates for one name are appended in definition order, so defining the same name twice
     * adds an alternative rather than replacing the first. This relies on instrSpecs() returning
     * the same table on every call.
     */
    protected void defineInstr(String name, String instrSpec, String[] wordSegments) {
        Symbol opSym = Symbol.symbol(name);
        if (!(instrSpecs().containsKey(opSym))) {
            instrSpecs().put(opSym, new Vector<InstrTemplate>());
        }
        Vector<InstrTemplate> thisVec = instrSpecs().get(opSym);
        InstrTemplate tem = newInstrTemplate(Symbol.symbol(name), instrSpec, wordSegments);
        thisVec.add(tem);

    }
    /**
     * Tries the opcode's templates in definition order and returns the first compatible one, so
     * when several accept the operands, the one defined first wins. pcVal is passed through for
     * PC-relative operands.
     */
    protected InstrTemplate instrBase(Instr instr, int pcVal) {
        Symbol instrName =  instr.getOpName();
        Vector<InstrTemplate> vec = instrSpecs().get(instrName);
        if (vec == null) {
            pass.error(instr, "undefined instruction: " + instrName);
            return null;
        }
        for (int i = 0; i < vec.size(); i++) {
            InstrTemplate thisOne = vec.elementAt(i);
           if (thisOne.isCompatibleWith(instr, pcVal)) {
                return thisOne;
            }
        }
        pass.error(instr, "illegal combination of operands for instruction: " +  instrName);
        return null;
    }           
}
