/*
 * Extends the plain instruction with an optional auxiliary instruction list and a two-way graph of
 * branch targets and sources. addTarget records each link in both directions, so one instruction's
 * targets mirror the other instructions' sources. A static opcode table, built once when the class
 * loads, tells isUncondBranch which opcodes count as unconditional branches. The auxiliary list,
 * when set, is the only child shown to the tree-drawing module.
 */
package ast;

import java.util.Hashtable;
import java.util.Vector;

import treedisplay.TreeDisplayable;
import treedisplay.TreeDrawException;

/** instruction using an extended syntax
 */

public class ExtendedInstr
    extends Instr
{
    /**
     * Stays null until setAuxList is called, and the tree-drawing methods check for that.
     */
    private InstrList auxList;
    private Vector<ExtendedInstr> targets;
    private Vector<ExtendedInstr> sources;

    private static Hashtable<String,Integer> branchDefnTable = initBranchDefnTable();
        // a value <= 0 marks an unconditional branch

    public ExtendedInstr(int p, Symbol op, DataItem a, DataItem b, DataItem c)
    {   super(p, op, a, b, c);
        this.auxList = null;
        targets = new Vector<ExtendedInstr>();
        sources = new Vector<ExtendedInstr>();
    }

    public ExtendedInstr(int p, Symbol op, DataItem a, DataItem b)
    {   this(p, op, a, b, null);
    }

    public ExtendedInstr(int p, Symbol op, DataItem a)
    {   this(p, op, a, null, null);
    }

    public ExtendedInstr(int p, Symbol op)
    {   this(p, op, null, null, null);
    }

    /** set auxiliary list of instructions
      */

    public void setAuxList(InstrList lst)
    {   auxList = lst;
    }

/** add Instr to list of destinations
  * (hence reverse mapping for sources)
  */

    public void addTarget(ExtendedInstr instr)
    {   targets.add(instr);
        // Updating the target's sources keeps the reverse mapping in step; adding the same
        // instruction twice records it twice in both vectors.
        instr. sources.add(this);
    }

    private static Hashtable<String,Integer> initBranchDefnTable()
    {
        Hashtable<String,Integer> rtnVal = new Hashtable<String,Integer>();
        // Only the sign of each value is used here: "b" and "j" (-1) and "jr" (0) are
        // unconditional, while every other entry, "jal" included, is positive.
        rtnVal.put("bne"  , new Integer(2));
        rtnVal.put("bnez" , new Integer(2));
        rtnVal.put("beq"  , new Integer(3));
        rtnVal.put("beqz", new Integer(2)); 
        rtnVal.put("blt" , new Integer(3));
        rtnVal.put("bltz", new Integer(2));
        rtnVal.put("bge" , new Integer(3));
        rtnVal.put("bgez", new Integer(2));
        rtnVal.put("bgt" , new Integer(3));
        rtnVal.put("bgtz", new Integer(2));
        rtnVal.put("ble"  , new Integer(3));
        rtnVal.put("blez", new Integer(2));
        rtnVal.put("bltu", new Integer(3));
        rtnVal.put("bgtu", new Integer(3));
        rtnVal.put("bgeu", new Integer(3));
        rtnVal.put("bleu", new Integer(3));
        rtnVal.put("bgezal", new Integer(2));
        rtnVal.put("bltzal", new Integer(2));
        rtnVal.put("jal"  , new Integer(1));
        rtnVal.put("b"    , new Integer(-1));
        rtnVal.put("j"    , new Integer(-1));
        rtnVal.put("jr"   , new Integer(0));
        return rtnVal;
    }

    public boolean isUncondBranch()
    {   Integer lookupVal = branchDefnTable.get(getOpName().toString());
        // Example: "j" maps to -1, which gives true; "beq" maps to 3, which gives false; an opcode
        // missing from the table gives null, which also gives false.
        if (lookupVal == null || lookupVal.intValue() > 0) return false;
        return true;
    }

    public Vector<ExtendedInstr> getTargets()
    {
        return new Vector<ExtendedInstr>();
    }

    public TreeDisplayable getDrawTreeSubobj(int i)
        throws TreeDrawException
    {
        // Index 0 is the only valid child, and only when an aux list exists.
        if (i == 0 && auxList != null) return auxList;
        throw new TreeDrawException();
    }

    /** return a one-element array with the aux list, or null if there is none
      */

    public TreeDisplayable[] getDrawTreeLinks()
    {
        if (auxList == null) return null;
        return new TreeDisplayable[] { auxList };
    }
}
