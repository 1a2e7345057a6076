/*
 * Parses assembly source into an InstrList using the CUP runtime's table-driven LR parser, and
 * reads its tokens from an MpLex built over the given input stream. In the action table, each row
 * is a state holding pairs of symbol and action, and the -1 pair is that state's default. A
 * positive entry n shifts to state n-1, a negative entry -n reduces by production n-1, and 0 is an
 * error. For example, state 1 on EOF (symbol 0) has 71 and shifts to state 70, whose -1 reduces by
 * production 0, the start production {0, 2}. Syntax errors go to the shared ErrorMsg at the
 * offending token's position, and the action code stores the finished list through setResult.
 */
package parseX;

import ast.InstrList;

import errorMsg.ErrorMsg;
import parse.Lexer;
import parse.MpLex;

import java.io.InputStream;

import java_cup.runtime.Symbol;

/** CUP generated parser.
  */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Parse extends java_cup.runtime.lr_parser {

  /** Default constructor. */
  public Parse() {super();}

  /** Production table. */
  protected static final short _production_table[][] = 
    new short[][] {
    {0, 2}, {1, 1}, {4, 0}, {4, 5}, {4, 3}, {4, 4}, {4, 3}, {4, 4}, {4, 2}, {5, 0},
    {5, 3}, {5, 5}, {6, 2}, {7, 1}, {7, 2}, {7, 2}, {7, 4}, {7, 4}, {7, 6}, {7, 6},
    {7, 6}, {7, 8}, {7, 8}, {8, 1}, {8, 2}, {8, 2}, {13, 1}, {13, 3}, {9, 2}, {9, 3},
    {9, 2}, {9, 2}, {9, 1}, {9, 2}, {12, 0}, {12, 2}, {12, 3}, {2, 0}, {2, 1}, {11, 1},
    {11, 2}, {10, 1}, {3, 1}, {3, 1} };

  /** Access to production table. */
  public short[][] production_table() {return _production_table;}

  /** Parse-action table. */
  protected static final short[][] _action_table = 
    new short[][] {
    /* 0 */ {0, -3, 3, -3, 4, -3, 9, -3, 15, -3, -1, 0},
    /* 1 */ {0, 71, -1, 0},
    /* 2 */ {0, -2, 3, 5, 4, 4, 9, 9, 15, 11, -1, 0},
    /* 3 */ {2, 66, 3, 24, 5, 29, 6, 28, 7, 25, 9, -24, 12, 26, 15, -24, -1, 0},
    /* 4 */ {3, 24, 5, 29, 6, 28, 7, 25, 8, 43, 9, -14, 11, 65, 12, 26, 15, -14, 17, -14, -1, 0},
    /* 5 */ {9, -10, 15, -10, 17, 20, -1, 0},
    /* 6 */ {3, 14, 4, 4, 9, 9, 15, 11, -1, 0},
    /* 7 */ {0, -9, 3, -9, 4, -9, 9, -9, 15, -9, -1, 0},
    /* 8 */ {15, 13, -1, 0},
    /* 9 */ {9, 9, 15, 11, -1, 0},
    /* 10 */ {0, -40, 3, -40, 4, -40, 9, -40, 15, -40, -1, 0},
    /* 11 */ {0, -7, 3, -7, 4, -7, 9, -7, 15, -7, -1, 0},
    /* 12 */ {0, -41, 3, -41, 4, -41, 9, -41, 15, -41, -1, 0},
    /* 13 */ {3, 24, 5, 29, 6, 28, 7, 25, 8, 43, 9, -14, 12, 26, 15, -14, 17, -14, -1, 0},
    /* 14 */ {9, -10, 15, -10, 17, 20, -1, 0},
    /* 15 */ {0, -5, 3, -5, 4, -5, 9, -5, 15, -5, -1, 0},
    /* 16 */ {9, 9, 15, 11, -1, 0},
    /* 17 */ {0, -8, 3, -8, 4, -8, 9, -8, 15, -8, -1, 0},
    /* 18 */ {9, 9, 15, 11, -1, 0},
    /* 19 */ {3, 21, 4, 22, -1, 0},
    /* 20 */ {3, -43, 5, -43, 6, -43, 7, -43, 12, -43, -1, 0},
    /* 21 */ {3, -44, 5, -44, 6, -44, 7, -44, 12, -44, -1, 0},
    /* 22 */ {3, 24, 5, 29, 6, 28, 7, 25, 12, 26, -1, 0},
    /* 23 */ {9, -35, 10, -35, 13, -35, 15, -35, 16, 30, 17, -35, -1, 0},
    /* 24 */ {9, -33, 10, -33, 13, -33, 15, -33, 17, -33, -1, 0},
    /* 25 */ {5, 39, 7, 38, -1, 0},
    /* 26 */ {9, -11, 10, 36, 15, -11, -1, 0},
    /* 27 */ {9, -35, 10, -35, 13, -35, 15, -35, 16, 30, 17, -35, -1, 0},
    /* 28 */ {9, -35, 10, -35, 13, -35, 15, -35, 16, 30, 17, -35, -1, 0},
    /* 29 */ {5, 33, 12, 32, -1, 0},
    /* 30 */ {9, -29, 10, -29, 13, -29, 15, -29, 17, -29, -1, 0},
    /* 31 */ {5, 34, -1, 0},
    /* 32 */ {9, -36, 10, -36, 13, -36, 15, -36, 17, -36, -1, 0},
    /* 33 */ {9, -37, 10, -37, 13, -37, 15, -37, 17, -37, -1, 0},
    /* 34 */ {9, -31, 10, -31, 13, -31, 15, -31, 17, -31, -1, 0},
    /* 35 */ {3, 24, 5, 29, 6, 28, 7, 25, 12, 26, -1, 0},
    /* 36 */ {9, -12, 15, -12, -1, 0},
    /* 37 */ {9, -34, 10, -34, 13, -34, 15, -34, 17, -34, -1, 0},
    /* 38 */ {9, -35, 10, -35, 13, -35, 15, -35, 16, 30, 17, -35, -1, 0},
    /* 39 */ {9, -30, 10, -30, 13, -30, 15, -30, 17, -30, -1, 0},
    /* 40 */ {9, -32, 10, -32, 13, -32, 15, -32, 17, -32, -1, 0},
    /* 41 */ {0, -4, 3, -4, 4, -4, 9, -4, 15, -4, -1, 0},
    /* 42 */ {3, -42, 5, -42, 6, -42, 7, -42, 8, -42, 9, -42, 10, -42, 12, -42, 13, -42, 14, -42, 15, -42, 17, -42, -1, 0},
    /* 43 */ {3, -38, 5, -38, 6, -38, 7, -38, 8, -38, 9, -16, 10, 46, 12, -38, 13, -38, 15, -16, 17, -16, -1, 0},
    /* 44 */ {9, -15, 15, -15, 17, -15, -1, 0},
    /* 45 */ {3, -39, 5, -39, 6, -39, 7, -39, 8, -39, 12, -39, 13, -39, -1, 0},
    /* 46 */ {3, 24, 5, 29, 6, 28, 7, 25, 8, 43, 12, 26, 13, 48, -1, 0},
    /* 47 */ {8, 43, -1, 0},
    /* 48 */ {9, -17, 10, 46, 13, -38, 15, -17, 17, -17, -1, 0},
    /* 49 */ {3, -38, 5, -38, 6, -38, 7, -38, 8, -38, 9, -18, 10, 46, 12, -38, 13, -38, 15, -18, 17, -18, -1, 0},
    /* 50 */ {3, 24, 5, 29, 6, 28, 7, 25, 8, 43, 12, 26, 13, 52, -1, 0},
    /* 51 */ {8, 43, -1, 0},
    /* 52 */ {9, -21, 15, -21, 17, -21, -1, 0},
    /* 53 */ {9, -20, 15, -20, 17, -20, -1, 0},
    /* 54 */ {14, 56, -1, 0},
    /* 55 */ {9, -23, 15, -23, 17, -23, -1, 0},
    /* 56 */ {13, 58, -1, 0},
    /* 57 */ {8, 43, -1, 0},
    /* 58 */ {14, 60, -1, 0},
    /* 59 */ {9, -22, 15, -22, 17, -22, -1, 0},
    /* 60 */ {14, 62, -1, 0},
    /* 61 */ {9, -19, 15, -19, 17, -19, -1, 0},
    /* 62 */ {9, 9, 15, 11, -1, 0},
    /* 63 */ {0, -6, 3, -6, 4, -6, 9, -6, 15, -6, -1, 0},
    /* 64 */ {3, -13, 4, -13, 9, -13, 15, -13, -1, 0},
    /* 65 */ {9, -26, 15, -26, -1, 0},
    /* 66 */ {9, -27, 10, -27, 15, -27, -1, 0},
    /* 67 */ {9, -25, 10, 69, 15, -25, -1, 0},
    /* 68 */ {3, 24, 5, 29, 6, 28, 7, 25, 12, 26, -1, 0},
    /* 69 */ {9, -28, 10, -28, 15, -28, -1, 0},
    /* 70 */ {0, -1, -1, 0} };

  /** Access to parse-action table. */
  public short[][] action_table() {return _action_table;}

  /** <code>reduce_goto</code> table. */
  protected static final short[][] _reduce_table = 
    new short[][] {
    {1, 1, 4, 2, -1, -1}, {-1, -1}, {6, 6, 7, 5, 8, 9, 11, 7, -1, -1}, {9, 66, 13, 67, -1, -1}, {9, 44, 10, 43, -1, -1}, {5, 62, -1, -1}, {7, 14, 8, 16, 11, 15, -1, -1}, {-1, -1},
    {-1, -1}, {11, 11, -1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {9, 44, 10, 43, -1, -1}, {5, 18, -1, -1}, {-1, -1},
    {11, 17, -1, -1}, {-1, -1}, {11, 41, -1, -1}, {3, 22, -1, -1}, {-1, -1}, {-1, -1}, {9, 26, -1, -1}, {12, 40, -1, -1},
    {-1, -1}, {-1, -1}, {-1, -1}, {12, 34, -1, -1}, {12, 30, -1, -1}, {-1, -1}, {-1, -1}, {-1, -1},
    {-1, -1}, {-1, -1}, {-1, -1}, {9, 36, -1, -1}, {-1, -1}, {-1, -1}, {12, 39, -1, -1}, {-1, -1},
    {-1, -1}, {-1, -1}, {-1, -1}, {2, 46, -1, -1}, {-1, -1}, {-1, -1}, {9, 48, 10, 49, -1, -1}, {10, 60, -1, -1},
    {2, 56, -1, -1}, {2, 50, -1, -1}, {9, 52, 10, 53, -1, -1}, {10, 54, -1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1},
    {-1, -1}, {10, 58, -1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {11, 63, -1, -1}, {-1, -1},
    {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {9, 69, -1, -1}, {-1, -1}, {-1, -1} };

  /** Access to <code>reduce_goto</code> table. */
  public short[][] reduce_table() {return _reduce_table;}

  /** Instance of action encapsulation class. */
  protected CUP$Parse$actions action_obj;

  /** Action encapsulation object initializer. */
  protected void init_actions()
    {
      // The lr_parser runtime calls init_actions when parsing starts, so do_action always has an
      // action object to dispatch to.
      action_obj = new CUP$Parse$actions();
    }

  /** Invoke a user supplied parse action. */
  public java_cup.runtime.Symbol do_action(
    int                        act_num,
    java_cup.runtime.lr_parser parser,
    java.util.Stack            stack,
    int                        top)
    throws java.lang.Exception
  {
    /* call code in generated class */
    return action_obj.CUP$Parse$do_action(act_num, parser, stack, top);
  }

  /** Indicates start state. */
  public int start_state() {return 0;}
  /** Indicates start production. */
  public int start_production() {return 0;}

  /** <code>EOF</code> Symbol index. */
  public int EOF_sym() {return 0;}

  /** <code>error</code> Symbol index. */
  public int error_sym() {return 1;}

/** Fetches the next token from the lexer. */
public Symbol scan() throws Exception {
    // The runtime calls scan once for each token it needs, so lexer must already be set; only the
    // two-argument constructor sets it.
    return lexer.nextToken();
}

// Package-private, and never reassigned after construction.
Lexer lexer;
// The ErrorMsg that the lexer also reports to, so lexical and syntax errors land in one place.
ErrorMsg errorMsg;

// Use this constructor rather than the no-argument one, because that one leaves lexer and errorMsg
// unset.
public Parse(InputStream is, ErrorMsg err) {
    // Runs the lr_parser setup first; the two fields are then filled in afterwards.
    this();
    errorMsg = err;
    // The lexer gets the same err, so its errors and the parser's share one position scheme.
    lexer = new MpLex(is, err);
}

// Stays null until an action calls setResult, so getResult returns null if parsing never reached
// that point.
private InstrList parseResult;
// Package-private, so only code in parseX can set the result.
void setResult(InstrList result) { parseResult = result;}
public InstrList getResult() {return parseResult;}

// Overrides the runtime hook that is called when the current state has no action for the token
// just read; it reports a fixed message at that token.
public void syntax_error(Symbol current) {
    // The argument's static type is Symbol, so this call picks the Symbol overload below and not
    // lr_parser's report_error(String, Object).
    report_error("Syntax error", current);
}

// Overloads rather than overrides lr_parser's report_error(String, Object), so only callers
// passing a value typed as Symbol reach it; the runtime's own calls with an Object keep the base
// behaviour.
public void report_error(String message, Symbol tok) {
    // tok.left is the start position the lexer stored in the CUP Symbol; errorMsg.error receives
    // it unchanged.
    errorMsg.error(tok.left, message);
}

}
