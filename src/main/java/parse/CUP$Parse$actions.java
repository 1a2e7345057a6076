/*
 * Builds an assembly-language syntax tree while a java_cup LR parser reduces grammar rules.
 * CUP$Parse$do_action runs once per reduction. It reads the rule's right-hand-side values from the
 * stack at offsets top-k, where top-0 is the rightmost symbol, and wraps the node it builds in a
 * new java_cup.runtime.Symbol. That Symbol carries the left-hand nonterminal's index and the span
 * from the leftmost to the rightmost symbol. Instruction and data-item lists grow by prepending,
 * so they come out newest-first; reverse and diListToArray restore source order. The top-level
 * rule hands the reversed instruction list to the Parse parser through setResult, and the accept
 * rule stops parsing with done_parsing.
 */
package parse;

import ast.AbsInstr;
import ast.DataItem;
import ast.DataItemList;
import ast.Directive;
import ast.DoubleDataItem;
import ast.Instr;
import ast.InstrList;
import ast.Label;
import ast.LabelDataItem;
import ast.MipsRegisterDataItem;
import ast.NumDataItem;
import ast.RegisterDataItem;
import ast.StringDataItem;
import ast.Symbol;

/**
 * Holds the reduction actions and the list helpers they share; the class has no fields, so the
 * only state a reduction changes is the list nodes, data items and parser it touches.
 */
class CUP$Parse$actions {
  /**
   * Reverses a singly linked instruction list in place by relinking each node's next pointer, and
   * returns the new head. No nodes are allocated, so the caller's old head becomes the tail with
   * next set to null. For a->b->c the loop yields c->b->a; a null list returns null.
   */
  static InstrList reverse(InstrList l) {
    InstrList rtnVal = null;
    InstrList temp;
    while (l != null) {
      // The successor must be saved before the next assignment, which overwrites it with the
      // already reversed prefix.
      temp = l.next;
      l.next = rtnVal;
      rtnVal = l;
      l = temp;
    }
    return rtnVal;
  }

  /**
   * Same in-place reversal for data-item lists: each node is relinked onto the front of the
   * reversed prefix, and null gives null.
   */
  static DataItemList reverse(DataItemList l) {
    DataItemList rtnVal = null;
    DataItemList temp;
    while (l != null) {
      temp = l.next;
      l.next = rtnVal;
      rtnVal = l;
      l = temp;
    }
    return rtnVal;
  }

  // Convert a list of data items to an array.
  static DataItem [] diListToArray(DataItemList dil) {
    // Two passes: the first counts nodes, the second fills the array from its last slot down, so
    // the list head lands at the end. Because case 23 prepends each new item, the head is the last
    // item written, and the array ends up in source order. For example, items 1, 2, 3 form the
    // list 3->2->1, count is 3, and the loop stores 3 at index 2, 2 at index 1, 1 at index 0. A
    // null list gives a zero-length array.
    int count = 0;
    for (DataItemList temp = dil; temp != null; temp = temp.next)
      ++count;
    DataItem rtnVal [] = new DataItem [count];
    for (DataItemList temp = dil; temp != null; temp = temp.next)
      rtnVal [--count] = temp.val;
    return rtnVal;
  }

