package ast;

import java.util.Hashtable;

/** interned name: the same text always gives the same Symbol object
  */

public class Symbol
{
    private static Hashtable<String,Symbol> dict = new Hashtable<String,Symbol>();

    private String name;

    private Symbol(String n)
    {   name = n;
    }

    public static Symbol symbol(String n)
    {
        String u = n.intern();
        Symbol s = dict.get(u);
        if (s == null) {
            s = new Symbol(u);
            dict.put(u, s);
        }
        return s;
    }

    public String toString()
    {   return name;
    }
}
