/*
 * Builds the assembly program's syntax tree while an LR parser from the java_cup runtime reduces
 * grammar rules. Each reduction calls do_action with a rule number, and the matching case reads
 * the rule's values off the parse stack, builds an AST node or list, and wraps it in a new Symbol
 * for the parser. Instruction lists and data item lists grow by prepending each new element, so
 * they hold the source in reverse until reverse or diListToArray restores the order. The program
 * rule reverses the finished instruction list and stores it on the ParseOrig parser through
 * setResult, and the start rule then calls done_parsing. Each Symbol takes its left position from
 * the first symbol of its rule and its right position from the last, so every span covers the
 * whole rule.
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

import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

/** contains code to do parse actions */
class CUP$ParseOrig$actions {

    /**
     * Reverses an instruction list in place by relinking next pointers and returns the new head; a
     * null list gives null. For c -> b -> a the loop yields a -> b -> c, and the caller must use
     * the returned node, because the old head now ends the list.
     */
    static InstrList reverse(InstrList l) {
        InstrList rtnVal = null;
        InstrList temp;

        // Each pass detaches the front node of the remaining input and pushes it onto rtnVal; temp
        // keeps the rest of the input reachable, since l.next is overwritten on the next line.
        while (l != null) {
            temp = l.next;
            l.next = rtnVal;
            rtnVal = l;
            l = temp;
        }

        return rtnVal;
    }

    /**
     * Same in-place reversal for data item lists; because the nodes are relinked, any other
     * reference to the old head now sees a list of one element.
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

    /**
     * Copies a data item list into a new array in source order and leaves the list's links
     * untouched; the first pass only counts nodes so the array is sized exactly, and a null list
     * gives a zero-length array.
     */
    static DataItem[] diListToArray(DataItemList dil) {
        DataItemList temp;
        int count = 0;
        for (temp = dil; temp != null; temp = temp.next) count++;

        // the list is built in reverse order, so fill the array from the end
        DataItem[] rtnVal = new DataItem[count];
        for (temp = dil; temp != null; temp = temp.next) {
            // Pre-decrement turns count into the last free index: for the list 3 -> 2 -> 1 built
            // from items 1, 2, 3, the writes go to slots 2, 1, then 0, giving [1, 2, 3] and
            // leaving count at zero.
            rtnVal[--count] = temp.val;
        }

        return rtnVal;
    }

