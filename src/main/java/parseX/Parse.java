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
    {0, 2}, {1, 1}, {4, 0}, {4, 4}, {4, 3}, {4, 3}, {4, 3}, {4, 4}, {4, 2}, {5, 2},
    {6, 1}, {6, 2}, {6, 2}, {6, 4}, {6, 4}, {6, 6}, {6, 6}, {6, 6}, {6, 8}, {7, 1},
    {7, 3}, {7, 3}, {12, 1}, {12, 3}, {8, 2}, {8, 3}, {8, 2}, {8, 2}, {8, 1}, {8, 2},
    {11, 0}, {11, 2}, {11, 3}, {2, 0}, {2, 1}, {10, 1}, {10, 2}, {9, 1}, {3, 1} };

  /** Access to production table. */
  public short[][] production_table() {return _production_table;}

  /** Parse-action table. */
  protected static final short[][] _action_table = 
    new short[][] {
    /* 0 */ {0, -3, 3, -3, 4, -3, 9, -3, 15, -3, -1, 0},
    /* 1 */ {0, 62, -1, 0},
    /* 2 */ {0, -2, 3, 7, 4, 6, 9, 8, 15, 12, -1, 0},
    /* 3 */ {0, -9, 3, -9, 4, -9, 9, -9, 15, -9, -1, 0},
    /* 4 */ {3, 23, 5, 30, 6, 29, 7, 25, 8, 47, 9, -11, 12, 28, 15, -11, -1, 0},
    /* 5 */ {2, 24, 3, 23, 5, 30, 6, 29, 7, 25, 9, -20, 12, 28, 15, -20, -1, 0},
    /* 6 */ {3, -39, 5, -39, 6, -39, 7, -39, 8, -39, 9, -39, 11, 22, 12, -39, 15, -39, -1, 0},
    /* 7 */ {15, 21, -1, 0},
    /* 8 */ {9, 8, 15, 12, -1, 0},
    /* 9 */ {3, 14, 4, 6, 9, 8, 15, 12, -1, 0},
    /* 10 */ {9, 8, 15, 12, -1, 0},
    /* 11 */ {0, -36, 3, -36, 4, -36, 9, -36, 15, -36, -1, 0},
    /* 12 */ {0, -6, 3, -6, 4, -6, 9, -6, 15, -6, -1, 0},
    /* 13 */ {3, -39, 5, -39, 6, -39, 7, -39, 8, -39, 9, -39, 12, -39, 15, -39, -1, 0},
    /* 14 */ {9, 8, 15, 12, -1, 0},
    /* 15 */ {0, -5, 3, -5, 4, -5, 9, -5, 15, -5, -1, 0},
    /* 16 */ {9, 8, 15, 12, -1, 0},
    /* 17 */ {0, -8, 3, -8, 4, -8, 9, -8, 15, -8, -1, 0},
    /* 18 */ {0, -4, 3, -4, 4, -4, 9, -4, 15, -4, -1, 0},
    /* 19 */ {0, -7, 3, -7, 4, -7, 9, -7, 15, -7, -1, 0},
    /* 20 */ {0, -37, 3, -37, 4, -37, 9, -37, 15, -37, -1, 0},
    /* 21 */ {3, -10, 4, -10, 9, -10, 15, -10, -1, 0},
    /* 22 */ {9, -31, 10, -31, 13, -31, 15, -31, 16, 31, -1, 0},
    /* 23 */ {9, -34, 10, 43, 15, -34, -1, 0},
    /* 24 */ {9, -29, 10, -29, 13, -29, 15, -29, -1, 0},
    /* 25 */ {9, -23, 10, -23, 15, -23, -1, 0},
    /* 26 */ {9, -34, 10, 40, 15, -34, -1, 0},
    /* 27 */ {5, 38, 7, 37, -1, 0},
    /* 28 */ {9, -31, 10, -31, 13, -31, 15, -31, 16, 31, -1, 0},
    /* 29 */ {9, -31, 10, -31, 13, -31, 15, -31, 16, 31, -1, 0},
    /* 30 */ {5, 34, 12, 33, -1, 0},
    /* 31 */ {9, -25, 10, -25, 13, -25, 15, -25, -1, 0},
    /* 32 */ {5, 35, -1, 0},
    /* 33 */ {9, -32, 10, -32, 13, -32, 15, -32, -1, 0},
    /* 34 */ {9, -33, 10, -33, 13, -33, 15, -33, -1, 0},
    /* 35 */ {9, -27, 10, -27, 13, -27, 15, -27, -1, 0},
    /* 36 */ {9, -30, 10, -30, 13, -30, 15, -30, -1, 0},
    /* 37 */ {9, -31, 10, -31, 13, -31, 15, -31, 16, 31, -1, 0},
    /* 38 */ {9, -26, 10, -26, 13, -26, 15, -26, -1, 0},
    /* 39 */ {3, 23, 5, 30, 6, 29, 7, 25, 9, -35, 12, 28, 15, -35, -1, 0},
    /* 40 */ {9, -21, 15, -21, -1, 0},
    /* 41 */ {9, -24, 10, -24, 15, -24, -1, 0},
    /* 42 */ {3, -35, 5, -35, 6, -35, 7, -35, 8, -35, 9, -35, 12, -35, 13, -35, 15, -35, -1, 0},
    /* 43 */ {9, -22, 15, -22, -1, 0},
    /* 44 */ {9, -28, 10, -28, 13, -28, 15, -28, -1, 0},
    /* 45 */ {9, -12, 15, -12, -1, 0},
    /* 46 */ {3, -38, 5, -38, 6, -38, 7, -38, 8, -38, 9, -38, 10, -38, 12, -38, 13, -38, 14, -38, 15, -38, -1, 0},
    /* 47 */ {3, -34, 5, -34, 6, -34, 7, -34, 8, -34, 9, -13, 10, 43, 12, -34, 13, -34, 15, -13, -1, 0},
    /* 48 */ {3, 23, 5, 30, 6, 29, 7, 25, 8, 47, 12, 28, 13, 51, -1, 0},
    /* 49 */ {9, -14, 10, 43, 13, -34, 15, -14, -1, 0},
    /* 50 */ {8, 47, -1, 0},
    /* 51 */ {3, -34, 5, -34, 6, -34, 7, -34, 8, -34, 9, -15, 10, 43, 12, -34, 15, -15, -1, 0},
    /* 52 */ {3, 23, 5, 30, 6, 29, 7, 25, 8, 47, 12, 28, -1, 0},
    /* 53 */ {9, -18, 15, -18, -1, 0},
    /* 54 */ {9, -17, 15, -17, -1, 0},
    /* 55 */ {14, 57, -1, 0},
    /* 56 */ {9, -16, 15, -16, -1, 0},
    /* 57 */ {13, 59, -1, 0},
    /* 58 */ {8, 47, -1, 0},
    /* 59 */ {14, 61, -1, 0},
    /* 60 */ {9, -19, 15, -19, -1, 0},
    /* 61 */ {0, -1, -1, 0} };

  /** Access to parse-action table. */
  public short[][] action_table() {return _action_table;}

  /** <code>reduce_goto</code> table. */
  protected static final short[][] _reduce_table = 
    new short[][] {
    {1, 1, 4, 2, -1, -1}, {-1, -1}, {3, 4, 5, 9, 6, 10, 7, 8, 10, 3, -1, -1},
    {-1, -1}, {8, 45, 9, 47, -1, -1}, {8, 25, 12, 26, -1, -1}, {-1, -1}, {-1, -1}, {10, 19, -1, -1},
    {3, 4, 6, 14, 7, 16, 10, 15, -1, -1}, {10, 12, -1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {10, 18, -1, -1},
    {-1, -1}, {10, 17, -1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {11, 44, -1, -1},
    {2, 43, -1, -1}, {-1, -1}, {-1, -1}, {2, 40, -1, -1}, {-1, -1}, {11, 35, -1, -1}, {11, 31, -1, -1},
    {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {11, 38, -1, -1}, {-1, -1},
    {8, 41, -1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {2, 48, -1, -1},
    {8, 49, 9, 51, -1, -1}, {2, 57, -1, -1}, {9, 55, -1, -1}, {2, 52, -1, -1}, {8, 53, 9, 54, -1, -1},
    {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {9, 59, -1, -1}, {-1, -1}, {-1, -1}, {-1, -1} };

  /** Access to <code>reduce_goto</code> table. */
  public short[][] reduce_table() {return _reduce_table;}

  /** Instance of action encapsulation class. */
  protected CUP$Parse$actions action_obj;

  /** Action encapsulation object initializer. */
  protected void init_actions()
    {
      // Runs once when parsing starts, before any reduction; do_action uses action_obj and would
      // fail with a NullPointerException if this had not run.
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
    // Tokens come only from this lexer, not from any scanner installed on the base parser. Only
    // the two-argument constructor sets it, so with the default constructor this call throws a
    // NullPointerException.
    return lexer.nextToken();
}

Lexer lexer;
ErrorMsg errorMsg;

// Parser that reads tokens from the stream and sends all errors to err.
public Parse(InputStream is, ErrorMsg err) {
    // Runs the base parser setup before the fields below are filled in.
    this();
    errorMsg = err;
    // The lexer gets the same ErrorMsg, so lexical and syntax errors end up in one place.
    lexer = new MpLex(is, err);
}

// Stays null until setResult is called, so getResult returns null if no result was ever stored.
private InstrList parseResult;
// Package-private, so only code in this package can store the result.
void setResult(InstrList result) { parseResult = result;}
public InstrList getResult() {return parseResult;}

// Every syntax error gets the same fixed message; the location comes from the offending token.
public void syntax_error(Symbol current) {
    report_error("Syntax error", current);
}

// The error position is the token's left value; tok must not be null.
public void report_error(String message, Symbol tok) {
    // The position passed on is only as meaningful as the left value the lexer put on the token.
    errorMsg.error(tok.left, message);
}

}
