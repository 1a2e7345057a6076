/*
 * Tests the MIPS-X front ends MainX and MainXOld on source files written to a temporary folder.
 * One test reads the assembled .bin words, the map and the debug text placed beside the source;
 * another checks the encodings of the logical ops. Others check that a failed run does not spoil
 * the next, which instructions count as unconditional branches, and the handling of an illegal
 * switch. The last two cover the -p tree printout and the line and column of parse errors.
 * Messages go to a LineTerminal whose lines the tests inspect, and each run's last line carries
 * its success or failure.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ast.ExtendedInstr;
import ast.Symbol;

import fenriMex.LineTerminal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainXTest {


    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit 4 makes a new instance for each test, so each test starts with an empty list of
     * collected lines.
     */
    private final LineTerminal out = new LineTerminal();

    /**
     * Writes name.s and returns its path, the argument main takes; outputs such as name.bin and
     * nameMap.txt are then read from the same folder.
     */
    private String write(String name, String source) throws Exception {
        File src = new File(tmp.getRoot(), name + ".s");
        Files.write(src.toPath(), source.getBytes());
        return src.getPath();
    }

    @Test
    public void assemblesMipsXEncodings() throws Exception {
        assertTrue(MainX.main(new String[] { write("prog",
                "\t.data\n"
              + "val:\t.word 5\n"
              + "\t.text\n"
              + "main:\tli $1, 12\n"
              + "\tsll $2, 3\n"
              + "\taddu $3, $5, $2\n"
              + "\txor $3, $2, $5\n"
              + "\tbeq $1, $2, main\n"
              + "\tla $4, val\n") }, out));
        assertEquals("Assembly successful for prog.s.", out.lines.get(out.lines.size() - 1));
        // ByteBuffer is big-endian by default, so the file is read as big-endian 32-bit words;
        // integer division drops any bytes past the last whole word.
        ByteBuffer buf = ByteBuffer.wrap(Files.readAllBytes(new File(tmp.getRoot(), "prog.bin").toPath()));
        int[] words = new int[buf.remaining() / 4];
        buf.asIntBuffer().get(words);
        // start PC; li; sll with its count in the second word; addu and xor share an opcode and
        // differ in the order of the source fields; beq's six words; la; the data at 64, padded
        assertArrayEquals(new int[] { 0, 0xfffc0991, 12, 0x200bf821, 3, 0x02082831, 0,
                0x02141031, 0, 0x1c0417f1, 0, 0x020007f2, 0x020007f1, 0xfffffa00, 0,
                0xfffc2011, 64, 5, 0 }, words);
        // The text is 2+2+2+2+6+2 = 16 words, or 64 bytes from address 0, so val maps to 64, the
        // same value la's second word carries.
        assertEquals(Arrays.asList("main: 0", "val: 64"),
                     Files.readAllLines(new File(tmp.getRoot(), "progMap.txt").toPath()));
        String dbg = new String(Files.readAllBytes(new File(tmp.getRoot(), "prog.dbg").toPath()));
        // The two listings name their source registers in opposite orders, matching how addu and
        // xor differ only in which field holds which source.
        assertTrue(dbg, dbg.contains("...addu $3,$2,$5[+8]"));
        assertTrue(dbg, dbg.contains("...xor $3,$5,$2[+8]"));
        assertTrue(dbg, dbg.contains("...j [+0]"));
    }

    @Test
    public void logicalOpsTakeARegisterAndAConstant() throws Exception {
        // With a constant, each of or, and and xor takes two words, the instruction word followed
        // by the constant itself (5, 6, 7).
        assertTrue(MainX.main(new String[] { write("logic", "main:\tor $1, 5\n\tand $2, 6\n\txor $3, 7\n") }, out));
        assertArrayEquals(new int[] { 0, 0x1007f811, 5, 0x0e0bf821, 6, 0x03fc1831, 7 }, MainTest.words(new File(tmp.getRoot(), "logic.bin")));
    }

    @Test
    public void internalErrorIsNotCarriedIntoTheNextRun() throws Exception {
        // The literal in big is too large for any Java integer type, which drives the assembler
        // into its internal-error path.
        String big = write("big", "main:\tli $1, 99999999999999999999\n"), good = write("good", "main:\tli $1, 12\n");
        assertFalse(MainX.main(new String[] { big }, out));
        assertEquals("Assembly failed due to internal assembler errors", out.lines.get(out.lines.size() - 1));
        // The good file must still assemble after the failed run, so no error state may persist
        // across calls to main.
        assertTrue(MainX.main(new String[] { good }, out));
        assertEquals("Assembly successful for good.s.", out.lines.get(out.lines.size() - 1));
        // MainXOld gets the same pair of runs, but only the results and the good run's final
        // message are checked.
        assertFalse(MainXOld.main(new String[] { big }, out));
        assertTrue(MainXOld.main(new String[] { good }, out));
        assertEquals("Assembly successful for good.s.", out.lines.get(out.lines.size() - 1));
    }

    @Test
    public void jumpsAndReturnsAreUnconditionalBranches() {
        // j and jr count as unconditional branches, while jal does not.
        assertTrue(new ExtendedInstr(0, Symbol.symbol("j")).isUncondBranch());
        assertTrue(new ExtendedInstr(0, Symbol.symbol("jr")).isUncondBranch());
        assertFalse(new ExtendedInstr(0, Symbol.symbol("jal")).isUncondBranch());
    }

    @Test
    public void parseCheckReportsAnIllegalSwitch() throws Exception {
        // A separate JVM is needed because the illegal switch ends the process, with status 1 as
        // checked below; stderr is merged into stdout so the message can be read.
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "main.MainXOld", "-z", "x.s")
            .redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so the child cannot block on a full output
        // pipe.
        String text = new String(p.getInputStream().readAllBytes());
        assertEquals(1, p.waitFor());
        assertEquals("Illegal switch: '-z'", text.trim());
    }

    @Test
    public void parseCheckPrintsTreeWithAuxList() throws Exception {
        String src = write("aux", "loop:\taddu $1, $2, $3 ; bne done, loop\ndone:\tsyscall\n");
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // -p prints the tree to System.out, so stdout is swapped for a buffer and restored in the
        // finally block even when the assertion fails.
        System.setOut(new PrintStream(text, true));
        try {
            assertTrue(MainXOld.main(new String[] { src, "-p" }, out));
        } finally {
            System.setOut(stdout);
        }
        assertEquals(Arrays.asList("Assembly successful for aux.s."), out.lines);
        // The instruction after ';' is printed as a nested list under addu, as bne done followed
        // by b loop, and registers show their numbers as [=n]; splitting on \r?\n accepts either
        // line separator.
        assertEquals(Arrays.asList("[instruction list]", "  loop:", "  addu $1[=1],$2[=2],$3[=3]",
                                   "    [instruction list]", "      bne done", "      b loop",
                                   "  done:", "  syscall"),
                     Arrays.asList(text.toString().split("\r?\n")));
    }

    @Test
    public void parseErrorsHaveLineAndColumn() throws Exception {
        assertFalse(MainXOld.main(new String[] { write("bad",
                "main:\tsubu $1, $2\n\tsubu $1, $127\n\tor $1 $2 ,, 3\n") }, out));
        assertEquals(Arrays.asList("bad.s::2.11: illegal register name: $127",
                                   "bad.s::3.12: Syntax error"), out.lines.subList(0, 2));
        assertEquals("Assembly failed for bad.s.", out.lines.get(out.lines.size() - 1));
    }
}
