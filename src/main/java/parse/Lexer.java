package parse;

/** source of tokens for the parsers */
public interface Lexer {
    java_cup.runtime.Symbol nextToken() throws java.io.IOException;
}
