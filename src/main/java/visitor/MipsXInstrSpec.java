/*
 * Supplies the MIPS-X instruction table to the InstrSpec base class. The table is static, maps
 * each mnemonic symbol to a Vector of templates, and is built once by the first instrSpecs() call
 * through a run of defineInstr entries. Each entry gives a mnemonic, a string of operand-kind
 * letters and one or more 32-bit bit patterns, so one mnemonic can have several forms and one form
 * can expand to several words. The two factory overrides choose the MipsX template and
 * disassembler types, and the build stops the process if the AbstractPass error flag is set once
 * all entries are added.
 */
package visitor;

import ast.Symbol;

import java.util.Hashtable;
import java.util.Vector;

import fenriMex.DisAssembler;
import fenriMex.MipsXDisAssembler;

/**
 * Class for describing the instructions of the MIPS-X processor (i.e., the
 * mnemonics, their bit patterns, their argument kinds, and how to generate code
 * for them).
 */
public class MipsXInstrSpec extends InstrSpec {

    // shared by all instances; built lazily on first use
    private static Hashtable<Symbol, Vector<InstrTemplate>> instrSpecs = null;

    public MipsXInstrSpec (AbstractPass p) {
	super(p);
    }

    /**
     * Because the field is static, every instance after the first gets the same table, and the
     * build runs only while the field is still null.
     */
    protected Hashtable<Symbol, Vector<InstrTemplate>> instrSpecs () {
	if (instrSpecs == null)
	    instrSpecs = initInstrSpecs();
	return instrSpecs;
    }

    /**
     * Create and return the dynamic type corresponding to this instruction
     * specification, i.e., MipsXInstrTemplate
     */
    protected InstrTemplate newInstrTemplate (Symbol nam,
					      String pat, String[] wt) {
	// Factory the base class uses for each defined pattern, so every template in this table is a
	// MipsXInstrTemplate built from the mnemonic, its operand-kind string and the word patterns.
	return new MipsXInstrTemplate (nam, pat, wt);
    }

    protected DisAssembler getDisAssembler () {
	// A fresh disassembler is created on each call rather than shared.
	return new MipsXDisAssembler();
    }

