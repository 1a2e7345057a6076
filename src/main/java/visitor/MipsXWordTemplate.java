package visitor;

import ast.DataItem;
import ast.RegisterDataItem;

/** one word of a MIPS-X instruction: 7-bit register fields or a whole-word constant */
public class MipsXWordTemplate extends WordTemplate {
    public MipsXWordTemplate(String text, String modifiers) {
        super(text, modifiers);
    }

    /**
     * r: register $0..$126 (the offset register of "$3($2)" is flagged indirect as well);
     * R: indirect register; l and g: register whose number is lower or greater than the previous
     * operand's; C: constant or label; f: shift count 0..31.
     */
    protected int getVal(DataItem di, int pcVal, int argPosition, int prev) throws ArgMismatch {
        if (di == null) { return 0; }
        char argModifier = ' ';
        if (argModifiers.length() > argPosition) {
            argModifier = argModifiers.charAt(argPosition);
        }
        if (argModifier == 'C' || argModifier == 'f') {
            if (!isConstant(di)) { throw new ArgMismatch(); }
        } else if (argModifier != ' ') {
            if (!isRegister(di)) { throw new ArgMismatch(); }
        }
        int rtnVal = di.numVal(null);
        switch (argModifier) {
            case ' ':
                throw new ArgMismatch();
            case 'f':
                if (rtnVal < 0 || rtnVal > 31) { throw new ArgMismatch(); }
                break;
            case 'R':
                if (!((RegisterDataItem)di).getIndirect()) { throw new ArgMismatch(); }
                break;
            case 'l':
                if (rtnVal >= prev) { throw new ArgMismatch(); }
                break;
            case 'g':
                if (rtnVal <= prev) { throw new ArgMismatch(); }
                break;
            default:
                ;
        }
        if (isRegister(di) && (rtnVal < 0 || rtnVal > 126)) { throw new ArgMismatch(); }
        return rtnVal;
    }
}
