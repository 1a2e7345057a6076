package visitor;

import ast.AbsInstr;
import ast.Address;
import ast.DataItem;
import ast.Directive;
import ast.DoubleDataItem;
import ast.Instr;
import ast.InstrList;
import ast.Label;
import ast.LabelDataItem;
import ast.NumDataItem;
import ast.StringDataItem;
import ast.Symbol;
import ast.ValDataItem;

import errorMsg.ErrorMsg;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;

import fenriMex.Sim;

/**
 * The visitor that traverses the abstract syntax tree and does the real work.
 **/
public class Pass2 extends AbstractPass {
    
    /**
     * address counter of the segment we are currently in.
     **/
    private Address currentAdr;
    /**
     * Both counters are replaced at the start of every pass.
     */
    private Address dataAdr = new Address(0,true);
    private Address textAdr = new Address(0,false);

    /**
     * set if this is the first time through our traversals of the AST,
     * so that we know when to emit errors and warnings.
     **/
    private boolean firstTimeThrough;

    /**
     * set when some address changed during the current pass.
     **/
    private boolean sawAddressChange;

    /**
     * if this object is non-null, then a hex listing of the output is
     * written onto this stream.
     **/
    private PrintStream outP;

    /**
     * if this object is non-null, then object code is written immediately
     **/
    private OutputStream out;

    /**
     * the kinds of pass we can currently be in.
     **/
    private static enum Mode { ADRCOMPUTE, TEXTGEN, DATAGEN };

    private Mode mode;

    /**
     * The address of the next byte to be emitted.
     **/
    int currentAddress;

    /**
     * for generating data for interactive code display
     */
    DebugHandler dh;
	private boolean doVisible;

    /**
     * whether being in the wrong segment is an error rather than a warning.
     **/
    private boolean wrongSegIsError;
   
    private int maxAlignMask;

    /**
     * @param em an ErrorMsg object for reporting errors and warnings.
     **/
    public Pass2(ErrorMsg em, boolean wrongSegIsErr) {
	super(em);
	// Assembly starts in the text segment.
	currentAdr = textAdr;
	firstTimeThrough = true;
	sawAddressChange = false; 
	outP = null;
	out = null;
	mode = Mode.ADRCOMPUTE;
	currentAddress = 0; 
	dh = new NullDebugHandler();
	doVisible = false;
	wrongSegIsError = wrongSegIsErr;
	// The data start is at least word aligned, and .align can only raise this.
	maxAlignMask = 4; // use word as the natural size
    }

    /**
     * @param em an ErrorMsg object for reporting errors and warnings.
     **/
    public Pass2(ErrorMsg em, boolean wrongSegIsErr, PrintStream os) {
	this(em,wrongSegIsErr);
	outP = os;
    }

    /**
     * @param em an ErrorMsg object for reporting errors and warnings.
     **/
    public Pass2(ErrorMsg em, boolean wrongSegIsErr, OutputStream os) {
	this(em,wrongSegIsErr);
	out = os;
    }

    /**
     * Constructor with all outputs.
     **/
    public Pass2(ErrorMsg em, boolean wrongSegIsErr, OutputStream os, 
		 InputStream srcFile, PrintWriter debugOut) {
	this(em,wrongSegIsErr,os);

	// Unless both a source stream and a debug writer are given, the null handler set by the base
	// constructor stays.
	if (debugOut != null && srcFile != null) {
	    dh = new ActualDebugHandler(srcFile,debugOut);
	} 
    }


    /**
     * Constructor with all outputs.
     **/
    public Pass2(ErrorMsg em, boolean wrongSegIsErr, OutputStream os, 
		 InputStream srcFile, PrintWriter debugOut,
		 boolean doVis) {
	this(em,wrongSegIsErr,os);

	if (debugOut != null && srcFile != null) {
	    dh = ((doVis) ? new ExtendedDebugHandler(srcFile,debugOut) 
		  : new ActualDebugHandler(srcFile,debugOut)
		  );
	} 
    }

    /**
     * Sets the instruction spec and hands its disassembler to the
     * debug handler.
     **/
    public void setISpec(InstrSpec is) {
	super.setISpec(is);
	dh.setDisAssembler(is.getDisAssembler());
    }

