package main;

import ast.AbsInstr;
import ast.InstrList;
import ast.Label;
import ast.Symbol;

import errorMsg.ErrorMsg;

import java.awt.Color;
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

import visitor.InstrSpec;
import visitor.MipsXInstrSpec;

/**
 * Assembler driver: reads the switches and opens the files, then runs parse, pass1 and pass2 and
 * writes the symbol map.
 */
public class MainX {
    // mode assumes one of the following values. 0 = silent, 1 = window, 2=print
    private static final int SILENT = 0; // no visual feedback
    private static final int WINDOW = 1; // window display
    private static final int PRINT = 2; // print to System.out
    private static final int DEFAULT_PASS_LIMIT = 10;
    private static final int DEFAULT_FONT_SIZE = 12;
    private static final Color DEFAULT_COLOR = new Color(0xbb, 0x99, 0xff);
    
    
    // True iff internal errors occur;
    private static boolean internalErrors = false;
    
    /**
     * Replaced by a new instance on every call of main(String[], Terminal).
     */
    public static MainX mainObj; // for Java main

    private int mode = SILENT; // calls for no visual feedback
    private int pass = DEFAULT_PASS_LIMIT; // no limit
    private int fontSize = DEFAULT_FONT_SIZE;
    private Color color = DEFAULT_COLOR; // color of each tree
    private String inputFileName = null; // null forces error check in parseCommandLine
    private String outputFileName = null;
    private String appendFileName = null;
    
    // Input, output, and log streams
    private InputStream inputStream;    // source text
    private PrintStream textOutputStream;   // printed text output
    private PrintStream symbolMapStream;             // maps labels to addresses
    private OutputStream binaryOutputStream; // encoded MIPS code 
    private PrintWriter debugWriter;        // source intermixed with machine code, addresses, and labels
    
    // 2nd input stream for giving second pass access to input file
    private InputStream input2Stream;
    private static boolean doVisibleInstrs = false;

    private ErrorMsg errorMsg = null;
    
    public void msg(String msg){ errorMsg.msg(msg); } // for error messages.

    /**
     * The exit status is 1 only when errors were reported; on success, exit is not called.
     */
    public static void main(String[] args) {
        if (!main(args, null)) exit(1);
    }
    
    // baseFileName retrieves Prog1.s from .../Prog1.s
    private static String baseFileName(String fileName) {
        if (fileName == null) return null;
        // Whichever separator comes last is used, so both '\\' and '/' paths work. With neither
        // present, lastIndexOf gives -1 and the whole name is kept. For example, "src\\x/Prog1.s"
        // gives "Prog1.s".
        int lastSlashLoc = Math.max(fileName.lastIndexOf("\\"), fileName.lastIndexOf("/"));
        return fileName.substring(lastSlashLoc + 1);

    }

    // main runs all assembly steps; returns true iff no errors were reported
    public static boolean main(String[] args, Terminal msgPort) {
        internalErrors = false;
        try {
            mainObj = new MainX();
            // The input name is not known during switch parsing, so those messages go through an
            // ErrorMsg built with "--". Once the switches are read, it is replaced by one built
            // with the base file name.
            if (msgPort == null) mainObj.errorMsg = new ErrorMsg("--");
            else mainObj.errorMsg = new ErrorMsg("--",msgPort);
            mainObj.parseCommandLine(args); // sets up inputFileName and outputFileName
            // exitError only records an error and returns, so each stage is followed by an
            // anyErrors check that stops the run before the next stage uses a missing file or a
            // null list.
            if (mainObj.errorMsg.anyErrors()) return false;
            String baseFileName = MainX.baseFileName(mainObj.inputFileName);
            if (msgPort == null) mainObj.errorMsg = new ErrorMsg(baseFileName);
            else mainObj.errorMsg = new ErrorMsg(baseFileName,msgPort);
            mainObj.openFiles();        
            if (mainObj.errorMsg.anyErrors()) { mainObj.printSummaryMessage(); return false; }
            InstrList ast = mainObj.parseFile();
            if (mainObj.errorMsg.anyErrors()) { mainObj.printSummaryMessage(); return false; }
            // pass1 may return a different list, so its result replaces ast.
            ast = mainObj.pass1(ast);
            if (mainObj.errorMsg.anyErrors()) { mainObj.printSummaryMessage(); return false; }
            mainObj.setLinks(ast.next);
            mainObj.pass2(ast);
            if (mainObj.errorMsg.anyErrors()) { mainObj.printSummaryMessage(); return false; }
            // The map is written only after both passes reported no error.
            mainObj.createSymbolMap(ast);
            mainObj.printSummaryMessage();
            mainObj.displayAst(ast);
        }
        catch (Exception e) {
            e.printStackTrace();
           // An unexpected exception is recorded as an internal error, so main returns false.
           mainObj.internalError("Unexpected exception: " + e);
        }
        finally {
            mainObj.closeFiles();
        }
        return !mainObj.errorMsg.anyErrors();
    }
    
