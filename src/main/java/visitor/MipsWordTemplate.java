/*
 * Encodes one instruction word's operands according to one modifier character per operand
 * position. Operands of the wrong kind or range are rejected with ArgMismatch so that another
 * template can be tried. Many cases return two fields packed into one int: a low value and a
 * second value shifted left by 16.
 */
package visitor;

import ast.DataItem;
import ast.RegisterDataItem;


public class MipsWordTemplate extends WordTemplate {
    public MipsWordTemplate(String text, String modifiers) {
        super(text, modifiers);
    }
      /**
       * Upper-case specs select the upper 16 bits of val and lower-case specs the lower 16; for
       * 0x12345678, 'A' gives 0x1234 and 'a' gives 0x5678.
       */
      protected int correctPart(int val, int spec) {
        switch(spec) {
            case 'A':
            case 'B':
            case 'C':
                return (val>>16)&0xffff;
            case 'a':
            case 'b':
            case 'c':
                return val&0xffff;
            default: System.err.println("Internal error: bad template modifier: "+(char)spec);
                AbstractPass.errorFound = true;
                return val&0xffff;
        }
    }

    protected int getVal(DataItem di, int pcVal, int argPosition, int prev) throws ArgMismatch {
        if (di == null) { return 0; }
        int rtnVal = di.numVal(null);
        char argModifier =' ';
        // Operand positions beyond the end of the modifier string are treated as a blank modifier.
        if (argModifiers.length() > argPosition) {
            argModifier = argModifiers.charAt(argPosition);
        }
        switch(argModifier) {
            case ' ':
                if (di != null) { throw new ArgMismatch(); }
                break;
            // Each register case also places the next register number, modulo 32, in the upper
            // half: register 5 under 'r' gives 5 | (6 << 16), and 34 under 'c' gives 34 | (3 <<
            // 16). 'R' requires an indirect register below 32, and 'C' requires a direct even one
            // from 32 up.
            case 'C':
                if (!(isRegister(di) && rtnVal >= 32  && ((rtnVal&1) == 0) && !((RegisterDataItem)di).getIndirect())  ) { throw new ArgMismatch(); } 
                rtnVal |= (((rtnVal+1)&0x1f)<<16);
                break;
            case 'R':
                if (!(isRegister(di) && rtnVal < 32 && ((RegisterDataItem)di).getIndirect())  ) { throw new ArgMismatch(); } 
                rtnVal |= (((rtnVal+1)&0x1f)<<16);
                break;
            case 'c':
                if (!(isRegister(di) && rtnVal >= 32 && !((RegisterDataItem)di).getIndirect())  ) { throw new ArgMismatch(); } 
                rtnVal |= (((rtnVal+1)&0x1f)<<16);
                break;
            case 'r':
                if (!(isRegister(di) && rtnVal < 32 && !((RegisterDataItem)di).getIndirect())  ) { throw new ArgMismatch(); } 
                rtnVal |= (((rtnVal+1)&0x1f)<<16);
                break;
            case '0':
                if (!isConstant(di)) { throw new ArgMismatch(); }
                if (rtnVal != 0) {  throw new ArgMismatch(); }
                break;
            case 'S':
                if (!isConstant(di)) { throw new ArgMismatch(); }
                // When bit 15 is set, the low half is negative once sign-extended, so one is added
                // to the upper half to make up for it: 0x12348000 becomes 0x12358000.
                if ((rtnVal&0x8000) == 0) {    }
                else { rtnVal += 0x10000; }
                break;
            case 's':
                if (!isConstant(di)) { throw new ArgMismatch(); }
                if (rtnVal >= -32768 && rtnVal <= 32767) {    } else { throw new ArgMismatch(); }
                break;
            case 'U':
                if (!isConstant(di)) { throw new ArgMismatch(); }
                break;
            case 'u':
                if (!isConstant(di)) { throw new ArgMismatch(); }
                if (rtnVal >= 0 && rtnVal < 0x10000) {    } else { throw new ArgMismatch(); }
                break;
            case 'N':   
                rtnVal = -rtnVal;
                if (!isConstant(di)) { throw new ArgMismatch(); }
                if ((rtnVal&0x8000) != 0) { rtnVal += 0x10000; }
                break;
            case 'n':
                rtnVal = -rtnVal;
                if (!isConstant(di)) { throw new ArgMismatch(); }
                if (rtnVal < -32768 || rtnVal > 32767) { throw new ArgMismatch(); }
                break;
            case 'f':
                if (!isConstant(di)) { throw new ArgMismatch(); }
                if (rtnVal < 0 || rtnVal > 31) { throw new ArgMismatch(); }
                break;
            case 'F':
                if (!isConstant(di)) { throw new ArgMismatch(); }
                if (rtnVal <= 0 || rtnVal > 31) { throw new ArgMismatch(); }
                // Accepts 1 to 31 and packs 32 minus the value above it: 5 gives (27 << 16) | 5.
                rtnVal = ((((32-rtnVal)<<16)|(rtnVal)));
                break;
            case 'H':
                if (!isConstant(di)) { throw new ArgMismatch(); }
                if ((rtnVal&0xffff) != 0) {  throw new ArgMismatch(); }
                break;
            case 'T':
                if (!isConstant(di)) { throw new ArgMismatch(); }
                if ((rtnVal&3) != 0) {  throw new ArgMismatch(); }
                if (rtnVal < 0 || rtnVal>0x3ffffff) { throw new ArgMismatch(); }
                // The byte address must be word-aligned and at most 0x3ffffff before it is shifted
                // to a word count: 0x400 gives 0x100.
                rtnVal = rtnVal>>2;
                break;
            case 't':
                // The offset from pcVal is counted in words: a target 16 bytes past pcVal gives 4.
                // It must be word-aligned and fit in 16 signed bits.
                rtnVal = rtnVal-pcVal;
                if (!isConstant(di)) { throw new ArgMismatch(); }
                if ((rtnVal&3) != 0) {  throw new ArgMismatch(); }
                rtnVal = rtnVal/4;
                if (rtnVal < -32768 || rtnVal > 32767) { throw new ArgMismatch(); }
                break;
            case 'z':
                if (!isConstant(di)) { throw new ArgMismatch(); }
                if (rtnVal < -32768 || rtnVal > 32763) { throw new ArgMismatch(); }
                // The upper half holds the value plus 4, which is why the upper bound is 32763:
                // 100 gives 100 | (104 << 16).
                rtnVal = (rtnVal&0xffff) |( (rtnVal+4)<<16);
                break;

            default:
                ; 

        }
        return rtnVal;
    }
}
