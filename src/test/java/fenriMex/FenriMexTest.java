/*
 * Checks the FenriMex simulator through its command line and by stepping hand-encoded machine
 * words. The helpers r, i, li and f pack fields into R-type, I-type, addiu and coprocessor-1
 * words. run writes those words to a temporary binary, hands that file to a fresh simulator with
 * all terminal output captured in out, and steps until an ExitMipsException ends the run,
 * returning its code and message. The checks then read final registers through reg, where 33 and
 * 34 are hi and lo and 35 plus n is floating register n.
 */
package fenriMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FenriMexTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FenriMex sim;
    private ByteArrayOutputStream out;

    // registers
    private static final int ZERO = 0, V0 = 2, A0 = 4, A1 = 5, T0 = 8, T1 = 9, T2 = 10, T3 = 11, T4 = 12,
            S0 = 16, S1 = 17, S2 = 18, S3 = 19, S4 = 20, S5 = 21, SP = 29, RA = 31;
    /**
     * This is funct 12 with every other field zero; the service number is taken from $v0.
     */
    private static final int SYSCALL = 12;

    /**
     * The opcode field stays zero, so funct selects the operation: r(34, T0, T1, T2, 0) is sub
     * $t2,$t0,$t1.
     */
    private static int r(int funct, int rs, int rt, int rd, int sa) {
        return rs << 21 | rt << 16 | rd << 11 | sa << 6 | funct;
    }

    /**
     * Masking keeps negative immediates in 16 bits: -1 becomes 0xffff, which the simulator
     * sign-extends back to -1.
     */
    private static int i(int op, int rs, int rt, int imm) {
        return op << 26 | rs << 21 | rt << 16 | (imm & 0xffff);
    }

    private static int li(int rt, int imm) {
        return i(9, ZERO, rt, imm);
    }

    /**
     * fmt 16 and 17 are single and double operations, 20 converts from a word, 0 and 4 move words
     * out of and into the FPU, and 8 is bc1 with ft 0 for false and 1 for true.
     */
    private static int f(int fmt, int ft, int fs, int fd, int funct) {
        return 17 << 26 | fmt << 21 | ft << 16 | fs << 11 | fd << 6 | funct;
    }

    /** runs the words (start PC 0) until the run stops; returns "status:message" */
    private String run(long cycleLimit, String input, int... words) throws Exception {
        // One zero int precedes the words; the expected PCs place the first given word at 0, so
        // word k runs at PC 4k.
        File bin = File.createTempFile("prog", ".bin", tmp.getRoot());
        DataOutputStream d = new DataOutputStream(new FileOutputStream(bin));
        d.writeInt(0);
        for (int w : words)
            d.writeInt(w);
        d.close();
        sim = new FenriMex();
        sim.binFileName = bin.getPath();
        sim.stackWordCount = 64;
        sim.cycleLimit = cycleLimit;
        out = new ByteArrayOutputStream();
        sim.term = sim.errTerm = new StreamFilterTerminal(new ByteArrayInputStream(input.getBytes()),
                new PrintStream(out, true), new StdTerminal());
        sim.reset();
        try {
            // Only an ExitMipsException ends the loop, and it is thrown for exit syscalls and
            // run-time errors alike: syscall 10 yields "0:", while a trap yields "1:" with its
            // message and PC.
            for (;;)
                sim.step();
        } catch (ExitMipsException x) {
            return x.getCode() + ":" + x.getMessage();
        }
    }

    private int reg(int n) {
        return sim.getDebugReg(n);
    }

    @Test
    public void sourceRunsFromCommandLine() throws Exception {
        File src = tmp.newFile("prog.s"), in = tmp.newFile("in.txt"), res = new File(tmp.getRoot(), "out.txt");
        // The program reads 2 and 4 and adds their squares, 4 + 9 + 16 = 29, through square, which
        // saves $ra and $s0 on the stack. It stores the sum in a 16-byte sbrk block before
        // printing it.
        Files.write(src.toPath(), String.join("\n",
                "        .data",
                "msg:    .asciiz \"sum=\"",
                "        .text",
                "        .globl main",
                "main:   li $v0,5",
                "        syscall",
                "        move $s0,$v0",
                "        li $v0,5",
                "        syscall",
                "        move $s1,$v0",
                "        li $v0,7",
                "        syscall",
                "        li $a0,16",
                "        li $v0,9",
                "        syscall",
                "        move $s2,$v0",
                "        li $t0,0",
                "loop:   bgt $s0,$s1,done",
                "        move $a0,$s0",
                "        jal square",
                "        add $t0,$t0,$v0",
                "        addi $s0,$s0,1",
                "        j loop",
                "done:   sw $t0,0($s2)",
                "        la $a0,msg",
                "        li $v0,4",
                "        syscall",
                "        lw $a0,0($s2)",
                "        li $v0,1",
                "        syscall",
                "        li $a0,10",
                "        li $v0,11",
                "        syscall",
                "        add.d $f12,$f0,$f0",
                "        li $v0,3",
                "        syscall",
                "        li $v0,10",
                "        syscall",
                "square: addi $sp,$sp,-8",
                "        sw $ra,4($sp)",
                "        sw $s0,0($sp)",
                "        mult $a0,$a0",
                "        mflo $s0",
                "        move $v0,$s0",
                "        lw $s0,0($sp)",
                "        lw $ra,4($sp)",
                "        addi $sp,$sp,8",
                "        jr $ra",
                "").getBytes());
        // The third value goes to syscall 7; since add.d doubles $f0 to the printed 2.5, the value
        // must land in $f0.
        Files.write(in.toPath(), "2\n4\n1.25\n".getBytes());
        // Input comes from one named file and output goes to the other, and the output file must
        // hold the program output alone.
        new FenriMex().mainExec(new String[] {"-q", "-i", in.getPath(), "-o", res.getPath(), src.getPath()});
        assertEquals("sum=29\n2.5", new String(Files.readAllBytes(res.toPath())));
    }

    @Test
    public void helpAloneIsPrinted() throws Exception {
        File help = new File(tmp.getRoot(), "help.txt");
        // Overriding exit to throw keeps the -h path from ending the test JVM and exposes its code
        // 0 to the check.
        FenriMex noExit = new FenriMex() {
            public void exit(int code) {
                throw new IllegalStateException("exit " + code);
            }
        };
        try {
            noExit.mainExec(new String[] {"-h", "-o", help.getPath()});
        } catch (IllegalStateException x) {
            assertEquals("exit 0", x.getMessage());
        }
        assertTrue(new String(Files.readAllBytes(help.toPath())).contains("-t 10000 - abort program"));
    }

    @Test
    public void arithmeticWrapsOrTrapsOnOverflow() throws Exception {
        // With $t0 = -5 and $t1 = 3, sltu compares 0xfffffffb with 3 and yields 0. sra by 1 gives
        // -3, but srl by 28 leaves 15. lui and ori build 0x7fffffff in $15, and sllv shifts 3 by 3
        // to get 24. addu of 0x7fffffff and 3 wraps to MIN_VALUE + 2, while add, the 15th word at
        // PC 56, traps and never writes $s5.
        assertEquals("1:Arithmetic overflow (PC = 56)", run(0, "",
                li(T0, -5), li(T1, 3),
                r(34, T0, T1, T2, 0),      // sub
                r(42, T0, T1, T3, 0),      // slt
                r(43, T0, T1, T4, 0),      // sltu
                r(3, 0, T0, 13, 1),        // sra
                r(2, 0, T0, 14, 28),       // srl
                i(15, 0, 15, 0x7fff),      // lui
                i(13, 15, 15, 0xffff),     // ori
                r(39, ZERO, T1, S0, 0),    // nor
                i(14, T1, S1, 6),          // xori
                r(4, T1, T1, S2, 0),       // sllv
                i(10, T0, S3, -4),         // slti
                r(33, 15, T1, S4, 0),      // addu wraps
                r(32, 15, T1, S5, 0)));    // add traps
        assertEquals(-8, reg(T2));
        assertEquals(1, reg(T3));
        assertEquals(0, reg(T4));
        assertEquals(-3, reg(13));
        assertEquals(15, reg(14));
        assertEquals(Integer.MAX_VALUE, reg(15));
        assertEquals(-4, reg(S0));
        assertEquals(5, reg(S1));
        assertEquals(24, reg(S2));
        assertEquals(1, reg(S3));
        assertEquals(Integer.MIN_VALUE + 2, reg(S4));
        assertEquals(0, reg(S5));
    }

    @Test
    public void loadsExtendBySignednessAndStoresWriteBytes() throws Exception {
        // The words at 36 and 40 are data, stored high byte first. Byte 36 is 0x80, so lb gives
        // -128 and lbu gives 128, and the halfword 0x80ff gives -32513 signed. sh puts 0xff80 at
        // 40 and sb puts 0x80 at 42, so lw reads 0xff808000.
        assertEquals("0:", run(0, "",
                i(32, 0, T0, 36), i(36, 0, T1, 36), i(33, 0, T2, 36), i(37, 0, T3, 36), // lb lbu lh lhu
                i(41, 0, T0, 40), i(40, 0, T1, 42), i(35, 0, T4, 40),                  // sh sb lw
                li(V0, 10), SYSCALL,
                0x80ff7f01, 0));
        assertEquals(-128, reg(T0));
        assertEquals(128, reg(T1));
        assertEquals(-32513, reg(T2));
        assertEquals(0x80ff, reg(T3));
        assertEquals(0xff808000, reg(T4));
    }

    @Test
    public void branchesAndJumpsGoBothWays() throws Exception {
        // Branch offsets count words from the branch's own address: bne at 12 with -2 returns to
        // 4, so $t1 gains 4 + 3 + 2 + 1 = 10. jal from 28, bgezal from 32 and jalr from 40 each
        // call the routine at 48 and link the next address, so $s0 reaches 3 and $ra ends at 44.
        assertEquals("0:", run(0, "",
                li(T0, 4),                 // 0
                r(33, T1, T0, T1, 0),      // 4: addu
                i(9, T0, T0, -1),          // 8
                i(5, T0, ZERO, -2),        // 12: bne back to 4
                i(4, T1, T1, 2),           // 16: beq to 24
                li(T1, 99),                // 20: skipped
                i(1, T1, 0, 10),           // 24: bltz not taken
                3 << 26 | 12,              // 28: jal 48
                i(1, ZERO, 17, 4),         // 32: bgezal to 48
                li(T2, 48),                // 36
                r(9, T2, 0, RA, 0),        // 40: jalr
                2 << 26 | 14,              // 44: j 56
                i(9, S0, S0, 1),           // 48
                r(8, RA, 0, 0, 0),         // 52: jr $ra
                i(6, T1, 0, 10),           // 56: blez not taken
                i(7, T1, 0, 2),            // 60: bgtz to 68
                li(S1, 99),                // 64: skipped
                li(V0, 10), SYSCALL));
        assertEquals(10, reg(T1));
        assertEquals(3, reg(S0));
        assertEquals(0, reg(S1));
        assertEquals(44, reg(RA));
    }

    @Test
    public void multiplyAndDivideFillHiAndLo() throws Exception {
        // For -7 times 2, mult leaves hi -1 and lo -14, and multu carries 1 into hi. div truncates
        // to -3 with remainder -1, and divu of 0xfffffff9 by 2 gives 0x7ffffffc.
        assertEquals("0:", run(0, "",
                li(T0, -7), li(T1, 2),
                r(24, T0, T1, 0, 0), r(16, 0, 0, S0, 0), r(18, 0, 0, S1, 0),  // mult mfhi mflo
                r(25, T0, T1, 0, 0), r(16, 0, 0, S2, 0),                       // multu
                r(26, T0, T1, 0, 0), r(18, 0, 0, S3, 0), r(16, 0, 0, S4, 0),  // div
                r(27, T0, T1, 0, 0), r(18, 0, 0, S5, 0),                       // divu
                r(17, T1, 0, 0, 0), r(19, T0, 0, 0, 0),                        // mthi mtlo
                li(V0, 10), SYSCALL));
        assertEquals(-1, reg(S0));
        assertEquals(-14, reg(S1));
        assertEquals(1, reg(S2));
        assertEquals(-3, reg(S3));
        assertEquals(-1, reg(S4));
        assertEquals(0x7ffffffc, reg(S5));
        assertEquals(2, reg(33));
        assertEquals(-7, reg(34));
    }

    @Test
    public void floatingPointComputesComparesAndBranches() throws Exception {
        // 7.0 / 2.0 = 3.5, which converts to the word 4. Each taken bc1f skips an illegal word, so
        // a wrong branch would end the run with an error. 3.5f squared and negated is -12.25f, its
        // absolute value passes through the stack to $f16, and -12.25 + 7.0 = -5.25 lands in $f20.
        assertEquals("0:", run(0, "",
                li(T0, 7), f(4, T0, 2, 0, 0),              // mtc1 $t0,$f2
                f(20, 0, 2, 4, 33),                        // cvt.d.w $f4,$f2
                li(T1, 2), f(4, T1, 6, 0, 0), f(20, 0, 6, 6, 33),
                f(17, 6, 4, 8, 3),                         // div.d $f8,$f4,$f6 = 3.5
                f(17, 4, 6, 0, 60),                        // c.lt.d $f6,$f4: true
                f(8, 0, 0, 0, 3),                          // bc1f not taken
                f(17, 6, 4, 0, 62),                        // c.le.d $f4,$f6: false
                f(8, 1, 0, 0, 3),                          // bc1t not taken
                f(8, 0, 0, 0, 2),                          // bc1f over the next word
                0xfc000000,
                f(17, 0, 8, 10, 36), f(0, S0, 10, 0, 0),   // cvt.w.d, mfc1: rint(3.5) = 4
                f(17, 0, 8, 12, 32),                       // cvt.s.d $f12,$f8
                f(16, 12, 12, 12, 2), f(16, 0, 12, 12, 7), // mul.s, neg.s
                f(16, 0, 12, 14, 5),                       // abs.s $f14
                f(16, 14, 12, 0, 50),                      // c.eq.s: false
                f(8, 0, 0, 0, 2), 0xfc000000,              // bc1f taken
                i(57, SP, 14, -4), i(49, SP, 16, -4),      // swc1, lwc1
                f(16, 0, 16, 18, 33), f(17, 0, 18, 20, 7), // cvt.d.s, neg.d
                f(17, 20, 4, 20, 0),                       // add.d
                li(V0, 10), SYSCALL));
        assertEquals(4, reg(S0));
        assertEquals(Float.floatToIntBits(-12.25f), reg(35 + 12));
        assertEquals(Float.floatToIntBits(12.25f), reg(35 + 16));
        // A double fills an even/odd register pair, with the low 32 bits in $f20 and the high 32
        // bits in $f21.
        long bits = Double.doubleToLongBits(-5.25);
        assertEquals((int)bits, reg(35 + 20));
        assertEquals((int)(bits >> 32), reg(35 + 21));
    }

    @Test
    public void syscallsReadPrintTakeMemoryAndExit() throws Exception {
        // Read int skips the leading blanks, and none of " rest" reaches the read double, which
        // gets 2.5e1. Read string with length 5 keeps 4 characters, "hi t", so read char gets "h".
        // sbrk 5 returns stackBase and raises the memory limit by 8.
        int[] words = {
            li(V0, 5), SYSCALL, r(33, V0, 0, S0, 0),                      // read int
            li(V0, 7), SYSCALL, f(17, 0, 0, 12, 6), li(V0, 3), SYSCALL,   // read, print double
            li(V0, 6), SYSCALL, f(16, 0, 0, 12, 6), li(V0, 2), SYSCALL,   // read, print float
            li(A0, 5), li(V0, 9), SYSCALL, r(33, V0, 0, S1, 0),           // sbrk
            r(33, S1, 0, A0, 0), li(A1, 5), li(V0, 8), SYSCALL,           // read string
            li(V0, 4), SYSCALL,                                           // print string
            li(V0, 12), SYSCALL, r(33, V0, 0, A0, 0), li(V0, 11), SYSCALL, // read, print char
            r(33, S0, 0, A0, 0), li(V0, 1), SYSCALL,                      // print int
            li(A0, 3), li(V0, 17), SYSCALL};
        assertEquals("3:", run(0, "  -42 rest\n2.5e1\n1.5\nhi there", words));
        // There are no branches, so each word runs once and both counts equal the word count.
        assertEquals("25.01.5hi th-42Instructions executed: " + words.length + "\nClock cycles: "
                + words.length + "\n", out.toString());
        assertEquals(sim.stackBase(), reg(S1));
        assertEquals(sim.stackBase() + 8, sim.memLimit());
    }

    @Test
    public void runTimeErrorsAndCycleLimitStopWithPc() throws Exception {
        // Each error reports the PC of the faulting word. A fresh $t0 is 0, so div faults at PC 0.
        // beq $0,$0,0 at 4 branches to itself until the 100-cycle limit stops it there.
        assertEquals("1:misaligned memory access at 2 (PC = 4)", run(0, "", li(T0, 2), i(35, T0, T1, 0)));
        assertEquals("1:out-of-bounds memory access at -4 (PC = 4)", run(0, "", li(T0, -4), i(35, T0, T1, 0)));
        assertEquals("1:Division by zero (PC = 0)", run(0, "", r(26, T0, ZERO, 0, 0)));
        assertEquals("1:Illegal instruction (PC = 0)", run(0, "", 0xfc000000));
        assertEquals("1:Illegal syscall 0 (PC = 0)", run(0, "", SYSCALL));
        assertEquals("1:Cycle limit of 100 exceeded (PC = 4)", run(100, "", 0, i(4, 0, 0, 0)));
        assertEquals(100, sim.cycleCount);
    }
}
