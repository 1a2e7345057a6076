package ast;

/** linked list of data items
  */

public class DataItemList
{
    public DataItem val;
    public DataItemList next;

    public DataItemList(DataItem v, DataItemList n)
    {   val = v;
        next = n;
    }
}
