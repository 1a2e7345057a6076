/*
 * Describes one operand form of an instruction as a modifier pattern plus one word template per
 * emitted word. Only the first word template decides whether an instruction's operands fit.
 */
package visitor;

import ast.Instr;
import ast.Symbol;


public abstract class InstrTemplate {
    private Symbol name;
    private String pattern;
    private WordTemplate[] wTemplate;
 
    public InstrTemplate(Symbol opName, String pat, String[] wordSpecs) {
        name = opName;
        // Four trailing spaces pad the pattern, so word templates see a blank modifier for
        // positions past the given pattern; checkModifiers checks only the unpadded text.
        pattern = pat + "    ";
        checkModifiers(pat);
        wTemplate = new WordTemplate[wordSpecs.length];
        for (int i = 0; i < wordSpecs.length; i++) {
            wTemplate[i] = newWordTemplate(wordSpecs[i], pattern);
        }
    }
    public boolean isCompatibleWith(Instr instr, int pcVal) {
        // Operands 1 to 3 are applied as a trial; an ArgMismatch means this form does not fit.
        try {
            wTemplate[0].applyArgs(instr.getDataItem(1), 
                       instr.getDataItem(2),
                       instr.getDataItem(3),
                       pcVal);
            return true;
        } catch (ArgMismatch am) {
            return false;
        }
    }
    public String getPattern() {
        return pattern;
    }
    public int length() {
        return wTemplate.length;
    }
    public WordTemplate wTemplate(int i) {
        if (0 <= i && i < wTemplate.length) {
            return wTemplate[i];
        } else { return null; }
    }
    private void checkModifiers(String pat) {
        for (int i = 0; i < pat.length(); i++) {
            if (legalModifiers().indexOf(pat.charAt(i)) < 0) {
                System.err.println("Internal Error: illegal modifier, "+pat.charAt(i));
                AbstractPass.errorFound = true;
            }
        }
    }
    protected abstract String legalModifiers();
    protected abstract WordTemplate newWordTemplate(String wordSpec, String modifiers);
}
