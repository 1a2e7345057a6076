/*
 * Simulates a MIPS32 processor over the memory, terminals and counters it inherits from Sim. step
 * fetches the word at pc, moves pc on by 4 and hands the word to execute, which decodes every
 * field and dispatches to special for opcode 0 and cop1 for opcode 17; special reaches syscall.
 * Any of these may overwrite pc to branch or jump. The debugger sees all registers under one
 * numbering: 0..31 integer, 32 pc, 33 hi, 34 lo, then $f0..$f31 from 35.
 */
package fenriMex;

import java.io.IOException;
import java.util.Arrays;

import main.Main;

/**
 * The MIPS simulator: executes MIPS32 instruction words. Branch offsets count words from the
 * branch's own address, jump targets are absolute word addresses, and there are no delay slots.
 */
public class FenriMex extends Sim {

    /**
     * Hands the command-line arguments to the inherited mainExec.
     */
    public static void main(String[] args) {
        new FenriMex().mainExec(args);
    }

    /**
     * Indexed by register number; debugRegNames copies these into slots 0..31.
     */
    private static final String[] REG_NAMES = {
        "$zero", "$at", "$v0", "$v1", "$a0", "$a1", "$a2", "$a3",
        "$t0", "$t1", "$t2", "$t3", "$t4", "$t5", "$t6", "$t7",
        "$s0", "$s1", "$s2", "$s3", "$s4", "$s5", "$s6", "$s7",
        "$t8", "$t9", "$k0", "$k1", "$gp", "$sp", "$fp", "$ra"};

    // debugger register numbers after the 32 integer registers
    private static final int PC_REG = 32, HI_REG = 33, LO_REG = 34, F_REG = 35;

    /**
     * $0 stays 0 because setReg and setDebugReg both skip writes to register 0.
     */
    private int[] reg = new int[32];
    private int[] freg = new int[32];            // raw bits; a double has its low word in the even register
    private boolean[] fcc = new boolean[8];      // floating-point condition flags
    /**
     * hi takes the upper 32 bits of a product or the remainder of a division; lo takes the lower
     * bits or the quotient.
     */
    private int hi, lo;
    /**
     * oldPc is the address of the instruction being executed. Branch targets, link addresses and
     * error reports use it because pc has already moved on by 4.
     */
    private int pc, oldPc;
    private DisAssembler disAsm = null;          // for the trace

    public String[] debugRegNames() {
        // The array has F_REG + 32 = 67 slots, so $f31 lands at index 66.
        String[] names = new String[F_REG + 32];
        System.arraycopy(REG_NAMES, 0, names, 0, 32);
        names[PC_REG] = "pc";
        names[HI_REG] = "hi";
        names[LO_REG] = "lo";
        for (int i = 0; i < 32; i++)
            names[F_REG + i] = "$f" + i;
        return names;
    }

    public int getDebugReg(int nbr) {
        if (nbr < 32)
            return reg[nbr];
        switch (nbr) {
            case PC_REG: return pc;
            case HI_REG: return hi;
            case LO_REG: return lo;
            // Numbers 35..66 fall to the default case and select $f0..$f31; for example, 38 reads
            // $f3. Float registers come back as raw bits.
            default: return freg[nbr - F_REG];
        }
    }

    /**
     * Edits made here do not go through wrote, so they are not entered in lastRegAdrWritten.
     * Register 0 is ignored.
     */
    public void setDebugReg(int i, int val) {
        if (i < 32) {
            if (i != 0)
                reg[i] = val;
        } else if (i == PC_REG)
            pc = val;
        else if (i == HI_REG)
            hi = val;
        else if (i == LO_REG)
            lo = val;
        else
            freg[i - F_REG] = val;
    }

    /**
     * Delegates to Main.main with the arguments and the message frame, and returns its boolean
     * result.
     */
    protected boolean assemble(String[] argv, GuiTerminal2 msgFrame) {
        return Main.main(argv, msgFrame);
    }

    protected DisAssembler getDisAssembler() {
        return new MipsDisAssembler();
    }

    public int getPc() { return pc; }
    public int getOldPc() { return oldPc; }
    public void setPc(int p) { pc = p; }

    protected void reset1() {
        // Clears every register, condition flag and the write record, so nothing from a previous
        // run survives.
        Arrays.fill(reg, 0);
        Arrays.fill(freg, 0);
        Arrays.fill(fcc, false);
        hi = lo = pc = 0;
        clearLastAdrWritten();
    }