    /**
     * Simply processes a list of statements encoded in the AST.
     * @param il  The list of statements to process.
     **/
    public void process(InstrList il) {

	// In the new format the first node only supplies the header value and is left out of layout
	// and generation.
	InstrList realIl = ((il != null && Sim.newFormat) ? il.next : il);

	// Each pass lays out every address from zero. A pass in which no address moved means label
	// values, template choices and the data start are stable, so code can be generated. The
	// template picked for an instruction can depend on its address, which is why more than one
	// pass may be needed.
	for(int i=0; i<1000; i++) {  // give compiler 1000 tries to converge.
	    helpProcess(realIl);
	    if (errorMsg.anyErrors()) return;
	    
	    if (!sawAddressChange) {  // we converged!!
		// in the new format, we put out a header word first
		if (Sim.newFormat) {
		    emitWord(((ValDataItem)(((Instr)il.val).getDataItem(1))).valueEstimate(null));
		    // The header word is not part of the address space, so the counter is wound back.
		    // Without this, every later padTo would find the output four bytes ahead and report
		    // negative padding.
		    currentAddress -= 4; // undo address increaase
		}
		// Text items are written in one pass and data items in a second. The output is therefore
		// the whole text segment followed by the whole data segment, however .text and .data are
		// interleaved in the source.
		mode = Mode.TEXTGEN;
		helpProcess(realIl);
		mode = Mode.DATAGEN;
		helpProcess(realIl);
		
		// pad out to the end of the data segment
		padTo((int)Address.getDataEnd());
		dh.flush();
		return;
	    }
	    // Errors and warnings are recorded only on the first pass, so later passes do not repeat
	    // them.
	    firstTimeThrough = false;
	}
	errorMsg.error(-1, "Label addresses would not converge");
    }

    /**
     * Sets up and process a single pass through the statement list.
     * @param il  The list of statements to process.
     **/
    private void helpProcess(InstrList il) {
	sawAddressChange = false;
	dataAdr = new Address(0,true);
	textAdr = new Address(0,false);
	currentAdr = textAdr;
	processAst(il);
    }

    /**
     * The data counter from the latest pass. Its value is the data segment length counted from 0.
     */
    public Address getDataAdr() { return dataAdr; }

    /**
     * Processes a list of AbsInstr's, which could be a mixture of assembler
     * directives, labels, and executable instructions.
     * @param il The list to process.
     **/
    private void processAst(InstrList il) {
	for (InstrList p=il; p!=null; p=p.next) processInstr(p.val);
	// currentAdr still holds the counter of the segment we ended in. Copy it back so both lengths
	// are current.
	if (currentAdr.isData()) {
	    dataAdr = currentAdr;
	} else {
	    textAdr = currentAdr;
	}
	// Round up length of text segment to next boundary.
	int dataStartAdr = ((((int)(textAdr.getAddress()))+(maxAlignMask-1)) & ~(maxAlignMask-1));
	Address.setDataStart(dataStartAdr);
	// Now set final data legnth
	// Make sure that end of data segment is octet aligned
	int dataEndAdr = ((dataStartAdr + ((int)(dataAdr.getAddress())) + 7) & ~7);
	Address.setDataEnd(dataEndAdr);
    }


