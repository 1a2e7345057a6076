package parse;

import errorMsg.ErrorMsg;

import java.io.InputStream;

/** placeholder until generated from mpasm.lex */
public class MpLex implements Lexer {
    public MpLex(InputStream in, ErrorMsg err) { }
    public java_cup.runtime.Symbol nextToken() { return new java_cup.runtime.Symbol(SymOrig.EOF); }
}