    protected void reset2() {
        // $sp starts at stackBase. oldPc is set equal to pc so that the previous address is
        // defined before the first step.
        reg[29] = stackBase();
        oldPc = pc;
    }

    public int stackBase() {
        return origMemLimit();
    }

    public int numStackElements() {
        // Counts whole words between $sp and the base, and is never negative. For example, base
        // 4096 and $sp 4080 give 4.
        return Math.max(0, (stackBase() - reg[29]) / 4);
    }

    // word shown on line 'offset' of the stack view, counted from $sp upward
    public int stackAt(int offset) throws MipsException {
        // With 4 elements below base 4096, offset 0 reads 4080 (the word at $sp) and offset 3
        // reads 4092.
        return readWord(stackBase() - 4 * numStackElements() + 4 * offset);
    }

    private void wrote(int debugReg) {
        // Keeps the two most recent writes, sliding the older one into slot 1. Because setHiLo
        // calls this twice, lo ends in slot 0 and hi in slot 1.
        lastRegAdrWritten[1] = lastRegAdrWritten[0];
        lastRegAdrWritten[0] = debugReg;
    }

    private void setReg(int r, int val) {
        // A write to register 0 is dropped and not recorded.
        if (r != 0) {
            reg[r] = val;
            wrote(r);
        }
    }

    private void setHiLo(long val) {
        // Splits a 64-bit value in two; for example, 0x1_FFFFFFFE gives hi 1 and lo -2.
        hi = (int)(val >> 32);
        lo = (int)val;
        wrote(HI_REG);
        wrote(LO_REG);
    }

    private float getF(int r) {
        return Float.intBitsToFloat(freg[r]);
    }

    private void setF(int r, float val) {
        // floatToRawIntBits keeps NaN bit patterns as they are.
        freg[r] = Float.floatToRawIntBits(val);
        wrote(F_REG + r);
    }

    private void setFRaw(int r, int val) {
        freg[r] = val;
        wrote(F_REG + r);
    }

    private double getD(int r) throws MipsException {
        evenReg(r);
        // Register r + 1 supplies the upper word and r the lower one. The lower word is masked so
        // that its sign does not spread into the upper half.
        return Double.longBitsToDouble(((long)freg[r + 1] << 32) | (freg[r] & 0xffffffffL));
    }

    private void setD(int r, double val) throws MipsException {
        evenReg(r);
        long bits = Double.doubleToRawLongBits(val);
        // The low word goes to r and the high word to r + 1, the same layout getD reads.
        setFRaw(r, (int)bits);
        setFRaw(r + 1, (int)(bits >> 32));
    }

    private void evenReg(int r) throws MipsException {
        // A double operand must name an even register; an odd one is reported as an illegal
        // instruction at oldPc.
        if ((r & 1) != 0)
            illegalInstruction(oldPc);
    }

    /**
     * Returns the instruction word that was executed.
     */
    int step() throws MipsException {
        oldPc = pc;
        clearLastAdrWritten();      // what this step writes is recorded afresh
        // The check comes before the fetch, so cycleLimit instructions run and the next step
        // reports. A limit of 0 or less turns the check off.
        if (cycleLimit > 0 && cycleCount >= cycleLimit)
            errorPC("Cycle limit of " + cycleLimit + " exceeded");
        int instr = readWord(pc);
        // Once instrCount reaches silentCount, tracing turns on; nothing here turns it off again.
        if (!verbose && instrCount >= silentCount)
            verbose = true;
        if (verbose) {
            // The disassembler is created only when the first traced instruction needs it.
            if (disAsm == null)
                disAsm = getDisAssembler();
            errTerm.println(oldPc + ": " + disAsm.disassemble(instr));
        }
        // pc moves on before execute, so jumps and branches simply overwrite it and a fall-through
        // needs no extra step.
        pc += 4;
        execute(instr);
        // The counters rise only when execute returns normally; an exception skips them.
        instrCount++;
        cycleCount++;
        return instr;
    }

