package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fenriMex.LineTerminal;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {


    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final LineTerminal out = new LineTerminal();

    /** assembles source as name.s, returning Main's result */
    private boolean assemble(String name, String source) throws Exception {
        File src = new File(tmp.getRoot(), name + ".s");
        Files.write(src.toPath(), source.getBytes());
        return Main.main(new String[] { src.getPath() }, out);
    }

    private String read(String file) throws Exception {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), file).toPath()));
    }

    private int[] binWords(String name) throws Exception {
        return words(new File(tmp.getRoot(), name + ".bin"));
    }

    /** the words of a .bin file */
    static int[] words(File bin) throws Exception {
        ByteBuffer buf = ByteBuffer.wrap(Files.readAllBytes(bin.toPath()));
        int[] words = new int[buf.remaining() / 4];
        buf.asIntBuffer().get(words);
        return words;
    }

    @Test
    public void assemblesSourceToBinMapAndDebugFile() throws Exception {
        assertTrue(assemble("prog",
                "\t.data\n"
              + "msg:\t.asciiz \"hi\"\n"
              + "\t.align 2\n"
              + "tab:\t.word 7, msg\n"
              + "\t.text\n"
              + "\t.globl main\n"
              + "main:\tla $a0, msg\n"
              + "\tjal sub\n"
              + "\tblt $t0, $t1, main\n"
              + "\tli $v0, 10\n"
              + "\tsyscall\n"
              + "sub:\tl.d $f2, 8($a0)\n"
              + "\tadd.d $f4, $f2, $f2\n"
              + "\tjr $ra"));
        assertEquals("Assembly successful for prog.s.", out.lines.get(out.lines.size() - 1));
        // start PC, then the text (lui/ori, jal, slt/bne, addiu, syscall, lwc1 x2, add.d, jr),
        // then the data from address 44
        assertArrayEquals(new int[] { 0,
                0x3c010000, 0x3424002c, 0x0c000007, 0x0109082a, 0x1420fffc, 0x2402000a, 0x0000000c,
                0xc4820008, 0xc483000c, 0x46221100, 0x03e00008,
                0x68690000, 7, 44 }, binWords("prog"));
        assertEquals(Arrays.asList("main: 0", "msg: 44", "sub: 28", "tab: 48"),
                     Files.readAllLines(new File(tmp.getRoot(), "progMap.txt").toPath()));
        String dbg = read("prog.dbg");
        assertTrue(dbg, dbg.contains("\u000112#\u0001\tblt $t0, $t1, main\n"));
        assertTrue(dbg, dbg.contains("##\u0001...slt $at,$t0,$t1\n"));
        assertTrue(dbg, dbg.contains("##\u0001...bnez $at,$-16\n"));
        assertTrue(dbg, dbg.contains("##\u0001...lwc1 $f3,12($a0)\n"));
        // the last line has no line break and still gets its address
        assertTrue(dbg, dbg.contains("\u000140#\u0001\tjr $ra\n"));
    }

    @Test
    public void dataDirectivesAreLaidOutAndAligned() throws Exception {
        assertTrue(assemble("data",
                "\t.text\n"
              + "main:\tsyscall\n"
              + "\t.data\n"
              + "\t.align 3\n"
              + "b:\t.byte 1, -1\n"
              + "h:\t.half 0x1234\n"
              + "\t.ascii \"x\"\n"
              + "\t.align 2\n"
              + "w:\t.word -2\n"
              + "d:\t.double 1.0\n"
              + "s:\t.space 3\n"
              + "e:\t.byte 9\n"));
        // .align 3 moves the data start from 4 to 8; a double is written low word first
        assertArrayEquals(new int[] { 0, 0x0000000c, 0,
                0x01ff1234, 0x78000000, 0xfffffffe, 0, 0x3ff00000, 0x00000009 }, binWords("data"));
        assertEquals(Arrays.asList("b: 8", "d: 20", "e: 31", "h: 10", "main: 0", "s: 28", "w: 16"),
                     Files.readAllLines(new File(tmp.getRoot(), "dataMap.txt").toPath()));
    }

    @Test
    public void errorsAreReportedWithTheirPositions() throws Exception {
        assertFalse(assemble("labels", "\t.text\nmain:\tj nowhere\nmain:\tjr $ra\n"));
        assertEquals(Arrays.asList("labels.s::3.1: Duplicate label name: main",
                                   "labels.s::2.9: undefined name: nowhere",
                                   "Assembly failed for labels.s."), out.lines);
        out.lines.clear();
        assertFalse(assemble("bad", "\t.text\nmain:\tfrob $t0\n\tadd $t0, $f1, $t2\n"));
        assertEquals(Arrays.asList("bad.s::2.7: undefined instruction: frob",
                                   "bad.s::3.2: illegal combination of operands for instruction: add",
                                   "Assembly failed for bad.s."), out.lines);
    }
}
