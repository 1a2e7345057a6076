package fenriMex;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.WindowConstants;

import main.Main;

public abstract class Sim {
   public static final boolean DEBUG = false; // print debug info to debug window
   /**
    * Static, so the format choice applies to every Sim instance.
    */
   public static boolean newFormat = true; // use new bin-file format (initial PC in first 4 bytes)

   protected static final String DEBUG_SEP =  "\001"; // separates debugging info from assembly-code instructions in bin file

   protected boolean verbose = false;  // print instructions as they execute

   protected boolean useWindow = false; // show execution in interactive GUI

   protected boolean expandedInstrs = false; // expand pseudoinstructions in interactive GUI

   protected boolean doSummarize = true; // print summary at end of execution

   protected int silentCount = 2000000000; // number of instructions after which verbose is turned on

   protected long instrCount = 0;				// instructions executed thus far
   protected long cycleCount = 0;				// cycles executed thus far

   protected long cycleLimit = 0;              // execution is aborted if cycle-count exceeds this value (unless this is 0)

   protected int stackWordCount = 30000;        // number of words allocated for the stack

   protected int binFileBytes = 0; // size of binary file

   private byte[] mem;      // memory array
   private ByteVector extraMem; // additional memory from dynamic allocation (sbrk)

   /**
    * Index 0 holds the most recent write; -1 marks an empty slot.
    */
   protected int[] lastMemAdrWritten = {-1, -1}; // store last writes to memory
   protected int[] lastRegAdrWritten = {-1, -1}; // Register numbers written to. 1st is last


   protected String binFileName = null;   // name of binary-program file

   Terminal term;                    // used for reading and writing
   Terminal errTerm;                 // used for writing errors
   MipsFrame debugFrame = null;      // used for debugging

   GuiTerminal2 msgPort;  // used to display message from the assembler


   // following variables are for '-i' and '-o' command-line options
   protected String inputFileName = null; // input file-name
   protected String outputFileName = null; // output file-name

   protected boolean doHelp = false; // if '-h' switch, only print help

   // if not useWindow then the following is true if the program stopped because of an error
   public boolean didExit = false;

   // next value is initial font size for debug frame.
   // If fontSize <= 0 then the user hasn't explicitly given a value
   int fontSize = 14;

   // The following variables are based on debugging information
   // string-array for assembly-language listing
   String[] sourceLines = null;

   // For mapping table from PC to line number in sourceLines. -1 for PC's that are NOT used
   int[] pcToLineMap = null;

   Hashtable<Integer, String> pcToSymbolMap = new Hashtable<Integer, String>();   // used for mapping from addresses to symbolic names

    // For mapping from line to PC value. -1 if the line doesn't have an instruction
   int[] lineToPcMap = null;

   Hashtable<Integer, Integer> lineLabelMap; // maps source lines to label addresses according to debug file

    InputStream input = null;         // for redirecting input
    PrintStream output = null;        // for redirecting output

   // pushed-back input characters
   private Vector<Integer> byteBuffer = new Vector<Integer>();

    public static final void debugMsg(Terminal ps, String msg) {
    	if (Sim.DEBUG) {
    		ps.println(msg);
    	}
    }

    /**
     * Always big-endian here; the little-endian branches below run only if a subclass overrides
     * this.
     */
    public boolean bigEndian() {
    	return true;
    }

    public abstract String [] debugRegNames();
    public abstract int getDebugReg(int nbr);
    public abstract void setDebugReg(int i, int val);

    // invoked when window is used
    public void exec(int debugSize, boolean doSummary, boolean doExpand,
    		int stackSize, long limitCount,
    		String inFileName, String outFileName, String objFileName) {
    	// A positive font size turns the window on; 0 or less runs without it.
    	useWindow = debugSize > 0; // use window for debugging if font size given
    	fontSize = debugSize;
    	doSummarize = doSummary;
    	expandedInstrs = doExpand;
    	stackWordCount = stackSize;
    	cycleLimit = limitCount;
    	inputFileName = inFileName;
    	outputFileName = outFileName;
    	binFileName = objFileName;
    	doMain();
    }