    private void execute(int instr) throws MipsException {
        int op = instr >>> 26;
        // Every field is decoded up front, whatever the format; each case uses only the fields its
        // format defines.
        int rs = (instr >> 21) & 31, rt = (instr >> 16) & 31, rd = (instr >> 11) & 31;
        int sa = (instr >> 6) & 31, funct = instr & 63;
        // imm sign-extends the low 16 bits and uimm zero-extends them: 0xFFFE gives imm -2 and
        // uimm 65534.
        int imm = (short)instr, uimm = instr & 0xffff;
        // Sources are read before any write, so an instruction whose destination is also a source
        // still uses the old value.
        int a = reg[rs], b = reg[rt];
        // The offset counts words from the branch itself: a branch at 100 with imm -2 targets 92.
        int branch = oldPc + 4 * imm;
        switch (op) {
            case 0:
                special(instr, funct, rs, rt, rd, sa, a, b);
                break;
            case 1: // bltz, bgez, bltzal, bgezal
                // Only rt values 0, 1, 16 and 17 pass: bit 4 asks for a link, and bit 0 chooses
                // bgez over bltz.
                if ((rt & ~0x11) != 0)
                    illegalInstruction(oldPc);
                // The link to $ra is written whether or not the branch is taken.
                if ((rt & 16) != 0)
                    setReg(31, oldPc + 4);
                // With bit 0 clear (bltz) the branch is taken when a < 0; with bit 0 set (bgez) it
                // is taken when a >= 0.
                if ((a < 0) == ((rt & 1) == 0))
                    pc = branch;
                break;
            case 3: // jal
                setReg(31, oldPc + 4);
                // fall through
            case 2: // j
                // The 26-bit field times 4 is the whole target address; the upper bits of pc are
                // not combined with it.
                pc = (instr & 0x3ffffff) * 4;
                break;
            case 4: if (a == b) pc = branch; break;     // beq
            case 5: if (a != b) pc = branch; break;     // bne
            case 6: if (a <= 0) pc = branch; break;     // blez
            case 7: if (a > 0) pc = branch; break;      // bgtz
            case 8: // addi
                // The sum is formed in 64 bits before the wrapped int result is stored: 0x7FFFFFFF
                // + 1 gives 2147483648, which is beyond int range. addiu skips this check.
                checkOverflow((long)a + imm);
                setReg(rt, a + imm);
                break;
            case 9: setReg(rt, a + imm); break;                                   // addiu
            case 10: setReg(rt, a < imm ? 1 : 0); break;                          // slti
            // imm is sign-extended first and then compared as unsigned, so imm -1 compares against
            // 0xFFFFFFFF.
            case 11: setReg(rt, Integer.compareUnsigned(a, imm) < 0 ? 1 : 0); break; // sltiu
            case 12: setReg(rt, a & uimm); break;                                 // andi
            case 13: setReg(rt, a | uimm); break;                                 // ori
            case 14: setReg(rt, a ^ uimm); break;                                 // xori
            // For example, 0x1234 becomes 0x12340000, with the low half cleared.
            case 15: setReg(rt, uimm << 16); break;                               // lui
            case 17:
                cop1(instr, rs, rt, rd, sa, funct);
                break;
            // The (byte) and (short) casts sign-extend for lb and lh; lbu and lhu store the value
            // read as it is.
            case 32: setReg(rt, (byte)readByte(a + imm)); break;                  // lb
            case 33: setReg(rt, (short)readHalf(a + imm)); break;                 // lh
            case 35: setReg(rt, readWord(a + imm)); break;                        // lw
            case 36: setReg(rt, readByte(a + imm)); break;                        // lbu
            case 37: setReg(rt, readHalf(a + imm)); break;                        // lhu
            case 40: writeByte(b, a + imm); break;                                // sb
            case 41: writeHalf(b, a + imm); break;                                // sh
            case 43: writeWord(b, a + imm); break;                                // sw
            // lwc1 and swc1 move raw bits with no conversion.
            case 49: setFRaw(rt, readWord(a + imm)); break;                       // lwc1
            case 57: writeWord(freg[rt], a + imm); break;                         // swc1
            default:
                illegalInstruction(oldPc);
        }
    }