  /** Method with the actual generated action code. */
  public final java_cup.runtime.Symbol CUP$Parse$do_action(
  int                        actionNum,
  java_cup.runtime.lr_parser parser,
  java.util.Stack            stack,
  int                        top)
  throws java.lang.Exception
    {
      /* Symbol object for return from actions */
      java_cup.runtime.Symbol result;

      /* select the action based on the action number */
      switch (actionNum)
        {
          // Start rule with two symbols, the start nonterminal at top-1 and a trailing symbol at
          // top-0. Reducing it means the whole input was accepted, so this case alone calls
          // done_parsing before returning.
          case 0:
            {
              Object RESULT =null;
		int start_valleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int start_valright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Object start_val = (Object)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		// Only the start nonterminal's value is kept; the trailing symbol's value is never read.
		RESULT = start_val;
              // Each returned Symbol takes its left edge from the leftmost right-hand symbol and
              // its right edge from top-0, so a node's span covers exactly its rule's input.
              result = new java_cup.runtime.Symbol(0, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          /* ACCEPT */
          parser.done_parsing();
          return result;

          // Top-level rule over one instruction list. The list is delivered through setResult on
          // the parser, which must be a Parse or the cast throws ClassCastException.
          case 1:
            {
              Object RESULT =null;
		int illeft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int ilright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		// il is the finished list in newest-first order, as built by cases 3 to 8.
		InstrList il = (InstrList)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        // Reverse the instructions, so that they are
        // in program execution order.
        InstrList reversed = reverse (il);
        
        ((Parse)parser).setResult (reversed);
        
              // The returned symbol's value stays null; the instruction list reaches callers only
              // through the parser's stored result.
              result = new java_cup.runtime.Symbol(1, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Empty instruction list: it matches no input, so its value is null, the base every
          // other list case prepends onto. Both span edges are taken from the right edge of the
          // current stack top.
          case 2:
            {
              InstrList RESULT =null;
		
        RESULT = null;
    

              result = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // List followed by a label, an instruction and a description. The label is prepended
          // first and the instruction second, so the list reads instruction, label, older entries.
          // After the final reverse in case 1, the label therefore sits immediately before its
          // instruction.
          case 3:
            {
              InstrList RESULT =null;
		int illeft = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left;
		int ilright = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).right;
		InstrList il = (InstrList)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
		int lblleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int lblright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		AbsInstr lbl = (AbsInstr)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int ileft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int iright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		AbsInstr i = (AbsInstr)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int dleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int dright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		String d = (String)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
 
        // d comes from case 35 or 36, so setDescr receives null when the description rule matched
        // no text.
        i.setDescr (d);
        // The order of the two prepends matters: the newest node must be the instruction so that
        // reversal puts the label first.
        RESULT = new InstrList (i, new InstrList (lbl, il));
    
              result = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // List followed by a label alone. The symbol at top-0 has no value that is read; it only
          // supplies the right edge of the span.
          case 4:
            {
              InstrList RESULT =null;
		int illeft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int ilright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		InstrList il = (InstrList)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int lblleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int lblright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		AbsInstr lbl = (AbsInstr)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
 
        RESULT = new InstrList (lbl, il);
    
              result = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // List followed by an unlabeled instruction and its description. The instruction is
          // prepended, so the list stays newest-first.
          case 5:
            {
              InstrList RESULT =null;
		int illeft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int ilright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		InstrList il = (InstrList)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int ileft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int iright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		AbsInstr i = (AbsInstr)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int dleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int dright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		String d = (String)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        i.setDescr (d);
        RESULT = new InstrList (i, il);
    
              result = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // List followed by a directive and a trailing symbol. Directives and instructions share
          // one list, so after the final reverse they keep their relative source order.
          case 6:
            {
              InstrList RESULT =null;
		int illeft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int ilright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		InstrList il = (InstrList)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int dirleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int dirright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Directive dir = (Directive)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
 
        RESULT = new InstrList (dir, il);
    
              result = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Label then directive, prepended in the same order as case 3, so after reversal the
          // label precedes the directive.
          case 7:
            {
              InstrList RESULT =null;
		int illeft = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left;
		int ilright = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).right;
		InstrList il = (InstrList)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
		int lblleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int lblright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		AbsInstr lbl = (AbsInstr)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int dirleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int dirright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Directive dir = (Directive)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;

        RESULT = new InstrList (dir, new InstrList (lbl, il));
    
              result = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // List followed by one more symbol that adds no node. The list passes through unchanged;
          // only its span is widened to the right edge of top-0.
          case 8:
            {
              InstrList RESULT =null;
		int illeft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int ilright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		InstrList il = (InstrList)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		 RESULT = il;
              result = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Label definition: the identifier at top-1 plus a following symbol. The Label is
          // positioned at idleft and returned as nonterminal 5, the lbl value read by cases 3, 4
          // and 7.
          case 9:
            {
              AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int idright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Symbol id = (Symbol)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;

        RESULT = new Label (idleft, id);
    
              result = new java_cup.runtime.Symbol(5, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Instruction with only its identifier. Cases 10 to 18 all return nonterminal 6, the i
          // value read by cases 3 and 5, and all position the Instr at the identifier's left edge.
          case 10:
            {
              AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int idright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		Symbol id = (Symbol)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        RESULT = new Instr (idleft, id);
    
              result = new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // One non-register operand, a DataItem built by cases 24 to 29.
          case 11:
            {
              AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int idright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Symbol id = (Symbol)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int valleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int valright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		DataItem val = (DataItem)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        RESULT = new Instr (idleft, id, val);
    
              result = new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // One register operand, built by case 37.
          case 12:
            {
              AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int idright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Symbol id = (Symbol)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int r1left = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int r1right = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		RegisterDataItem r1 = (RegisterDataItem)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        RESULT = new Instr (idleft, id, r1);
    
              result = new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Register and data operand. A separating symbol at top-1 is skipped, which is why val
          // sits at top-0 and r1 at top-2.
          case 13:
            {
              AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left;
		int idright = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).right;
		Symbol id = (Symbol)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
		int r1left = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int r1right = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		RegisterDataItem r1 = (RegisterDataItem)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int valleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int valright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		DataItem val = (DataItem)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        RESULT = new Instr (idleft, id, r1, val);
    
              result = new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Two register operands with a separating symbol at top-1 between them.
          case 14:
            {
              AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left;
		int idright = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).right;
		Symbol id = (Symbol)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
		int r1left = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int r1right = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		RegisterDataItem r1 = (RegisterDataItem)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int r2left = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int r2right = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		RegisterDataItem r2 = (RegisterDataItem)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        RESULT = new Instr (idleft, id, r1, r2);
    
              result = new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Six symbols: identifier, register, separator, an opening symbol par, register, closing
          // symbol. The enclosed register is flagged indirect, and an offset NumDataItem of 0 is
          // inserted at par's left edge. This form therefore builds the same five-argument Instr
          // shape (register, offset, indirect register) as case 18, with offset zero.
          case 15:
            {
              AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)stack.elementAt(top-5)).left;
		int idright = ((java_cup.runtime.Symbol)stack.elementAt(top-5)).right;
		Symbol id = (Symbol)((java_cup.runtime.Symbol) stack.elementAt(top-5)).value;
		int r1left = ((java_cup.runtime.Symbol)stack.elementAt(top-4)).left;
		int r1right = ((java_cup.runtime.Symbol)stack.elementAt(top-4)).right;
		RegisterDataItem r1 = (RegisterDataItem)((java_cup.runtime.Symbol) stack.elementAt(top-4)).value;
		int parleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int parright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		Object par = (Object)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int r2left = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int r2right = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		RegisterDataItem r2 = (RegisterDataItem)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;

        r2.setIndirect(true);
        RESULT = new Instr (idleft, id, r1, new NumDataItem (parleft, 0), r2);
    
              result = new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)stack.elementAt(top-5)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Three registers, with separating symbols at top-3 and top-1 that are not read.
          case 16:
            {
              AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)stack.elementAt(top-5)).left;
		int idright = ((java_cup.runtime.Symbol)stack.elementAt(top-5)).right;
		Symbol id = (Symbol)((java_cup.runtime.Symbol) stack.elementAt(top-5)).value;
		int r1left = ((java_cup.runtime.Symbol)stack.elementAt(top-4)).left;
		int r1right = ((java_cup.runtime.Symbol)stack.elementAt(top-4)).right;
		RegisterDataItem r1 = (RegisterDataItem)((java_cup.runtime.Symbol) stack.elementAt(top-4)).value;
		int r2left = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int r2right = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		RegisterDataItem r2 = (RegisterDataItem)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int r3left = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int r3right = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		RegisterDataItem r3 = (RegisterDataItem)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        RESULT = new Instr (idleft, id, r1, r2, r3);
    
              result = new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)stack.elementAt(top-5)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Two registers then a data operand, with the same separator positions as case 16.
          case 17:
            {
              AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)stack.elementAt(top-5)).left;
		int idright = ((java_cup.runtime.Symbol)stack.elementAt(top-5)).right;
		Symbol id = (Symbol)((java_cup.runtime.Symbol) stack.elementAt(top-5)).value;
		int r1left = ((java_cup.runtime.Symbol)stack.elementAt(top-4)).left;
		int r1right = ((java_cup.runtime.Symbol)stack.elementAt(top-4)).right;
		RegisterDataItem r1 = (RegisterDataItem)((java_cup.runtime.Symbol) stack.elementAt(top-4)).value;
		int r2left = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int r2right = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		RegisterDataItem r2 = (RegisterDataItem)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int valleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int valright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		DataItem val = (DataItem)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        RESULT = new Instr (idleft, id, r1, r2, val);
    
              result = new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)stack.elementAt(top-5)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Eight symbols: identifier, register, separator, offset val at top-4, two unread
          // symbols at top-3 and top-2, register at top-1 and a closing symbol at top-0. As in
          // case 15, the enclosed register is flagged indirect and placed after the offset.
          case 18:
            {
              AbsInstr RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)stack.elementAt(top-7)).left;
		int idright = ((java_cup.runtime.Symbol)stack.elementAt(top-7)).right;
		Symbol id = (Symbol)((java_cup.runtime.Symbol) stack.elementAt(top-7)).value;
		int r1left = ((java_cup.runtime.Symbol)stack.elementAt(top-6)).left;
		int r1right = ((java_cup.runtime.Symbol)stack.elementAt(top-6)).right;
		RegisterDataItem r1 = (RegisterDataItem)((java_cup.runtime.Symbol) stack.elementAt(top-6)).value;
		int valleft = ((java_cup.runtime.Symbol)stack.elementAt(top-4)).left;
		int valright = ((java_cup.runtime.Symbol)stack.elementAt(top-4)).right;
		DataItem val = (DataItem)((java_cup.runtime.Symbol) stack.elementAt(top-4)).value;
		int r2left = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int r2right = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		RegisterDataItem r2 = (RegisterDataItem)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;

        r2.setIndirect(true);
        RESULT = new Instr (idleft, id, r1, val, r2);
    
              result = new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)stack.elementAt(top-7)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Directive with no operands gets a zero-length array, the same shape diListToArray
          // returns for an empty list. Cases 19 to 21 return nonterminal 7, the dir value read by
          // cases 6 and 7.
          case 19:
            {
              Directive RESULT =null;
		int didleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int didright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		Symbol did = (Symbol)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        RESULT = new Directive (didleft, did, new DataItem [0]);
    
              result = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Directive followed by a data-item list and a trailing symbol. diListToArray undoes the
          // newest-first order of the list built by cases 22 and 23.
          case 20:
            {
              Directive RESULT =null;
		int didleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int didright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		Symbol did = (Symbol)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int valsleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int valsright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		DataItemList vals = (DataItemList)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;

        RESULT = new Directive (didleft, did, diListToArray (vals));
    
              result = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Directive with a string operand. The string token's value becomes a single
          // StringDataItem positioned at its left edge, passed to the Directive constructor that
          // takes one item rather than an array.
          case 21:
            {
              Directive RESULT =null;
		int didleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int didright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		Symbol did = (Symbol)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int strleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int strright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		String str = (String)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;

        RESULT = new Directive (didleft, did, new StringDataItem (strleft, str));
    
              result = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // First item of a data list: a one-node list with a null tail.
          case 22:
            {
              DataItemList RESULT =null;
		int dileft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int diright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		DataItem di = (DataItem)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        RESULT = new DataItemList (di, null);
    
              result = new java_cup.runtime.Symbol(12, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Later item: di is prepended ahead of dl, skipping the separator at top-1. For a, b, c
          // the list is c->b->a until diListToArray restores a, b, c.
          case 23:
            {
              DataItemList RESULT =null;
		int dlleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int dlright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		DataItemList dl = (DataItemList)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int dileft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int diright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		DataItem di = (DataItem)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        RESULT = new DataItemList (di, dl);
    
              result = new java_cup.runtime.Symbol(12, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Numeric operand: an Integer token plus the offset from cases 30 to 32, added in int
          // arithmetic, which wraps on overflow. For 8 with offset 4 the item holds 12; with no
          // offset it holds 8, because case 30 supplies 0.
          case 24:
            {
              DataItem RESULT =null;
		int numleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int numright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Integer num = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int valleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int valright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		Integer val = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        RESULT = new NumDataItem (numleft, num.intValue() + val.intValue());
    
              result = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Negated number: the leading symbol tok only supplies the position, and the value is
          // -num plus the offset. For tok, 8, offset 4 the item holds -4, positioned at tok's left
          // edge rather than the number's.
          case 25:
            {
              DataItem RESULT =null;
		int tokleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int tokright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		Object tok = (Object)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int numleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int numright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Integer num = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int valleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int valright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		Integer val = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        RESULT = new NumDataItem (tokleft, -num.intValue() + val.intValue());
    
              result = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Same sum as case 24, for another alternative of the data-item rule with the same
          // two-symbol shape.
          case 26:
            {
              DataItem RESULT =null;
		int numleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int numright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Integer num = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int valleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int valright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		Integer val = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        RESULT = new NumDataItem (numleft, num.intValue() + val.intValue());
    
              result = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Identifier operand with an offset. It builds a LabelDataItem carrying the identifier
          // and the offset's int value, positioned at the identifier.
          case 27:
            {
              DataItem RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int idright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Symbol id = (Symbol)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int valleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int valright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		Integer val = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        RESULT = new LabelDataItem (idleft, id, val.intValue());
    
              result = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Floating-point operand: the Double token value is passed to DoubleDataItem as read.
          case 28:
            {
              DataItem RESULT =null;
		int valleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int valright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		Double val = (Double)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        RESULT = new DoubleDataItem (valleft, val);
    
              result = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Negated floating-point operand: the value is negated and the item is positioned at the
          // leading symbol's left edge.
          case 29:
            {
              DataItem RESULT =null;
		int tokleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int tokright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Object tok = (Object)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int valleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int valright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		Double val = (Double)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        RESULT = new DoubleDataItem (tokleft, -val.doubleValue());
    
              result = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Empty offset yields 0, so an operand written without one adds nothing in cases 24 to
          // 27. Its span is empty, at the right edge of the current top.
          case 30:
            {
              Integer RESULT =null;
		 
        RESULT = new Integer(0);
    
              result = new java_cup.runtime.Symbol(11, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Offset introduced by a leading symbol at top-1. The Integer passes through unchanged,
          // and the span starts at that leading symbol.
          case 31:
            {
              Integer RESULT =null;
		int valleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int valright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		Integer val = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		 RESULT = val;
              result = new java_cup.runtime.Symbol(11, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Negative offset: two leading symbols, then the number, which is negated. For 4 the
          // offset is -4; negating Integer.MIN_VALUE gives Integer.MIN_VALUE again under int
          // wraparound.
          case 32:
            {
              Integer RESULT =null;
		int valleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int valright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		Integer val = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        RESULT = new Integer(-val.intValue());
    
              result = new java_cup.runtime.Symbol(11, ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Empty production of nonterminal 2. It has a null value and an empty span at the right
          // edge of the current top.
          case 33:
            {
              Object RESULT =null;

              result = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // One-symbol production of nonterminal 2, also null-valued; only which inputs it matches
          // has any effect.
          case 34:
            {
              Object RESULT =null;

              result = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Description with no text: one symbol and a null value, which cases 3 and 5 pass on to
          // setDescr.
          case 35:
            {
              String RESULT =null;
		 
        RESULT = null;
    
              result = new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Description text: the String at top-1 is kept, and the symbol after it only extends
          // the span.
          case 36:
            {
              String RESULT =null;
		int strleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int strright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		String str = (String)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		 RESULT = str;
              result = new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Register operand: the register token's text becomes a MipsRegisterDataItem positioned
          // at its left edge. numVal is called at once with the Parse parser's errorMsg field, and
          // any return value is discarded, so the call is made only for its effect.
          case 37:
            {
              RegisterDataItem RESULT =null;
		int strleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int strright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		String str = (String)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;

        RegisterDataItem item = new MipsRegisterDataItem (strleft, str);
        item.numVal (((Parse)parser).errorMsg);
        RESULT = item;
    
              result = new java_cup.runtime.Symbol(9, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // Identifier pass-through: the token's Symbol value becomes nonterminal 3 unchanged,
          // keeping the token's span.
          case 38:
            {
              Symbol RESULT =null;
		int idleft = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left;
		int idright = ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right;
		Symbol id = (Symbol)((java_cup.runtime.Symbol) stack.elementAt(top-0)).value;
		 RESULT = id;
              result = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).left, ((java_cup.runtime.Symbol)stack.elementAt(top-0)).right, RESULT);
            }
          return result;

          // An action number outside 0 to 38 has no case here, so the method throws a plain
          // Exception instead of returning a Symbol.
          default:
            throw new Exception(
               "Invalid action number found in internal parse table");

        }
    }
}
