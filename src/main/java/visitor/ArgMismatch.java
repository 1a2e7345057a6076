package visitor;

/** operands do not fit a template */
public class ArgMismatch extends Exception {
}
