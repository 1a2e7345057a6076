/*
 * A table-driven LR parser built on the java_cup runtime: the inherited parse loop pulls tokens
 * through scan, steers by the three static tables, and passes each reduction to a separate actions
 * object. Build it with the two-argument constructor so that lexer and errorMsg are set before
 * parsing. The no-argument constructor leaves both null, so scan and report_error would throw a
 * NullPointerException. setResult stores an instruction list that getResult hands back, and
 * nothing in this class calls setResult. Syntax errors go to the ErrorMsg at the offending token's
 * left position.
 */
package parse;

import ast.InstrList;

import errorMsg.ErrorMsg;

import java.io.InputStream;
import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

public class ParseOrig extends lr_parser {
  /**
   * Token source read by scan, assigned only by the two-argument constructor.
   */
  Lexer lexer;
  /**
   * Error sink that every parser-reported error goes to through report_error.
   */
  ErrorMsg errorMsg;

  public ParseOrig() {}

  /** Production table: {left-hand side symbol, right-hand side length} per production. */
  protected static final short[][] _production_table = new short[][] {
    {0, 2}, {1, 1}, {4, 0}, {4, 4}, {4, 3}, {4, 3}, {4, 3}, {4, 4}, {4, 2}, {5, 2},
    {6, 1}, {6, 2}, {6, 2}, {6, 4}, {6, 4}, {6, 6}, {6, 6}, {6, 6}, {6, 8}, {7, 1},
    {7, 3}, {7, 3}, {12, 1}, {12, 3}, {8, 2}, {8, 3}, {8, 2}, {8, 2}, {8, 1}, {8, 2},
    {11, 0}, {11, 2}, {11, 3}, {2, 0}, {2, 1}, {10, 1}, {10, 2}, {9, 1}, {3, 1} };

  /** Action table: per state, pairs of {terminal, action} ending with the default action. */
  protected static final short[][] _action_table = new short[][] {
    {0, -3, 3, -3, 4, -3, 9, -3, 15, -3, -1, 0},
    {0, 62, -1, 0},
    {0, -2, 3, 7, 4, 6, 9, 8, 15, 12, -1, 0},
    {0, -9, 3, -9, 4, -9, 9, -9, 15, -9, -1, 0},
    {3, 23, 5, 30, 6, 29, 7, 25, 8, 47, 9, -11, 12, 28, 15, -11, -1, 0},
    {2, 24, 3, 23, 5, 30, 6, 29, 7, 25, 9, -20, 12, 28, 15, -20, -1, 0},
    {3, -39, 5, -39, 6, -39, 7, -39, 8, -39, 9, -39, 11, 22, 12, -39, 15, -39, -1, 0},
    {15, 21, -1, 0},
    {9, 8, 15, 12, -1, 0},
    {3, 14, 4, 6, 9, 8, 15, 12, -1, 0},
    {9, 8, 15, 12, -1, 0},
    {0, -36, 3, -36, 4, -36, 9, -36, 15, -36, -1, 0},
    {0, -6, 3, -6, 4, -6, 9, -6, 15, -6, -1, 0},
    {3, -39, 5, -39, 6, -39, 7, -39, 8, -39, 9, -39, 12, -39, 15, -39, -1, 0},
    {9, 8, 15, 12, -1, 0},
    {0, -5, 3, -5, 4, -5, 9, -5, 15, -5, -1, 0},
    {9, 8, 15, 12, -1, 0},
    {0, -8, 3, -8, 4, -8, 9, -8, 15, -8, -1, 0},
    {0, -4, 3, -4, 4, -4, 9, -4, 15, -4, -1, 0},
    {0, -7, 3, -7, 4, -7, 9, -7, 15, -7, -1, 0},
    {0, -37, 3, -37, 4, -37, 9, -37, 15, -37, -1, 0},
    {3, -10, 4, -10, 9, -10, 15, -10, -1, 0},
    {9, -31, 10, -31, 13, -31, 15, -31, 16, 31, -1, 0},
    {9, -34, 10, 43, 15, -34, -1, 0},
    {9, -29, 10, -29, 13, -29, 15, -29, -1, 0},
    {9, -23, 10, -23, 15, -23, -1, 0},
    {9, -34, 10, 40, 15, -34, -1, 0},
    {5, 38, 7, 37, -1, 0},
    {9, -31, 10, -31, 13, -31, 15, -31, 16, 31, -1, 0},
    {9, -31, 10, -31, 13, -31, 15, -31, 16, 31, -1, 0},
    {5, 34, 12, 33, -1, 0},
    {9, -25, 10, -25, 13, -25, 15, -25, -1, 0},
    {5, 35, -1, 0},
    {9, -32, 10, -32, 13, -32, 15, -32, -1, 0},
    {9, -33, 10, -33, 13, -33, 15, -33, -1, 0},
    {9, -27, 10, -27, 13, -27, 15, -27, -1, 0},
    {9, -30, 10, -30, 13, -30, 15, -30, -1, 0},
    {9, -31, 10, -31, 13, -31, 15, -31, 16, 31, -1, 0},
    {9, -26, 10, -26, 13, -26, 15, -26, -1, 0},
    {3, 23, 5, 30, 6, 29, 7, 25, 9, -35, 12, 28, 15, -35, -1, 0},
    {9, -21, 15, -21, -1, 0},
    {9, -24, 10, -24, 15, -24, -1, 0},
    {3, -35, 5, -35, 6, -35, 7, -35, 8, -35, 9, -35, 12, -35, 13, -35, 15, -35, -1, 0},
    {9, -22, 15, -22, -1, 0},
    {9, -28, 10, -28, 13, -28, 15, -28, -1, 0},
    {9, -12, 15, -12, -1, 0},
    {3, -38, 5, -38, 6, -38, 7, -38, 8, -38, 9, -38, 10, -38, 12, -38, 13, -38, 14, -38, 15, -38, -1, 0},
    {3, -34, 5, -34, 6, -34, 7, -34, 8, -34, 9, -13, 10, 43, 12, -34, 13, -34, 15, -13, -1, 0},
    {3, 23, 5, 30, 6, 29, 7, 25, 8, 47, 12, 28, 13, 51, -1, 0},
    {9, -14, 10, 43, 13, -34, 15, -14, -1, 0},
    {8, 47, -1, 0},
    {3, -34, 5, -34, 6, -34, 7, -34, 8, -34, 9, -15, 10, 43, 12, -34, 15, -15, -1, 0},
    {3, 23, 5, 30, 6, 29, 7, 25, 8, 47, 12, 28, -1, 0},
    {9, -18, 15, -18, -1, 0},
    {9, -17, 15, -17, -1, 0},
    {14, 57, -1, 0},
    {9, -16, 15, -16, -1, 0},
    {13, 59, -1, 0},
    {8, 47, -1, 0},
    {14, 61, -1, 0},
    {9, -19, 15, -19, -1, 0},
    {0, -1, -1, 0} };

