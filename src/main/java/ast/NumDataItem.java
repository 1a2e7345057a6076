package ast;

import errorMsg.ErrorMsg;

/** ValDataItem that is a number
  */

public class NumDataItem
    extends ValDataItem
{
    /**
     * numVal, getVal and valueEstimate all return this same value and never report an error.
     */
    int numVal;

/** constructor   <br>
  *
  * @param p tree node's position ('what line number was this?')
  */

    public NumDataItem(int p, int nv)
    {   super(p);
        numVal = nv;
    }

/** function for exposing numeric value of Item
    *
    * @return numVal
    */

    public int numVal(ErrorMsg errorMsg)
    { return numVal;
    }

    public String toString()
    {   return ""+numVal;
    }

    public int getVal()
    { return numVal;
    }

    /** estimate value of this object
    */

    public int valueEstimate(ErrorMsg errorMsg)
    {   return numVal;
    }
}
