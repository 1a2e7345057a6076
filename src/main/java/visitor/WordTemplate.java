package visitor;

import ast.DataItem;
import ast.RegisterDataItem;
import ast.ValDataItem;

import java.util.Vector;

/**
 * Represents a single 32-bit word of an instruction.  
 * The fields in the <code>template</code> argument
 * to the constructor are used to take the following kindas
 * of values:<p><ul>
 * <li><code>1</code> and <code>0</code>
 * <li><code>a</code>-<code>c</code> and their upper-case equivalents, 
 * which are  filled with an argument defined by the modifiers passed
 * to the constructor.
 * <li><code>space</code>
 * </ul><p>
 * All others are an implementation error.
 *
 **/
public abstract class WordTemplate {

    /**
     * Hard coded information from the instruction template that
     * will always be put into the instruction.
     **/
    private int base;

    /**
     * A vector of int[]'s, where the 1st field is the template letter,
     * and the 2nd and 3rd fields are the low and high bit positions
     * of that field in the word.
     **/
    private Vector<int[]> fields;

    /**
     * The types of all possible arguments; its length is the number
     * of arguments expected.
     **/
    protected String argModifiers;

    /**
     * @param template The masked bit template specified by our <code>.ins</code>
     * file.
     * @param modifiers The register or immediate status of up to 3 possible
     * arguments for the instruction that generated this template.
     **/
    public WordTemplate(String template, String modifiers) {
	// Its length is the number of operands an instruction using this template must supply.
	argModifiers = modifiers.trim();
	String deBlanked = deBlank(template);
	// Spaces only separate fields; the rest must give exactly 32 bits, most significant first. A
	// bad template is flagged but still parsed.
	if (deBlanked.length() != 32) {
	    System.err.println("Internal error: bad instruction template (length): " + template);
	    AbstractPass.errorFound = true;
	}
	fields = new Vector<int[]>();
	// This is the entry being built. It stays a placeholder until a letter claims it, and an
	// unused trailing placeholder is dropped at the end.
	int currentField[] = {-1,-1,-1};
	fields.addElement(currentField);
	base = 0;
	int pos = 31;

	// a space ends the current field
	for(int i=0; i<template.length(); i++) {
	    char ch = template.charAt(i);
	    // A run of the same letter forms one field, and each further letter lowers its low bit.
	    // For example, "aaaaa" at bits 25..21 yields {'a', 21, 25}.
	    if (ch == currentField[0]) {
		currentField[1] = pos;
		pos--;
	    } else {
		// Any other character, a space included, ends the current field. The same letter after a
		// space starts a new field.
		if (currentField[0] != -1) {
		    currentField = new int[]{-1,-1,-1};
		    fields.addElement(currentField);
		}
		if (ch == '0') {
		    pos--;
		} else if (ch == '1') {
		    base |= (1 << pos);
		    pos--;
		} else if (ch == ' ') {
		} else {
		    if ("aAbBcC".indexOf(ch) < 0) {
			System.err.println("Internal error: bad instruction template (bad letter '" + ch + "'): " + template);
			AbstractPass.errorFound = true;
		    }
		    currentField[0] = ch;
		    currentField[1] = pos;
		    currentField[2] = pos;
		    pos--;
		}
	    }
	}
	if (currentField[0] == -1) {
	    fields.removeElementAt(fields.size()-1);
	}
    }	 

    public String getModifiers() { 
	return argModifiers; 
    }

    private static String
    deBlank(String s)
    {
	String rtnVal = "";
	for (int i=0; i<s.length(); i++) {
	    char ch = s.charAt(i);
	    if (ch != ' ') rtnVal += ch;
	}
	return rtnVal;
    }

    /** 
     * @param arg1 Single possible argument number to the instruction
     * to be applued to the masked template to poduce a MIPS (or other)
     * instruction word.
     * @param arg2 Single possible argument number to the instruction
     * to be applued to the masked template to poduce a MIPS instruction 
     * word.
     * @param arg3 Single possible argument number to the instruction
     * to be applued to the masked template to poduce a MIPS instruction 
     * word.
     * @param pcVal The number to subtract the current instruction number
     * from if the is a pc-relative arument;
     * @return The resulting MIPS instruction number;
     **/
    public int applyArgs(DataItem arg1, DataItem arg2, DataItem arg3, int pcVal)
    throws ArgMismatch 
    {
	// Each operand's getVal also receives the value computed for the previous operand.
	int aVal = getVal(arg1, pcVal, 0, 0);
	int bVal = getVal(arg2, pcVal, 1, aVal);
	int cVal = getVal(arg3, pcVal, 2, bVal);

	boolean goodArgCount;
	// The supplied operands must match the modifier count. This is checked by the last expected
	// operand being present and the next one absent.
	switch (argModifiers.length()) {
	case 0:
	    goodArgCount = (arg1 == null);
	    break;
	case 1:
	    goodArgCount = (arg1 != null && arg2 == null);
	    break;
	case 2:
	    goodArgCount = (arg2 != null && arg3 == null);
	    break;
	case 3:
	    goodArgCount = (arg3 != null);
	    break;
	default:
	    goodArgCount = false;
	}

	if (goodArgCount) {
	    int rtnVal = base;
	    for(int i=0; i<fields.size(); i++) {
		int val=0;
		int[] currentSpec = fields.elementAt(i);
		// Upper- and lower-case letters take the same operand. correctPart receives the letter, so
		// it can treat them differently.
		switch (currentSpec[0]) {
		case 'a': case 'A': {
		    val = aVal;
		    break;
		}
		case 'b': case 'B' :{
		    val = bVal;
		    break;
		}
		case 'c':  case 'C': {
		    val = cVal;
		    break;
		}
		}
		val = correctPart(val, currentSpec[0]);
		rtnVal |= shifted(currentSpec[1], currentSpec[2], val);
	    }
	    return rtnVal;
	} else {
	    throw new ArgMismatch();
	}
    }

    /**
     * Hook that can be used to fine tune the value written into the
     * instruction for different subfields of the instruction.
     **/
    protected int correctPart(int val, int spec) { return val; }

    /**
     * @param low low bit in full instruction for the given section
     * @param high high bit in full instruction for the given section
     * @param val value to be sifted
     * Bundle of code for basic fields.  
     **/
    private int shifted(int low, int high, int val) {
	// An entry with no position adds nothing.
	if (low < 0) return 0;

	// Keeps the low (high-low+1) bits of val and places them at bits low..high, dropping higher
	// bits. For example, low 21 and high 25 shift left 27, then unsigned right 6.
	int rtnVal = (val << (31 - (high - low)));
	rtnVal >>>= (31 - high);
	return rtnVal;
    }


    /** 
     * @param obj The DataItem that should return the needed value,
     * if it is a constant.
     * @param pcVal the value to subtract from any labels that will
     * be put into the template field.
     * @param argIndex The 0-based argument number of this operand.
     * @param prevVal The value computed for the previous argument.
     * @return the value (to be or'd into the instruction).
     * a-c fields from the template are filled from this arg.
     **/
    protected abstract int getVal(DataItem obj, int pcVal, int argIndex, int prevVal)
    throws ArgMismatch;

    protected boolean isConstant(DataItem di) {
	return di instanceof ValDataItem;
    }

    protected boolean isRegister(DataItem di) {
	return di instanceof RegisterDataItem;
    }

}
