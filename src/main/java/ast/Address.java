package ast;

import errorMsg.ErrorMsg;

/** represents the address of something in memory,
  * either in the data section or in the text section
  */

public class Address
{
    private boolean isData;
    private long address;

    /**
     * These bounds are shared by every Address. Data addresses are offsets from dataStart: with
     * dataStart 4096, data address 8 estimates to 4104, while text address 8 stays 8.
     */
    private static long dataStart=0;
    private static long dataEnd=0;

    /** create new Address
      */

    public Address(long adr, boolean isDat)
    {
        address = adr;
        isData = isDat;
    }

    /** return <code>long</code> value of address.
      */

    public long getAddress()
    { return address;
    }

    public boolean isData()
    { return isData;
    }

    /** return new Address offset by num bytes
      */

    public Address plus(long num)
    { return new Address(getAddress()+num, isData());
    }

    /** return address, appended with [data] or [text]
    */

    public String toString()
    {
        // For example, text address 8 prints as "8[text]".
        return address + (isData ? "[data]" : "[text]");
    }

    /** return <code>true</code> iff two Addresses are equal
      */

    public boolean equals(Address other)
    {
        if (other==null) return false;
        // A data address and a text address with the same number are not equal.
        if (isData != other.isData) return false;
        if (address != other.address) return false;
        return true;
    }

    public static long getDataStart()
    {   return dataStart;
    }

    public static long getDataEnd()
    {   return dataEnd;
    }

    public static void setDataStart(long lng)
    {   dataStart = lng;
    }

    public static void setDataEnd(long lng)
    {   dataEnd = lng;
    }

    /** make an estimate of the value of this object
      * (data addresses are relative to dataStart)
      */

    public long valueEstimate(ErrorMsg errorMsg)
    {   if (isData) return dataStart+address;
        else return address;
    }
}
