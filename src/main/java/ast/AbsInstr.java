package ast;

import treedisplay.TreeDisplayable;
import treedisplay.TreeDrawException;

/** base class for items in InstrList
 */
public abstract 
class AbsInstr
    implements TreeDisplayable
{
    private int pos;
    private Address address;

/** p is the source position that produced this object
  */

    public AbsInstr(int p)
    {
        pos = p;
        // Every instruction starts at data address 0 until setAddress assigns the one computed for
        // it.
        address = new Address(0, true);
    }

/** set optional text description (ignored here)
  */

    public void setDescr(String d)
    {
    }

    public boolean isDirective()
    {
        return false;
    }

    public boolean isLabel()
    {
        return false;
    }

    public int getPos()
    {
        return pos;
    }

/** return an array of operands
  */

    public abstract DataItem[] allOperands();

/** set auxiliary list of instructions
  */

    public abstract void setAuxList(InstrList lst);

    public Address getAddress()
    { return address;
    }

/** set address to adr, and return <code>true</code> iff address is changed.
  */

    public boolean setAddress(Address adr)
    {   if (address.equals(adr)) return false;
        // The return value is true only when the address actually changed, so a caller can tell
        // whether a layout pass moved anything.
        address = adr;
        return true;
    }

    /** used by TreeDraw module */
    public TreeDisplayable getDrawTreeSubobj(int i)
        throws TreeDrawException
    { throw new TreeDrawException();
    }

    /** used by TreeDraw module */
    public TreeDisplayable[] getDrawTreeLinks()
    { return null;
    }

    /** used by TreeDraw module */
    public String shortDescription(Object DRAWOBJ)
    { return "####";
    }

    /** used by TreeDraw module */
    public String longDescription(Object DRAWOBJ)
    {
        // The long form is the same as the short form unless a subclass overrides either one.
        return shortDescription( DRAWOBJ );
    }

    /** used by TreeDraw module */
    public boolean nodeIsList()
    { return false;
    }

    /**
     * No plain instruction counts as an unconditional branch; ExtendedInstr overrides this with
     * its own table.
     */
    public boolean isUncondBranch()
    { return false;
    }
}