    private void parseCmdLine(String[] argv) {
        try {
    	    int i = 0;
            for (i = 0; i < argv.length; i++) {
    		String arg = argv[i];
    		if (arg.length() == 0)
    		    exitError("Illegal (empty) command-line argument");
    		if (arg.charAt(0) == '-') {
    		    // Accepts any two-character switch and "-w" with an optional font size such as
    		    // "-w18". Anything else, including a lone "-", is rejected. exitError throws, so
    		    // the switch below is not reached after it.
    		    if (arg.length() >= 2 && arg.charAt(1) == 'w' || arg.length() == 2) {
                } else {
                    exitError("Illegal switch: '" + arg + "'");
                }
    		    switch (arg.charAt(1)) {
                    // -h : turn on help mode
                    case 'h':
                    	doHelp = true;
                    break;
    		    case 'i': // -i fileName : set input file (rather than standard input)
    			// Switches that take a value consume the next argument by advancing i.
    			i++;
    			if (i >= argv.length)
    			    exitError("No input file specified after '-i'");
    			if (inputFileName != null)
    			    exitError("Too many input file names given");
    			inputFileName = argv[i];
    			break;
    		    case 'n':  // -n nn : set silent-count to nn
    			i++;
    			if (i >= argv.length)
    			    exitError("No argument specified after '-n'");
    			try {
    			    silentCount = Integer.parseInt(argv[i]);
    			} catch (Exception e) {
    			    exitError("Argument after '-n' must be a number");
    			}
    			break;
    		    case 'o': // -o fileName : set output file (rather than standard output)
    			i++;
    			if (i >= argv.length)
    			    exitError("No output file specified after '-o'");
    			if (outputFileName != null)
    			    exitError("Too many output file names given");
    			outputFileName = argv[i];
    			break;
    		    case 'v': // -v : turn on verbose from beginning of program
    			verbose = true;
    			break;
    		    case 'q': // -q : quiet: don't print summary info
    			doSummarize = false;
    			break;
    		    case 's': // -s nn : set stack size of nn words
    			i++;
    			if (i >= argv.length)
    			    exitError("No argument specified after '-s'");
    			try {
    			    stackWordCount = Integer.parseInt(argv[i]);
    			} catch (Exception e) {
    			    exitError("Argument after '-s' must be a number");
    			}
    			break;
    		    case 't': // -t nn : set max cycles limit to nn
    			i++;
    			if (i >= argv.length)
    			    exitError("'-t' switch must be followed by a positive number");
    			try {
    			    cycleLimit = Long.parseLong(argv[i]);
    			    if (cycleLimit <= 0)
    				throw new NumberFormatException();
    			} catch (NumberFormatException e) {
    			    exitError("'-t' switch must be followed by a positive number");
    			}
    			break;

    		    case 'w': // -w : show execution in interactive window
    			useWindow = true;
    			String substr = arg.substring(2);
    			if (substr.length() > 0) {
    			    try {
    				fontSize = Integer.parseInt(substr);
    			    } catch (NumberFormatException e) {
    				exitError("Illegal font size: " + substr + "--execution aborted");
    			    }
    			    if (fontSize <= 0)
    				exitError("Illegal font size: " + fontSize + "--execution aborted");
    			}
    			break;

    		    case 'x': // -x : expand pseudoinstructions
    			expandedInstrs = true;
    			break;

    		    default:
    			exitError("Illegal switch: '" + arg + "'");
    			break;
                    }
                } else {
    		    if (binFileName != null)
    			exitError("Too many bin-file names given");
    		    binFileName = arg;
                }
    	   }
        } catch (ExitMipsException xmx) {  // print error msg and exit
            doExit(xmx.getMessage(), xmx.getCode());
        }
    }

    /**
     * Without a terminal the process exits. With one, the terminal is closed-on-exit and the
     * message shown, but the JVM keeps running.
     */
    private void doExit(String str, int code) {  // exit due to error
        if (term == null) {
    	    if (str != null && str.length() > 0)
                System.out.println("(null term) " + str);
            System.exit(code);
        } else {
    	    term.closeOnExit();
    	    if (str != null && str.length() > 0) {  // print error msg
    		term.println(str);
    	    }
    	}
    }

    public void mainExec(String[] args) {
    	parseCmdLine(args);
    	doMain();
    }

    protected abstract boolean assemble(String[] argv, GuiTerminal2 msgFrame);

