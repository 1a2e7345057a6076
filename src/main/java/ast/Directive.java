package ast;

/** represents assembler directives, including data directives
  */

public class Directive
    extends AbsInstr
{
    private Symbol opName;
    private DataItem[] items;

/** a directive with a single item
  */

    public Directive(int p, Symbol op, DataItem di)
    {
        super(p);
        opName = op;
        // A single item is wrapped in a one-element array so that allOperands and toString handle
        // both constructors the same way.
        items = new DataItem[]{ di };
    }

    public Directive(int p, Symbol op, DataItem dis[])
    {
        super(p);
        opName = op;
        items = dis;
    }

    public String toString()
    {
        String rtnVal = opName.toString();
        for (int i = 0; i < items.length ; i++)
            rtnVal += " " + items[i];

        return rtnVal;
    }

    public Symbol getOpName()
    {   return opName;
    }

    /** return the first item, or null if there is none
    */

    public DataItem getItem()
    {
        // An empty item array gives null.
        return (items.length > 0) ? items[0] : null;
    }

    public boolean isDirective()
    {
        return true;
    }

    /** return an array of operands
    */

    public DataItem[] allOperands()
    { return items;
    }

    /**
     * Directives keep no auxiliary list.
     */
    public void setAuxList(InstrList lst)
    {
    }

    /** used by TreeDraw module
    */

    public String shortDescription(Object DRAWOBJ)
    {
        // When items is null only the name is shown, because toString loops over items.
        return items == null ? (""+opName) : toString();
    }
}
