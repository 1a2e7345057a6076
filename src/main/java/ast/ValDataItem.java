package ast;

import errorMsg.ErrorMsg;

/** DataItem that stands for a value: a number or a label
  */

public abstract class ValDataItem
    extends DataItem
{
    public ValDataItem(int p)
    {   super(p);
    }

    /** estimate value of this object
      */

    public abstract int valueEstimate(ErrorMsg errorMsg);

    public double doubleValueEstimate(ErrorMsg errorMsg)
    {   return valueEstimate(errorMsg);
    }
}
