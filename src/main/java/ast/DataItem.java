package ast;

import errorMsg.ErrorMsg;

import treedisplay.TreeDisplayable;
import treedisplay.TreeDrawException;

/** base class for operands of instructions and directives
  */

public abstract class DataItem
    implements TreeDisplayable
{
    protected int pos;

    public DataItem(int p)
    {   pos = p;
    }

    public int getPos()
    {   return pos;
    }

    public abstract int numVal(ErrorMsg errorMsg);

    public boolean isString()
    {   return false;
    }

    public boolean isRegister()
    {   return false;
    }

    public boolean isLabel()
    {   return false;
    }

    /** used by TreeDraw module */
    public TreeDisplayable getDrawTreeSubobj(int i)
        throws TreeDrawException
    {   throw new TreeDrawException();
    }

    /** used by TreeDraw module */
    public TreeDisplayable[] getDrawTreeLinks()
    {   return null;
    }

    /** used by TreeDraw module */
    public String shortDescription(Object DRAWOBJ)
    {   return toString();
    }

    /** used by TreeDraw module */
    public String longDescription(Object DRAWOBJ)
    {   return shortDescription(DRAWOBJ);
    }

    /** used by TreeDraw module */
    public boolean nodeIsList()
    {   return false;
    }
}
