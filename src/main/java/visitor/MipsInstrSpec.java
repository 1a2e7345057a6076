package visitor;

import ast.Symbol;

import java.util.Hashtable;
import java.util.Vector;

import fenriMex.DisAssembler;
import fenriMex.MipsDisAssembler;

/**
 * Class for describing the instructions of the MIPS processor (the mnemonics, their operand
 * kinds and the bit patterns of the words they generate).
 */
public class MipsInstrSpec extends InstrSpec {

    private static Hashtable<Symbol, Vector<InstrTemplate>> instrSpecs = null;

    public MipsInstrSpec (AbstractPass p) {
	super(p);
    }

    protected Hashtable<Symbol, Vector<InstrTemplate>> instrSpecs () {
	if (instrSpecs == null)
	    instrSpecs = initInstrSpecs();
	return instrSpecs;
    }

    protected InstrTemplate newInstrTemplate (Symbol nam, String pat, String[] wt) {
	return new MipsInstrTemplate (nam, pat, wt);
    }

    protected DisAssembler getDisAssembler () {
	return new MipsDisAssembler();
    }

    /**
     * Each pattern is one 32-bit word in the MIPS32 field layout (spaces only group the fields);
     * a, b and c take operands 1 to 3 in the order of the operand-kind string. Templates of one
     * name are tried in the order given here, so the shorter forms come first.
     */
    private Hashtable<Symbol, Vector<InstrTemplate>> initInstrSpecs () {
	instrSpecs = new Hashtable<>();

	// Integer arithmetic and logic: rd = a, rs = b, rt = c; a constant third operand takes the
	// immediate form of the same operation.
	defineInstr ("add", "rrr",
		     "000000 bbbbb ccccc aaaaa 00000 100000");
	defineInstr ("add", "rrs",
		     "001000 bbbbb aaaaa cccccccccccccccc");
	defineInstr ("addu", "rrr",
		     "000000 bbbbb ccccc aaaaa 00000 100001");
	defineInstr ("addu", "rrs",
		     "001001 bbbbb aaaaa cccccccccccccccc");
	defineInstr ("sub", "rrr",
		     "000000 bbbbb ccccc aaaaa 00000 100010");
	defineInstr ("subu", "rrr",
		     "000000 bbbbb ccccc aaaaa 00000 100011");
	defineInstr ("and", "rrr",
		     "000000 bbbbb ccccc aaaaa 00000 100100");
	defineInstr ("and", "rru",
		     "001100 bbbbb aaaaa cccccccccccccccc");
	defineInstr ("or", "rrr",
		     "000000 bbbbb ccccc aaaaa 00000 100101");
	defineInstr ("or", "rru",
		     "001101 bbbbb aaaaa cccccccccccccccc");
	defineInstr ("xor", "rrr",
		     "000000 bbbbb ccccc aaaaa 00000 100110");
	defineInstr ("xor", "rru",
		     "001110 bbbbb aaaaa cccccccccccccccc");
	defineInstr ("nor", "rrr",
		     "000000 bbbbb ccccc aaaaa 00000 100111");
	defineInstr ("slt", "rrr",
		     "000000 bbbbb ccccc aaaaa 00000 101010");
	defineInstr ("slt", "rrs",
		     "001010 bbbbb aaaaa cccccccccccccccc");
	defineInstr ("sltu", "rrr",
		     "000000 bbbbb ccccc aaaaa 00000 101011");
	defineInstr ("sltu", "rrs",
		     "001011 bbbbb aaaaa cccccccccccccccc");

	// Subtracting a constant adds its negation (n); a 32-bit one is built in $at first (N).
	defineInstr ("sub", "rrn",
		     "001000 bbbbb aaaaa cccccccccccccccc");
	defineInstr ("subu", "rrn",
		     "001001 bbbbb aaaaa cccccccccccccccc");
	defineInstr ("subu", "rrN",
		     "001111 00000 00001 CCCCCCCCCCCCCCCC",
		     "001001 00001 00001 cccccccccccccccc",
		     "000000 bbbbb 00001 aaaaa 00000 100001");
	defineInstr ("addi", "rrs",
		     "001000 bbbbb aaaaa cccccccccccccccc");
	defineInstr ("addiu", "rrs",
		     "001001 bbbbb aaaaa cccccccccccccccc");
	defineInstr ("slti", "rrs",
		     "001010 bbbbb aaaaa cccccccccccccccc");
	defineInstr ("sltiu", "rrs",
		     "001011 bbbbb aaaaa cccccccccccccccc");
	defineInstr ("andi", "rru",
		     "001100 bbbbb aaaaa cccccccccccccccc");
	defineInstr ("ori", "rru",
		     "001101 bbbbb aaaaa cccccccccccccccc");
	defineInstr ("xori", "rru",
		     "001110 bbbbb aaaaa cccccccccccccccc");
	defineInstr ("lui", "ru",
		     "001111 00000 aaaaa bbbbbbbbbbbbbbbb");

	// Shifts: a constant amount (f) goes in the shamt field; the variable forms take it from rs.
	defineInstr ("sll", "rrf",
		     "000000 00000 bbbbb aaaaa ccccc 000000");
	defineInstr ("srl", "rrf",
		     "000000 00000 bbbbb aaaaa ccccc 000010");
	defineInstr ("sra", "rrf",
		     "000000 00000 bbbbb aaaaa ccccc 000011");
	defineInstr ("sllv", "rrr",
		     "000000 ccccc bbbbb aaaaa 00000 000100");
	defineInstr ("srlv", "rrr",
		     "000000 ccccc bbbbb aaaaa 00000 000110");
	defineInstr ("srav", "rrr",
		     "000000 ccccc bbbbb aaaaa 00000 000111");

	// Rotates (F): c gives the amount, C gives 32 minus the amount.
	defineInstr ("rol", "rrF",
		     "000000 00000 bbbbb 00001 ccccc 000000",
		     "000000 00000 bbbbb aaaaa CCCCC 000010",
		     "000000 aaaaa 00001 aaaaa 00000 100101");
	defineInstr ("ror", "rrF",
		     "000000 00000 bbbbb 00001 ccccc 000010",
		     "000000 00000 bbbbb aaaaa CCCCC 000000",
		     "000000 aaaaa 00001 aaaaa 00000 100101");
	defineInstr ("nop", "",
		     "000000 00000 00000 00000 00000 000000");

	// Multiply and divide into hi/lo; the three-register forms read the result back.
	defineInstr ("mult", "rr",
		     "000000 aaaaa bbbbb 00000 00000 011000");
	defineInstr ("multu", "rr",
		     "000000 aaaaa bbbbb 00000 00000 011001");
	defineInstr ("div", "rr",
		     "000000 aaaaa bbbbb 00000 00000 011010");
	defineInstr ("divu", "rr",
		     "000000 aaaaa bbbbb 00000 00000 011011");
	defineInstr ("mfhi", "r",
		     "000000 00000 00000 aaaaa 00000 010000");
	defineInstr ("mflo", "r",
		     "000000 00000 00000 aaaaa 00000 010010");
	defineInstr ("mthi", "r",
		     "000000 aaaaa 00000 00000 00000 010001");
	defineInstr ("mtlo", "r",
		     "000000 aaaaa 00000 00000 00000 010011");
	defineInstr ("mul", "rrr",
		     "000000 bbbbb ccccc 00000 00000 011000",
		     "000000 00000 00000 aaaaa 00000 010010");
	defineInstr ("div", "rrr",
		     "000000 bbbbb ccccc 00000 00000 011010",
		     "000000 00000 00000 aaaaa 00000 010010");
	defineInstr ("rem", "rrr",
		     "000000 bbbbb ccccc 00000 00000 011010",
		     "000000 00000 00000 aaaaa 00000 010000");

	// Loads and stores: offset(base) arrives as (register, constant, indirect register); a label
	// alone is reached through $at (S allows for the sign of the low half).
	defineInstr ("lb", "rsR",
		     "100000 ccccc aaaaa bbbbbbbbbbbbbbbb");
	defineInstr ("lh", "rsR",
		     "100001 ccccc aaaaa bbbbbbbbbbbbbbbb");
	defineInstr ("lw", "rsR",
		     "100011 ccccc aaaaa bbbbbbbbbbbbbbbb");
	defineInstr ("lbu", "rsR",
		     "100100 ccccc aaaaa bbbbbbbbbbbbbbbb");
	defineInstr ("lhu", "rsR",
		     "100101 ccccc aaaaa bbbbbbbbbbbbbbbb");
	defineInstr ("sb", "rsR",
		     "101000 ccccc aaaaa bbbbbbbbbbbbbbbb");
	defineInstr ("sh", "rsR",
		     "101001 ccccc aaaaa bbbbbbbbbbbbbbbb");
	defineInstr ("sw", "rsR",
		     "101011 ccccc aaaaa bbbbbbbbbbbbbbbb");
	defineInstr ("lw", "rS",
		     "001111 00000 00001 BBBBBBBBBBBBBBBB",
		     "100011 00001 aaaaa bbbbbbbbbbbbbbbb");
	defineInstr ("sw", "rS",
		     "001111 00000 00001 BBBBBBBBBBBBBBBB",
		     "101011 00001 aaaaa bbbbbbbbbbbbbbbb");

	// Constants and addresses: one word when the value allows it, else lui and ori through $at.
	defineInstr ("li", "rs",
		     "001001 00000 aaaaa bbbbbbbbbbbbbbbb");
	defineInstr ("li", "ru",
		     "001101 00000 aaaaa bbbbbbbbbbbbbbbb");
	defineInstr ("li", "rH",
		     "001111 00000 aaaaa BBBBBBBBBBBBBBBB");
	defineInstr ("li", "rU",
		     "001111 00000 00001 BBBBBBBBBBBBBBBB",
		     "001101 00001 aaaaa bbbbbbbbbbbbbbbb");
	defineInstr ("la", "rU",
		     "001111 00000 00001 BBBBBBBBBBBBBBBB",
		     "001101 00001 aaaaa bbbbbbbbbbbbbbbb");
	defineInstr ("la", "r0R",
		     "000000 ccccc 00000 aaaaa 00000 100001");
	defineInstr ("la", "rsR",
		     "001001 ccccc aaaaa bbbbbbbbbbbbbbbb");
	defineInstr ("move", "rr",
		     "000000 bbbbb 00000 aaaaa 00000 100001");
	defineInstr ("neg", "rr",
		     "000000 00000 bbbbb aaaaa 00000 100010");
	defineInstr ("not", "rr",
		     "000000 bbbbb 00000 aaaaa 00000 100111");
	defineInstr ("abs", "rr",
		     "000000 00000 bbbbb 00001 11111 000011",
		     "000000 bbbbb 00001 aaaaa 00000 100110",
		     "000000 aaaaa 00001 aaaaa 00000 100011");

	// Branches (t counts words from the branch's own address) and jumps (T is a word address).
	defineInstr ("beq", "rrt",
		     "000100 aaaaa bbbbb cccccccccccccccc");
	defineInstr ("bne", "rrt",
		     "000101 aaaaa bbbbb cccccccccccccccc");
	defineInstr ("bgez", "rt",
		     "000001 aaaaa 00001 bbbbbbbbbbbbbbbb");
	defineInstr ("bgtz", "rt",
		     "000111 aaaaa 00000 bbbbbbbbbbbbbbbb");
	defineInstr ("blez", "rt",
		     "000110 aaaaa 00000 bbbbbbbbbbbbbbbb");
	defineInstr ("bltz", "rt",
		     "000001 aaaaa 00000 bbbbbbbbbbbbbbbb");
	defineInstr ("bgezal", "rt",
		     "000001 aaaaa 10001 bbbbbbbbbbbbbbbb");
	defineInstr ("bltzal", "rt",
		     "000001 aaaaa 10000 bbbbbbbbbbbbbbbb");
	defineInstr ("j", "T",
		     "000010 AAAAAAAAAA aaaaaaaaaaaaaaaa");
	defineInstr ("jal", "T",
		     "000011 AAAAAAAAAA aaaaaaaaaaaaaaaa");
	defineInstr ("jr", "r",
		     "000000 aaaaa 00000 00000 00000 001000");
	defineInstr ("jalr", "r",
		     "000000 aaaaa 00000 11111 00000 001001");
	defineInstr ("jalr", "rr",
		     "000000 bbbbb 00000 aaaaa 00000 001001");
	defineInstr ("syscall", "",
		     "000000 00000 00000 00000 00000 001100");
	defineInstr ("break", "",
		     "000000 00000 00000 00000 00000 001101");
	defineInstr ("break", "u",
		     "000000 0000 aaaaaaaaaaaaaaaa 001101");

	// Branch pseudo-instructions: slt or sltu sets $at, and the second word branches on it.
	defineInstr ("b", "t",
		     "000100 00000 00000 aaaaaaaaaaaaaaaa");
	defineInstr ("beqz", "rt",
		     "000100 aaaaa 00000 bbbbbbbbbbbbbbbb");
	defineInstr ("bnez", "rt",
		     "000101 aaaaa 00000 bbbbbbbbbbbbbbbb");
	defineInstr ("blt", "rrt",
		     "000000 aaaaa bbbbb 00001 00000 101010",
		     "000101 00001 00000 cccccccccccccccc");
	defineInstr ("bgt", "rrt",
		     "000000 bbbbb aaaaa 00001 00000 101010",
		     "000101 00001 00000 cccccccccccccccc");
	defineInstr ("ble", "rrt",
		     "000000 bbbbb aaaaa 00001 00000 101010",
		     "000100 00001 00000 cccccccccccccccc");
	defineInstr ("bge", "rrt",
		     "000000 aaaaa bbbbb 00001 00000 101010",
		     "000100 00001 00000 cccccccccccccccc");
	defineInstr ("bltu", "rrt",
		     "000000 aaaaa bbbbb 00001 00000 101011",
		     "000101 00001 00000 cccccccccccccccc");
	defineInstr ("bgtu", "rrt",
		     "000000 bbbbb aaaaa 00001 00000 101011",
		     "000101 00001 00000 cccccccccccccccc");
	defineInstr ("bleu", "rrt",
		     "000000 bbbbb aaaaa 00001 00000 101011",
		     "000100 00001 00000 cccccccccccccccc");
	defineInstr ("bgeu", "rrt",
		     "000000 aaaaa bbbbb 00001 00000 101011",
		     "000100 00001 00000 cccccccccccccccc");

	// Floating point: fd = a, fs = b, ft = c; c takes any $f register, C an even one (a double).
	defineInstr ("add.s", "ccc",
		     "010001 10000 ccccc bbbbb aaaaa 000000");
	defineInstr ("add.d", "CCC",
		     "010001 10001 ccccc bbbbb aaaaa 000000");
	defineInstr ("sub.s", "ccc",
		     "010001 10000 ccccc bbbbb aaaaa 000001");
	defineInstr ("sub.d", "CCC",
		     "010001 10001 ccccc bbbbb aaaaa 000001");
	defineInstr ("mul.s", "ccc",
		     "010001 10000 ccccc bbbbb aaaaa 000010");
	defineInstr ("mul.d", "CCC",
		     "010001 10001 ccccc bbbbb aaaaa 000010");
	defineInstr ("div.s", "ccc",
		     "010001 10000 ccccc bbbbb aaaaa 000011");
	defineInstr ("div.d", "CCC",
		     "010001 10001 ccccc bbbbb aaaaa 000011");
	defineInstr ("abs.s", "cc",
		     "010001 10000 00000 bbbbb aaaaa 000101");
	defineInstr ("abs.d", "CC",
		     "010001 10001 00000 bbbbb aaaaa 000101");
	defineInstr ("mov.s", "cc",
		     "010001 10000 00000 bbbbb aaaaa 000110");
	defineInstr ("mov.d", "CC",
		     "010001 10001 00000 bbbbb aaaaa 000110");
	defineInstr ("neg.s", "cc",
		     "010001 10000 00000 bbbbb aaaaa 000111");
	defineInstr ("neg.d", "CC",
		     "010001 10001 00000 bbbbb aaaaa 000111");
	defineInstr ("cvt.s.d", "cC",
		     "010001 10001 00000 bbbbb aaaaa 100000");
	defineInstr ("cvt.s.w", "cc",
		     "010001 10100 00000 bbbbb aaaaa 100000");
	defineInstr ("cvt.d.s", "Cc",
		     "010001 10000 00000 bbbbb aaaaa 100001");
	defineInstr ("cvt.d.w", "Cc",
		     "010001 10100 00000 bbbbb aaaaa 100001");
	defineInstr ("cvt.w.s", "cc",
		     "010001 10000 00000 bbbbb aaaaa 100100");
	defineInstr ("cvt.w.d", "cC",
		     "010001 10001 00000 bbbbb aaaaa 100100");
	defineInstr ("c.eq.s", "cc",
		     "010001 10000 bbbbb aaaaa 00000 110010");
	defineInstr ("c.eq.d", "CC",
		     "010001 10001 bbbbb aaaaa 00000 110010");
	defineInstr ("c.lt.s", "cc",
		     "010001 10000 bbbbb aaaaa 00000 111100");
	defineInstr ("c.lt.d", "CC",
		     "010001 10001 bbbbb aaaaa 00000 111100");
	defineInstr ("c.le.s", "cc",
		     "010001 10000 bbbbb aaaaa 00000 111110");
	defineInstr ("c.le.d", "CC",
		     "010001 10001 bbbbb aaaaa 00000 111110");
	defineInstr ("bc1t", "t",
		     "010001 01000 00001 aaaaaaaaaaaaaaaa");
	defineInstr ("bc1f", "t",
		     "010001 01000 00000 aaaaaaaaaaaaaaaa");
	defineInstr ("mtc1", "rc",
		     "010001 00100 aaaaa bbbbb 00000 000000");
	defineInstr ("mfc1", "rc",
		     "010001 00000 aaaaa bbbbb 00000 000000");
	defineInstr ("lwc1", "csR",
		     "110001 ccccc aaaaa bbbbbbbbbbbbbbbb");
	defineInstr ("l.s", "csR",
		     "110001 ccccc aaaaa bbbbbbbbbbbbbbbb");
	defineInstr ("swc1", "csR",
		     "111001 ccccc aaaaa bbbbbbbbbbbbbbbb");
	defineInstr ("s.s", "csR",
		     "111001 ccccc aaaaa bbbbbbbbbbbbbbbb");

	// A double is two words: the even register at offset b, the odd one at offset B (b + 4).
	defineInstr ("l.d", "CzR",
		     "110001 ccccc aaaaa bbbbbbbbbbbbbbbb",
		     "110001 ccccc AAAAA BBBBBBBBBBBBBBBB");
	defineInstr ("s.d", "CzR",
		     "111001 ccccc aaaaa bbbbbbbbbbbbbbbb",
		     "111001 ccccc AAAAA BBBBBBBBBBBBBBBB");

	// a malformed template above ends the run
	if (AbstractPass.errorFound)
	    System.exit(1);

	return instrSpecs;
    }
}