  /** Reduce-goto table: per state, pairs of {non-terminal, target state}. */
  protected static final short[][] _reduce_table = new short[][] {
    {1, 1, 4, 2, -1, -1}, {-1, -1}, {3, 4, 5, 9, 6, 10, 7, 8, 10, 3, -1, -1},
    {-1, -1}, {8, 45, 9, 47, -1, -1}, {8, 25, 12, 26, -1, -1}, {-1, -1}, {-1, -1}, {10, 19, -1, -1},
    {3, 4, 6, 14, 7, 16, 10, 15, -1, -1}, {10, 12, -1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {10, 18, -1, -1},
    {-1, -1}, {10, 17, -1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {11, 44, -1, -1},
    {2, 43, -1, -1}, {-1, -1}, {-1, -1}, {2, 40, -1, -1}, {-1, -1}, {11, 35, -1, -1}, {11, 31, -1, -1},
    {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {11, 38, -1, -1}, {-1, -1},
    {8, 41, -1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {2, 48, -1, -1},
    {8, 49, 9, 51, -1, -1}, {2, 57, -1, -1}, {9, 55, -1, -1}, {2, 52, -1, -1}, {8, 53, 9, 54, -1, -1},
    {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {-1, -1}, {9, 59, -1, -1}, {-1, -1}, {-1, -1}, {-1, -1} };

  /**
   * The inherited parse loop reads these three accessors to decide each shift, reduce and goto, so
   * the tables must stay consistent with one another and with the actions class.
   */
  public short[][] production_table() { return _production_table; }

  public short[][] action_table() { return _action_table; }

  public short[][] reduce_table() { return _reduce_table; }

  /**
   * Parsing begins in state 0 with production 0, whose production-table entry {0, 2} gives a
   * right-hand side of length 2.
   */
  public int start_state() { return 0; }
  public int start_production() { return 0; }

  /**
   * Terminal number 0 marks end of input, matching the first terminal column used in the action
   * table rows.
   */
  public int EOF_sym() { return 0; }

  /**
   * Terminal number 1 is the error symbol the runtime uses during error recovery.
   */
  public int error_sym() { return 1; }


  /**
   * Holds the semantic actions and stays null until init_actions runs.
   */
  protected CUP$ParseOrig$actions action_obj;

  /**
   * The runtime calls this before parsing starts, so do_action always finds action_obj set during
   * a parse.
   */
  protected void init_actions()
    {
      action_obj = new CUP$ParseOrig$actions();
    }

  /**
   * The runtime calls this each time it needs a new lookahead token.
   */
  public Symbol scan()throws java.lang.Exception 
  {
    return lexer.nextToken();
  }

  public Symbol do_action(
    int                        CUP$ParseOrig$act_num,
    lr_parser                  CUP$ParseOrig$parser,
    Stack                      CUP$ParseOrig$stack,
    int                        CUP$ParseOrig$top) 
    throws java.lang.Exception
  {
    // Passes the production number, this parser, the symbol stack and the top index through
    // unchanged, and the runtime pushes the returned Symbol as the reduced non-terminal.
    return action_obj.CUP$ParseOrig$do_action(
      CUP$ParseOrig$act_num,
      CUP$ParseOrig$parser,
      CUP$ParseOrig$stack,
      CUP$ParseOrig$top);
  }

  /**
   * Stays null until setResult is called, so getResult returns null before that.
   */
  private InstrList parseResult;

  public ParseOrig(InputStream is, ErrorMsg err)
  {
    // Runs the no-argument constructor first, so this one only has to set the lexer and the error
    // sink.
    this();
    this.errorMsg = err;
    // The lexer shares the same ErrorMsg, so lexical and syntax errors are reported in one place.
    lexer = new MpLex(is, err);
  }

  void setResult(InstrList result)
  {
    this.parseResult = result;
  }

  public InstrList getResult()
  {
    return parseResult;
  }

  /**
   * Overrides the runtime hook so that syntax errors go through report_error with a fixed message.
   */
  public void syntax_error(Symbol token)
  {
    report_error("Syntax error", token);
  }

  public void report_error(String message, Symbol token)
  {
    // Uses the token's left value, which the lexer sets, as the error position, so the token must
    // not be null.
    this.errorMsg.error(token.left, message);
  }
}
