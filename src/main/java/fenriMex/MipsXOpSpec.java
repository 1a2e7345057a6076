/*
 * Turns the operand fields of a 32-bit instruction word into assembler-style text for an OpSpec
 * whose format is a MipsXFmt. Three 7-bit register fields sit at bits 18, 11 and 4, and a signed
 * 4-bit field in bits 0-3 gives a delta shown in brackets after the operands. formatData picks a
 * layout by format, and the private helpers extract fields and turn register numbers into names,
 * with 127 printed as LIT.
 */
package fenriMex;

class MipsXOpSpec extends OpSpec {

  public MipsXOpSpec(int amask, int aval, String aop, Enum afmt) {
    super (amask, aval, aop, afmt);
  }

  /**
   * DIAG1 and DIAG2 split one encoding by register order: DIAG1 formats only when reg1 <= reg2,
   * and DIAG2 only when reg1 > reg2, otherwise the result stays null. For example, reg1=5 and
   * reg2=9 give -4, so DIAG1 formats and DIAG2 returns null. An unknown format yields the error
   * string instead.
   */
  String formatData(int instr) {
    String rtnVal = null;

    switch((MipsXFmt) fmt) {
    case DIAG1:
      if (diagRegDelta(instr) <= 0) {
        rtnVal = reg3(instr) + ",";
        rtnVal += reg1(instr) + ",";
        rtnVal += reg2(instr);
        rtnVal += "[" + branchDelta(instr) + "]";
      }
      break;

    case DIAG2:
      if (diagRegDelta(instr) > 0) {
        rtnVal = reg3(instr) + ",";
        rtnVal += reg1(instr) + ",";
        rtnVal += reg2(instr);
        rtnVal += "[" + branchDelta(instr) + "]";
      }
      break;

    case STANDARD:
      rtnVal = reg3(instr) + ",";
      rtnVal += reg1(instr) + ",";
      rtnVal += reg2(instr);
      rtnVal += "[" + branchDelta(instr) + "]";
      break;

    case ESC:
      rtnVal = "[" + branchDelta(instr) + "]";
      break;

    case ESC12:
      rtnVal = reg1(instr) + ",";
      rtnVal += reg2(instr);
      rtnVal += "[" + branchDelta(instr) + "]";
      break;

    case ESC21:
      rtnVal = reg2(instr) + ",";
      rtnVal += reg1(instr);
      rtnVal += "[" + branchDelta(instr) + "]";
      break;

    case MEM1:
      {
        // The register difference is masked to 7 bits, so it wraps into 0..127. Values of 64 and
        // above print reg2 as a base register; lower values print the scaled offset (delta-31).
        // For example, reg1=40 and reg2=0 give delta 40 and offset 9 here (18 for MEM2, 36 for
        // MEM4), while reg1=0 and reg2=1 wrap to 127 and print reg2.
        int delta = (reg1Val(instr) - reg2Val(instr)) & 0x7f;
        rtnVal = reg3 (instr) + ",";
        if (delta >= 64)
          rtnVal += reg2 (instr) + "(";
        else
          rtnVal += (1 * (delta - 31)) + "(";
        rtnVal += reg1 (instr) + ")";
        rtnVal += "[" + branchDelta(instr) + "]";
      }
      break;

    case MEM2:
      {
        int delta = (reg1Val(instr) - reg2Val(instr)) & 0x7f;
        rtnVal = reg3 (instr) + ",";
        if (delta >= 64)
          rtnVal += reg2 (instr) + "(";
        else
          rtnVal += (2 * (delta - 31)) + "(";
        rtnVal += reg1 (instr) + ")";
        rtnVal += "[" + branchDelta(instr) + "]";
      }
      break;

    case MEM4:
      {
        int delta = (reg1Val(instr) - reg2Val(instr)) & 0x7f;
        rtnVal = reg3 (instr) + ",";
        if (delta >= 64)
          rtnVal += reg2 (instr) + "(";
        else
          rtnVal += (4 * (delta - 31)) + "(";
        rtnVal += reg1 (instr) + ")";
        rtnVal += "[" + branchDelta(instr) + "]";
      }
      break;

    default:
      rtnVal = "********** error ************";
    }

    return rtnVal;
  }

  /**
   * Unlike the formats that mask it to 7 bits, this difference is unmasked and ranges over
   * -127..127, so its sign is what separates DIAG1 from DIAG2.
   */
  private int diagRegDelta(int instr) {
    int reg1 = (instr>>18) & 0x7f;
    int reg2 = (instr>>11) & 0x7f;
    return reg1 - reg2;
  }

  private String branchDelta (int instr) {
    // Shifting left 28 and then arithmetically right 28 sign-extends the low 4 bits to -8..7, so
    // the delta is -64..56 in steps of 8. The bottom value -64 prints as LIT, negatives already
    // carry their minus sign, and zero and positives get an explicit "+".
    int basic = ((instr<<28)>>28);
    basic *= 8;
    if (basic == -64)
      return "LIT";
    else if (basic < 0)
      return basic + "";
    else
      return "+" + basic;
  }

  private int reg1Val (int dataCode) { return (dataCode>>18) & 0x7f; }
  private int reg2Val (int dataCode) { return (dataCode>>11) & 0x7f; }
  private int reg3Val (int dataCode) { return (dataCode>>4 ) & 0x7f; }

  private String reg1 (int dataCode) { return regName(reg1Val (dataCode)); }
  private String reg2 (int dataCode) { return regName(reg2Val (dataCode)); }
  private String reg3 (int dataCode) { return regName(reg3Val (dataCode)); }

  /**
   * The reg*Val helpers mask to 0x7f, so indices from them are always 0..127 and never reach the
   * "$???" branch.
   */
  private String regName (int idx) {
    if ((idx < 0) || (idx > 127))
      return "$???";
    else if (idx == 127)
      return "LIT";
    else
      return "$" + idx; 
  }

}
