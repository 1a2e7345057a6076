package visitor;

import ast.Symbol;

/** template of a MIPS instruction, whose words are MipsWordTemplates */
public class MipsInstrTemplate extends InstrTemplate {
    public MipsInstrTemplate(Symbol opName, String pat, String[] wordSpecs) {
        super(opName, pat, wordSpecs);
    }

    /** the operand kinds MipsWordTemplate.getVal handles */
    protected String legalModifiers() {
        return "CRcr0SsUuNnfFHTtz";
    }

    protected WordTemplate newWordTemplate(String wordSpec, String modifiers) {
        return new MipsWordTemplate(wordSpec, modifiers);
    }
}