    /**
     * Assembles a named .asm or .s file first, then loads and runs the bin file. The names map as
     * prog.asm -> prog.bin and prog.s -> prog.bin.
     */
    private void doMain() {
    	boolean failedAssembly = false;
    	try {
            String asmFileName = null;
    		if (binFileName != null && binFileName.endsWith(".asm")) {
    			asmFileName = binFileName;
                binFileName = binFileName.substring(0,binFileName.length()-3) + "bin";
    		} else if (binFileName != null && binFileName.endsWith(".s")) {
    			asmFileName = binFileName;
                binFileName = binFileName.substring(0,binFileName.length()-1) + "bin";
    		}
    		if (useWindow) {
    			debugFrame = new MipsFrame(this); // create new debugger, initialize below
    		}
    		if (asmFileName != null) {
                if (useWindow) {
                	// In window mode the assembler writes to its own terminal, which serves as
                	// term until the one below replaces it.
                	msgPort = new GuiTerminal2(500, 300, debugFrame.myFont);
                    term = msgPort;
                    errTerm = msgPort;
                    failedAssembly = !this.assemble(new String [] {asmFileName}, msgPort);
        	    msgPort.setTitle("Assembler messages");
        	    msgPort.setVisible(true);
                } else {
                	// msgPort is null in this branch; debugMsg only touches it when DEBUG is true.
                	debugMsg(msgPort, "Begin assembly");
                    failedAssembly = !Main.main(new String [] {asmFileName}, null);
                    debugMsg(msgPort, "End assembly");
                }
    		}
    		if (failedAssembly)
    			return;
    		if (useWindow) {
    			GuiTerminal2 gTerm = new GuiTerminal2(debugFrame.myFont);
    			term = gTerm;
    			errTerm = gTerm;
    			gTerm.setVisible(true);  // show the terminal window
    			gTerm.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    		}
    		// The image is loaded here so the debugger can be initialised; run() reloads it from
    		// scratch before executing.
    		if (binFileName != null)
    		    reset(); // read bin-file
    		if (useWindow) {
    			readDebugInfo();
    		}
    		if (useWindow) {
    		    debugFrame.initMore();
    		}

    		if (inputFileName != null) {
    	    		try {
    			    input = new FileInputStream(inputFileName);
    			} catch (IOException e) {
    			    // Falls back to the standard stream before aborting; closeFiles never closes
    			    // System.in or System.out.
    			    input = System.in;
    			    exitError("Cannot open input-file " + "'" + inputFileName + "'");
    			}
    		}
  
    		if (outputFileName != null) {
    			try {
    			    FileOutputStream outStream = new FileOutputStream(outputFileName);
    			    output = new PrintStream(outStream);
    			} catch (IOException e) {
    			    output = System.out;
    			    exitError("Cannot open output-file " + "'" + outputFileName + "'");
    			}
    		}

    		// Help is printed after -o is handled, so it goes to the output file when one was
    		// given.
    		if (doHelp) {
    			if (output == null)
    			    output = System.out;
    			output.println("Binary file must be specified on command-line");
    			output.println("Switches (all optional) are:");
    			output.println("  -h - print this help-text");
    			output.println("  -w - show execution in interactive window");
    			output.println("  -v - verbose: print each instruction's execution");
    			output.println("       as it executes");
    			output.println("  -x - expand pseudoinstructions");
    			output.println("  -n 100 - turn '-v' on after 100 instructions execute");
    			output.println("           (the 100 can be replaced by any positive integer");
    			output.println("  -t 10000 - abort program if it exceed 10000 cycles");
    			output.println("  -i aFile.txt - read program input from aFile.txt");
    			output.println("                 rather than from standard input");
    			output.println("  -o aFile.txt - write program output to aFile.txt");
    			output.println("                 rather than to standard output");
    			output.println("  -s 2000000 - allocate 2000000 words for the stack");
    	     	exit(0);
    		}

    		if (!failedAssembly)
    			run();
    	  } catch (ExitMipsException xmx) {  // print error msg and exit
    	      doExit(xmx.getMessage(), xmx.getCode());
    	  }
    	}

    protected void reset1() {}  // 1st action on reset
    
    protected void reset2() {} // final action on reset
    
    protected abstract DisAssembler getDisAssembler();


