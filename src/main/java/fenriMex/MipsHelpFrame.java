/*
 * Shows a fixed help text for the debugger in its own window. The constructor places HELP_TEXT in
 * a read-only, scrollable text area in the given font. showIt sizes the window, shows it and
 * raises it. Nothing else changes the frame after construction, so each call to showIt shows the
 * same unchanged text.
 */
package fenriMex;

import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** the debugger's help window */
public class MipsHelpFrame extends JFrame {
    /**
     * The text is package-private and static, so other classes in this package can read it without
     * a frame. Lines end in explicit newlines and columns are aligned with spaces, so the layout
     * lines up only in a fixed-width font. The format list says the box is split into thirteen
     * parts and names 4 + 3 + 4 + 1 + 1 = 13 formats, in the left-to-right order of the split;
     * keep the count and the order in step when editing.
     */
    static final String HELP_TEXT =
        "BUTTONS\n" +
        "  Step       Execute one source line; a jal or jalr goes into the routine.\n" +
        "  Next       Like Step, but a jal or jalr runs the whole routine and stops\n" +
        "             after it returns (or at a breakpoint inside it).\n" +
        "  Next!      Like Next, ignoring breakpoints.\n" +
        "  Finish     Run until the current routine returns with jr $ra.\n" +
        "  Finish!    Like Finish, ignoring breakpoints.\n" +
        "  Run        Run until the program ends, a breakpoint is reached, or\n" +
        "             Interrupt is pressed.\n" +
        "  Run!       Like Run, ignoring breakpoints.\n" +
        "  Interrupt  Stop a running program after the current line.\n" +
        "  Clear All  Remove all breakpoints.\n" +
        "  Reload     Load the program again and start from the beginning: the\n" +
        "             terminal is cleared and the labels found while running are\n" +
        "             dropped. Ignored while the program runs.\n" +
        "  Quit       End the simulator (closing the debugger window does too).\n" +
        "  Help       Show this window.\n" +
        "A line is one source line: a pseudoinstruction is executed whole (start the\n" +
        "simulator with -x to see and step its machine instructions). The buttons that\n" +
        "execute do nothing while a value is being edited. When the program has ended\n" +
        "they are disabled until Reload.\n" +
        "\n" +
        "THE VIEWS (left to right)\n" +
        "  Stack      the words on the stack.\n" +
        "  Memory     two views of the whole memory, one word a row.\n" +
        "  Source     the program; the current line is red (only outlined while the\n" +
        "             program runs).\n" +
        "  Registers  one register a row.\n" +
        "In the stack and memory views each row shows a word's value and, right of it,\n" +
        "its address, with the label of that word in front (label[address]). The word\n" +
        "at the PC is red. A register whose value changed during the last Step, Next,\n" +
        "Finish or Run is shown in red.\n" +
        "Labels come from the source (a label's name with its colon, and one + for each\n" +
        "byte past the start of a word) and from annotations: an instruction followed\n" +
        "by a comment #**\"name\" labels the memory words and registers it writes with\n" +
        "name; #**\"\" removes their labels. Reload keeps only the source labels.\n" +
        "Page Up and Page Down scroll the view that was clicked last.\n" +
        "\n" +
        "BREAKPOINTS\n" +
        "Each source line with an instruction has a box on its left. Click the box to\n" +
        "set a breakpoint (the box turns red) or to clear it. Run, Next and Finish stop\n" +
        "when they reach a line with a breakpoint; Run!, Next! and Finish! pass it.\n" +
        "\n" +
        "JUMPING BY CLICKING\n" +
        "Click a value in the stack, memory or register view: the value is taken as an\n" +
        "address, and the first memory view scrolls to it. Hold Shift to scroll the\n" +
        "second memory view instead. Click a source line that has a label to show the\n" +
        "label's address the same way.\n" +
        "\n" +
        "CHOOSING FORMATS BY DRAGGING\n" +
        "Press the mouse left of the value boxes in the row above the first word to\n" +
        "change, drag down and right, and release inside the boxes in the row below the\n" +
        "last one. The words whose rows lie wholly between press and release get the\n" +
        "format picked by where you release across the box, which is split into\n" +
        "thirteen parts, left to right:\n" +
        "  Dec-1 Hex-1 Bin-1 Instr  one number for the word, or the instruction\n" +
        "  Dec-2 Hex-2 Bin-2        two halfwords\n" +
        "  Dec-4 Hex-4 Bin-4 Ascii-4  four bytes\n" +
        "  Float                    a single-precision number\n" +
        "  Double                   two words as one double-precision number\n" +
        "The format's name is shown while you drag. Words start in Dec-1.\n" +
        "\n" +
        "EDITING VALUES\n" +
        "While the program is stopped, each word has a small blue square right of its\n" +
        "value. Click it to edit the word (in the format shown; Instr cannot be\n" +
        "edited), and type. Enter or Down writes the value and moves to the next piece\n" +
        "or word; Shift-Enter or Up writes and moves back. Left and Right move in the\n" +
        "value (with Shift: to its start or end), Backspace and Delete delete, Escape\n" +
        "stops editing without writing. Clicking the square again writes the value and\n" +
        "stops editing. Emacs keys work too: Ctrl-A, Ctrl-E, Ctrl-B, Ctrl-F, Ctrl-D,\n" +
        "Ctrl-K, Ctrl-N, Ctrl-P; Ctrl-T shows the word being edited, Ctrl-U the word\n" +
        "at the PC. A value that does not fit turns the box orange and is not written.\n" +
        "\n" +
        "THE TERMINAL\n" +
        "The program's output appears in the terminal window. When the program reads,\n" +
        "type a line and press Enter. Errors are highlighted. While the program runs,\n" +
        "the terminal cannot be closed.\n";

    public MipsHelpFrame(String title, Font font) {
        super(title);
        // JTextArea shows each newline as a line break. setEditable(false) stops changes to the
        // help while still allowing selection and copying.
        JTextArea text = new JTextArea(HELP_TEXT);
        // The font passed in applies to the whole text, so the alignment in HELP_TEXT depends on
        // it.
        text.setFont(font);
        text.setEditable(false);
        // The scroll pane lets text beyond the window's size be reached.
        add(new JScrollPane(text));
        // Closing disposes the frame, releasing its native resources instead of only hiding it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public void showIt() {
        // The size is set on every call, so a window the user resized comes back at 900 by 700.
        setSize(900, 700);
        setVisible(true);
        // toFront raises the window when it is already open behind other windows.
        toFront();
    }
}
