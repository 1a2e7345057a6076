/*
 * Drives the MIPS assembler: main(String[], Terminal) builds a fresh Main in mainObj, reads the
 * switches, opens files, parses the source, runs pass1 and pass2, writes a sorted label map,
 * prints a summary and may show the syntax tree. Stage failures do not throw; they are recorded
 * through errorMsg, and main checks anyErrors after each stage and returns false at the first
 * failing one. Files are closed in a finally block, so early returns also release them. Outputs
 * are the binary (default <input stem>.bin), <input stem>Map.txt and <output stem>.dbg.
 */
package main;

import ast.AbsInstr;
import ast.InstrList;
import ast.Label;

import errorMsg.ErrorMsg;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import fenriMex.Terminal;

import parse.Parse;

import treedisplay.TreeDisplayFrame;

import visitor.InstrSpec;
import visitor.MipsInstrSpec;
import visitor.Pass1;
import visitor.Pass2;

/** Driver class for MIPS assembler.
 *
 */

public class Main {

    /** Run modes. */
    final private static int SILENT = 0;
    final private static int WINDOW = 1;
    final private static int PRINT  = 2;

    /** Default number of assembly passes. */
    final private static int DEFAULT_PASS_LIMIT = 10;

    /** Default font size. */
    final private static int DEFAULT_FONT_SIZE = 12;

    /** Default node color. */
    final private static Color DEFAULT_COLOR =
                new Color(187,153,255);

    /**
     * Static, so it survives between calls; main resets it at the start of each run, and
     * printSummaryMessage gives it priority over ordinary errors.
     */
    private static boolean internalErrors = false;

    /**
     * Holds the instance built by the latest call to main(String[], Terminal); each call replaces
     * it.
     */
    public static Main mainObj;

    /** Current running mode. */
    private int mode = SILENT;

    /** Number of assembler passes. */
    private int      pass = DEFAULT_PASS_LIMIT;

    /** Font size for display (only) windows. */
    private int      fontSize = DEFAULT_FONT_SIZE;

    /** Color for non-leaf nodes. */
    private Color    color = DEFAULT_COLOR;

    /** Input file name. */
    private String inputFileName = null;
    /** Output file name. */
    private String outputFileName = null;
    /** Append-file name. */
    private String appendFileName = null;
    /** Input stream (named file). */
    private InputStream inputStream;
    /** Text output stream (possibly System.out). */
    private PrintStream textOutputStream;
    /** Symbol-map printer. */
    private PrintStream symbolMapStream;
    /** Binary output stream. */
    private OutputStream binaryOutputStream;
    /** Debugging-info output stream. */
    private PrintWriter debugWriter;
    /** Input stream for reading actual source. */
    private InputStream input2Stream;

    /** Enable/disable "visible instruction" saves. */
    private static boolean doVisibleInstrs = false;

    /**
     * Stays null until main assigns it, so msg, exitError and internalError may only run after
     * that.
     */
    private ErrorMsg errorMsg = null;

    public void msg (String msg) {
        errorMsg.msg(msg);
    }

    /** Main entry point. */
    public static void main(String[] args) {
        // Only a failed run exits with status 1; a successful run returns normally, leaving any
        // tree window open.
        if (!main(args, null))
            exit(1);
    }

    /**
     * Cuts at the last slash or backslash, so "src\\a/prog.asm" gives "prog.asm". A name with no
     * separator has index -1 and is returned whole.
     */
    private static String baseFileName(String fileName) {
        if (fileName == null)
            return null;
        int lastSlashLoc = Math.max(fileName.lastIndexOf("\\"),
                                    fileName.lastIndexOf("/"));
        return fileName.substring(lastSlashLoc + 1);
    }