    protected void reset() throws ExitMipsException {   // read binary file
    	FileInputStream binInput = null;
    	try {
            File binFile = new File(binFileName);
            binFileBytes = (int)binFile.length();
            binInput = new FileInputStream(binFile);
    	} catch (IOException e) {
    	    exitError("Cannot open binary-file " + "'" + binFileName + "'");
    	}
    	// The code area is rounded up to a whole word and the stack is appended. Example: a
    	// 10-byte file with 30000 stack words gives 12 + 120000 = 120012 bytes. Because mem.length
    	// is a multiple of 4, an aligned word or halfword never straddles mem and extraMem.
    	mem = new byte[((binFileBytes+3) & ~0x3) + 4*stackWordCount];
    	// This must exist before readMemoryImage runs, since that calls readWord and so memLimit.
    	extraMem = new ByteVector();
    	didExit = false;
    	instrCount = 0;
    	cycleCount = 0;
    	reset1();
    	try {
            readMemoryImage(binInput, mem);
    	} catch (IOException x) {
    	    exitError("Error reading the binary file " + "'" + binFileName + "'");
    	} finally {
    	    try { binInput.close(); } catch (IOException x) {}
    	}
    	reset2();
    }

/**
 * Reads the .dbg file named like the bin file. Each line has one leading character, then debug
 * info up to and including a second DEBUG_SEP, then source text. Nothing is read unless the name
 * ends in ".bin". A missing or unreadable file is ignored and leaves sourceLines null, which makes
 * run() execute without the window.
 */
private void readDebugInfo() {
    try {
	int len = binFileName.length();
	if (len > 4 && binFileName.substring(len-4).equals(".bin")) {
	    String debugFileName = binFileName.substring(0, len-4) + ".dbg";
	    InputStream debugIn = new FileInputStream(debugFileName);
	    BufferedReader in = new BufferedReader(new InputStreamReader(debugIn));
	    Vector<String> sourceVec = new Vector<String>(); 
	    Vector<Integer> lineMapVec = new Vector<Integer>();
	    lineLabelMap = new Hashtable<Integer, Integer>();
	    for (;;) {
		String str = in.readLine();
		if (str == null)
		    break;
		// get substrings up through 2nd separator
		int afterSecondSep = str.indexOf(DEBUG_SEP, 1) + 1;
		// debugPart keeps the trailing separator, so the charAt checks after a '#' below always
		// find a character before the end.
		String debugPart = str.substring(1, afterSecondSep);
		String codePart = str.substring(afterSecondSep);
		int cur = 0;
		boolean sourceForInstr = true;
		for (;;) {  // look for ":", "#", or "##"
		    int thisIndex = indexOfOne(debugPart, ":#", cur);
		    if (thisIndex < 0) {
			if (sourceForInstr)
			    sourceVec.addElement(mapTabs(codePart));
			break;
		    }
		    if (debugPart.charAt(thisIndex) == ':') { // attribute
			// An "N:" attribute starting with a digit records label address N for the source line
			// about to be added, whose index is sourceVec.size().
			if (Character.isDigit(debugPart.charAt(cur))) {
			    int maxLabelLine = sourceVec.size();
			    int labelAddr = parseLeadingInt(debugPart.substring(cur, thisIndex));
			    lineLabelMap.put(maxLabelLine, labelAddr);
			}
			cur = thisIndex+1;
			continue;
		    }
		    // reaching this point means look for "#" or "##"
		    sourceForInstr = expandedInstrs || debugPart.indexOf("##") < 0;
		    if (Character.isDigit(debugPart.charAt(cur))) {
			// a line-index is next, so enter it in table
			int next = debugPart.indexOf('#', cur);
			String numString = debugPart.substring(cur, next);
			int pcVal = parseLeadingInt(numString);
			// The tables are indexed by word, so PC 64 goes to slot 16.
			int pcValD4 = pcVal/4;
			if (sourceForInstr) {
			    if (pcValD4 >= lineMapVec.size())
				lineMapVec.setSize(pcValD4 + 1);
			    lineMapVec.setElementAt(new Integer(sourceVec.size()), pcValD4);
			}
			cur = next + 1;
			// now skip past additional "#" if present
			if (debugPart.charAt(cur) == '#')
			    ++cur;
			// if a symbol for pc is present, map pcValD4 to it.
			if (debugPart.charAt(cur) == '"') {
			    int nxt = debugPart.indexOf('"', cur+1);
			    String symString = debugPart.substring(cur+1, nxt);
			    // The symbol is keyed by pc/4, not by the byte address.
			    pcToSymbolMap.put(pcValD4, symString);
			    cur = nxt + 1;
			}
			continue;
		    }
		    // no line-index follows: the rest of the line is source
		    if (sourceForInstr)
			sourceVec.addElement(mapTabs(codePart));
		    break;
		}
	    }
	    in.close();
	    sourceLines = new String[sourceVec.size()];
	    sourceVec.copyInto(sourceLines);
	    pcToLineMap = new int[lineMapVec.size()];
	    
	    lineToPcMap = new int[sourceVec.size()];
	    for (int i = 0; i < lineToPcMap.length; i++)
		lineToPcMap[i] = -1;
	    for (int i = 0; i < pcToLineMap.length; i++) {
		if (lineMapVec.elementAt(i) == null)
		    pcToLineMap[i] = -1;
		else {
		    int val = lineMapVec.elementAt(i).intValue();
		    pcToLineMap[i] = val;
		    // When several PCs map to one line, the highest PC wins because the loop runs upward.
		    lineToPcMap[val] = i*4;
		}
	    }
	}
    } catch (IOException x) {
    }
}

/**
 * return earliest occurrence of any one of the characters in pat,
 * starting with index start
 * return -1 if pat not found
 */
private int indexOfOne(String s, String pat, int start) {
    // s.length() serves as the not-found marker, since no match index can reach it.
    int bestSoFar = s.length();
    for (int i = 0; i < pat.length(); i++) {
	int thisIdx = s.indexOf(pat.charAt(i), start);
	if (thisIdx >= 0 && thisIdx < bestSoFar)
	    bestSoFar = thisIdx;
    }
    if (bestSoFar >= s.length())
	return -1;
    else
	return bestSoFar;
}

/**
 * map each '\t' to two spaces
 */
private String mapTabs(String orig) {
    // Each tab becomes a fixed two spaces, not a tab stop.
    String rtnVal = "";
    for (int i = 0; i < orig.length(); i++) {
	char ch = orig.charAt(i);
	if (ch == '\t')
	    rtnVal += "  "; // use two spaces
	else
	    rtnVal += ch;
    }
    return rtnVal;
}

    void init() throws ExitMipsException {
    	reset();
    	readDebugInfo();
    }

    public abstract int getPc();
    
    public abstract int getOldPc();
    
    public abstract void setPc(int pc);
    
