package main;

import ast.InstrList;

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

import fenriMex.Terminal;

/**
 * Driver that reads the switches, opens the files and parses the source, then prints the summary
 * and optionally shows the tree. It runs no assembly passes.
 */
public class MainXOld {
    private static final int SILENT = 0; // mode = SILENT gives no visual feedback.

    private static final int WINDOW = 1; // mode = WINDOW causes trees to display in a window.

    private static final int PRINT = 2; // mode = PRINT implies that the abstract syntax should print intead
    // of opening window.
    
    private static final int DEFAULT_PASS_LIMIT = 10;
    private static final int DEFAULT_FONT_SIZE = 12;
    private static final Color DEFAULT_COLOR = new Color(0xbb,0x99,0xff);
    
    // True iff internal errors occur;
    private static boolean internalErrors = false;

    /**
     * Static so that msg, exitError and internalError can reach it; it is null until main first
     * runs.
     */
    public static MainXOld mainObj; // for Java main

    private int mode = SILENT; // calls for no visual feedback
    private int pass = DEFAULT_PASS_LIMIT; // no limit
    private int fontSize = DEFAULT_FONT_SIZE;
    private Color color = DEFAULT_COLOR; // color of each tree
    private String inputFileName = null; // null forces error check in parseCommandLine
    private String outputFileName = null;
    private String appendFileName = null;

    // Input, output, and log streams
    private InputStream inputStream; // source text
    private PrintStream textOutputStream; // printed text output
    private PrintStream symbolMapStream; // maps labels to addresses
    private OutputStream binaryOutputStream; // encoded MIPS code
    private PrintWriter debugWriter; // source intermixed with machine code, addresses, and labels
    // 2nd input stream for giving second pass access to input file
    private InputStream input2Stream;
    private static boolean doVisibleInstrs = false;

    private ErrorMsg errorMsg = null;

    public static void msg(String msg) {
        // Messages sent before main has created mainObj are dropped.
        if (mainObj == null) return;
        mainObj.mssg(msg);
    }

    public void mssg(String msg) {
        errorMsg.msg(msg);
    } // for error messages.

    public static void main(String[] args) {
        if (!main(args,null)) exit(1);
    }

    // baseFileName retrieves Prog1.s from .../Prog1.s
    private static String baseFileName(String fileName) {
        if (fileName == null) return null;
        // Whichever separator comes last is used. With neither present, the whole name is kept.
        // For example, "src\\x/Prog1.s" gives "Prog1.s".
        int lastSlashLoc = Math.max(fileName.lastIndexOf("\\"),fileName.lastIndexOf("/"));
        return fileName.substring(lastSlashLoc + 1);

    }

    // main parses the input file; returns true iff no errors were reported
    public static boolean main(String[] args, Terminal msgPort) {
        internalErrors = false;
        try {
            mainObj = new MainXOld();
            // Command-line errors are tagged "--" since no input name is known yet.
            if (msgPort == null) mainObj.errorMsg = new ErrorMsg("--");
            else mainObj.errorMsg = new ErrorMsg("--",msgPort);
            mainObj.parseCommandLine(args); // sets up inputFileName and outputFileName
            // The ErrorMsg is named after the input file, so parseCommandLine must have set
            // inputFileName first.
            String baseFileName = MainXOld.baseFileName(mainObj.inputFileName);
            if (msgPort == null) mainObj.errorMsg = new ErrorMsg(baseFileName);
            else mainObj.errorMsg = new ErrorMsg(baseFileName,msgPort);
            // Any failure inside parseCommandLine or openFiles ends the process through exitError,
            // so no check for errors is needed between these steps.
            mainObj.openFiles();
            InstrList ast = mainObj.parseFile();
            mainObj.printSummaryMessage();
            mainObj.displayAst(ast);
            mainObj.closeFiles();
        } catch (Exception e) {
            e.printStackTrace();
            // Sets the static internal-error flag and reports through mainObj.errorMsg, so main
            // returns false.
            MainXOld.internalError("Unexpected exception: " + e);
        }
        return !mainObj.errorMsg.anyErrors();
    }

    // private constructor prevents accidental instantiation
    private MainXOld() {
    }