    public static boolean main(String[] args, Terminal msgPort) {
        String baseFileName;
        internalErrors = false;
        try {
            mainObj = new Main();
            if (msgPort == null) {
                // The name "--" labels command-line errors, because no input file is known yet;
                // exitError then prints, for example, "--::0.0: No input file name given".
                mainObj.errorMsg = new ErrorMsg("--");
            } else {
                mainObj.errorMsg = new ErrorMsg("--", msgPort);
            }
            mainObj.parseCommandLine(args);
            if (mainObj.errorMsg.anyErrors()) return false;
            baseFileName = baseFileName(mainObj.inputFileName);
            if (msgPort == null) {
                // A new ErrorMsg also starts with a cleared error flag. This is safe only because
                // main has already returned if parsing the switches recorded an error.
                mainObj.errorMsg = new ErrorMsg(baseFileName);
            } else {
                mainObj.errorMsg = new ErrorMsg(baseFileName, msgPort);
            }
            // openFiles does not stop at its first failure, so several open errors can be reported
            // before main returns here.
            mainObj.openFiles();
            if (mainObj.errorMsg.anyErrors()) { mainObj.printSummaryMessage(); return false; }
            InstrList ast = mainObj.parseFile();
            if (mainObj.errorMsg.anyErrors()) { mainObj.printSummaryMessage(); return false; }
            ast = mainObj.pass1(ast);
            if (mainObj.errorMsg.anyErrors()) { mainObj.printSummaryMessage(); return false; }
            mainObj.pass2(ast);
            if (mainObj.errorMsg.anyErrors()) { mainObj.printSummaryMessage(); return false; }
            mainObj.createSymbolMap(ast);
            mainObj.printSummaryMessage();
            mainObj.displayAst(ast);
        } catch (Exception e) {
            e.printStackTrace();
            mainObj.internalError("Unexpected exception: " + e);
        } finally {
            // This also runs on the early returns inside the try. A close failure records an
            // error, which turns the final result into false.
            mainObj.closeFiles();
        }
        if (!mainObj.errorMsg.anyErrors())
            return true;
        return false;
    }

    private Main () {
    }

    /**
     * Bad switches are recorded with exitError and the loop carries on, so one run can report
     * several of them.
     */
    private void parseCommandLine(String[] args) {
        for(int i=0; i<args.length; i++) {
            String arg = args[i];
            if (arg.length() == 0) {
                exitError("Illegal argument: '" + arg + "'");
                continue;
            }

            if (arg.charAt(0) == '-') {
                // Reads "-w<size>:<hex color>". For example, "-w16:ff0000" gives endIntPos 4,
                // intPart "16" and colorPart "ff0000". "-w16" has no colon, leaving colorPart
                // empty, and a bare "-w" leaves both parts empty; each empty part falls back to
                // its default.
                if (arg.startsWith("-w")) {
                    mode = WINDOW;
                    int endIntPos = arg.indexOf(":", 2);
                    int startColorPos = arg.length();
                    if (endIntPos < 0) {
                        endIntPos = arg.length();
                    } else {
                        startColorPos = endIntPos + 1;
                    }
                    String intPart   = arg.substring(2,endIntPos);
                    String colorPart = arg.substring(startColorPos);
                    try {
                        fontSize = Integer.parseInt(intPart);
                        // Zero or negative sizes are replaced by the default, just like text that
                        // is not a number.
                        if (fontSize <= 0) fontSize = DEFAULT_FONT_SIZE;
                    } catch (NumberFormatException nfx) {
                        fontSize = DEFAULT_FONT_SIZE;
                    }
                    try {
                        // The color is parsed as hexadecimal RGB, so "-w:80" keeps the default
                        // size and gives color 0x000080. Text that does not parse, including
                        // values above the int range, keeps DEFAULT_COLOR.
                        int colorNum = Integer.parseInt(colorPart, 16);
                        color = new Color(colorNum);
                    } catch (NumberFormatException nfx) {
                        color = DEFAULT_COLOR;
                    }
                } else if (arg.length() == 2) {
                    // Switches other than -w must be exactly two characters long; for example,
                    // "-10" is rejected as illegal.
                    switch (arg.charAt(1)) {
                      case 'o' :
                        // -o consumes the next argument. When it is missing, the index is already
                        // past the end, so the loop stops after recording the error.
                        i++;
                        if (i >= args.length) {
                            exitError("No output file specified after '-o'");
                            break;
                        }
                        // A second -o is recorded as an error, but the later name still replaces
                        // the earlier one.
                        if (outputFileName != null)
                            exitError("Too many output file names given");
                        outputFileName = args[i]; break;
                      case 'p' : mode = PRINT; break;
                      case '1' : pass = 1; break;
                      case '2' : pass = 2; break;
                      case '3' : pass = 3; break;
                      case '4' : pass = 4; break;
                      case '5' : pass = 5; break;
                      case '6' : pass = 6; break;
                      case '7' : pass = 7; break;
                      case '8' : pass = 8; break;
                      case '9' : pass = 9; break;
                      // -a consumes the next argument as the append-file name. A repeated -a
                      // simply overwrites the name, with no error.
                      case 'a' : 
                        i++;
                        if (i >= args.length) {
                            exitError("No file name after '-a'");
                            break;
                        }
                        appendFileName = args[i]; break;
                      case 'v' : doVisibleInstrs = true; break;
                      case 'w' : mode = WINDOW;
                                 fontSize = DEFAULT_FONT_SIZE;
                                 color = DEFAULT_COLOR;
                                 break;
                      default : exitError("Illegal switch: '" + arg + "'");
                    }
                } else {
                    exitError("Illegal switch: '" + arg + "'");
                }
            } else {
                // An extra input name gets only a message, not an error, so the run continues with
                // the last name given.
                if (inputFileName != null)
                    msg("Too many input file names given");
                inputFileName = arg;
            }
        }
        // Without an input name, main returns false right after this method, before any file is
        // opened.
        if (inputFileName == null) {
            exitError("No input file name given");
        }
    }