    // private constructor prevents accidental instantiation
    private MainX() { }

    private void parseCommandLine(String[] args) {
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.length() == 0) exitError("Illegal argument: '" + arg + "'");
            // if the first character is a '-', the argument is a switch
            else if (arg.charAt(0) == '-') {
                // arguments to  switch are are -w24:FF00FF
                if (arg.startsWith("-w")) {
                    // -w turns on global window mode
                    mode = WINDOW;
                    // The format is -w<size>:<hex rgb>. For example, "-w24:FF00FF" gives intPart
                    // "24" and colorPart "FF00FF", so fontSize is 24 and color is 0xFF00FF. A bare
                    // "-w" gives two empty parts and both defaults.
                    int endIntPos = arg.indexOf(":", 2);
                    int startColorPos = arg.length();
                    if (endIntPos < 0) endIntPos = arg.length();
                    else startColorPos = endIntPos + 1;
                    String intPart = arg.substring(2, endIntPos);
                    String colorPart = arg.substring(startColorPos);
                    
                    // Parse fontSize number
                    try {
                        fontSize = Integer.parseInt(intPart);
                        // Zero, negative and non-numeric sizes fall back to 12.
                        if (fontSize <= 0) fontSize = DEFAULT_FONT_SIZE;

                    } catch (NumberFormatException nfx) {
                        fontSize = DEFAULT_FONT_SIZE;
                    }
                    
                    // parse color
                    try {
                        // The color part is parsed as hex. Color(int) keeps only the low 24 bits
                        // as red, green and blue, with full alpha. Text above 7FFFFFFF does not
                        // fit an int and falls back to the default color.
                        int colorNum = Integer.parseInt(colorPart,16);
                        color = new Color(colorNum);
                    } catch (NumberFormatException nfx) {
                        color = DEFAULT_COLOR;
                    }
                }
                // single-character switches follow     
                else if (arg.length() == 2){
                    switch (arg.charAt(1)) {
                        // -1, -2, ..., -9: up to 9 passes.  Default is 10
                        case '1': pass = 1; break;
                        case '2': pass = 2; break;
                        case '3': pass = 3; break;
                        case '4': pass = 4; break;
                        case '5': pass = 5; break;
                        case '6': pass = 6; break;
                        case '7': pass = 7; break;
                        case '8': pass = 8; break;
                        case '9': pass = 9; break;

                        // -a takes the following argument as name of file in which to append output
                        case 'a':
                            i = i+1;    // Skip the next (file name) argument
                            if (i >= args.length) { exitError("No file name after '-a'"); break; }
                            appendFileName = args[i];
                            break;
                        
                        // -o takes the following argument as name of output file in which to place output
                        case 'o':
                            i = i+1; // skip the next (file name) argument
                            if (i >= args.length) { exitError("No output file specified after '-o'"); break; }
                            // A second -o is reported as an error.
                            if (outputFileName != null) exitError("Too many output file names given");
                            outputFileName = args[i];
                            break;
                        
                            // -p sets mode to mode = PRINT; prints text-output to System.out
                        case 'p':   // switch to print mode
                            mode = PRINT;
                            break;
                        case 'v':
                            doVisibleInstrs = true;
                        break;
                            
                        // -w sets mode to mode = WINDOW; displays tree in a window
                        case 'w':
                            mode = WINDOW;
                            fontSize = DEFAULT_FONT_SIZE;
                            color = DEFAULT_COLOR;
                        break;

                        default:
                            exitError("Illegal switch: '" + arg + "'");
                    }
                }
                else exitError("Illegal switch: '" + arg + "'");
            }    
            // If argument is not a switch, it is the input file name    
            else {
                // Each further plain argument is reported and then replaces the earlier name, so
                // the last one wins.
                if (inputFileName != null) msg("Too many input file names given");
                inputFileName = arg;
            }
        }
        if (inputFileName == null) exitError("No input file name given");
    }
    
    private void openFiles() {
            // Open input file
            try {
                inputStream = new FileInputStream(inputFileName);
            }
            catch (FileNotFoundException e) {
                exitError("File not found: " + baseFileName(inputFileName));
            }
            
            // text output goes to System.out
            textOutputStream = System.out;
            
            // If output file not specified by user, set default name to inputFileName + ".bin";
            if (outputFileName == null) outputFileName = removeSuffix(inputFileName) + ".bin";
            // Default output example: "dir/Prog1.s" gives "dir/Prog1.bin".
            try {
                binaryOutputStream = new FileOutputStream(outputFileName);
            }
            catch (IOException e) {
                exitError("Error opening output file: " + outputFileName);
            }
            
            // open symbol-map file for writing purposes
            String symbolMapFileName = removeSuffix(inputFileName) + "Map.txt";
            // The map name comes from the input name. For example, "dir/Prog1.s" gives
            // "dir/Prog1Map.txt".
            try {
                symbolMapStream = new PrintStream(new FileOutputStream(symbolMapFileName));
            }
            catch (IOException e) {
                exitError("Error opening symbol-map file: " + symbolMapFileName);
            }
            
            // open debug-output file for writing machine code, addresses, and labels toether with
            // file contents
            // derive file name
            String debugFileName = removeSuffix(outputFileName) + ".dbg";
            // The debug name comes from the output name, not the input name. For example, "-o
            // out/x.bin" gives "out/x.dbg".
            try {
                debugWriter = new PrintWriter(new FileOutputStream(debugFileName));
            }
            catch (IOException e) {
                exitError("Error opening debug-output file: " + debugFileName);
            }
            
            // open second input stream
            try {
                // This is a separate stream over the same source, handed to pass2 together with
                // the debug writer, because the parser has already read from the first stream.
                input2Stream = new FileInputStream(inputFileName);
            } catch (IOException iox) {
                exitError("Error opening source file: " + baseFileName(inputFileName));
            }
    }
    
    private InstrList parseFile() {
        parseX.Parse parser = new parseX.Parse(this.inputStream, errorMsg);
        try {
            parser.parse();
        }
        catch (Exception e) {
            // Any exception ends parsing with a null result. An exception of exactly class
            // Exception prints no stack trace; subclasses do, and are reported as internal errors.
            if (e.getClass() == Exception.class);
            // want to avoid the word "Exception: 1", so deal with no suffix
            else { e.printStackTrace(); internalError("Unexpected exception: " + e); }
             
                    return null;
        }
        return parser.getResult();
    }

    // Perform first pass
    public InstrList pass1(InstrList ast) {
        visitor.Pass1 pass1 = new visitor.Pass1(errorMsg);
        if (!errorMsg.anyErrors()) {
            // The spec is built around the pass and then installed in it, so each refers to the
            // other. This must happen before process runs.
            InstrSpec is = new MipsXInstrSpec(pass1);
            pass1.setISpec(is);
            ast = pass1.process(ast);
        }
        return ast;
    }
    
    public static Symbol dotText = Symbol.symbol(".text");
    public static Symbol dotData = Symbol.symbol(".data");
    
    public void setLinks(InstrList ast) {
    }
    
    // Second pass using an InstrList
    public void pass2(InstrList ast) {
        // With binaryOutputStream null, the output goes as text to textOutputStream. Otherwise
        // pass2 writes binary code plus a debug listing built from the second source stream.
        if (errorMsg.anyErrors()) return;
        if (this.binaryOutputStream == null) {
            visitor.Pass2 pass2 = new visitor.Pass2(errorMsg,true, textOutputStream);
            InstrSpec is = new MipsXInstrSpec(pass2);
            pass2.setISpec(is);

            pass2.process(ast);
            this.textOutputStream.flush();
        }
        else {
            visitor.Pass2 pass2 = new visitor.Pass2(errorMsg,true, binaryOutputStream,input2Stream,debugWriter,true);
            InstrSpec is = new MipsXInstrSpec(pass2);
            pass2.setISpec(is);
            pass2.process(ast);
            // A failed flush is ignored; closeFiles closes the stream later.
            try {
                this.binaryOutputStream.flush();
            } catch (IOException ioex) {}
        }
    }
    
    // closeFiles closes all the input and output files
    public void closeFiles() {
        try {
            if (inputStream != null) inputStream.close();
            // System.out is shared with the rest of the JVM and is never closed here.
            if (textOutputStream != null && textOutputStream != System.out) textOutputStream.close();
            if (binaryOutputStream != null) binaryOutputStream.close();
            if (symbolMapStream != null) symbolMapStream.close();
            if (debugWriter != null) debugWriter.close();
            if (input2Stream != null) input2Stream.close();
        }
        catch (IOException iox) { exitError("Error closing files."); } 
    }
     
    // Prints summary message to console or print-file
    public void printSummaryMessage() {
        // Internal errors are checked first, so they take precedence over the ordinary failure
        // message.
        if (MainX.internalErrors) {
            errorMsg.msg("Assembly failed due to internal assembler errors");
        }
        else if (errorMsg.anyErrors()) {
            errorMsg.msg("Assembly failed for " + baseFileName(inputFileName) + ".");
        } else {
            errorMsg.msg("Assembly successful for " + baseFileName(inputFileName) + ".");
        }
    }
    
    public void displayAst(InstrList ast) {
        if (mode == SILENT) return;
        // PRINT mode passes a null title; only the window gets one.
        String title = (mode == PRINT ? null : "abstract syntax tree for " + baseFileName(inputFileName));
        treedisplay.TreeDisplayFrame treeFrame =
            new treedisplay.TreeDisplayFrame(ast, title, errorMsg, fontSize, color);
        if (mode == PRINT) treeFrame.printToStream(textOutputStream);
        else treeFrame.setVisible(true);
    }

    /**
     * Drops everything from the last '.' onward; a name without '.' after its last separator is
     * returned unchanged. For example, "Prog1.s" gives "Prog1".
     */
    private String removeSuffix(String fileName) {
        int pos = fileName.lastIndexOf(".");
        if (pos <= Math.max(fileName.lastIndexOf("/"), fileName.lastIndexOf("\\"))) return fileName;
        return fileName.substring(0,pos);
    }

    // createSymbolMap writes each label and its address, sorted by name
    private void createSymbolMap(InstrList ast1) {
        Hashtable<String,Long> symbols = new Hashtable<String,Long>
            ();
        Vector<String> keysVec = new Vector<String>();
        for(InstrList il = ast1; il != null; il = il.next) {
            AbsInstr instr = il.val;
            if (instr.isLabel()) {
                Label lbl = (Label)instr;
                // Concatenation turns the name into a String key.
                String name = lbl.getName() + "";
                long value = lbl.getAddress().valueEstimate(null);
                keysVec.addElement(name);
                // A name that appears twice is added to keysVec twice, while put keeps the later
                // address. Such a name is therefore printed twice, both times with that address.
                symbols.put(name, value);
            }
        }
        
        // Sort keys
        String[] keys = keysVec.toArray(new String[] {});
        // Natural String order compares char values, so "Zed" sorts before "alpha". Each line
        // reads like "loop: 12".
        Arrays.sort(keys);
        for(String str: keys) {
            symbolMapStream.println(str + ": " + symbols.get(str));
        }
    }
    
    // exitError reports msg as an error.
    public void exitError(String msg) {
        // Reports the message with line -1 and returns to the caller, which carries on. Stopping
        // is left to the anyErrors checks in main.
        errorMsg.error(-1,msg);
    }

    // Just exit, but use this rather than System.exit directly.
    public static void exit(int code) {
        System.exit(code);
    }
    
    public void internalError(String msg) {
        // Static flag, read by printSummaryMessage to choose the internal-error summary.
        MainX.internalErrors = true;
        errorMsg.error(-1, msg);
    }

}