    /**
     * Processes a single AbsInstr, which could be an assembler directive, 
     * a label, or an executable instruction.
     * @param obj  the <code>AbsInstr</code> to process.
     **/
	private void processInstr(AbsInstr obj) {
	// Every item, labels included, is stamped with the address before its own size is added, so a
	// label takes the address of what follows it. A changed stamp forces another pass.
	sawAddressChange |= obj.setAddress(currentAdr);
	if (!obj.isLabel()) {
	    if (obj.isDirective()) { // assem directive
		Directive dir = (Directive)obj;
		switch (getDirectiveNum(dir.getOpName())) {
		case 0: { // .text
		    // We are in text segment.  
		    // If we were in data segment, capture the dataAdr
		    if (currentAdr.isData()) {
			dataAdr = currentAdr;
			currentAdr = textAdr;
		    }
		    if (dir.allOperands().length != 0) {
			error(dir, firstTimeThrough, "No arguments allowed for '.text' directive");
		    }
		    break;
		}
		case 1: { // .data
		    // We are in data segment.  
		    // If we were in text segment, capture the textAdr
		    if (!currentAdr.isData()) {
			textAdr = currentAdr;
			currentAdr = dataAdr;
		    }
		    if (dir.allOperands().length != 0) {
			error(dir, firstTimeThrough, "No arguments allowed for '.data' directive");
		    }
		    break;
		}
		case 2: case 9: { // .asciiz and .ascii
		    boolean nullTerminated = getDirectiveNum(dir.getOpName()) == 2;
		    warnIfNotData(dir);
		    DataItem item = dir.getItem();
		    if (item == null) {
			error(dir, firstTimeThrough, "String argument expected");
		    } else {
			if (item instanceof StringDataItem) {
			    StringDataItem sdi = (StringDataItem)item;
			    currentAdr = currentAdr.plus(sdi.getVal().length() + (nullTerminated ? 1 : 0));
			} else {
			    error(item, firstTimeThrough, "String argument expected");
			}
		    }
		    break;
		}
		case 3: { // .space
		    warnIfNotData(dir);
		    DataItem item = dir.getItem();
		    if (item == null || dir.allOperands().length != 1) {
			error(dir, firstTimeThrough, "one integer argument expected for '.space' directive");
		    } else {
			if (item instanceof NumDataItem) {
			    NumDataItem ndi = (NumDataItem) item;
			    currentAdr = currentAdr.plus(ndi.getVal());
			} else {
			    error(item, firstTimeThrough, "one integer argument expected for '.space' directive");
			}
		    }
		    break;
		}
		case 4: { // .align
		    warnIfNotData(dir);
		    DataItem item = dir.getItem();
		    if (item == null || dir.allOperands().length != 1) {
			error(dir, firstTimeThrough, "one integer argument expected for '.align' directive");
		    } else {
			if (item instanceof NumDataItem) {
			    NumDataItem ndi = (NumDataItem) item;
			    long iVal = ndi.getVal();
			    if (iVal<=0 || iVal>15) {
				error(item, firstTimeThrough, "alignment value "+iVal+" out of range");
			    }
			    int alignMask = 1 << ((int)(iVal));
			    // A larger alignment than any seen so far can move the data start, so another pass
			    // is forced. maxAlignMask only ever grows, across passes too.
			    if (alignMask > maxAlignMask) {
				maxAlignMask = alignMask;
				sawAddressChange = true;
			    }
			    long thisNum = currentAdr.getAddress();
			    // Rounds the address up to a multiple of 2^iVal. For example, address 13 with iVal
			    // 3 gives ((12>>3)+1)<<3 = 16, advancing 3. An aligned address stays put, and 0
			    // stays 0 because -1>>3 is -1.
			    long newNum = ((thisNum - 1)>>((int) iVal)) + 1;
			    newNum <<= ((int)(iVal));
			    currentAdr = currentAdr.plus(newNum - thisNum);
			} else {
			    error(item, firstTimeThrough, "one integer argument (1-14) expected for '.align' directive");
			}
		    }
		    break;
		}
		case 5: case 10: case 11: { // .word, .byte and .half
		    int size = 4;
		    String directive = ".word";
		    if (getDirectiveNum(dir.getOpName()) == 10) {
			directive = ".byte";
			size = 1;
		    } else if (getDirectiveNum(dir.getOpName()) == 11) {
			directive = ".half";
			size = 2;
		    }
		    warnIfNotData(dir);
		    DataItem[] items = dir.allOperands();
		    if (items.length == 0) {
			error(dir, firstTimeThrough, "need at least one integer or label argument for '" + directive + "' directive");
		    } else {
			for (int i=0; i<items.length; i++) {
			    DataItem item = items[i];
			    if ((item instanceof NumDataItem) || (item instanceof LabelDataItem)) {
			    } else {
				error(item, firstTimeThrough, "all arguments must be integer or label for '" + directive + "' directive");
			    }
			    // The size is added even for a bad operand, so later addresses do not shift
			    // because of the error.
			    currentAdr = currentAdr.plus(size);
			}
		    }
		    break;
		}
		case 6: { // .globl
		    DataItem item = dir.getItem();
		    if (item == null || dir.allOperands().length != 1) {
			error(dir, firstTimeThrough, "need one label argument for '.globl' directive");
		    } else {
			if (!(item instanceof LabelDataItem)) {
			    error(dir, firstTimeThrough, "need one label argument for '.globl' directive");
			}
		    }
		    break;
		}
		case 7: case 8: { // .float and .double
		    int size = 4;
		    String directive = ".float";
		    if (getDirectiveNum(dir.getOpName()) == 8) {
			directive = ".double";
			size = 8;
		    }
		    warnIfNotData(dir);
		    DataItem[] items = dir.allOperands();
		    if (items.length == 0) {
			error(dir, firstTimeThrough, "need at least one numeric argument for '" + directive + "' directive");
		    } else {
			for (int i=0; i<items.length; i++) {
			    DataItem item = items[i];
			    if (item == null) {
				error(dir, firstTimeThrough, "arguments for '" + directive + "' directive must be numeric");
			    } else {
				if ((item instanceof NumDataItem) || (item instanceof DoubleDataItem)) {
				} else {
				    error(item, firstTimeThrough, "arguments for '" + directive + "' directive must be numeric");
				}
			    }
			    // Same rule as for .word: a bad operand still takes its slot.
			    currentAdr = currentAdr.plus(size);
			}
		    }
		    break;
		}
		}
	    } else { // executeable instruction
		warnIfNotText(obj);
		Instr instr = (Instr)obj;
		// With no template the instruction still takes one word.
		InstrTemplate base = iSpec.instrBase(instr, (int)currentAdr.valueEstimate(null));
		if (base == null) {
		    currentAdr = currentAdr.plus(4);
		} else {
		    currentAdr = currentAdr.plus(4*base.length()); // number of words in template
		}
	    }
	}
	if (mode != Mode.ADRCOMPUTE) {
	    codeGenInstr(obj,mode==Mode.DATAGEN);
	}
    }

