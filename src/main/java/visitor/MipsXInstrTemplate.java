/*
 * Lets an InstrTemplate build MIPS-X instructions by supplying the operand kinds r, C, f, R, l and
 * g and making each word a MipsXWordTemplate.
 */
package visitor;

import ast.Symbol;

/** template of a MIPS-X instruction, whose words are MipsXWordTemplates */
public class MipsXInstrTemplate extends InstrTemplate {
    public MipsXInstrTemplate(Symbol opName, String pat, String[] wordSpecs) {
        super(opName, pat, wordSpecs);
    }

    protected String legalModifiers() {
        return "rCfRlg";
    }

    protected WordTemplate newWordTemplate(String wordSpec, String modifiers) {
        return new MipsXWordTemplate(wordSpec, modifiers);
    }
}