    /**
     * In window mode this returns once the frame is shown, and stepping is left to the frame.
     * Otherwise step() runs until it throws, which is the only way out of the loop.
     */
    protected void run() {      // execute the binary program
    	try {
    	    reset();
    	    readDebugInfo();
    	    if (useWindow && sourceLines != null) {  // show interactive window
        		debugFrame.setVisible(true);
        		if (msgPort != null) {
        			msgPort.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        			msgPort.toFront();
        		}
        
        		
        		if (input != null || output != null ){
        		    // Wraps the existing GUI terminal so that -i and -o redirect program I/O.
        		    term = new StreamFilterTerminal(input, output, term);
        		    errTerm = term;
        		}
    	    } else {   // don't use a debugging window
        		term = new StdTerminal();
        		errTerm = new ErrTerminal();
        		if (input != null || output != null)
        		    term = new StreamFilterTerminal(input, output, term);
        		
        		for (;;) {     // execution proper is performed here
        		    step();
        		}
    	    }
    	} catch (ExitMipsException xmx) {  // print error msg and exit
    	    doExit(xmx.getMessage(), xmx.getCode());
    	} catch (MipsException mx) {
    	    doExit("", 1);
    	}
    }

    /**
     * Reads the word at adr with the lowest address as the most significant byte, so bytes 12 34
     * 56 78 read as 0x12345678. Addresses at or past mem.length map to extraMem at offset adr -
     * mem.length.
     */
    public int readWord(int adr) throws MipsException {
    	if ((adr & 0x3) != 0)
    	    alignmentError(adr);
    	if (adr < 0 || adr >= memLimit()) 
    	    memoryOutOfBoundsError(adr);
    	int byte3, byte2, byte1, byte0;
    	if (adr < mem.length) {
    		byte3 = mem[adr + 3] & 0xff;
    		byte2 = mem[adr + 2] & 0xff;
    		byte1 = mem[adr + 1] & 0xff;
    		byte0 = mem[adr + 0] & 0xff;
        } else {
        	int offset = adr - mem.length;
        	byte3 = extraMem.elementAt(offset + 3) & 0xff;
    		byte2 = extraMem.elementAt(offset + 2) & 0xff;
    		byte1 = extraMem.elementAt(offset + 1) & 0xff;
    		byte0 = extraMem.elementAt(offset + 0) & 0xff;
        }
    	if (bigEndian())
    		return (byte0 << 24) + (byte1 << 16) + (byte2 << 8) + byte3;
    	else
		    	return (byte3 << 24) + (byte2 << 16) + (byte1 << 8) + byte0;
    }

    /**
     * The result is zero-extended to 0..65535; any sign extension is left to the caller.
     */
    public int readHalf(int adr) throws MipsException {
    	if ((adr & 0x1) != 0)
    	    alignmentError(adr);
    	if (adr < 0 || adr >= memLimit()) 
    	    memoryOutOfBoundsError(adr);
    	int byte1, byte0;
    	if (adr < mem.length) {
    		byte1 = mem[adr + 1] & 0xff;
    		byte0 = mem[adr + 0] & 0xff;
        } else {
        	int offset = adr - mem.length;
        	byte1 = extraMem.elementAt(offset + 1) & 0xff;
    		byte0 = extraMem.elementAt(offset + 0) & 0xff;
        }
    	if (bigEndian())
    		return (byte0 << 8) + byte1;
    	else
		    return (byte1 << 8) + byte0;
    }

    /**
     * The result is zero-extended to 0..255. Single bytes need no alignment check.
     */
    public int readByte(int adr) throws MipsException {
    	if (adr < 0 || adr >= memLimit()) 
    	    memoryOutOfBoundsError(adr);
    	int byte0;
    	if (adr < mem.length) {
    		byte0 = mem[adr + 0] & 0xff;
        } else {
        	int offset = adr - mem.length;
    		byte0 = extraMem.elementAt(offset + 0) & 0xff;
        }
    	return byte0;
    }
    
    
    /**
     * Stores val in the mirror order of readWord and records adr as the latest memory write.
     */
    public void writeWord(int val, int adr) throws MipsException {
    	if ((adr & 0x3) != 0)
    	    alignmentError(adr);
    	if (adr < 0 || adr >= memLimit()) 
    	    memoryOutOfBoundsError(adr);
    	byte byte3, byte2, byte1, byte0;
    	if (bigEndian()) {
    		byte3 = (byte)(val & 0xff);
    		byte2 = (byte)((val >> 8) & 0xff);
    		byte1 = (byte)((val >> 16) & 0xff);
    		byte0 = (byte)((val >> 24) & 0xff);
    	} else {
    		byte0 = (byte)(val & 0xff);
    		byte1 = (byte)((val >> 8) & 0xff);
    		byte2 = (byte)((val >> 16) & 0xff);
    		byte3 = (byte)((val >> 24) & 0xff);
    	}
    	
    	if (adr < mem.length) {
            mem[adr + 3] = byte3;
            mem[adr + 2] = byte2;
            mem[adr + 1] = byte1;
            mem[adr] = byte0;
        } else {
        	int offset = adr - mem.length;
        	extraMem.set(offset + 0, byte0);
        	extraMem.set(offset + 1, byte1);
        	extraMem.set(offset + 2, byte2);
        	extraMem.set(offset + 3, byte3);
        }
    	updateMemWritten(adr);
    }

