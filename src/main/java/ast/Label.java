/*
 * A label definition in the instruction list: it reports itself as a label, prints as its name
 * followed by a colon, and ignores any auxiliary list handed to it.
 */
package ast;

/** a label definition in the instruction list
  */

public class Label
    extends AbsInstr
{
    private Symbol name;

    public Label(int p, Symbol n)
    {   super(p);
        name = n;
    }

    public Symbol getName()
    {   return name;
    }

    public boolean isLabel()
    {   return true;
    }

    /**
     * Returns an empty array rather than null, so callers can loop over operands with no check.
     */
    public DataItem[] allOperands()
    {   return new DataItem[0];
    }

    public void setAuxList(InstrList lst)
    {
    }

    public String toString()
    {   return name + ":";
    }

    /** used by TreeDraw module */
    public String shortDescription(Object DRAWOBJ)
    {   return toString();
    }
}
