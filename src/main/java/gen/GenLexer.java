/*
 * Generates the lexer by running JLex on mpasm.lex in the working directory, then deletes
 * parse/MpLex.java and renames the produced mpasm.lex.java onto it, printing a line after each
 * step.
 */
package gen;

import java.io.File;
import java.io.IOException;

public class GenLexer {

    public static void main(String[] args) {
        try {
             JLex.Main.main(new String[]{"mpasm.lex"});
             System.out.println("done with gen");
             File f1 = new File("mpasm.lex.java");
             File f2 = new File("parse", "MpLex.java");
             f2.delete();
             System.out.println("deleted old");
             f1.renameTo(f2);
             System.out.println("renamed");
        } catch (IOException iox) {
             System.out.println("IO error");
        }
    }
}
