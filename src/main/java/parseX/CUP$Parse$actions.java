/*
 * Turns each grammar reduction into an abstract-syntax value for assembly-like source made of
 * labels, instructions with register and data operands, directives, auxiliary instructions and
 * descriptions. Each case of the action method reads the symbols it needs from the parser stack,
 * builds a node, and returns a new java_cup Symbol carrying that node and a position span.
 * Instruction lists and data-item lists are grown by prepending, so they sit in reverse source
 * order while parsing. Case 1 then reverses the whole instruction list with reverse and hands it
 * to the Parse object through setResult, and directives with value lists put their items back in
 * order through diListToArray. The Parse instance is the only shared state: it receives the final
 * list and supplies the errorMsg object that register resolution uses.
 */
package parseX;

import ast.AbsInstr;
import ast.DataItem;
import ast.DataItemList;
import ast.Directive;
import ast.DoubleDataItem;
import ast.ExtendedInstr;
import ast.InstrList;
import ast.Label;
import ast.LabelDataItem;
import ast.MipsXRegisterDataItem;
import ast.NumDataItem;
import ast.RegisterDataItem;
import ast.StringDataItem;

import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

/**
 * Holds the list helpers and the single dispatch method; it keeps no fields of its own, so every
 * piece of state a reduction needs comes from the parser stack or the Parse object.
 */
class CUP$Parse$actions {
    /**
     * Reverses an instruction list in place by relinking each node's next pointer, without
     * allocating new nodes. For a list c, b, a it returns the former tail a, giving a, b, c, and
     * the node passed in becomes the new tail with next set to null. A null argument returns null.
     * The caller must not keep using the old head as if it were still the start of the list.
     */
    static InstrList reverse(InstrList l) {
	InstrList rtnVal = null;
	InstrList temp;
	// Each pass detaches the current node, points it at the part already reversed, and advances;
	// temp must be saved first, because the assignment to l.next cuts the link to the rest of the
	// list.
	while(l != null) {
	    temp = l.next;
	    l.next = rtnVal;
	    rtnVal = l;
	    l = temp;
	}
	return rtnVal;
    }

    /**
     * The same in-place reversal as the InstrList overload, applied to data-item lists; it mutates
     * the nodes, and null input gives null.
     */
    static DataItemList reverse(DataItemList l) {
	DataItemList rtnVal = null;
	DataItemList temp;
	while(l != null) {
	    temp = l.next;
	    l.next = rtnVal;
	    rtnVal = l;
	    l = temp;
	}
	return rtnVal;
    }

