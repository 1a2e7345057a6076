/*
 * Supplies the table that RegisterDataItem reads through the tbl() hook to turn MIPS register
 * spellings into numbers. One static table is built once, when the class loads, and every instance
 * shares it.
 */
package ast;

import java.util.Hashtable;

/** RegisterDataItem for MIPS register names: $0..$31 and their conventional names are 0..31,
  * $f0..$f31 are 32..63
  */

public class MipsRegisterDataItem
        extends RegisterDataItem
{
    private static Hashtable<String, Integer> tbl = initHashtable();

    protected Hashtable<String, Integer> tbl()
    {
        return tbl;
    }

    public MipsRegisterDataItem(int p, String nam) {
        super(p, nam);
    }

    private static Hashtable<String, Integer> initHashtable()
    {   Hashtable<String, Integer> ht = new Hashtable<String,Integer>();
        // The order matters: names[i] is the conventional name of register i.
        String[] names = { "$zero", "$at", "$v0", "$v1", "$a0", "$a1", "$a2", "$a3",
                           "$t0", "$t1", "$t2", "$t3", "$t4", "$t5", "$t6", "$t7",
                           "$s0", "$s1", "$s2", "$s3", "$s4", "$s5", "$s6", "$s7",
                           "$t8", "$t9", "$k0", "$k1", "$gp", "$sp", "$fp", "$ra" };
        // Each pass adds three spellings: "$i" and names[i] map to i, and "$fi" maps to 32 + i.
        // For example, i = 29 gives $29 and $sp as 29 and $f29 as 61.
        for (int i = 0; i < 32; i++) {
            ht.put("$" + i, i);
            ht.put(names[i], i);
            ht.put("$f" + i, 32 + i);
        }
        // $s8 is an extra spelling for 30, the same number as $fp.
        ht.put("$s8", 30);
        return ht;
    }
}