    private void special(int instr, int funct, int rs, int rt, int rd, int sa, int a, int b)
            throws MipsException {
        switch (funct) {
            // Fixed shifts take their amount from sa; the variable ones take it from the low 5
            // bits of rs.
            case 0: setReg(rd, b << sa); break;                 // sll
            case 2: setReg(rd, b >>> sa); break;                // srl
            case 3: setReg(rd, b >> sa); break;                 // sra
            case 4: setReg(rd, b << (a & 31)); break;           // sllv
            case 6: setReg(rd, b >>> (a & 31)); break;          // srlv
            case 7: setReg(rd, b >> (a & 31)); break;           // srav
            case 8: pc = a; break;                              // jr
            // The link is written before the jump. Because a was read at decode, rd equal to rs
            // still jumps to the old value.
            case 9: setReg(rd, oldPc + 4); pc = a; break;       // jalr
            case 12: syscall(); break;
            case 13: errorPC("Break instruction"); break;
            case 16: setReg(rd, hi); break;                     // mfhi
            case 17: hi = a; wrote(HI_REG); break;              // mthi
            case 18: setReg(rd, lo); break;                     // mflo
            case 19: lo = a; wrote(LO_REG); break;              // mtlo
            // mult multiplies as signed values; multu masks both operands to unsigned first. For
            // -1 times 2, mult gives hi -1 and lo -2, while multu gives hi 1 and lo -2.
            case 24: setHiLo((long)a * b); break;               // mult
            case 25: setHiLo((a & 0xffffffffL) * (b & 0xffffffffL)); break; // multu
            case 26: // div
                if (b == 0)
                    divideByZeroError();
                // The remainder goes to hi and the quotient to lo. Java truncates toward zero, so
                // -7 div 2 gives lo -3 and hi -1. The quotient is masked so that a negative one
                // does not overwrite hi's bits.
                setHiLo(((long)(a % b) << 32) | ((a / b) & 0xffffffffL));
                break;
            case 27: // divu
                if (b == 0)
                    divideByZeroError();
                // Both operands are taken as 0..2^32-1.
                setHiLo(((long)Integer.remainderUnsigned(a, b) << 32)
                        | (Integer.divideUnsigned(a, b) & 0xffffffffL));
                break;
            case 32: // add
                // As with addi, the 64-bit result goes to checkOverflow before the wrapped value
                // is stored.
                checkOverflow((long)a + b);
                setReg(rd, a + b);
                break;
            case 33: setReg(rd, a + b); break;                  // addu
            case 34: // sub
                checkOverflow((long)a - b);
                setReg(rd, a - b);
                break;
            case 35: setReg(rd, a - b); break;                  // subu
            case 36: setReg(rd, a & b); break;                  // and
            case 37: setReg(rd, a | b); break;                  // or
            case 38: setReg(rd, a ^ b); break;                  // xor
            case 39: setReg(rd, ~(a | b)); break;               // nor
            case 42: setReg(rd, a < b ? 1 : 0); break;          // slt
            case 43: setReg(rd, Integer.compareUnsigned(a, b) < 0 ? 1 : 0); break; // sltu
            default:
                illegalInstruction(oldPc);
        }
    }

    // coprocessor 1: fs in bits 15..11, ft in 20..16, fd in 10..6
    private void cop1(int instr, int fmt, int ft, int fs, int fd, int funct) throws MipsException {
        // The parameters arrive as rs = fmt, rt = ft, rd = fs and sa = fd. fmt 0 copies the bits
        // of an $f register into an integer register.
        if (fmt == 0) {              // mfc1
            setReg(ft, freg[fs]);
            return;
        }
        if (fmt == 4) {              // mtc1
            setFRaw(fs, reg[ft]);
            return;
        }
        if (fmt == 8) {              // bc1f, bc1t
            // ft carries the flag number in bits 4..2 and the sense in bit 0: bc1t branches when
            // the flag is true, bc1f when it is false. The offset counts from oldPc, as for the
            // integer branches.
            if (fcc[(ft >> 2) & 7] == ((ft & 1) != 0))
                pc = oldPc + 4 * (short)instr;
            return;
        }
        // fmt 16 is single, 17 is double and 20 is a 32-bit integer source.
        boolean dbl = fmt == 17;
        if (fmt == 20) {             // from word: cvt.s.w, cvt.d.w
            // The integer converted is the raw contents of freg[fs].
            if (funct == 32)
                setF(fd, (float)freg[fs]);
            else if (funct == 33)
                setD(fd, freg[fs]);
            else
                illegalInstruction(oldPc);
            return;
        }
        if (fmt != 16 && !dbl)
            illegalInstruction(oldPc);
        // Operands of either precision are widened to double; a single result is rounded back to
        // float at the end.
        double x = dbl ? getD(fs) : getF(fs);
        double y = dbl ? getD(ft) : getF(ft);
        double r;
        switch (funct) {
            case 0: r = x + y; break;
            case 1: r = x - y; break;
            case 2: r = x * y; break;
            case 3: r = x / y; break;
            case 5: r = Math.abs(x); break;
            case 6: r = x; break;
            case 7: r = -x; break;
            case 32: // cvt.s
                setF(fd, (float)x);
                return;
            case 33: // cvt.d
                setD(fd, x);
                return;
            case 36: // cvt.w
                // Math.rint rounds halves to even, so 2.5 gives 2 and 3.5 gives 4. The int cast
                // then saturates out-of-range values and maps NaN to 0.
                setFRaw(fd, (int)Math.rint(x));
                return;
            default:
                // Only funct 48..63 are compares; any other value is illegal.
                if ((funct & 0x30) != 0x30)
                    illegalInstruction(oldPc);
                // c.cond: bit 2 less, bit 1 equal, bit 0 unordered
                boolean unordered = Double.isNaN(x) || Double.isNaN(y);
                // The flag is the OR of the selected relations: c.lt (funct 60) tests only less,
                // and c.le (62) tests less and equal. NaN makes both x < y and x == y false, so
                // only bit 0 can set the flag then.
                fcc[(fd >> 2) & 7] = (funct & 4) != 0 && x < y || (funct & 2) != 0 && x == y
                        || (funct & 1) != 0 && unordered;
                return;
        }
        // Only the arithmetic cases 0..7 reach this point; every other case has already returned.
        if (dbl)
            setD(fd, r);
        else
            setF(fd, (float)r);   // single arithmetic rounds to float
    }