    /**
     * Create and emit instruction
     * @param obj <code>Instr</code> to emit code for.
     **/
    private void codeGenInstr(AbsInstr obj, boolean inDataSegment) {

	Address adr = obj.getAddress();

	// following helps visible data emit for totally empty lines.
	if (obj.isLabel()) {
	    Label lbl = (Label)obj;
	    // Labels are visited in both generation passes. Padding only in the pass of their own
	    // segment leaves the other segment's output untouched.
	    if (adr.isData() == inDataSegment) padTo(adr);
	    int cur = (int)adr.valueEstimate(null);
	    if (lbl.getPos() >= 0) {	
		// Label debug data is written in the text pass only, so it appears once.
		if (!inDataSegment) {  // must do just once
		    dh.readToPos(lbl.getPos());
		    dh.debugData(cur + ":");
		}
	    }
	} else {
	    // Items of the other segment are skipped here and written in their own pass.
	    if (adr.isData() != inDataSegment) return;

	    if (!obj.isDirective()) {
		Instr instr = (Instr)obj;

		//adjust padding for debug handler
		padTo(adr);
		System.out.println(instr.getOpName() + " ["+currentAddress+"]");
		InstrTemplate base = iSpec.instrBase(instr, currentAddress);
		int baseLen = base.length();
		String debugData = instr.getDescr();

		/* Since we don't know which piece to assume the pc or
		 * desciption is going to go with, just put out the first
		 * words.
		 */
		if (instr.getPos() >= 0) {
		    dh.readToPos(instr.getPos());
		    dh.debugData(currentAddress+"#");

		    // A one-word instruction carries its description directly. For several words, the
		    // description goes with the last word below.
		    if (debugData != null && baseLen == 1) {
			System.out.println("debug data: " + debugData);
			dh.debugData("\"" + debugData + "\"");
		    }
		}

		for(int i=0; i<baseLen; i++) {
		    WordTemplate wt = base.wTemplate(i);
		    DataItem d1 = instr.getDataItem(1);
		    DataItem d2 = instr.getDataItem(2);
		    DataItem d3 = instr.getDataItem(3);
		    try {
			int val = wt.applyArgs(d1, d2, d3, currentAddress);
			if (baseLen > 1 && instr.getPos() >= 0) {
			    // force it if last and have debug data
			    if (i == baseLen-1 && debugData != null && 
				debugData.length() > 0) {
				System.out.println("debug data!;" + debugData);
				dh.dummyInstr(currentAddress, val,
					      "\"" + debugData + "\"");
			    } else {
				dh.dummyInstr(currentAddress, val);
			    }
			} 
			emitWord(val);
		    } catch (ArgMismatch am) {
			errorMsg.error(-1, "internal error: argmismatch");
		    }
		}
	    } else { // Directive
		Directive dir = (Directive)obj;
		switch (getDirectiveNum(dir.getOpName())) {
		case 0:
		case 1: {
		    break;
		}
		case 2: case 9: { // .asciiz and .ascii
		    boolean nullTerminated = getDirectiveNum(dir.getOpName()) == 2;
		    padTo(adr);
		    // Layout reported non-string operands, and generation only runs with no errors.
		    StringDataItem item = (StringDataItem)(dir.getItem());
		    String text = item.val;
		    for (int i=0; i<text.length(); i++) {
			emitByte(text.charAt(i));
		    }
		    if (nullTerminated) {
			emitByte(0);
		    }
		    break;
		}
		// .space and .align write nothing here. The padTo of the next emitted item fills the gap
		// with zeros.
		case 3: {
		    break;
		}
		case 4: {
		    break;
		}
		case 5: { // .word
		    padTo(adr);
		    DataItem[] items = dir.allOperands();
		    for (int i=0; i<items.length; i++) {
			// Generation runs only after an error-free layout pass, and that pass reported every
			// operand that was not a number or label.
			ValDataItem item = (ValDataItem)(items[i]);
			int num = item.valueEstimate(null);
			checkRange(item, num, 32);
			emitWord(num);
		    }
		    break;
		}
		case 10: { // .byte
		    padTo(adr);
		    DataItem[] items = dir.allOperands();
		    for (int i=0; i<items.length; i++) {
			ValDataItem item = (ValDataItem)(items[i]);
			int num = item.valueEstimate(null);
			checkRange(item, num, 8);
			emitByte(num);
		    }
		    break;
		}
		case 11: { // .half
		    padTo(adr);
		    DataItem[] items = dir.allOperands();
		    for (int i=0; i<items.length; i++) {
			ValDataItem item = (ValDataItem)(items[i]);
			int num = item.valueEstimate(null);
			checkRange(item, num, 16);
			emitHalf(num);
		    }
		    break;
		}
		case 6: {
		    break;
		}
		case 7: { // .float
		    padTo(adr);
		    DataItem[] items = dir.allOperands();
		    for (int i=0; i<items.length; i++) {
			ValDataItem item = (ValDataItem)(items[i]);
			float num = (float)(item.doubleValueEstimate(null));
			int bits = Float.floatToRawIntBits(num);
			emitWord(bits);
		    }
		    break;
		}
		case 8: { // .double
		    padTo(adr);
		    DataItem[] items = dir.allOperands();
		    for (int i=0; i<items.length; i++) {
			ValDataItem item = (ValDataItem)(items[i]);
			double num = item.doubleValueEstimate(null);
			long bits = Double.doubleToRawLongBits(num);
			emitDouble(bits);
		    }
		    break;
		}
		case -1: {
		    errorMsg.error(dir.getPos(), "illegal directive: " + dir.getOpName());
		    break;
		}
		}
	    }
	}
    }