    /**
     * Each entry uses one distinct letter per operand-kind character: a for the first operand,
     * then b and c. A 32-bit run of one letter is a full word filled from that operand, and runs
     * of 0s and 1s are fixed bits. Entries with the same mnemonic add alternatives under one key,
     * told apart by their operand-kind strings.
     */
    private Hashtable<Symbol, Vector<InstrTemplate>> initInstrSpecs () {
	// allocate a new Hashtable for instruction specs:
	instrSpecs = new Hashtable<>();

	// each entry: mnemonic, operand kinds, then the bit patterns
	// of the generated words

	defineInstr ("move", "rr",
		     "1111111 bbbbbbb aaaaaaa 0011001 0001",
		     "00000000000000000000000000000000");
	// With a C operand, both leading 7-bit fields are fixed to ones and the value fills the whole
	// second word, which is all b's.
	defineInstr ("move", "rC",
		     "1111111 1111111 aaaaaaa 0011001 0001",
		     "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
	// li has exactly the same words as move with an rC operand string, so both mnemonics assemble
	// alike.
	defineInstr ("li", "rC",
		     "1111111 1111111 aaaaaaa 0011001 0001",
		     "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");

	// For three registers, the second and third operands go in the two middle fields and the first
	// goes in the field before the final 4 bits.
	defineInstr ("subu", "rrr",
		     "0001101 bbbbbbb ccccccc aaaaaaa 0001",
		     "00000000000000000000000000000000");
	// The two-operand form writes a into both the first register field and the last, so "subu r1,
	// r2" fills the fields exactly as "subu r1, r1, r2" would under the rrr entry.
	defineInstr ("subu", "rr",
		     "0001101 aaaaaaa bbbbbbb aaaaaaa 0001",
		     "00000000000000000000000000000000");
	// The middle field is fixed to ones and the third operand becomes the whole second word, just
	// as in the rC forms.
	defineInstr ("subu", "rrC",
		     "0001101 bbbbbbb 1111111 aaaaaaa 0001",
		     "cccccccccccccccccccccccccccccccc");
	defineInstr ("subu", "rC",
		     "0001101 aaaaaaa 1111111 aaaaaaa 0001",
		     "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
	// An f operand is laid out like C: the second register field is all ones and the operand fills
	// the entire second word.
	defineInstr ("sra", "rrf",
		     "0010000 bbbbbbb 1111111 aaaaaaa 0001",
		     "cccccccccccccccccccccccccccccccc");
	defineInstr ("sra", "rf",
		     "0010000 aaaaaaa 1111111 aaaaaaa 0001",
		     "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
	defineInstr ("sra", "rrr",
		     "0010000 bbbbbbb ccccccc aaaaaaa 0001",
		     "00000000000000000000000000000000");
	defineInstr ("sra", "rr",
		     "0010000 aaaaaaa bbbbbbb aaaaaaa 0001",
		     "00000000000000000000000000000000");
	defineInstr ("srav", "rrr",
		     "0010000 bbbbbbb ccccccc aaaaaaa 0001",
		     "00000000000000000000000000000000");
	defineInstr ("srav", "rr",
		     "0010000 aaaaaaa bbbbbbb aaaaaaa 0001",
		     "00000000000000000000000000000000");
	defineInstr ("srl", "rrf",
		     "0010000 bbbbbbb 1111111 aaaaaaa 0001",
		     "cccccccccccccccccccccccccccccccc");
	defineInstr ("srl", "rf",
		     "0010000 aaaaaaa 1111111 aaaaaaa 0001",
		     "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
	defineInstr ("srl", "rrr",
		     "0010000 bbbbbbb ccccccc aaaaaaa 0001",
		     "00000000000000000000000000000000");
	defineInstr ("srl", "rr",
		     "0010000 aaaaaaa bbbbbbb aaaaaaa 0001",
		     "00000000000000000000000000000000");
	defineInstr ("srlv", "rrr",
		     "0010000 bbbbbbb ccccccc aaaaaaa 0001",
		     "00000000000000000000000000000000");
	defineInstr ("srlv", "rr",
		     "0010000 aaaaaaa bbbbbbb aaaaaaa 0001",
		     "00000000000000000000000000000000");
	defineInstr ("sll", "rrf",
		     "0010000 bbbbbbb 1111111 aaaaaaa 0001",
		     "cccccccccccccccccccccccccccccccc");
	defineInstr ("sll", "rf",
		     "0010000 aaaaaaa 1111111 aaaaaaa 0001",
		     "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
	defineInstr ("sll", "rrr",
		     "0010000 bbbbbbb ccccccc aaaaaaa 0001",
		     "00000000000000000000000000000000");
	defineInstr ("sll", "rr",
		     "0010000 aaaaaaa bbbbbbb aaaaaaa 0001",
		     "00000000000000000000000000000000");
	defineInstr ("sll", "rrr",
		     "0010000 bbbbbbb ccccccc aaaaaaa 0001",
		     "00000000000000000000000000000000");
	defineInstr ("sll", "rr",
		     "0010000 aaaaaaa bbbbbbb aaaaaaa 0001",
		     "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");

	// rrl shares its opcode bits with rrr, but the second and third operands trade places in the
	// middle fields.
	defineInstr ("addu", "rrl",
		     "0000001 ccccccc bbbbbbb aaaaaaa 0001",
		     "00000000000000000000000000000000");
	defineInstr ("addu", "rrr",
		     "0000001 bbbbbbb ccccccc aaaaaaa 0001",
		     "00000000000000000000000000000000");

	// With only two operands, a fills both the second middle field and the last register field,
	// and b goes into the first middle field.
	defineInstr ("addu", "rl",
		     "0000001 bbbbbbb aaaaaaa aaaaaaa 0001",
		     "00000000000000000000000000000000");

	defineInstr ("addu", "rr",
		     "0000001 aaaaaaa bbbbbbb aaaaaaa 0001",
		     "00000000000000000000000000000000");

	defineInstr ("addu", "rrC",
		     "0000001 bbbbbbb 1111111 aaaaaaa 0001",
		     "cccccccccccccccccccccccccccccccc");
	defineInstr ("addu", "rC",
		     "0000001 aaaaaaa 1111111 aaaaaaa 0001",
		     "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");

	// addiu has the same words as addu with rrC and rC, so both spellings give identical output.
	defineInstr ("addiu", "rrC",
		     "0000001 bbbbbbb 1111111 aaaaaaa 0001",
		     "cccccccccccccccccccccccccccccccc");
	defineInstr ("addiu", "rC",
		     "0000001 aaaaaaa 1111111 aaaaaaa 0001",
		     "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");

	// Each la form has its own layout: a C operand fills the second word, and an R operand goes in
	// a register field.
	defineInstr ("la", "rC",
	    "1111111 1111111 aaaaaaa 0000001 0001",
	    "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");

	defineInstr ("la", "rR",
	    "1111111 bbbbbbb aaaaaaa 0000001 0001",
	    "00000000000000000000000000000000");

	// In rCR the third operand c takes a register field and the C operand b fills the second word.
	defineInstr ("la", "rCR",
	    "0000001 ccccccc 1111111 aaaaaaa 0001",
	    "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");

	defineInstr ("la", "rrR",
	    "0000001 bbbbbbb ccccccc aaaaaaa 0001",
	    "00000000000000000000000000000000");


	// The l and g kinds put the same two operands in swapped middle fields.
	defineInstr ("xor", "rrl",
		     "0000001 bbbbbbb ccccccc aaaaaaa 0001",
		     "00000000000000000000000000000000");
	defineInstr ("xor", "rrg",
		     "0000001 ccccccc bbbbbbb aaaaaaa 0001",
		     "00000000000000000000000000000000");
	// The rrr and rr xor forms use different leading bits from the l, g and C xor forms.
	defineInstr ("xor", "rrr",
		     "0001101 bbbbbbb ccccccc aaaaaaa 0001",
		     "00000000000000000000000000000000");
	defineInstr ("xor", "rl",
		     "0000001 aaaaaaa bbbbbbb aaaaaaa 0001",
		     "00000000000000000000000000000000");

	defineInstr ("xor", "rg",
		     "0000001 bbbbbbb aaaaaaa aaaaaaa 0001",
		     "00000000000000000000000000000000");
	defineInstr ("xor", "rr",
		     "0001101 aaaaaaa bbbbbbb aaaaaaa 0001",
		     "00000000000000000000000000000000");
	// Unlike the other C forms, here the first middle field is all ones and b sits in the second.
	defineInstr ("xor", "rrC",
		     "0000001 1111111 bbbbbbb aaaaaaa 0001",
		     "cccccccccccccccccccccccccccccccc");
	defineInstr ("xor", "rC",
		     "0000001 1111111 aaaaaaa aaaaaaa 0001",
		     "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");


	defineInstr ("or", "rrr",
		     "0001000 bbbbbbb ccccccc aaaaaaa 0001",
		     "00000000000000000000000000000000");
	defineInstr ("or", "rr",
		     "0001000 aaaaaaa bbbbbbb aaaaaaa 0001",
		     "00000000000000000000000000000000");

	defineInstr ("or", "rrC",
		     "0001000 bbbbbbb 1111111 aaaaaaa 0001",
		     "cccccccccccccccccccccccccccccccc");
	defineInstr ("or", "rC",
		     "0001000 aaaaaaa 1111111 aaaaaaa 0001",
		     "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");


	defineInstr ("and", "rrr",
		     "0000111 bbbbbbb ccccccc aaaaaaa 0001",
		     "00000000000000000000000000000000");
	defineInstr ("and", "rr",
		     "0000111 aaaaaaa bbbbbbb aaaaaaa 0001",
		     "00000000000000000000000000000000");

	defineInstr ("and", "rrC",
		     "0000111 bbbbbbb 1111111 aaaaaaa 0001",
		     "cccccccccccccccccccccccccccccccc");

	defineInstr ("and", "rC",
		     "0000111 aaaaaaa 1111111 aaaaaaa 0001",
		     "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");


	// seq expands to eight words. Only the first word reads b and c, and a appears only in the two
	// later words, each of which is followed by a full constant word (1, then 0).
	defineInstr ("seq", "rrr",
		     "0001110 bbbbbbb ccccccc 1111111 0001",
		     "00000000000000000000000000000000",
		     "0000001 0000000 0000000 1111111 0010",
		     "0000001 0000000 0000000 1111111 0001",
		     "1111111 1111111 aaaaaaa 0011001 0010",
		     "00000000000000000000000000000001",
		     "1111111 1111111 aaaaaaa 0011001 0001",
		     "00000000000000000000000000000000");

	// sne expands to six words, with a in both the first and the fifth. Compared with seq, its two
	// one-word fixed patterns come in the opposite order.
	defineInstr ("sne", "rrr",
		     "0001110 bbbbbbb ccccccc aaaaaaa 0001",
		     "00000000000000000000000000000000",
		     "0000001 0000000 0000000 1111111 0001",
		     "0000001 0000000 0000000 1111111 0010",
		     "1111111 1111111 aaaaaaa 0011001 0001",
		     "00000000000000000000000000000001");

	defineInstr ("slt", "rrr",
		     "0010011 bbbbbbb ccccccc 1111111 0001",
		     "00000000000000000000000000000000",
		     "0000001 0000000 0000000 1111111 0010",
		     "0000001 0000000 0000000 1111111 0001",
		     "1111111 1111111 aaaaaaa 0011001 0010",
		     "00000000000000000000000000000001",
		     "1111111 1111111 aaaaaaa 0011001 0001",
		     "00000000000000000000000000000000");

	// The C variant keeps the seven-word tail of the rrr form and puts the constant operand in the
	// second word instead of zeros.
	defineInstr ("slt", "rrC",
		     "0010011 bbbbbbb 1111111 1111111 0001",
		     "cccccccccccccccccccccccccccccccc",
		     "0000001 0000000 0000000 1111111 0010",
		     "0000001 0000000 0000000 1111111 0001",
		     "1111111 1111111 aaaaaaa 0011001 0010",
		     "00000000000000000000000000000001",
		     "1111111 1111111 aaaaaaa 0011001 0001",
		     "00000000000000000000000000000000");

	defineInstr ("sgt", "rrr",
		     "0010100 bbbbbbb ccccccc 1111111 0001",
		     "00000000000000000000000000000000",
		     "0000001 0000000 0000000 1111111 0010",
		     "0000001 0000000 0000000 1111111 0001",
		     "1111111 1111111 aaaaaaa 0011001 0010",
		     "00000000000000000000000000000001",
		     "1111111 1111111 aaaaaaa 0011001 0001",
		     "00000000000000000000000000000000");

	defineInstr ("sgt", "rrC",
		     "0010100 bbbbbbb 1111111 1111111 0001",
		     "cccccccccccccccccccccccccccccccc",
		     "0000001 0000000 0000000 1111111 0010",
		     "0000001 0000000 0000000 1111111 0001",
		     "1111111 1111111 aaaaaaa 0011001 0010",
		     "00000000000000000000000000000001",
		     "1111111 1111111 aaaaaaa 0011001 0001",
		     "00000000000000000000000000000000");

	// sge uses the same words as slt except that the two constant words are swapped (0 then 1
	// instead of 1 then 0). sle has the same relation to sgt.
	defineInstr ("sge", "rrr",
		     "0010011 bbbbbbb ccccccc 1111111 0001",
		     "00000000000000000000000000000000",
		     "0000001 0000000 0000000 1111111 0010",
		     "0000001 0000000 0000000 1111111 0001",
		     "1111111 1111111 aaaaaaa 0011001 0010",
		     "00000000000000000000000000000000",
		     "1111111 1111111 aaaaaaa 0011001 0001",
		     "00000000000000000000000000000001");

	defineInstr ("sge", "rrC",
		     "0010011 bbbbbbb 1111111 1111111 0001",
		     "cccccccccccccccccccccccccccccccc",
		     "0000001 0000000 0000000 1111111 0010",
		     "0000001 0000000 0000000 1111111 0001",
		     "1111111 1111111 aaaaaaa 0011001 0010",
		     "00000000000000000000000000000000",
		     "1111111 1111111 aaaaaaa 0011001 0001",
		     "00000000000000000000000000000001");

	defineInstr ("sle", "rrr",
		     "0010100 bbbbbbb ccccccc 1111111 0001",
		     "00000000000000000000000000000000",
		     "0000001 0000000 0000000 1111111 0010",
		     "0000001 0000000 0000000 1111111 0001",
		     "1111111 1111111 aaaaaaa 0011001 0010",
		     "00000000000000000000000000000000",
		     "1111111 1111111 aaaaaaa 0011001 0001",
		     "00000000000000000000000000000001");

	defineInstr ("sle", "rrC",
		     "0010100 bbbbbbb 1111111 1111111 0001",
		     "cccccccccccccccccccccccccccccccc",
		     "0000001 0000000 0000000 1111111 0010",
		     "0000001 0000000 0000000 1111111 0001",
		     "1111111 1111111 aaaaaaa 0011001 0010",
		     "00000000000000000000000000000000",
		     "1111111 1111111 aaaaaaa 0011001 0001",
		     "00000000000000000000000000000001");

	// A single word with the ones pattern as its second word; b sits in the second middle field
	// and a in the destination field.
	defineInstr ("not", "rr",
		     "0000001 1111111 bbbbbbb aaaaaaa 0001",
		     "11111111111111111111111111111111");

	// abs expands to four words, and both operands appear again in the fourth.
	defineInstr ("abs", "rr",
		     "0010011 1111111 bbbbbbb aaaaaaa 0001",
		     "00000000000000000000000000000000",
		     "0000001 0000000 0000000 1111111 0001",
		     "1111111 bbbbbbb aaaaaaa 0011001 0001");

	// bne and beq differ only in the order of their third and fourth words. Both end with a word
	// taken entirely from the C operand, and neither writes a register with a.
	defineInstr ("bne", "rrC",
                     "0001110 aaaaaaa bbbbbbb 1111111 0001",
		     "00000000000000000000000000000000",
		     "0000001 0000000 0000000 1111111 0001",
		     "0000001 0000000 0000000 1111111 0010",
		     "1111111 1111111 1111111 0100000 0000",
		     "cccccccccccccccccccccccccccccccc");

	defineInstr ("beq", "rrC",
                     "0001110 aaaaaaa bbbbbbb 1111111 0001",
		     "00000000000000000000000000000000",
		     "0000001 0000000 0000000 1111111 0010",
		     "0000001 0000000 0000000 1111111 0001",
		     "1111111 1111111 1111111 0100000 0000",
		     "cccccccccccccccccccccccccccccccc");

	// The empty operand-kind string means this form takes no operands, and no letters appear in
	// its words.
	defineInstr ("syscall", "",
		     "1111111 0000000 0000000 0100011 0001",
		     "00000000000000000000000000000000");

	// Checked after all entries are added. If the shared flag is set, the process exits with
	// status 1 and no table is returned.
	if (AbstractPass.errorFound)
	    System.exit(1);

	// Returns the same object already stored in the static field, so the assignment in
	// instrSpecs() leaves it unchanged.
	return instrSpecs;
    }
}
