/*
 * Stand-in for the name gen.GenLexer calls: hands on to the JLex lexer generator
 * (Debian's package jlex, whose jar holds package JLex).
 */
package jlex;

import java.io.IOException;

public class Main {
    public static void main(String[] args) throws IOException {
        JLex.Main.main(args);
    }
}