    public void writeHalf(int val, int adr) throws MipsException {
    	if ((adr & 0x1) != 0)
    	    alignmentError(adr);
    	if (adr < 0 || adr >= memLimit()) 
    	    memoryOutOfBoundsError(adr);
    	byte byte1, byte0;
    	if (bigEndian()) {
    		byte1 = (byte)(val & 0xff);
    		byte0 = (byte)((val >> 8) & 0xff);
    	} else {
    		byte0 = (byte)(val & 0xff);
    		byte1 = (byte)((val >> 8) & 0xff);
    	}
    	
    	if (adr < mem.length) {
            mem[adr + 1] = byte1;
            mem[adr] = byte0;
        } else {
        	int offset = adr - mem.length;
        	extraMem.set(offset + 0, byte0);
        	extraMem.set(offset + 1, byte1);
        }
    	updateMemWritten(adr);
    }

    public void writeByte(int val, int adr) throws MipsException {
    	if (adr < 0 || adr >= memLimit()) 
    	    memoryOutOfBoundsError(adr);
    	byte byte0 = (byte)(val & 0xff);
    	if (adr < mem.length) {
            mem[adr] = byte0;
        } else {
        	int offset = adr - mem.length;
        	extraMem.set(offset + 0, byte0);
        }
    	updateMemWritten(adr);
    }



    protected void updateMemWritten(int adr) {
    	lastMemAdrWritten[1] = lastMemAdrWritten[0];
    	lastMemAdrWritten[0] = adr;
    }

    public void alignmentError(int adr) throws MipsException {
    	errorPC("misaligned memory access at " + adr);
    }

    public void memoryOutOfBoundsError(int adr) throws MipsException {
    	errorPC("out-of-bounds memory access at " + adr);
    }
    
    /** Return the last-written-to memory address, where i must equal 0 or 1
     */
    public int getLastMemAdrWritten(int i) {
    	return lastMemAdrWritten[i];
    }
    
    /** Return the last-written-to register, where i must equal 0 or 1
     */
    public int getLastRegAdrWritten(int i) {
    	return lastRegAdrWritten[i];
    }
    
    public void clearLastAdrWritten() {
    	lastMemAdrWritten[0] = -1;
    	lastMemAdrWritten[1] = -1;
    	lastRegAdrWritten[0] = -1;
    	lastRegAdrWritten[1] = -1;
    }



    abstract int step() throws MipsException;

    // The following ensures that a Java integer value lies in
    // the range -2^31 to 2^31-1
    void checkOverflow(long val) throws MipsException {
    	if (isOverflow(val))
    	    overflow();
    }

    // The following returns true if an integer value lies outside
    // the range -2^31 to 2^31-1
    boolean isOverflow(long val) throws MipsException {
    	if (val >= Integer.MIN_VALUE && val <= Integer.MAX_VALUE)
    	    return false;
    	else
    	    return true;
    }

    void illegalInstruction(int pcVal) throws MipsException {
    	errorPC("Illegal instruction");
    }

    void overflow() throws MipsException {
    	errorPC("Arithmetic overflow");
    }
    
    /**
     * Loads the bin file into mem starting at address 0. In the new format the first 4 bytes give
     * the initial PC. They are put into mem only so readWord can decode them.
     */
    void readMemoryImage(InputStream is, byte[] mem) throws IOException, ExitMipsException {
    	int value, counter = 0;
    	try {
           boolean imageError = true;
           if (newFormat) {  // first 4 bytes are integer specifying initial value of PC
    		 imageError = false;  // may be proven wrong below
    		 for (int i = 0; i < 4; i++) {
    			value = is.read();
    			if (value < 0) {
    			    break;
    			}
    			mem[i] = (byte)value;
    		 }
    		 int pcVal = 0;
    		 try {
    	           // readWord checks memLimit, which reads extraMem, so reset must create extraMem
    	           // before this method is called.
    	           pcVal = readWord(0);
    		 } catch (MipsException mx) {
    		     imageError = true;
    		 }
    		 // A start PC that is not word-aligned marks the image invalid.
    		 if ((pcVal & 0x3) != 0)
    	            imageError = true;
    		 else
    	            setPc(pcVal);
           }
           // counter starts at 0, so the program bytes overwrite the PC header and the program
           // itself begins at address 0.
           for (;;) {
    		value = is.read();
    		if (value < 0) {
    		    break;
    		}
    		mem[counter] = (byte)value;
    		++counter;
    	    }
           try {
    	       if (!newFormat) {
    	    	    imageError = true;
    	    	    // Old format: the image is accepted only if its first word is a jump, i.e. its
    	    	    // top 6 bits equal 2.
    	    	    if (mem.length >= 4) {
    	    	    	int firstWord = readWord(0);
    	    	    	if ((firstWord >> 26) == 0x2)  // bit code for jump instruction
    	    	    	   imageError = false;
    	    	    }
    	        }
           } catch (MipsException x) {
           }
           if (imageError)
    	      exitError("Invalid memory image--execution aborted");
    	} catch (IOException iox) {
    	    exitError("IO error while loading memory image--execution aborted");
    	}
    }
    
