package ast;

import errorMsg.ErrorMsg;

import java.util.Hashtable;

/** DataItem corresponding to Reg names
  */

public abstract class RegisterDataItem
    extends DataItem
{
    String name;
private boolean isIndirect;

    /**
     * Each subclass supplies its own mapping from register name to number.
     */
    protected abstract Hashtable<String,Integer> tbl();

    /** constructor   <br>
      *
      * @param p tree node's position ('what line number was this?')
      * @param str register name
      */

    public RegisterDataItem(int p, String str)
    {
        super(p);
        name = str;
        // A register is direct until setIndirect(true) is called.
        isIndirect=false;
    }

    public void setIndirect(boolean b)
    { isIndirect = b;
    }

    public boolean getIndirect()
    { return isIndirect;
    }
/** return the register number for name, looked up in tbl();
  * if the name is unknown, report an error (when errorMsg is non-null)
  * and return -1
  */

    public int numVal(ErrorMsg errorMsg)
   {
        
        Object obj = tbl().get(name);
        if (obj==null) {
            // A null errorMsg makes the lookup silent; toString relies on this.
            if(errorMsg!=null)
            errorMsg.error(pos, "illegal register name: "+name);
            return -1;
        }
        return ((Integer)obj).intValue();
    }

    public boolean isRegister()
    { return true;
    }

    public String toString()
    {
        // For example "$5[=5]", or "$x[=-1]" for an unknown name.
        return name + "[="+numVal(null)+"]";
    }
}