    private void parseCommandLine(String[] args) {
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.length() == 0) exitError("Illegal argument: '" + arg + "'");
            // if the first character is a '-', the argument is a switch
            else if (arg.charAt(0) == '-') {

                // arguments to switch are are -w24:FF00FF
                if (arg.startsWith("-w")) {
                    // -w turns on global window mode
                    mode = WINDOW;
                    // The format is -w<size>:<hex rgb>. For example, "-w24:FF00FF" gives fontSize
                    // 24 and color 0xFF00FF. A bare "-w" gives two empty parts and both defaults.
                    int endIntPos = arg.indexOf(":",2);
                    int startColorPos = arg.length();
                    if (endIntPos < 0) endIntPos = arg.length();
                    else startColorPos = endIntPos + 1;
                    String intPart = arg.substring(2,endIntPos);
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
                        // The color part is parsed as hex. Color(int) keeps only the low 24 bits,
                        // with full alpha. Text above 7FFFFFFF does not fit an int and falls back
                        // to the default color.
                        int colorNum = Integer.parseInt(colorPart,16);
                        color = new Color(colorNum);
                    } catch (NumberFormatException nfx) {
                        color = DEFAULT_COLOR;
                    }
                }
                // single-character switches follow
                else if (arg.length() == 2) {
                    switch (arg.charAt(1)) {
                        // -1, -2, ..., -9: up to 9 passes. Default is 10
                        case '1':
                            pass = 1;
                            break;
                        case '2':
                            pass = 2;
                            break;
                        case '3':
                            pass = 3;
                            break;
                        case '4':
                            pass = 4;
                            break;
                        case '5':
                            pass = 5;
                            break;
                        case '6':
                            pass = 6;
                            break;
                        case '7':
                            pass = 7;
                            break;
                        case '8':
                            pass = 8;
                            break;
                        case '9':
                            pass = 9;
                            break;

                        // -a takes the following argument as name of file in which to append output
                        case 'a':
                            i = i + 1; // Skip the next (file name) argument
                            if (i >= args.length) exitError("No file name after '-a'");
                            appendFileName = args[i];
                            break;

                        // -o takes the following argument as name of output file in which to place output
                        case 'o':
                            i = i + 1; // skip the next (file name) argument
                            if (i >= args.length) exitError("No output file specified after '-o'");
                            // A second -o ends the run.
                            if (outputFileName != null) exitError("Too many output file names given");
                            outputFileName = args[i];
                            break;

                        // -p sets mode to mode = PRINT; prints text-output to System.out
                        case 'p': // switch to print mode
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
                            // An invalid command denotes a stop
                            exitError("Illegal switch: '" + arg + "'");
                    }
                }
            }
            // If argument is not a switch, it is the input file name
            else {
                // A second plain argument ends the run.
                if (inputFileName != null) exitError("Too many input file names given");
                inputFileName = arg;
            }
        }
        if (inputFileName == null) exitError("No input file name given");
    }

    private void openFiles() {
        // Open input file
        try {
            // Each open failure below ends the process at once through exitError, so later files
            // are not opened.
            inputStream = new FileInputStream(inputFileName);
        } catch (FileNotFoundException e) {
            exitError("File not found: " + baseFileName(inputFileName));
        }

        // text output goes to System.out
        textOutputStream = System.out;

        // If output file not specified by user, set default name to inputFileName + ".bin";
        if (outputFileName == null) outputFileName = removeSuffix(inputFileName) + ".bin";
        // Default output example: "dir/Prog1.s" gives "dir/Prog1.bin".
        try {
            binaryOutputStream = new FileOutputStream(outputFileName);
        } catch (IOException e) {
            exitError("Error opening output file: " + outputFileName);
        }

        // open symbol-map file for writing purposes
        String symbolMapFileName = removeSuffix(inputFileName) + "Map.txt";
        // For example, "dir/Prog1.s" gives "dir/Prog1Map.txt".
        try {
            symbolMapStream = new PrintStream(new FileOutputStream(symbolMapFileName));
        } catch (IOException e) {
            exitError("Error opening symbol-map file: " + symbolMapFileName);
        }

        // open debug-output file for writing machine code, addresses, and labels toether with
        // file contents
        // derive file name
        String debugFileName = removeSuffix(outputFileName) + ".dbg";
        // The debug name comes from the output name. For example, "-o out/x.bin" gives
        // "out/x.dbg".
        try {
            debugWriter = new PrintWriter(new FileOutputStream(debugFileName));
        } catch (IOException e) {
            exitError("Error opening debug-output file: " + debugFileName);
        }

        // open second input stream
        try {
            // This is a separate stream over the same source, because the parser reads from the
            // first one.
            input2Stream = new FileInputStream(inputFileName);
        } catch (IOException iox) {
            exitError("Error opening source file: " + baseFileName(inputFileName));
        }
    }

    private InstrList parseFile() {
        parseX.Parse parser = new parseX.Parse(this.inputStream,errorMsg);
        try {
            parser.parse();
        } catch (Exception e) {
            // Any exception ends parsing with a null result. An exception of exactly class
            // Exception prints no stack trace; subclasses do, and are reported as internal errors.
            if (e.getClass() == Exception.class) ;
                // want to avoid the word "Exception: 1", so deal with no suffix
            else { e.printStackTrace(); internalError("Unexpected exception: " + e); }

            return null;
        }
        return parser.getResult();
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
        } catch (IOException iox) {
            exitError("Error closing files.");
        }
    }

    // printSummaryMessage prints message to console or print-file
    public void printSummaryMessage() {
        // Internal errors are checked first and take precedence over the ordinary failure message.
        if (MainXOld.internalErrors) errorMsg.msg("Assembly failed due to internal assembler errors");
        else if (errorMsg.anyErrors()) errorMsg.msg("Assembly failed for " + baseFileName(inputFileName) + ".");
        else errorMsg.msg("Assembly successful for " + baseFileName(inputFileName) + ".");
    }

    public void displayAst(InstrList ast) {
        if (mode == SILENT) return;
        String title = (mode == PRINT ? null : "abstract syntax tree for " + baseFileName(inputFileName));
        treedisplay.TreeDisplayFrame treeFrame = new treedisplay.TreeDisplayFrame(ast,title,errorMsg,fontSize,color);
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

    // exitError prints msg as an error and exit.
    public static void exitError(String msg) {
        // Reports through the static msg and then terminates the JVM with status 1. Nothing after
        // the call runs, including closeFiles, and a caller passing a Terminal is ended as well.
        msg(msg);
        exit(1);
    }

    // Just exit, but use this rather than System.exit directly.
    public static void exit(int code) {
        System.exit(code);
    }

    public static void internalError(String msg) {
        // Static flag, read by printSummaryMessage.
        MainXOld.internalErrors = true;
        mainObj.errorMsg.error(-1,msg);
    }

}