    // The list is built in reverse, so the array is filled from the end.
    static DataItem[] diListToArray(DataItemList dil) {
	// Walks the list once to learn its length, because a Java array must be sized before it is
	// filled.
	int count = 0;
	DataItemList temp = dil;
	while(temp != null) {
	    count++;
	    temp = temp.next;
	}
	// For an empty list (null) count stays 0, so the method returns a zero-length array rather
	// than null, matching what case 23 builds for a directive with no values.
	DataItem[] rtnVal = new DataItem[count];
	temp = dil;
	// Writes each node to the current last free slot. For items entered as 1, 2, 3 the list is 3,
	// 2, 1; count falls from 3, so 3 lands at index 2, 2 at 1 and 1 at 0, giving [1, 2, 3]. Unlike
	// reverse, the list itself is left unchanged.
	while (temp != null) {
	    --count;
	    rtnVal[count] = temp.val;
	    temp = temp.next;
	}
	return rtnVal;
    }
/**
 * Performs the semantic action for one reduction and returns the Symbol that stands for the rule's
 * left-hand side. CUP$Parse$top indexes the topmost stack entry, so elementAt(top-k) is the symbol
 * k places from the right end of the right-hand side; a case that reads top-4 therefore covers a
 * five-symbol rule. Each result spans from the left position of its first symbol to the right
 * position of its last. The stack holds raw java_cup Symbols, so every value is cast to the type
 * that rule must carry, and a mismatch surfaces as a ClassCastException.
 */
public final Symbol CUP$Parse$do_action (
int                        CUP$Parse$act_num,
lr_parser                  CUP$Parse$parser,
Stack                      CUP$Parse$stack,
int                        CUP$Parse$top)
throws Exception 
{
// Every case assigns this and returns at once, so control never falls through from one case into
// the next.
java_cup.runtime.Symbol CUP$Parse$result;
switch (CUP$Parse$act_num) {
case 0: // accept
{
 Object RESULT =null;
		int start_valleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int start_valright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
	Object start_val = (Object)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
		// The accepted value is passed on unchanged; the real parse result has already been stored
		// through setResult in case 1.
		RESULT = start_val;
              CUP$Parse$result = new java_cup.runtime.Symbol(0, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              // done_parsing tells the java_cup parser to stop, so this is the only case that ends
              // the parse rather than just reducing.
              CUP$Parse$parser.done_parsing();
              return CUP$Parse$result;
	  }
case 1: // reverse the collected instructions and store them as the parse result
{
 Object RESULT =null;
		int illeft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int ilright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		InstrList il = (InstrList)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// Reversal is needed because cases 3 to 7 prepend each new item to the list, leaving the final
	// list in reverse source order. It must happen exactly once, here at the top rule, since
	// reverse relinks the nodes in place and a second call would restore the backward order.
	InstrList result = reverse(il);
	((Parse)CUP$Parse$parser).setResult(result);
              CUP$Parse$result = new java_cup.runtime.Symbol(1, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 2: // empty instruction list
{
 InstrList RESULT =null;

	    	// A null list is the empty start value that the list-building rules prepend onto;
	    	// reverse and the InstrList constructor calls in cases 3 to 7 both accept it as the
	    	// end of the list.
	    	RESULT = null;
	  
              // An empty rule consumes no input, so both ends of the span are the right position
              // of whatever symbol is currently on top, giving a zero-width span just after it.
              CUP$Parse$result = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 3: // list, label, instruction, aux instructions, description
{
 InstrList RESULT =null;
		int illeft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).left;
		int ilright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).right;
		InstrList il = (InstrList)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).value;
		int lleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).left;
		int lright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).right;
		AbsInstr l = (AbsInstr)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).value;
		int ileft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left;
		int iright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).right;
		AbsInstr i = (AbsInstr)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).value;
		int obleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int obright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		InstrList ob = (InstrList)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
		int dleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int dright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		String d = (String)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// The description and auxiliary list are attached by mutating the instruction node before it
	// is linked in; both may be null when cases 9 and 39 match empty input.
	i.setDescr(d);
	i.setAuxList(ob);
	// The label is prepended first and the instruction second, so the list reads instruction,
	// label, older items. After the final reversal in case 1 that becomes older items, label,
	// instruction, which is the source order. Swapping the two constructor calls would put the
	// label after its instruction.
	RESULT = new InstrList(i, new InstrList(l, il));
              CUP$Parse$result = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 4: // list, label
{
 InstrList RESULT =null;
		int illeft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left;
		int ilright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).right;
		InstrList il = (InstrList)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).value;
		int lleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int lright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		AbsInstr l = (AbsInstr)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
	// A label alone on a line is prepended as an ordinary list element, since cases 3, 4 and 7 all
	// take the label from the same kind of rule (case 12) and treat it as an AbsInstr.
	RESULT = new InstrList(l, il);
              CUP$Parse$result = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 5: // list, instruction, aux instructions, description
{
 InstrList RESULT =null;
		int illeft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).left;
		int ilright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).right;
		InstrList il = (InstrList)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).value;
		int ileft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left;
		int iright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).right;
		AbsInstr i = (AbsInstr)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).value;
		int obleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int obright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		InstrList ob = (InstrList)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
		int dleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int dright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		String d = (String)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	i.setDescr(d);
	i.setAuxList(ob);
	// The same as case 3 without a label: the instruction is decorated with its description and
	// auxiliary list, then prepended to the list so far.
	RESULT = new InstrList(i, il);
              CUP$Parse$result = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 6: // list, directive
{
 InstrList RESULT =null;
		int illeft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left;
		int ilright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).right;
		InstrList il = (InstrList)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).value;
		int dirleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int dirright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		Directive dir = (Directive)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
	// The directive sits at top-1, and the symbol at top-0 adds nothing but its right position to
	// the span; the directive node is prepended like an instruction.
	RESULT = new InstrList(dir, il);
              CUP$Parse$result = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 7: // list, label, directive
{
 InstrList RESULT =null;
		int illeft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).left;
		int ilright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).right;
		InstrList il = (InstrList)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).value;
		int lleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left;
		int lright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).right;
		AbsInstr l = (AbsInstr)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).value;
		int dirleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int dirright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		Directive dir = (Directive)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
	// The label is linked in before the directive, so after reversal the label precedes the
	// directive, as in case 3.
	RESULT = new InstrList(dir, new InstrList(l, il));
              CUP$Parse$result = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 8: // list passed through unchanged
{
 InstrList RESULT =null;
		int illeft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int ilright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		InstrList il = (InstrList)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
	// The symbol after the list adds nothing but its right position, so the list object is
	// returned as is while its span grows to cover that symbol.
	RESULT = il;
              CUP$Parse$result = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 9: // no aux instructions
{
 InstrList RESULT =null;

	    	// A null auxiliary list is what setAuxList receives in cases 3 and 5 when no auxiliary
	    	// part is present.
	    	RESULT = null;
	  
              // Uses the same zero-width span as case 2, at the right end of the symbol currently
              // on top.
              CUP$Parse$result = new java_cup.runtime.Symbol(5, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 10: // one aux instruction with an operand
{
 InstrList RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int idright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		ast.Symbol id = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
		int valleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int valright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		DataItem val = (DataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// The auxiliary instruction's position comes from the left of its identifier, while the
	// returned span starts one symbol earlier at top-2, whose value is not read. This list is
	// built in source order and never reversed, so it has one element here.
	RESULT = new InstrList(new ExtendedInstr(idleft, id, val), null);
              CUP$Parse$result = new java_cup.runtime.Symbol(5, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 11: // aux instruction followed by a "b" to the second operand
{
 InstrList RESULT =null;
		int id1left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).left;
		int id1right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).right;
		ast.Symbol id1 = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).value;
		int val1left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left;
		int val1right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).right;
		DataItem val1 = (DataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).value;
		int val2left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int val2right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		DataItem val2 = (DataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// The first auxiliary instruction keeps its own name and operand; the second is always built
	// with the symbol named "b" and the second operand val2, positioned at val2, and is placed
	// after the first. The symbol at top-1 between the two parts contributes nothing, and the span
	// starts at top-4.
	RESULT = new InstrList(new ExtendedInstr(id1left, id1, val1),
			       new InstrList(new ExtendedInstr(val2left, ast.Symbol.symbol("b"), val2), null));
              CUP$Parse$result = new java_cup.runtime.Symbol(5, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 12: // label
{
 AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int idright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		ast.Symbol id = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
	// The identifier comes from top-1; the symbol after it only extends the span, and the Label
	// records the identifier's left position.
	RESULT = new Label(idleft, id);
              CUP$Parse$result = new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 13: // instruction without operands
{
 AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int idright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		ast.Symbol id = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// The one-argument form, with no operands; every instruction case records the position of its
	// opcode identifier, idleft, rather than of its operands.
	RESULT = new ExtendedInstr(idleft, id);
              CUP$Parse$result = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 14: // instruction with a data operand
{
 AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int idright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		ast.Symbol id = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
		int valleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int valright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		DataItem val = (DataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// The operand is any data item from cases 28 to 33: a number, label reference or double.
	RESULT = new ExtendedInstr(idleft, id, val);
              CUP$Parse$result = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 15: // instruction with one register
{
 AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int idright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		ast.Symbol id = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
		int r1left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int r1right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		RegisterDataItem r1 = (RegisterDataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// A single register operand, already resolved through case 41 before this reduction runs.
	RESULT = new ExtendedInstr(idleft, id, r1);
              CUP$Parse$result = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 16: // instruction with a register and a data operand
{
 AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).left;
		int idright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).right;
		ast.Symbol id = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).value;
		int r1left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left;
		int r1right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).right;
		RegisterDataItem r1 = (RegisterDataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).value;
		int valleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int valright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		DataItem val = (DataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// The register is at top-2 and the data item at top-0; the symbol at top-1 between them is
	// skipped because its value is not needed.
	RESULT = new ExtendedInstr(idleft, id, r1, val);
              CUP$Parse$result = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 17: // instruction with two registers
{
 AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).left;
		int idright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).right;
		ast.Symbol id = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).value;
		int r1left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left;
		int r1right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).right;
		RegisterDataItem r1 = (RegisterDataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).value;
		int r2left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int r2right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		RegisterDataItem r2 = (RegisterDataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// Registers are read from top-2 and top-0, skipping the separator at top-1, and passed in
	// source order.
	RESULT = new ExtendedInstr(idleft, id, r1, r2);
              CUP$Parse$result = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-3)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 18: // register and indirect register with offset 0
{
 AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-5)).left;
		int idright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-5)).right;
		ast.Symbol id = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-5)).value;
		int r1left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).left;
		int r1right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).right;
		RegisterDataItem r1 = (RegisterDataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).value;
		int parleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left;
		int parright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).right;
		Object par = (Object)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).value;
		int r2left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int r2right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		RegisterDataItem r2 = (RegisterDataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
	// Marking r2 indirect must happen here, because the same register rule (case 41) serves both
	// plain and indirect operands and only this rule knows the register was inside the brackets.
	r2.setIndirect(true);
	// With no offset written, a NumDataItem holding 0 is supplied, positioned at the symbol at
	// top-2 that opens the indirect part, so this form produces the same operand shape as case 21
	// with an explicit offset of 0.
	RESULT = new ExtendedInstr(idleft, id, r1, new NumDataItem(parleft, 0), r2);
              CUP$Parse$result = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-5)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 19: // instruction with three registers
{
 AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-5)).left;
		int idright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-5)).right;
		ast.Symbol id = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-5)).value;
		int r1left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).left;
		int r1right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).right;
		RegisterDataItem r1 = (RegisterDataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).value;
		int r2left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left;
		int r2right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).right;
		RegisterDataItem r2 = (RegisterDataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).value;
		int r3left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int r3right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		RegisterDataItem r3 = (RegisterDataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// Three registers at top-4, top-2 and top-0, with separators at top-3 and top-1 skipped; the
	// rule spans six symbols, from top-5 to top-0.
	RESULT = new ExtendedInstr(idleft, id, r1, r2, r3);
              CUP$Parse$result = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-5)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 20: // two registers and a data operand
{
 AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-5)).left;
		int idright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-5)).right;
		ast.Symbol id = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-5)).value;
		int r1left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).left;
		int r1right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).right;
		RegisterDataItem r1 = (RegisterDataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).value;
		int r2left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left;
		int r2right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).right;
		RegisterDataItem r2 = (RegisterDataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).value;
		int valleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int valright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		DataItem val = (DataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// Same layout as case 19, except the last operand is a data item rather than a register.
	RESULT = new ExtendedInstr(idleft, id, r1, r2, val);
              CUP$Parse$result = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-5)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 21: // register and indirect register with a data offset
{
 AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-7)).left;
		int idright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-7)).right;
		ast.Symbol id = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-7)).value;
		int r1left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-6)).left;
		int r1right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-6)).right;
		RegisterDataItem r1 = (RegisterDataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-6)).value;
		int valleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).left;
		int valright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).right;
		DataItem val = (DataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).value;
		int r2left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int r2right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		RegisterDataItem r2 = (RegisterDataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
	// The offset at top-4 stays a plain data item, and only the register inside the brackets at
	// top-1 is flagged indirect before the node is built.
	r2.setIndirect(true);
	RESULT = new ExtendedInstr(idleft, id, r1, val, r2);
              CUP$Parse$result = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-7)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 22: // register and indirect register with a register offset
{
 AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-7)).left;
		int idright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-7)).right;
		ast.Symbol id = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-7)).value;
		int r1left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-6)).left;
		int r1right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-6)).right;
		RegisterDataItem r1 = (RegisterDataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-6)).value;
		int r3left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).left;
		int r3right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).right;
		RegisterDataItem r3 = (RegisterDataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-4)).value;
		int r2left = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int r2right = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		RegisterDataItem r2 = (RegisterDataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
	// Both the offset register r3 and the base register r2 are flagged indirect. They are passed
	// as r1, r3, r2, which follows their order in the source, the offset register before the
	// bracketed one.
	r2.setIndirect(true);
	r3.setIndirect(true);
	RESULT = new ExtendedInstr(idleft, id, r1, r3, r2);
              CUP$Parse$result = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-7)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 23: // directive without values
{
 Directive RESULT =null;
		int didleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int didright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		ast.Symbol did = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// A zero-length array is passed rather than null, so a directive without values has the same
	// shape as one whose list is empty.
	RESULT = new Directive(didleft, did, new DataItem[0]);
              CUP$Parse$result = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 24: // directive with a list of values
{
 Directive RESULT =null;
		int didleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int didright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		ast.Symbol did = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
		int valsleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int valsright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		DataItemList vals = (DataItemList)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// diListToArray turns the reversed list from cases 26 and 27 back into source order while
	// copying it into the array.
	RESULT = new Directive(didleft, did, diListToArray(vals));
              CUP$Parse$result = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 25: // directive with a string
{
 Directive RESULT =null;
		int didleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int didright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		ast.Symbol did = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
		int strleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int strright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		String str = (String)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// The string becomes a single StringDataItem positioned at the string's own left position,
	// passed instead of an array of items.
	RESULT = new Directive(didleft, did, new StringDataItem(strleft, str));
              CUP$Parse$result = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 26: // first data item
{
 DataItemList RESULT =null;
		int dileft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int diright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		DataItem di = (DataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// Starts a data-item list with one node; cases 26 and 27 together build the list back to
	// front, which diListToArray later undoes.
	RESULT = new DataItemList(di, null);
              CUP$Parse$result = new java_cup.runtime.Symbol(13, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 27: // further data item, prepended to the list
{
 DataItemList RESULT =null;
		int dlleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left;
		int dlright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).right;
		DataItemList dl = (DataItemList)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).value;
		int dileft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int diright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		DataItem di = (DataItem)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// The new item is prepended, so for 1, 2, 3 the list reads 3, 2, 1; the separator at top-1 is
	// skipped.
	RESULT = new DataItemList(di, dl);
              CUP$Parse$result = new java_cup.runtime.Symbol(13, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 28: // number plus signed offset
{
 DataItem RESULT =null;
		int numleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int numright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		Integer num = (Integer)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
		int valleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int valright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		Integer val = (Integer)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// The offset comes from cases 34 to 36, so it is never null and is 0 when none is written. For
	// a number 8 followed by an offset of -4 the item holds 4; int addition wraps on overflow
	// without any check.
	RESULT = new NumDataItem(numleft, num.intValue() + val.intValue());
              CUP$Parse$result = new java_cup.runtime.Symbol(9, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 29: // negated number plus signed offset
{
 DataItem RESULT =null;
		int tokleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left;
		int tokright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).right;
		Object tok = (Object)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).value;
		int numleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int numright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		Integer num = (Integer)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
		int valleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int valright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		Integer val = (Integer)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// Only the number is negated, not the sum: for a leading symbol, number 8 and offset 4 the
	// value is -8 + 4 = -4. The item's position is that of the leading symbol at top-2, whose
	// value is not read.
	RESULT = new NumDataItem(tokleft, -(num).intValue() + val.intValue());
              CUP$Parse$result = new java_cup.runtime.Symbol(9, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 30: // number plus signed offset
{
 DataItem RESULT =null;
		int numleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int numright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		Integer num = (Integer)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
		int valleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int valright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		Integer val = (Integer)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// Builds the same result as case 28 with the same stack layout, so a change to one should be
	// mirrored in the other.
	RESULT = new NumDataItem(numleft, num.intValue() + val.intValue());
              CUP$Parse$result = new java_cup.runtime.Symbol(9, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 31: // label plus signed offset
{
 DataItem RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int idright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		ast.Symbol id = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
		int valleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int valright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		Integer val = (Integer)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// The label is not resolved here; its identifier and integer offset are kept together in a
	// LabelDataItem, so a label followed by an offset of 4 is stored as that label plus 4.
	RESULT = new LabelDataItem(idleft, id, val.intValue());
              CUP$Parse$result = new java_cup.runtime.Symbol(9, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 32: // double value
{
 DataItem RESULT =null;
		int valleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int valright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		Double val = (Double)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// Doubles take no offset, unlike the integer forms, and are stored with the position of the
	// value itself.
	RESULT = new DoubleDataItem(valleft, val.doubleValue());
              CUP$Parse$result = new java_cup.runtime.Symbol(9, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 33: // negated double value
{
 DataItem RESULT =null;
		int tokleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int tokright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		Object tok = (Object)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
		int valleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int valright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		Double val = (Double)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// Negates the double read from top-0 and records the leading symbol's position, so a value 2.5
	// is stored as -2.5.
	RESULT = new DoubleDataItem(tokleft, -val.doubleValue());
              CUP$Parse$result = new java_cup.runtime.Symbol(9, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 34: // no offset
{
 Integer RESULT =null;

	    	// Returning 0 rather than null lets cases 28 to 31 call intValue on the offset without
	    	// a null check; the span is zero-width like that of the other empty rules.
	    	RESULT = new Integer(0);
	  
              CUP$Parse$result = new java_cup.runtime.Symbol(12, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 35: // positive offset
{
 Integer RESULT =null;
		int valleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int valright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		Integer val = (Integer)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// The symbol at top-1 before the number contributes only its left position to the span; the
	// integer is passed through unchanged.
	RESULT = val;
              CUP$Parse$result = new java_cup.runtime.Symbol(12, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 36: // negative offset
{
 Integer RESULT =null;
		int valleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int valright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		Integer val = (Integer)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// Negates the number, so 4 becomes -4. The span starts at top-2, so this rule has three
	// symbols, though only the number at top-0 is read. Negating Integer.MIN_VALUE yields
	// Integer.MIN_VALUE under Java int arithmetic.
	RESULT = new Integer(-val.intValue());
              CUP$Parse$result = new java_cup.runtime.Symbol(12, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-2)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 37:
{
 Object RESULT =null;

	  
              // An empty rule producing symbol 2 with no value; only its zero-width span is set.
              CUP$Parse$result = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 38:
{
 Object RESULT =null;

	  
              // Produces symbol 2 with no value, spanning the single symbol at top-0.
              CUP$Parse$result = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 39: // no description
{
 String RESULT =null;

	    	// A null description is what setDescr receives in cases 3 and 5 when none is written.
	    	RESULT = null;
	  
              CUP$Parse$result = new java_cup.runtime.Symbol(11, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 40: // description string
{
 String RESULT =null;
		int strleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left;
		int strright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).right;
		String str = (String)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).value;
	// The string sits at top-1, and the symbol at top-0 after it only extends the span.
	RESULT = str;
              CUP$Parse$result = new java_cup.runtime.Symbol(11, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-1)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 41: // register, resolved to its number
{
 RegisterDataItem RESULT =null;
		int strleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int strright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		String str = (String)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
	// The register name text is wrapped in a MipsXRegisterDataItem positioned at the token, and
	// numVal is then called with the errorMsg object of the Parse instance, so resolution problems
	// are reported through the parser. Any value numVal returns is discarded, and the item itself
	// becomes the result, so cases 15 to 22 always receive an item, and they alone decide whether
	// it is indirect.
	RegisterDataItem result = new MipsXRegisterDataItem(strleft, str);
			    result.numVal(((Parse)CUP$Parse$parser).errorMsg);
				    RESULT = result;
              CUP$Parse$result = new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 42: // symbol
{
 ast.Symbol RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int idright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		ast.Symbol id = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
		// Passes the identifier through unchanged as symbol 3; case 43 does the same, so two
		// different right-hand sides reduce to the same kind of identifier.
		RESULT = id;
              CUP$Parse$result = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
case 43: // symbol
{
 ast.Symbol RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left;
		int idright = ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right;
		ast.Symbol id = (ast.Symbol)((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).value;
		// Identical to case 42, passing the identifier through unchanged under symbol 3.
		RESULT = id;
              CUP$Parse$result = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).left, ((java_cup.runtime.Symbol)CUP$Parse$stack.elementAt(CUP$Parse$top-0)).right, RESULT);
              return CUP$Parse$result;
              
	  }
      default:
          // Reached only for an action number outside 0 to 43, which means the parse tables and
          // these cases do not match.
          throw new Exception(
               "Invalid action number found in internal parse table");

      }
    }

}
