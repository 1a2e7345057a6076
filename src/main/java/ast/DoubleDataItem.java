package ast;

import errorMsg.ErrorMsg;

/** ValDataItem that is a floating-point value
  */

public class DoubleDataItem
        extends ValDataItem
{
    double numVal;

    public DoubleDataItem(int p, double nv)
    {
        super(p);
        numVal = nv;
    }

    public int numVal(ErrorMsg errorMsg)
    {
        // The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. NaN gives 0.
        return (int) numVal;
    }

    public String toString()
    {
        return "" + numVal;
    }

    public int getVal()
    {
        return (int) numVal;
    }

    /** return the estimated value of this item in memory
      */

    public int valueEstimate(ErrorMsg errorMsg)
    {
        return (int) numVal;
    }

    /** return the estimated value of this item in memory
      */

    public double doubleValueEstimate(ErrorMsg errorMsg)
    {
        // Only this accessor keeps the fractional part.
        return numVal;
    }
}
