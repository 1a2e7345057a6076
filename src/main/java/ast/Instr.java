package ast;

/** simple instruction.  May be spec instruction or pseudo instruction
  * (normal MIPS syntax)
  */

public class Instr
    extends AbsInstr
{

    /**   opName will be on of the MIPS instructions, or a valid
      *   pseudo-instruction
      */
    private Symbol opName;
    /**
     * Any operand may be null. The shorter constructors pass null for the trailing ones.
     */
    private DataItem di1, di2, di3;
    // optional text description
    private String descr;

    /** @param op is the name of the instruction
      */

    public Instr(int p, Symbol op, DataItem a, DataItem b, DataItem c)
    {   super(p);
        this.opName = op;
        this.di1 = a;
        this.di2 = b;
        this.di3 = c;
        // There is no description until setDescr is called.
        this.descr = null;
    }

    public Instr(int p, Symbol op, DataItem a, DataItem b)
    {   this(p, op, a, b, null);
    }

    public Instr(int p, Symbol op, DataItem a)
    {   this(p, op, a, null, null);
    }

    public Instr(int p, Symbol op)
    {   this(p, op, null, null, null);
    }

    /** set optional text description
      */

    public void setDescr(String d)
    {   descr = d;
    }

    /** return optional text description
      */

    public String getDescr()
    {   return descr;
    }

    public Symbol getOpName()
    {   return opName;
    }

    /** set auxiliary list of instructions (ignored here)
      */

    public void setAuxList(InstrList lst)
    {
    }

    /** return operand i, numbered from 1; null if out of range
      */

    public DataItem getDataItem(int i)
    {
        // Operands are numbered 1 to 3; 0 and anything above 3 give null.
        switch(i) {
        case 1:
            return di1;
        case 2:
            return di2;
        case 3:
            return di3;
        default: return null;
        }
    }

    /** return an array of the non-null operands
      */

    public DataItem[] allOperands()
    {
        int count = 0;
        DataItem di;
        // The first pass counts operands so the array is sized exactly. For example, with di1 and
        // di3 set and di2 null, the result is [di1, di3], in that order.
        for (int i=1; i <= 3 ;i++)    if (getDataItem(i)!=null) count++;
        DataItem rtnVal[] = new DataItem[count];
        count=0;
        for (int i=1; i <= 3 ;i++) {
            if ((di=getDataItem(i))!=null) {
                rtnVal[count] = di;
                count++;
            }
        }
        return rtnVal;
    }

    public String toString()
    {
        String rtnVal = opName.toString();
        // The first operand follows a space and later ones follow commas, as in "add $1,$2,$3".
        // Null operands are skipped.
        if (di1!=null) rtnVal += " " + di1;
        if (di2!=null) rtnVal += "," + di2;
        if (di3!=null) rtnVal += "," + di3;
        // The description is appended in quotes after " #**", as in: add $1,$2 #**"note".
        if (descr!=null) rtnVal += " #**\"" + descr + "\"";
        return rtnVal;
    }

    /** used by TreeDraw module
      */

    public String shortDescription(Object DRAWOBJ)
    {
        return toString();
    }
}
