/*
 * Describes one instruction pattern: a word matches when its bits under mask equal val, and
 * subclasses format its operands according to fmt.
 */
package fenriMex;

abstract class OpSpec {

  public OpSpec (int amask, int aval, String aop, Enum afmt) {
    mask = amask;
    val = aval;
    op = aop;
    fmt = afmt;
  }

  protected int mask, val;
  protected String op;
  protected Enum fmt;

  public boolean matches(int instr) {
    if ((instr&mask) == val)
      return true;
    else
      return false;
  }

  public String getOp() { return op; }

  abstract String formatData (int instr);
}