    private void syscall() throws MipsException {
        // $v0 selects the service and $a0 is its usual argument. Results go to $v0, or to $f0
        // (with $f1 for a double) for float reads.
        int a0 = reg[4];
        switch (reg[2]) {
            case 1: print("" + a0); break;
            // Printing takes $f12, or $f12 and $f13 for a double, in Java's number format.
            case 2: print("" + getF(12)); break;
            case 3: print("" + getD(12)); break;
            case 4: // print string
                // Bytes are written one at a time up to, but not including, the first 0 byte.
                for (int adr = a0, ch; (ch = readByte(adr)) != 0; adr++)
                    putByte(ch);
                break;
            case 5: setReg(2, readInt()); break;
            case 6: // read float
                skipBlanks();
                setF(0, (float)readDouble());
                skipToLineEnd();
                break;
            case 7: // read double
                skipBlanks();
                setD(0, readDouble());
                skipToLineEnd();
                break;
            case 8: { // read string: at most $a1-1 bytes, up to and including a newline
                // For example, $a1 = 4 and input hello stores h, e, l and then a 0 byte at a0 + 3.
                // End of input also stops the loop.
                int i = 0;
                while (i < reg[5] - 1) {
                    int ch = nextInputByte();
                    if (ch < 0)
                        break;
                    writeByte(ch, a0 + i++);
                    if (ch == '\n')
                        break;
                }
                // The terminator is written only when $a1 > 0.
                if (reg[5] > 0)
                    writeByte(0, a0 + i);
                break;
            }
            case 9: // sbrk
                // $v0 gets memLimit() as it stands before extendMem(a0) runs.
                setReg(2, memLimit());
                extendMem(a0);
                break;
            // exitWith always throws, so cases 10 and 17 need no break.
            case 10: exitWith(0);
            case 11: putByte(a0); break;
            // Reads a single byte from the input into $v0.
            case 12: setReg(2, nextInputByte()); break;
            case 17: exitWith(a0);
            default:
                errorPC("Illegal syscall " + reg[2]);
        }
    }

    private void exitWith(int code) throws ExitMipsException {
        // Counts the exit syscall itself, because the throw skips step's own counters. It then
        // marks the run as exited and calls summarizeCycles before ExitMipsException carries the
        // code out.
        didExit = true;
        instrCount++;
        cycleCount++;
        summarizeCycles();
        throw new ExitMipsException("", code);
    }

    // optional '-' and decimal digits after blanks; the rest of the line is dropped
    private int readInt() throws MipsException {
        // For example, -42abc gives -42: a is pushed back and the rest of the line is skipped.
        // Input with no digits gives 0.
        skipBlanks();
        int ch = nextInputByte();
        boolean neg = ch == '-';
        if (neg)
            ch = nextInputByte();
        int val = 0;
        for (; ch >= '0' && ch <= '9'; ch = nextInputByte())
            val = 10 * val + (ch - '0');
        // Pushing back the byte that ended the number lets skipToLineEnd see it, for example a
        // newline.
        pushBack(ch);
        skipToLineEnd();
        return neg ? -val : val;
    }

    private void print(String s) throws MipsException {
        // Each char is sent as one byte; the cast in putByte keeps its low 8 bits.
        for (int i = 0; i < s.length(); i++)
            putByte(s.charAt(i));
    }

    private void putByte(int b) throws MipsException {
        // An IOException from the terminal is reported through errorPC as a simulator error.
        try {
            term.writeByte((byte)b);
        } catch (IOException iox) {
            errorPC("IO error");
        }
    }
}