    /**
     * Runs the semantic action for one reduction. actNum picks the rule, and stack holds the
     * parser's Symbols with the rule's rightmost symbol at index top and the k-th one before it at
     * top-k. The method only reads the stack and returns the Symbol for the rule's left-hand side;
     * the first Symbol constructor argument is that nonterminal's number, used consistently here
     * (4 for each instr_list rule, 6 for instr, 8 for data_item, and so on).
     */
    public final Symbol CUP$ParseOrig$do_action(
        int actNum, lr_parser parser, Stack stack, int top)
        throws Exception
        {
        switch (actNum)
        {
        case 0: // start ::= program EOF 
            {
                Object RESULT = null;
		// top-1 is program and top-0 is EOF; only program's value is passed on, and done_parsing
		// below tells the parser to stop after this reduction.
		int start_valleft = ((Symbol)stack.elementAt(top-1)).left;
		int start_valright = ((Symbol)stack.elementAt(top-1)).right;
		Object start_val = (Object)((Symbol)stack.elementAt(top-1)).value;
		RESULT = start_val;
              Symbol sym = new Symbol(0, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
              parser.done_parsing();
              return sym;
            }
        // The instruction list arrives newest first; reversing it puts labels and instructions
        // back in source order before setResult hands it to the parser, which is how the tree
        // leaves the parse. The program symbol itself carries a null value.
        case 1: // program ::= instr_list 
            {
                Object RESULT = null;
		int illeft = ((Symbol)stack.elementAt(top-0)).left;
		int ilright = ((Symbol)stack.elementAt(top-0)).right;
		InstrList il = (InstrList)((Symbol) stack.elementAt(top-0)).value;

            InstrList result = reverse(il);
            ((ParseOrig) parser).setResult(result);
        
              Symbol sym = new Symbol(1, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Empty list: null is the empty InstrList, and every later instr_list rule prepends onto
        // it.
        case 2: // instr_list ::= 
            {
                InstrList RESULT = null;
		
            RESULT = null;
        
              // With no symbols in the rule, both ends of the span take the right position of the
              // symbol already on top of the stack, giving a zero-width span there.
              Symbol sym = new Symbol(4, ((Symbol)stack.elementAt(top-0)).right, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Labelled instruction. The comment text from comment_line becomes the description, and it
        // is null when the line had only a line end (case 35). The instruction is prepended after
        // its label, so reversal in case 1 puts the label first: for a list holding x and the line
        // L: i, the list becomes i -> L -> x and later reads x, L, i.
        case 3: // instr_list ::= instr_list label instr comment_line 
            {
                InstrList RESULT = null;
		int illeft = ((Symbol)stack.elementAt(top-3)).left;
		int ilright = ((Symbol)stack.elementAt(top-3)).right;
		InstrList il = (InstrList)((Symbol) stack.elementAt(top-3)).value;
		int lblleft = ((Symbol)stack.elementAt(top-2)).left;
		int lblright = ((Symbol)stack.elementAt(top-2)).right;
		AbsInstr lbl = (AbsInstr)((Symbol) stack.elementAt(top-2)).value;
		int ileft = ((Symbol)stack.elementAt(top-1)).left;
		int iright = ((Symbol)stack.elementAt(top-1)).right;
		AbsInstr i = (AbsInstr)((Symbol) stack.elementAt(top-1)).value;
		int dleft = ((Symbol)stack.elementAt(top-0)).left;
		int dright = ((Symbol)stack.elementAt(top-0)).right;
		String d = (String)((Symbol) stack.elementAt(top-0)).value;

            // instr should have description
            i.setDescr(d);
            RESULT = new InstrList(i, new InstrList(lbl, il));
        
              Symbol sym = new Symbol(4, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // A label on its own is prepended alone; the symbol at top-0 only ends the span and its
        // value is not read.
        case 4: // label without an instruction
            {
                InstrList RESULT = null;
		int illeft = ((Symbol)stack.elementAt(top-2)).left;
		int ilright = ((Symbol)stack.elementAt(top-2)).right;
		InstrList il = (InstrList)((Symbol) stack.elementAt(top-2)).value;
		int lblleft = ((Symbol)stack.elementAt(top-1)).left;
		int lblright = ((Symbol)stack.elementAt(top-1)).right;
		AbsInstr lbl = (AbsInstr)((Symbol) stack.elementAt(top-1)).value;

            RESULT = new InstrList(lbl, il);
        
              Symbol sym = new Symbol(4, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Unlabelled instruction: same steps as case 3 without the label node, and setDescr may
        // likewise receive null.
        case 5: // instr_list ::= instr_list instr comment_line 
            {
                InstrList RESULT = null;
		int illeft = ((Symbol)stack.elementAt(top-2)).left;
		int ilright = ((Symbol)stack.elementAt(top-2)).right;
		InstrList il = (InstrList)((Symbol) stack.elementAt(top-2)).value;
		int ileft = ((Symbol)stack.elementAt(top-1)).left;
		int iright = ((Symbol)stack.elementAt(top-1)).right;
		AbsInstr i = (AbsInstr)((Symbol) stack.elementAt(top-1)).value;
		int dleft = ((Symbol)stack.elementAt(top-0)).left;
		int dright = ((Symbol)stack.elementAt(top-0)).right;
		String d = (String)((Symbol) stack.elementAt(top-0)).value;

            // instr should have description
            i.setDescr(d);
            RESULT = new InstrList(i, il);
        
              Symbol sym = new Symbol(4, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // The directive node goes in front of the list as it is; the symbol at top-0 ends the span
        // but its value is not read.
        case 6: // directive appended to instr_list
            {
                InstrList RESULT = null;
		int illeft = ((Symbol)stack.elementAt(top-2)).left;
		int ilright = ((Symbol)stack.elementAt(top-2)).right;
		InstrList il = (InstrList)((Symbol) stack.elementAt(top-2)).value;
		int dirleft = ((Symbol)stack.elementAt(top-1)).left;
		int dirright = ((Symbol)stack.elementAt(top-1)).right;
		Directive dir = (Directive)((Symbol) stack.elementAt(top-1)).value;

            // directive should not have description
            RESULT = new InstrList(dir, il);
        
              Symbol sym = new Symbol(4, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Label then directive are prepended in that order, so after reversal the label comes
        // before the directive, as in case 3.
        case 7: // labelled directive appended to instr_list
            {
                InstrList RESULT = null;
		int illeft = ((Symbol)stack.elementAt(top-3)).left;
		int ilright = ((Symbol)stack.elementAt(top-3)).right;
		InstrList il = (InstrList)((Symbol) stack.elementAt(top-3)).value;
		int lblleft = ((Symbol)stack.elementAt(top-2)).left;
		int lblright = ((Symbol)stack.elementAt(top-2)).right;
		AbsInstr lbl = (AbsInstr)((Symbol) stack.elementAt(top-2)).value;
		int dirleft = ((Symbol)stack.elementAt(top-1)).left;
		int dirright = ((Symbol)stack.elementAt(top-1)).right;
		Directive dir = (Directive)((Symbol) stack.elementAt(top-1)).value;

            // directive should not have description
            RESULT = new InstrList(dir, new InstrList(lbl,il));
        
              Symbol sym = new Symbol(4, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Keeps the list value from top-1 unchanged; the symbol at top-0 adds nothing but widens
        // the span to include it.
        case 8: // instr_list passed through unchanged
            {
                InstrList RESULT = null;
		int illeft = ((Symbol)stack.elementAt(top-1)).left;
		int ilright = ((Symbol)stack.elementAt(top-1)).right;
		InstrList il = (InstrList)((Symbol) stack.elementAt(top-1)).value;
 
                RESULT = il; 
            
              Symbol sym = new Symbol(4, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // A label records the left position of its identifier, not of the colon.
        case 9: // label ::= identifier COLON 
            {
                AbsInstr RESULT = null;
		int idleft = ((Symbol)stack.elementAt(top-1)).left;
		int idright = ((Symbol)stack.elementAt(top-1)).right;
		ast.Symbol id = (ast.Symbol)((Symbol) stack.elementAt(top-1)).value;
		RESULT = new Label(idleft, id);
              Symbol sym = new Symbol(5, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Instruction without operands; like every instr rule it takes its position from the
        // identifier's left position.
        case 10: // instr ::= identifier 
            {
                AbsInstr RESULT = null;
		int idleft = ((Symbol)stack.elementAt(top-0)).left;
		int idright = ((Symbol)stack.elementAt(top-0)).right;
		ast.Symbol id = (ast.Symbol)((Symbol) stack.elementAt(top-0)).value;
		RESULT = new Instr(idleft, id);
              Symbol sym = new Symbol(6, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Operand shapes are told apart by grammar rule, not at run time: this rule takes a
        // general data item, case 12 a register, and each picks its own Instr constructor.
        case 11: // instr ::= identifier data_item 
            {
                AbsInstr RESULT = null;
		int idleft = ((Symbol)stack.elementAt(top-1)).left;
		int idright = ((Symbol)stack.elementAt(top-1)).right;
		ast.Symbol id = (ast.Symbol)((Symbol) stack.elementAt(top-1)).value;
		int valleft = ((Symbol)stack.elementAt(top-0)).left;
		int valright = ((Symbol)stack.elementAt(top-0)).right;
		DataItem val = (DataItem)((Symbol) stack.elementAt(top-0)).value;
		RESULT = new Instr(idleft, id, val);
              Symbol sym = new Symbol(6, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        case 12: // instr ::= identifier register_data_item 
            {
                AbsInstr RESULT = null;
		int idleft = ((Symbol)stack.elementAt(top-1)).left;
		int idright = ((Symbol)stack.elementAt(top-1)).right;
		ast.Symbol id = (ast.Symbol)((Symbol) stack.elementAt(top-1)).value;
		int r1left = ((Symbol)stack.elementAt(top-0)).left;
		int r1right = ((Symbol)stack.elementAt(top-0)).right;
		RegisterDataItem r1 = (RegisterDataItem)((Symbol) stack.elementAt(top-0)).value;
		RESULT = new Instr(idleft, id, r1);
              Symbol sym = new Symbol(6, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Operands sit at top-2 and top-0; top-1 is the comma, whose value is not read.
        case 13: // instr ::= identifier register_data_item COMMA data_item 
            {
                AbsInstr RESULT = null;
		int idleft = ((Symbol)stack.elementAt(top-3)).left;
		int idright = ((Symbol)stack.elementAt(top-3)).right;
		ast.Symbol id = (ast.Symbol)((Symbol) stack.elementAt(top-3)).value;
		int r1left = ((Symbol)stack.elementAt(top-2)).left;
		int r1right = ((Symbol)stack.elementAt(top-2)).right;
		RegisterDataItem r1 = (RegisterDataItem)((Symbol) stack.elementAt(top-2)).value;
		int valleft = ((Symbol)stack.elementAt(top-0)).left;
		int valright = ((Symbol)stack.elementAt(top-0)).right;
		DataItem val = (DataItem)((Symbol) stack.elementAt(top-0)).value;
		RESULT = new Instr(idleft, id, r1, val);
              Symbol sym = new Symbol(6, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        case 14: // instr ::= identifier register_data_item COMMA register_data_item 
            {
                AbsInstr RESULT = null;
		int idleft = ((Symbol)stack.elementAt(top-3)).left;
		int idright = ((Symbol)stack.elementAt(top-3)).right;
		ast.Symbol id = (ast.Symbol)((Symbol) stack.elementAt(top-3)).value;
		int r1left = ((Symbol)stack.elementAt(top-2)).left;
		int r1right = ((Symbol)stack.elementAt(top-2)).right;
		RegisterDataItem r1 = (RegisterDataItem)((Symbol) stack.elementAt(top-2)).value;
		int r2left = ((Symbol)stack.elementAt(top-0)).left;
		int r2right = ((Symbol)stack.elementAt(top-0)).right;
		RegisterDataItem r2 = (RegisterDataItem)((Symbol) stack.elementAt(top-0)).value;
		RESULT = new Instr(idleft, id, r1, r2);
              Symbol sym = new Symbol(6, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // The base register at top-1 is marked indirect, and an explicit NumDataItem with value 0
        // is supplied as the offset, placed at the left position of the symbol at top-2. This
        // gives the Instr the same register, offset, base register order that case 18 builds.
        case 15: // instr with a register and an indirect register, offset 0
            {
                AbsInstr RESULT = null;
		int idleft = ((Symbol)stack.elementAt(top-5)).left;
		int idright = ((Symbol)stack.elementAt(top-5)).right;
		ast.Symbol id = (ast.Symbol)((Symbol) stack.elementAt(top-5)).value;
		int r1left = ((Symbol)stack.elementAt(top-4)).left;
		int r1right = ((Symbol)stack.elementAt(top-4)).right;
		RegisterDataItem r1 = (RegisterDataItem)((Symbol) stack.elementAt(top-4)).value;
		int parleft = ((Symbol)stack.elementAt(top-2)).left;
		int parright = ((Symbol)stack.elementAt(top-2)).right;
		Object par = (Object)((Symbol) stack.elementAt(top-2)).value;
		int r2left = ((Symbol)stack.elementAt(top-1)).left;
		int r2right = ((Symbol)stack.elementAt(top-1)).right;
		RegisterDataItem r2 = (RegisterDataItem)((Symbol) stack.elementAt(top-1)).value;

            // setIndirect changes the RegisterDataItem object itself before it is stored in the
            // Instr.
            r2.setIndirect(true);
            RESULT = new Instr(idleft, id, r1,
                               new NumDataItem(parleft, 0),r2);
        
              Symbol sym = new Symbol(6, ((Symbol)stack.elementAt(top-5)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Three register operands at top-4, top-2 and top-0; the commas between them are not read.
        case 16: // instr ::= identifier register_data_item COMMA register_data_item COMMA register_data_item 
            {
                AbsInstr RESULT = null;
		int idleft = ((Symbol)stack.elementAt(top-5)).left;
		int idright = ((Symbol)stack.elementAt(top-5)).right;
		ast.Symbol id = (ast.Symbol)((Symbol) stack.elementAt(top-5)).value;
		int r1left = ((Symbol)stack.elementAt(top-4)).left;
		int r1right = ((Symbol)stack.elementAt(top-4)).right;
		RegisterDataItem r1 = (RegisterDataItem)((Symbol) stack.elementAt(top-4)).value;
		int r2left = ((Symbol)stack.elementAt(top-2)).left;
		int r2right = ((Symbol)stack.elementAt(top-2)).right;
		RegisterDataItem r2 = (RegisterDataItem)((Symbol) stack.elementAt(top-2)).value;
		int r3left = ((Symbol)stack.elementAt(top-0)).left;
		int r3right = ((Symbol)stack.elementAt(top-0)).right;
		RegisterDataItem r3 = (RegisterDataItem)((Symbol) stack.elementAt(top-0)).value;
		RESULT = new Instr(idleft, id, r1, r2, r3);
              Symbol sym = new Symbol(6, ((Symbol)stack.elementAt(top-5)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Two registers followed by a general data item as the third operand.
        case 17: // instr ::= identifier register_data_item COMMA register_data_item COMMA data_item 
            {
                AbsInstr RESULT = null;
		int idleft = ((Symbol)stack.elementAt(top-5)).left;
		int idright = ((Symbol)stack.elementAt(top-5)).right;
		ast.Symbol id = (ast.Symbol)((Symbol) stack.elementAt(top-5)).value;
		int r1left = ((Symbol)stack.elementAt(top-4)).left;
		int r1right = ((Symbol)stack.elementAt(top-4)).right;
		RegisterDataItem r1 = (RegisterDataItem)((Symbol) stack.elementAt(top-4)).value;
		int r2left = ((Symbol)stack.elementAt(top-2)).left;
		int r2right = ((Symbol)stack.elementAt(top-2)).right;
		RegisterDataItem r2 = (RegisterDataItem)((Symbol) stack.elementAt(top-2)).value;
		int valleft = ((Symbol)stack.elementAt(top-0)).left;
		int valright = ((Symbol)stack.elementAt(top-0)).right;
		DataItem val = (DataItem)((Symbol) stack.elementAt(top-0)).value;
		RESULT = new Instr(idleft, id, r1, r2, val);
              Symbol sym = new Symbol(6, ((Symbol)stack.elementAt(top-5)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Register at top-6, offset data item at top-4 and base register at top-1; the base is
        // marked indirect and passed after the offset, matching case 15. The values at top-5,
        // top-3, top-2 and top-0 are not read.
        case 18: // instr with a register, an offset and an indirect register
            {
                AbsInstr RESULT = null;
		int idleft = ((Symbol)stack.elementAt(top-7)).left;
		int idright = ((Symbol)stack.elementAt(top-7)).right;
		ast.Symbol id = (ast.Symbol)((Symbol) stack.elementAt(top-7)).value;
		int r1left = ((Symbol)stack.elementAt(top-6)).left;
		int r1right = ((Symbol)stack.elementAt(top-6)).right;
		RegisterDataItem r1 = (RegisterDataItem)((Symbol) stack.elementAt(top-6)).value;
		int valleft = ((Symbol)stack.elementAt(top-4)).left;
		int valright = ((Symbol)stack.elementAt(top-4)).right;
		DataItem val = (DataItem)((Symbol) stack.elementAt(top-4)).value;
		int r2left = ((Symbol)stack.elementAt(top-1)).left;
		int r2right = ((Symbol)stack.elementAt(top-1)).right;
		RegisterDataItem r2 = (RegisterDataItem)((Symbol) stack.elementAt(top-1)).value;

            r2.setIndirect(true);
            RESULT = new Instr(idleft, id, r1, val, r2);
        
              Symbol sym = new Symbol(6, ((Symbol)stack.elementAt(top-7)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // A directive without arguments gets a zero-length DataItem array, the same array type
        // case 20 passes.
        case 19: // directive ::= dot_identifer 
            {
                Directive RESULT = null;
		int didleft = ((Symbol)stack.elementAt(top-0)).left;
		int didright = ((Symbol)stack.elementAt(top-0)).right;
		ast.Symbol did = (ast.Symbol)((Symbol) stack.elementAt(top-0)).value;
		RESULT = new Directive(didleft, did, new DataItem[0]);
              Symbol sym = new Symbol(7, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // The item list comes back newest first from cases 22 and 23; diListToArray returns it in
        // source order.
        case 20: // directive with a list of data items
            {
                Directive RESULT = null;
		int didleft = ((Symbol)stack.elementAt(top-2)).left;
		int didright = ((Symbol)stack.elementAt(top-2)).right;
		ast.Symbol did = (ast.Symbol)((Symbol) stack.elementAt(top-2)).value;
		int valsleft = ((Symbol)stack.elementAt(top-1)).left;
		int valsright = ((Symbol)stack.elementAt(top-1)).right;
		DataItemList vals = (DataItemList)((Symbol) stack.elementAt(top-1)).value;

            RESULT = new Directive(didleft, did, diListToArray(vals));
        
              Symbol sym = new Symbol(7, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // A string argument uses a Directive constructor that takes one DataItem, wrapped as a
        // StringDataItem at the string's position.
        case 21: // directive with a string literal
            {
                Directive RESULT = null;
		int didleft = ((Symbol)stack.elementAt(top-2)).left;
		int didright = ((Symbol)stack.elementAt(top-2)).right;
		ast.Symbol did = (ast.Symbol)((Symbol) stack.elementAt(top-2)).value;
		int strleft = ((Symbol)stack.elementAt(top-1)).left;
		int strright = ((Symbol)stack.elementAt(top-1)).right;
		String str = (String)((Symbol) stack.elementAt(top-1)).value;

            RESULT = new Directive(didleft, did, new StringDataItem(strleft, str));
        
              Symbol sym = new Symbol(7, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // First item of a list: a single node with null next.
        case 22: // data_item_list ::= data_item 
            {
                DataItemList RESULT = null;
		int dileft = ((Symbol)stack.elementAt(top-0)).left;
		int diright = ((Symbol)stack.elementAt(top-0)).right;
		DataItem di = (DataItem)((Symbol) stack.elementAt(top-0)).value;
		RESULT = new DataItemList(di, null);
              Symbol sym = new Symbol(12, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Prepends each later item, so the head is always the most recently parsed item;
        // diListToArray undoes this order.
        case 23: // data_item_list ::= data_item_list COMMA data_item 
            {
                DataItemList RESULT = null;
		int dlleft = ((Symbol)stack.elementAt(top-2)).left;
		int dlright = ((Symbol)stack.elementAt(top-2)).right;
		DataItemList dl = (DataItemList)((Symbol) stack.elementAt(top-2)).value;
		int dileft = ((Symbol)stack.elementAt(top-0)).left;
		int diright = ((Symbol)stack.elementAt(top-0)).right;
		DataItem di = (DataItem)((Symbol) stack.elementAt(top-0)).value;
		RESULT = new DataItemList(di, dl);
              Symbol sym = new Symbol(12, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // The offset from plus_minus_op is added now, so the item keeps only the sum: 8 with
        // offset +4 gives a NumDataItem of 12, and with no offset case 30 supplies 0. Sums past
        // the int range wrap, as Java int addition does.
        case 24: // number plus offset
            {
                DataItem RESULT = null;
		int numleft = ((Symbol)stack.elementAt(top-1)).left;
		int numright = ((Symbol)stack.elementAt(top-1)).right;
		Integer num = (Integer)((Symbol) stack.elementAt(top-1)).value;
		int valleft = ((Symbol)stack.elementAt(top-0)).left;
		int valright = ((Symbol)stack.elementAt(top-0)).right;
		Integer val = (Integer)((Symbol) stack.elementAt(top-0)).value;
		RESULT = new NumDataItem(numleft,
                                num.intValue() + val.intValue());
              Symbol sym = new Symbol(8, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // The leading symbol at top-2 only supplies the position; the number is negated before the
        // offset is added, so num 8 with offset 4 gives -8 + 4 = -4.
        case 25: // negated number plus offset
            {
                DataItem RESULT = null;
		int tokleft = ((Symbol)stack.elementAt(top-2)).left;
		int tokright = ((Symbol)stack.elementAt(top-2)).right;
		Object tok = (Object)((Symbol) stack.elementAt(top-2)).value;
		int numleft = ((Symbol)stack.elementAt(top-1)).left;
		int numright = ((Symbol)stack.elementAt(top-1)).right;
		Integer num = (Integer)((Symbol) stack.elementAt(top-1)).value;
		int valleft = ((Symbol)stack.elementAt(top-0)).left;
		int valright = ((Symbol)stack.elementAt(top-0)).right;
		Integer val = (Integer)((Symbol) stack.elementAt(top-0)).value;
		RESULT = new NumDataItem(tokleft,
                                -num.intValue() + val.intValue());
              Symbol sym = new Symbol(8, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Same arithmetic and node as case 24 for a separate rule: the number at top-1 plus the
        // offset at top-0.
        case 26: // number plus offset
            {
                DataItem RESULT = null;
		int numleft = ((Symbol)stack.elementAt(top-1)).left;
		int numright = ((Symbol)stack.elementAt(top-1)).right;
		Integer num = (Integer)((Symbol) stack.elementAt(top-1)).value;
		int valleft = ((Symbol)stack.elementAt(top-0)).left;
		int valright = ((Symbol)stack.elementAt(top-0)).right;
		Integer val = (Integer)((Symbol) stack.elementAt(top-0)).value;
		RESULT = new NumDataItem(numleft,
                                num.intValue() + val.intValue());
              Symbol sym = new Symbol(8, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Unlike numbers, a label reference keeps its offset separate: the LabelDataItem holds the
        // identifier and the offset, 0 when case 30 supplied it.
        case 27: // label plus offset
            {
                DataItem RESULT = null;
		int idleft = ((Symbol)stack.elementAt(top-1)).left;
		int idright = ((Symbol)stack.elementAt(top-1)).right;
		ast.Symbol id = (ast.Symbol)((Symbol) stack.elementAt(top-1)).value;
		int valleft = ((Symbol)stack.elementAt(top-0)).left;
		int valright = ((Symbol)stack.elementAt(top-0)).right;
		Integer val = (Integer)((Symbol) stack.elementAt(top-0)).value;
		RESULT = new LabelDataItem(idleft, id, val.intValue());
              Symbol sym = new Symbol(8, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Double literals take no offset and keep the literal's own position.
        case 28: // data_item ::= DOUBLE_LIT 
            {
                DataItem RESULT = null;
		int valleft = ((Symbol)stack.elementAt(top-0)).left;
		int valright = ((Symbol)stack.elementAt(top-0)).right;
		Double val = (Double)((Symbol) stack.elementAt(top-0)).value;
		RESULT = new DoubleDataItem(valleft, val.doubleValue());
              Symbol sym = new Symbol(8, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // The value is negated and placed at the leading symbol's position, so 2.5 becomes -2.5.
        case 29: // negated double
            {
                DataItem RESULT = null;
		int tokleft = ((Symbol)stack.elementAt(top-1)).left;
		int tokright = ((Symbol)stack.elementAt(top-1)).right;
		Object tok = (Object)((Symbol) stack.elementAt(top-1)).value;
		int valleft = ((Symbol)stack.elementAt(top-0)).left;
		int valright = ((Symbol)stack.elementAt(top-0)).right;
		Double val = (Double)((Symbol) stack.elementAt(top-0)).value;
		RESULT = new DoubleDataItem(tokleft, -val.doubleValue());
              Symbol sym = new Symbol(8, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // A missing offset yields 0, so the number and label rules always get an Integer to add,
        // never null.
        case 30: // plus_minus_op ::= 
            {
                Integer RESULT = null;
		
            RESULT = new Integer(0);
        
              Symbol sym = new Symbol(11, ((Symbol)stack.elementAt(top-0)).right, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // The offset is the integer literal at top-0; PLUS only extends the span.
        case 31: // plus_minus_op ::= PLUS INT_LIT 
            {
                Integer RESULT = null;
		int valleft = ((Symbol)stack.elementAt(top-0)).left;
		int valright = ((Symbol)stack.elementAt(top-0)).right;
		Integer val = (Integer)((Symbol) stack.elementAt(top-0)).value;
		RESULT = val;
              Symbol sym = new Symbol(11, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Three-symbol offset whose integer at top-0 is negated: 4 yields -4, which case 24 turns
        // into 8 + -4 = 4 for a base of 8. Negating Integer.MIN_VALUE gives the same value back
        // under Java int rules.
        case 32: // negative offset
            {
                Integer RESULT = null;
		int valleft = ((Symbol)stack.elementAt(top-0)).left;
		int valright = ((Symbol)stack.elementAt(top-0)).right;
		Integer val = (Integer)((Symbol) stack.elementAt(top-0)).value;
		RESULT = new Integer(-val.intValue());
              Symbol sym = new Symbol(11, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Comment blocks carry no value; both of their rules return null.
        case 33: // comment_block ::= 
            {
                Object RESULT = null;
              Symbol sym = new Symbol(2, ((Symbol)stack.elementAt(top-0)).right, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        case 34: // comment_block ::= comment_line 
            {
                Object RESULT = null;
              Symbol sym = new Symbol(2, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // A bare line end gives a null description, which cases 3 and 5 pass on to setDescr.
        case 35: // comment_line ::= NEWLINE 
            {
                String RESULT = null;
		
            RESULT = null;
        
              Symbol sym = new Symbol(10, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // The COMMENT token's text at top-1 becomes the value; the NEWLINE at top-0 only closes
        // the span.
        case 36: // comment_line ::= COMMENT NEWLINE 
            {
                String RESULT = null;
		int strleft = ((Symbol)stack.elementAt(top-1)).left;
		int strright = ((Symbol)stack.elementAt(top-1)).right;
		String str = (String)((Symbol) stack.elementAt(top-1)).value;
            RESULT = str;
        
              Symbol sym = new Symbol(10, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Register operands are built as MipsRegisterDataItem from the register text, and numVal
        // is called on each one during this reduction with the parser's errorMsg field, so it runs
        // as soon as the operand is read rather than after the whole parse.
        case 37: // register_data_item ::= REG_ID 
            {
                RegisterDataItem RESULT = null;
		int strleft = ((Symbol)stack.elementAt(top-0)).left;
		int strright = ((Symbol)stack.elementAt(top-0)).right;
		String str = (String)((Symbol) stack.elementAt(top-0)).value;
        RegisterDataItem result = new MipsRegisterDataItem(strleft, str);
        result.numVal(((ParseOrig) parser).errorMsg);
        RESULT = result;
      
              Symbol sym = new Symbol(9, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Passes the directive name through unchanged as an ast.Symbol.
        case 38: // directive name
            {
                ast.Symbol RESULT = null;
		int idleft = ((Symbol)stack.elementAt(top-0)).left;
		int idright = ((Symbol)stack.elementAt(top-0)).right;
		ast.Symbol id = (ast.Symbol)((Symbol) stack.elementAt(top-0)).value;
              RESULT = id;
              Symbol sym = new Symbol(3, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
            return sym;
            }
        // Any action number without a case here throws, and the Exception propagates out of
        // do_action to the parser.
        default:
            throw new Exception("Invalid action number found in internal parse table");

        }
    }
}