    /**
     * pad data segment up to given address.
     * @param adr Will pad data segment items for this address.
     **/
    private void padTo(Address adr) {
	padTo((int)adr.valueEstimate(null));
    }

    /**
     * pad data segment up to given address.
     * @param targetAddress Will pad data segment items for this address.
     **/
    private void padTo(int targetAddress) {
	// A negative gap means more bytes were written than the target address allows.
	int diff = targetAddress - currentAddress;
	if (diff >= 0) {
	    for(int i=0; i<diff; i++) emitByte(0);
	} else {
	    errorMsg.error(-1, "internal error: negative padding");
	}
    }

    /**
     * writes a byte to the outputs and advances the current address.
     * @param n Byte to be written.
     **/
    private void emitByte(int n) {
	if (outP != null) {
	    // Two hex digits per byte, for n in 0..255. The binary write keeps only the low 8 bits.
	    String s = "00" + Integer.toHexString(n);
	    s = s.substring(s.length()-2);
	    outP.print(s);
	}
	if (out != null) {
	    try {
		out.write(n&255);
	    } catch (IOException iox) {
		errorMsg.error(-1,"IO error writing binary file");
	    }
	}
	// The counter advances even with no output stream, so padding stays correct in every mode.
	currentAddress++;
    }

    // same as above, but emits word....