    /**
     * Reads until EOFException, which is the normal end. Capacity doubles from 10, so 25 bytes
     * grow the array to 20 and then 40 before it is trimmed to exactly 25.
     */
    byte[] readInstructions(DataInputStream aStream) throws IOException {
		byte[] currentArray;
		int currentCount;
		
		currentCount = 0;
		currentArray = new byte[10];
		try {
		    for (;;) {
				byte thisVal = aStream.readByte();
				int i;
				if (currentCount >= currentArray.length) {
				    byte[] newArray = new byte[2*currentArray.length];
				    for (i = 0; i < currentCount; i++)
					newArray[i] = currentArray[i];
				    currentArray = newArray;
				}
				currentArray[currentCount] = thisVal;
				currentCount++;
				}
		} catch (EOFException e) {
				// exception for normal exit
		}
		byte[] finalArray = new byte[currentCount];
		for (int i = 0; i < currentCount; i++)
		    finalArray[i] = currentArray[i];
		return finalArray;
    }

    public void divideByZeroError() throws MipsException {
    	errorPC("Division by zero");
    }

    /**
     * Marks the run as exited and closes redirected files before unwinding to doExit.
     */
    public void exitError(String msg) throws ExitMipsException {
    	didExit = true;
    	closeFiles();
    	throw new ExitMipsException(msg, 1);
    }

    /**
     * Prints the message with getOldPc() on errTerm before throwing, so errTerm must be set before
     * any memory or arithmetic error can occur.
     */
    public void errorPC(String msg) throws MipsException {
    	String str = msg + " (PC = " + getOldPc() + ")";
        errTerm.setErrorMode(true);
    	errTerm.println(str);
    	closeFiles();
    	throw new ExitMipsException(str, 1);
    }

    public void summarizeCycles() {
    	if (doSummarize) {
    	    errTerm.println("Instructions executed: " + instrCount);
    	    errTerm.println("Clock cycles: " + cycleCount);
    	}
    }

    public void exit(int code) {
    	closeFiles();
    	System.exit(code);
    }

    private void closeFiles() {
    	try {
    	    if (input != null && input != System.in) {
    		input.close();
    	    }
    	} catch (IOException x) {}
    	if (output != null && output != System.out) {
    	    output.close();
    	}
    }

    public abstract int stackBase();     // address of top of stack
    public abstract int numStackElements();  // number of elements currently on the stack
    public abstract int stackAt(int offset)
    		throws MipsException;   // value of stack element at given offset from bottom of stack


    /**
     * Addresses below mem.length are mem and the next extraMem.size() addresses are extraMem, so
     * the address space is contiguous.
     */
    public int memLimit() {
    	return mem.length + extraMem.size();
    }

    public int origMemLimit() {
    	return mem.length;
    }

    /**
     * Rounds the request up to a multiple of 4; for example, 5 bytes extends memory by 8.
     */
    public void extendMem(int numBytes) {
    	int roundedUp = (numBytes + 3) & ~3;
    	extraMem.extend(roundedUp);
    }

    /**
     * Parses an optional '-' and the digits after it, ignoring the rest: "12#x" gives 12, while
     * "", "-" and "abc" give 0.
     */
    protected int parseLeadingInt(String s) {
    	if (s.length() == 0)
    	    return 0;
    	boolean sawDigit = false;
    	int i;
    	for (i = 0; i < s.length(); i++) {
    	    if (i == 0 && s.charAt(i) == '-')
    		continue;
    	    if (Character.isDigit(s.charAt(i)))
    		sawDigit = true;
    	    else
    		break;
    	}
    	if (!sawDigit)
    	    return 0;
    	return Integer.parseInt(s.substring(0, i));
    }
    
	/**
	 * Pushed-back bytes come back last-in first-out. EOF (-1) is sticky: once read it stays in the
	 * buffer, so every later call returns -1 again.
	 */
	protected int nextInputByte() throws MipsException {
		try {
			if (byteBuffer.isEmpty()) {
				// Repaints before a possibly blocking read so the window shows the current state.
				if (debugFrame != null)
					debugFrame.repaintAll();
			    int temp = term.readByte();
			    if (temp == -1)
			    	byteBuffer.addElement(temp); // keep EOF code on file
			    return temp;
			} else {
			    int temp = byteBuffer.lastElement();
				if (temp != -1)
					byteBuffer.removeElementAt(byteBuffer.size()-1);
			    return temp;
			}
		} catch (IOException iox) {
		    errorPC("IO error");
		    return -1;
		}
    }

    /**
     * Skips spaces only, not tabs or newlines. The first other byte, including -1, is pushed back.
     */
    protected void skipBlanks() throws MipsException {
    	for (;;) {
    	    int val = nextInputByte();
    	    if (val != ' ') {
    		pushBack(val);
    		break;
    	    }
    	}
    }

    protected void skipToLineEnd() throws MipsException {
    	int val;
    	for (;;) {
    	    val = nextInputByte();
    	    if (val == '\n' || val == '\r' || val == -1) {  // -1 is EOS
    		break;
    	    }
    	}
    	// Treats "\r\n" as one line end; after a lone '\r' the next byte stays unread.
    	if (val == '\r') {
    	    val = nextInputByte();
    	    if (val != '\n') {   // else skip newline following '\r'
    		pushBack(val);
    	    }
    	}
    }

