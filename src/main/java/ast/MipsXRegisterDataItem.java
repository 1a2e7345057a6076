package ast;

import java.util.Hashtable;

/** RegisterDataItem corresponding to Reg names for MipsX ($0 .. $126)
 */

public class MipsXRegisterDataItem
        extends RegisterDataItem
{
    /**
     * There is one table, shared by all instances and built when the class loads.
     */
    private static Hashtable<String, Integer> tbl = initHashtable();

    protected Hashtable<String, Integer> tbl()
    {
        return tbl;
    }

    /**
     * @param p   tree node's position ('what line number was this?')
     * @param nam register name
     */

    public MipsXRegisterDataItem(int p, String nam) {
        super(p, nam);
    }


    private static Hashtable<String, Integer> initHashtable()
    {   Hashtable<String, Integer> ht=new Hashtable<String,Integer>();
        // Only "$0" through "$126" inclusive are known. Names such as "$127" are unknown, so
        // numVal returns -1.
        for (int i=0;i<=126;i++)
        ht.put("$"+i,new Integer(i));
        return ht;
    }
}