    // open our input and output files
    private void openFiles() {
        // Each open failure is recorded, and the method goes on with its stream left null;
        // closeFiles checks each stream for null.
        try {
            inputStream = new FileInputStream(inputFileName);
        } catch (FileNotFoundException e) {
            exitError("File not found: " + baseFileName(inputFileName));
        }
        // Text output is always System.out, which closeFiles leaves open.
        textOutputStream = System.out;
        // For example, "tests/add.s" with no -o gives "tests/add.bin", and the map file below
        // becomes "tests/addMap.txt".
        if (outputFileName == null)
            outputFileName = removeSuffix(inputFileName) + ".bin";
        try {
            binaryOutputStream = new BufferedOutputStream(
                                     new FileOutputStream(outputFileName));
        } catch (java.io.IOException e) {
            exitError("Error opening output file: " + outputFileName);
        }
        String symbolMapFileName =
                   removeSuffix(inputFileName) + "Map.txt";
        try {
            symbolMapStream = new PrintStream(
                                 new BufferedOutputStream(
                                     new FileOutputStream(symbolMapFileName)));
        } catch (java.io.IOException e) {
            exitError("Error opening symbol-map file: " + symbolMapFileName);
        }
        // The debug name follows the output name, not the input name, so "-o out/x.bin" gives
        // "out/x.dbg".
        String debugFileName = removeSuffix(outputFileName) + ".dbg";
        try {
            debugWriter = new PrintWriter(
                                 new BufferedOutputStream(
                                     new FileOutputStream(debugFileName)));
        } catch (java.io.IOException e) {
            exitError("Error opening debug-output file: " + debugFileName);
        }
        try {
            // A second stream on the same source is needed because the parser consumes
            // inputStream. Pass2 reads this one alongside writing the debug output.
            input2Stream = new FileInputStream(inputFileName);
        } catch (IOException iox) {
            exitError("Error opening source file: " + baseFileName(inputFileName));
        }
    }

    /** Parse the input file, returning an instruction list. */

    private InstrList parseFile () {
        Parse parser = new Parse(inputStream, errorMsg);
        try {
            parser.parse();
        } catch (Exception e) {
            // An exception of exactly class Exception is returned as null without a trace; any
            // subclass also prints its stack trace and is reported as an internal error.
            if (e.getClass() != Exception.class) {
                e.printStackTrace();
                internalError("Unexpected exception: " + e);
            }
            return null;
        }
        return parser.getResult();
    }

    /** First pass. */
    public InstrList pass1 (InstrList ast) {
        if (errorMsg.anyErrors()) return ast;
        Pass1 pass1 = new Pass1(errorMsg);
        // The instruction spec is built around the pass and then attached back to it with
        // setISpec, so both must exist before process runs. pass2 repeats the same steps.
        InstrSpec is = new MipsInstrSpec(pass1);
        pass1.setISpec(is);
        return pass1.process(ast);
    }

