package ast;

import errorMsg.ErrorMsg;

/** DataItem corresponding to a String literal
  */

public class StringDataItem
    extends DataItem
{
    public String val;

/** constructor   <br>
  *
  * @param p tree node's position ('what line number was this?')
  */

    public StringDataItem(int p, String str)
    {   super(p);
        val = str;
    }

/** function for exposing numeric value of Item
  * (since StringDataItem has no numVal, this function
  * reports an error and returns -1)
  * <br><br>
  *
  * @return -1
  */

    public int numVal(ErrorMsg errorMsg)
    {
        // Unlike RegisterDataItem, this calls errorMsg unconditionally, so it must be non-null.
        errorMsg.error(pos,
                "internal error: \"" + val + "\" does not have a numeric value");
        return -1;
    }

    public boolean isString()
    { return true;
    }

    public String toString()
    {   return "\"" + val + "\"";
    }

    public String getVal()
    {   return val;
    }
}
