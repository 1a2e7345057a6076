/*
 * Tests the MpLex lexer and the two parsers, Parse and ParseOrig. It covers token kinds, values
 * and error positions, a last line with no line break, where a syntax error is reported, and that
 * both parsers build the same instruction list from PROGRAM. It also checks the indented-text
 * printout of a parse result through TreeDisplayFrame. Errors go through an ErrorMsg for t.s into
 * a LineTerminal, as file::line.column messages.
 */
package parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ast.InstrList;

import errorMsg.ErrorMsg;

import fenriMex.LineTerminal;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import treedisplay.TreeDisplayFrame;

public class LexerTest {


    static InputStream in(String s) {
        return new ByteArrayInputStream(s.getBytes());
    }

    static final String PROGRAM =
        "\t.data\n"
      + "msg:\t.asciiz \"hi\\n\"\n"
      + "\t.word 1, -2, 0x10, msg+4\n"
      + "\t.double 1.5\n"
      + "\t.text\n"
      + "main:\taddi $t0, $zero, 5  #**\"count\"\n"
      + "\tlw $t1, 8($sp)  # a comment\n"
      + "\tlw $t1, ($sp)\n"
      + "\tjal main";

    @Test
    public void tokensValuesAndPositions() throws Exception {
        LineTerminal out = new LineTerminal();
        ErrorMsg em = new ErrorMsg("t.s", out);
        // In this input, 'a' lexes as CHAR 97, -12 as MINUS then INT 12, 0x1f as INT 31 and 2.5e1
        // as DOUBLE 25.0. The \t escape becomes a real tab, and #**"note" becomes ANNOSTRING
        // "note" without its quotes. The plain comment # c yields no token, and ~ yields none
        // either, only an error.
        MpLex lex = new MpLex(in("lab: .word 'a', -12 + 0x1f, 2.5e1 \"s\\t\" $f2 ( ) #**\"note\" x\n  ~ .x # c\n"), em);
        int[] kinds = { SymOrig.ID, SymOrig.COLON, SymOrig.DOTID, SymOrig.CHAR, SymOrig.COMMA,
                SymOrig.MINUS, SymOrig.INT, SymOrig.PLUS, SymOrig.INT, SymOrig.COMMA, SymOrig.DOUBLE,
                SymOrig.STRING, SymOrig.REGISTER, SymOrig.LPAR, SymOrig.RPAR, SymOrig.ANNOSTRING,
                SymOrig.NEWLINE, SymOrig.DOTID, SymOrig.NEWLINE, SymOrig.EOF };
        Object[] values = { ast.Symbol.symbol("lab"), null, ast.Symbol.symbol(".word"), 97, null,
                null, 12, null, 31, null, 25.0, "s\t", "$f2", null, null, "note",
                null, ast.Symbol.symbol(".x"), null, null };
        for (int i = 0; i < kinds.length; i++) {
            java_cup.runtime.Symbol tok = lex.nextToken();
            assertEquals("token " + i, kinds[i], tok.sym);
            assertEquals("value " + i, values[i], tok.value);
        }
        // the annotation's left position is its offset, read back as line.column
        assertEquals(1, out.lines.size());
        assertEquals("t.s::2.3: illegal character: ~", out.lines.get(0));
        assertTrue(em.anyErrors());
        assertEquals("1.6", em.lineAndChar(5));
    }

    @Test
    public void lastLineWithoutNewlineStillEnds() throws Exception {
        // Although "nop" has no line break, a NEWLINE still comes before EOF, so the last line
        // ends like any other.
        MpLex lex = new MpLex(in("nop"), new ErrorMsg("t.s", new LineTerminal()));
        assertEquals(SymOrig.ID, lex.nextToken().sym);
        assertEquals(SymOrig.NEWLINE, lex.nextToken().sym);
        assertEquals(SymOrig.EOF, lex.nextToken().sym);
    }

    @Test
    public void syntaxErrorIsReportedWithLineAndColumn() throws Exception {
        LineTerminal out = new LineTerminal();
        Parse p = new Parse(in("main: add $t0, $t1\n  lw $t0, 4($sp\n"), new ErrorMsg("t.s", out));
        try {
            // parse may throw once it has reported the error; only the message matters here, so
            // the exception is ignored.
            p.parse();
        } catch (Exception e) {
        }
        assertEquals("t.s::2.16: Syntax error", out.lines.get(0));
    }

    @Test
    public void bothParsersGiveTheSameInstructionList() throws Exception {
        ErrorMsg em = new ErrorMsg("t.s", new LineTerminal());
        // Both parsers share one ErrorMsg, so the single anyErrors check below covers both runs.
        Parse p = new Parse(in(PROGRAM), em);
        p.parse();
        ParseOrig o = new ParseOrig(in(PROGRAM), em);
        o.parse();
        assertFalse(em.anyErrors());
        List<String> a = describe(p.getResult()), b = describe(o.getResult());
        // Labels and directives are entries of their own: .data, msg:, .asciiz, .word, .double,
        // .text and main: come first, then addi at 7, the two lw at 8 and 9, and jal at 10.
        assertEquals(11, a.size());
        assertEquals(a, b);
        assertEquals("addi $t0[=8],$zero[=0],5 #**\"count\"", a.get(7));
        assertEquals("lw $t1[=9],8,$sp[=29]", a.get(8));
        // ($sp) with no offset gives the same shape as 8($sp), with 0 in the offset place.
        assertEquals("lw $t1[=9],0,$sp[=29]", a.get(9));
    }

    /**
     * Walks the linked list through next and keeps each instruction's toString; a null list gives
     * an empty result.
     */
    static List<String> describe(InstrList il) {
        List<String> rtnVal = new ArrayList<String>();
        for (; il != null; il = il.next) rtnVal.add(il.val.toString());
        return rtnVal;
    }

    @Test
    public void treePrintout() throws Exception {
        ErrorMsg em = new ErrorMsg("t.s", new LineTerminal());
        Parse p = new Parse(in("main:\tli $v0, 10 #**\"exit\"\n\t.word 3\n"), em);
        p.parse();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Only printToStream is used, so the null title, font size and colour play no part; the \r
        // characters are removed so the check holds with either line separator.
        new TreeDisplayFrame(p.getResult(), null, em, 12, Color.red).printToStream(new PrintStream(bytes));
        assertEquals("[instruction list]\n  main:\n  li $v0[=2],10 #**\"exit\"\n  .word 3\n",
                bytes.toString().replace("\r", ""));
    }
}
