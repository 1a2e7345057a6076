package ast;

import errorMsg.ErrorMsg;

/** ValDataItem that is a label (or name), with an offset
  */

public class LabelDataItem
    extends ValDataItem
{
    Symbol sym;
    Label label;  // bound via setLabel
    int offset;

/** constructor   <br>
  *
  * @param p tree node's position ('what line number was this?')
  */

    public LabelDataItem(int p, Symbol sy, int off)
    {   super(p);
        sym = sy;
        label = null;
        offset = off;
    }

    public LabelDataItem(int p, Symbol sy)
    {   this(p, sy, 0);
    }

    public void setLabel(Label lab)
    {   label = lab;
    }

    public Symbol getName()
    { return sym;
    }

/** return the label's address plus offset,
    * reporting an error if the label has no address
    */

    public int numVal(ErrorMsg errorMsg)
    {   Address adr = label.getAddress();
        // An undefined name is reported, but a value is still returned.
        if (adr == null) errorMsg.error(pos, 
                "Undefined name: '" + label.getName() + "'" );
        return valueEstimate(errorMsg);
    }

    public String toString()
    {
        // Before a label is bound, the symbol is printed as written.
        if (label == null) return sym.toString();
        else return label.getName().toString();
    }

    /** estimate value of this object
    */

    public int valueEstimate(ErrorMsg errorMsg)
    {   if (label==null && errorMsg!=null)
            errorMsg.error(-1, "internal error: null label");
        Address adr = label.getAddress();
        // An unresolved label yields only the offset, so label+4 gives 4.
        if (adr == null) return offset;
        // With dataStart 4096, a data label at 8 plus offset 4 gives 4108. The long estimate is
        // cast to int.
        return offset + (int)adr.valueEstimate(errorMsg);
    }

    public boolean isLabel()
    { return true;
    }
}
