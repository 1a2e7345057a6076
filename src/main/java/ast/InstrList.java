package ast;

import treedisplay.TreeDisplayable;
import treedisplay.TreeDrawException;

/** linked list of instructions
  */

public class InstrList
    implements TreeDisplayable
{
    /**
     * Fields are public and mutable; a null next ends the list.
     */
    public AbsInstr val;
    public InstrList next;

/** constructor   <br>
  *
  * @param v the instruction at the head of the list
  * @param n the rest of the list
  */
    public InstrList(AbsInstr v, InstrList n)
    {   val = v;
        next = n;
    }

/** used by TreeDraw module
  */

    public TreeDisplayable getDrawTreeSubobj(int i)
            throws TreeDrawException
    {
        // Index i walks i links down the list, so 2 returns next.next.val. A negative index, or
        // one past the end, throws.
        if (i < 0) throw new TreeDrawException();
        if (i == 0) return val;
        if (next == null) throw new TreeDrawException();
        return next.getDrawTreeSubobj(i-1);
    }

/** used by TreeDraw module
  */

    public TreeDisplayable[] getDrawTreeLinks()
    { return null;
    }

    /** used by TreeDraw module
    */

    public String shortDescription(Object DRAWOBJ)
    {
        // A list node always draws with this fixed text, whatever it holds.
        return "[instruction list]";
    }

/** used by TreeDraw module
  */

    public String longDescription(Object DRAWOBJ)
    {
        return shortDescription(DRAWOBJ);
    }

/** used by TreeDraw module
  */

    public boolean nodeIsList()
    { return true;
    }
}