    private void emitWord(int n) {
	// Most significant byte first.
	for(int i=3; i>=0; i--) {
	    emitByte((n >> (i*8))&255);
	}
	if (outP != null) {
	    // The listing splits the word into R-format fields (6,5,5,5,5,6 bits) and I-format fields
	    // (6,5,5,16 bits).
	    outP.println(" [" + ((n>>26)&63) + " " + ((n>>21)&31) + " " + ((n>>16)&31) + " " + ((n>>11)&31) + " " + ((n>>6)&31) + " " + ((n>>0)&63) + " = " + ((n>>26)&63) + " " + ((n>>21)&31) + " " + ((n>>16)&31) + " " + ((n>>0)&65535) + "]" );
	}
    }

    // same as above but 2 bytes.
    private void emitHalf(int n) {
	for(int i=1; i>=0; i--) {
	    emitByte((n >> (i*8))&255);
	}
    }

    /**
     * Writes the low word first and then the high word, each most significant byte first.
     */
    private void emitDouble(long n) {
	int high = (int)((n >> 32) & 0xffffffffl);
	int low = (int)(n & 0xffffffffl);
	emitWord(low);
	emitWord(high);
    }
	
    /**
     * Assures that the current segment is a text or data segment;
     * it's an error if it isn't. 
     * @param obj used for error message if we aren't currently in a text or 
     * data section.
     * @return true if there is no problem.
     **/
    private boolean dataTextCheck(AbsInstr obj) {
	// True once a segment counter is set, or for a .text or .data directive, which sets one.
	if (currentAdr != null) return true;
	if (!obj.isDirective()) return false;
	Symbol sym = ((Directive)obj).getOpName();
	if ((sym == textSym) || (sym == dataSym)) return true;
	return false;
    }

    private void warnIfNotData(AbsInstr instr) {
	// Whether this is an error or a warning depends on wrongSegIsError. It is reported on the
	// first pass only.
	if (!currentAdr.isData()) {
	    if (wrongSegIsError) {
		error(instr, firstTimeThrough, "Expected to be in '.data' segment");
	    } else {
		warning(instr, firstTimeThrough, "Expected to be in '.data' segment");
	    }
	}
    }

    private void warnIfNotText(AbsInstr instr) {
	if (currentAdr.isData()) {
	    if (wrongSegIsError) {
		error(instr, firstTimeThrough, "Expected to be in '.text' segment");
	    } else {
		warning(instr, firstTimeThrough, "Expected to be in '.text' segment");
	    }
	}
    }

    /**
     * record is firstTimeThrough, so each message comes out once.
     */
    private void error(AbsInstr instr, boolean record, String msg) {
	if (record) super.error(instr, msg);
    }

    private void error(DataItem item, boolean record, String msg) {
	if (record) super.error(item, msg);
    }

    private void warning(AbsInstr instr, boolean record, String msg) {
	if (record) super.warning(instr, msg);
    }

    private void warning(DataItem item, boolean record, String msg) {
	if (record) super.warning(item, msg);
    }


    private void checkRange(DataItem item, int val, int bits) {
	// Accepts both signed and unsigned values of the width. For example, 8 bits gives -128..255
	// and 16 bits gives -32768..65535.
	long min = -1L << (bits-1);
	long max = (1L << bits) - 1;
	if (val < min || val > max) {
	    super.error(item,"Value "+val+" out of range: "+min+"..."+max);
	}
    }
}