    /** Second pass */
    public void pass2(InstrList ast) {
        // Errors from earlier stages skip code generation entirely.
        if (errorMsg.anyErrors()) return;
        // Within main, a failed binary open records an error and stops before pass2. So this text
        // branch runs only when pass2 is called with no binary stream.
        if (binaryOutputStream == null) {
            Pass2 pass2 = new Pass2(errorMsg, false, textOutputStream);
            InstrSpec is = new MipsInstrSpec(pass2);
            pass2.setISpec(is);
            pass2.process(ast);
            textOutputStream.flush();
        } else {
            Pass2 pass2 = new Pass2(errorMsg, false, binaryOutputStream, input2Stream,
                                                                debugWriter, true);
            InstrSpec is = new MipsInstrSpec(pass2);
            pass2.setISpec(is);
            pass2.process(ast);
            // A flush failure is ignored here, and the stream is still closed later by closeFiles.
            try {
                binaryOutputStream.flush();
            } catch (IOException iox) {
            }
        }
    }

    public void closeFiles() {
        // Streams are closed in order, and an IOException skips the closes after it. That failure
        // is recorded with exitError, which makes main return false.
        try {
            if (inputStream != null)  inputStream.close();
            if (textOutputStream != null
                             && textOutputStream != System.out)
                textOutputStream.close();
            if (binaryOutputStream != null)
                binaryOutputStream.close();
            if (symbolMapStream != null) symbolMapStream.close();
            if (debugWriter != null) debugWriter.close();
            if (input2Stream != null) input2Stream.close();
        } catch (IOException iox) {
            exitError("Error closing files.");
        }
    }

    /**
     * Internal errors take precedence, then recorded errors; only a run with neither reports
     * success.
     */
    public void printSummaryMessage() {
        if (internalErrors) {
            errorMsg.msg("Assembly failed due to internal assembler errors");
        } else if (errorMsg.anyErrors()) {
            errorMsg.msg("Assembly failed for " + baseFileName(inputFileName) + ".");
        } else {
            errorMsg.msg("Assembly successful for " + baseFileName(inputFileName) + ".");
        }
    }

    public void displayAst(InstrList ast) {
        TreeDisplayFrame treeFrame;

        if (mode == SILENT) return;
        // PRINT mode uses no title and writes the tree as text to standard output. WINDOW mode
        // titles a frame with the input file's base name and shows it.
        String title = mode == PRINT ? null
                     : "abstract syntax tree" + " for " + baseFileName(inputFileName);
        treeFrame = new TreeDisplayFrame(ast, title, errorMsg, fontSize, color);
        if (mode == PRINT)
            treeFrame.printToStream(textOutputStream);
        else
            treeFrame.setVisible(true);
    }

    private String removeSuffix(String fileName) {
        // Uses the last dot after the last separator, so "dir.v/file" is kept as is, as is a name
        // with no dot.
        int pos = fileName.lastIndexOf(".");
        // For example, "tests/add.s" has its dot at 9, after the slash at 5, so the result is
        // "tests/add".
        if (pos <= Math.max(fileName.lastIndexOf("/"), fileName.lastIndexOf("\\"))) return fileName;
        else return fileName.substring(0, pos);
    }

    private void createSymbolMap(InstrList ast) {
        Hashtable<String,Long> symbols = new Hashtable<String,Long>();
        Vector<String> keysVec = new Vector<String>();
        // Walks the linked list of instructions and keeps only the labels, taking each address
        // from valueEstimate(null).
        for (InstrList il = ast; il != null; il = il.next) {
            AbsInstr instr = il.val;
            if (instr.isLabel()) {
                Label lbl = (Label) instr;
                // Concatenating with "" turns whatever getName returns into a String key.
                String name = "" + lbl.getName();
                long value = lbl.getAddress().valueEstimate(null);
                keysVec.addElement(name);
                symbols.put(name, value);
            }
        }
        // Keys are sorted in String order and printed one per line as "name: value". A label
        // defined twice appears twice in the list, but both lines show the value stored last in
        // the table.
        String[] keys = keysVec.toArray(new String[0]);
        Arrays.sort(keys);
        for (String s : keys) {
            symbolMapStream.println(s + ": " + symbols.get(s));
        }
    }

    /**
     * Despite its name this does not exit; it only records an error at position -1, which prints
     * as "file::0.0: msg" and makes anyErrors true.
     */
    public void exitError(String msg) {
        errorMsg.error(-1, msg);
    }

    public static void exit(int code) {
        System.exit(code);
    }

    /**
     * Besides recording the error, this sets the static flag so that the summary reports internal
     * assembler errors.
     */
    public void internalError(String msg) {
        internalErrors = true;
        errorMsg.error(-1, msg);
    }

}