    /**
     * Only '-' is accepted as a leading sign, and no blanks are skipped first.
     */
    protected double readDouble() throws MipsException {
    	int chr = nextInputByte();
    	if (chr == '-')
    	    return -readPosDouble();
    	else {
    	    pushBack(chr);
    	    return readPosDouble();
    	}
    }

    // MIPS spec for reading doubles: <digit>* (.<digit>*)? (<digit> (e ("+"|"-")? <digit>*)?)
    protected double readPosDouble() throws MipsException {
    	// A state machine that stops at the first byte not fitting the spec and pushes it back.
    	// Because pushBack is last-in first-out, later bytes are pushed first so they are read
    	// again in order.
    	DoubleReadMode mode = DoubleReadMode.NOTHING;
    	String s = "";
    	for ( ; ; ) {
    	    int chr = nextInputByte();
    	    boolean isDigit = chr >= '0' && chr <= '9';
    	    boolean isE = chr == 'e' || chr == 'E';
    	    boolean isPoint = chr == '.';
    	    boolean isSign = chr == '-' || chr == '+';
    	    char ch = (char)chr;  // only meaningful if isDigit, isE, isPoint or isSign is true
    	    switch (mode) {
    		case NOTHING :
    		    if (isPoint) {
    			mode = DoubleReadMode.POINT;
    			s += ch;
    		    } else if (isDigit) {
    			mode = DoubleReadMode.DIGITS;
    			s += ch;
    		    } else {
    			pushBack(chr);
    			// s is always empty in this state, so this returns 0.0.
    			if (s.length() == 0)
    			    return 0.0d;
    			else
    			    return Double.parseDouble(s);    	    		
    		    }
    		    break;
    	    	case DIGITS :
    		    if (isPoint) {
    			mode = DoubleReadMode.FULLWITHPOINT;
    			s += ch;
    		    } else if (isDigit) {
    		        s += ch;
    		    } else if (isE){
    		    	mode = DoubleReadMode.GOTE;
    		    	s += ch;
    		    } else {
    		        pushBack(chr);
    			if (s.length() == 0)
    			    return 0.0d;
    			else
    			    return Double.parseDouble(s);
    		    }
    		    break;
    	    	case POINT :
    		    if (isDigit) {
    			mode = DoubleReadMode.FULLWITHPOINT;
    			s += ch;
    		    } else { // instead of throwing an exception ignore invalid .<non-digit> string
    			// ".x" gives 0.0 and leaves both '.' and 'x' unread.
    			pushBack(chr);
    			pushBack('.');
    			return 0.0d;
    		    }
    		    break;
    	    	case FULLWITHPOINT :
    	    	    if (isDigit) {
    	    		s += ch;
    	    	    } else if (isE) {
    	    		mode = DoubleReadMode.GOTE;
    	    		s += ch;
    	    	    } else {
    	    		pushBack(chr);
    	    		if (s.length() == 0)
    	    		    return 0.0d;
    	    		else
    	    		    return Double.parseDouble(s);
    	    	    }
    	    	    break;
    	    	case GOTE:
    	    	    if (isDigit) {
    	    		mode = DoubleReadMode.FULLE;
    	    		s += ch;
    	    	    } else if (isSign) {
    	    		mode = DoubleReadMode.GOTESIGN;
    	    		s += ch;
    	    	    } else { // s+ch doesn't end in digit or sign -- throw the 'e' away
    			// Example: "2ex" returns 2.0 and leaves "ex" to be read next.
    			pushBack(chr);
    			pushBack(s.charAt(s.length()-1));
    			s = s.substring(0,s.length()-1);
    			if (s.length() == 0)
    			    return 0.0d;
    			else
    			    return Double.parseDouble(s);
    		    }
    	    	    break;
    	    	case GOTESIGN:
    	    	    if (isDigit) {
    	    		mode = DoubleReadMode.FULLE;
    	    		s += ch;
    	    	    } else { // s+ch doesn't end in digit -- throw it away
    	    		// Example: "1.5e+x" returns 1.5 and leaves "e+x" to be read next.
    	    		pushBack(chr);
    			pushBack(s.charAt(s.length()-1));
    			s = s.substring(0,s.length()-1);
    			pushBack(s.charAt(s.length()-1));
    			s = s.substring(0,s.length()-1);
    			if (s.length() == 0)
    			    return 0.0d;
    			else
    			    return Double.parseDouble(s);
    		    }
    	    	    break;
    	    	case FULLE:
    	    	    if (isDigit) {
    	    		s += ch;
    	    	    } else {
    	    		pushBack(chr);
    	    		if (s.length() == 0)
    	    		    return 0.0d;
    	    		else
    	    		    return Double.parseDouble(s);
    	    	    }
    	    	    break;
    	    } // end switch
    	} // end for
    }

    /**
     * The value goes on top of anything already buffered, including a sticky -1.
     */
    protected void pushBack(int val) {
    	byteBuffer.addElement(val);
    }



}
