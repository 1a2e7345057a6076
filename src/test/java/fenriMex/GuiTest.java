/*
 * Opens the real option, debugger, terminal and help windows and drives them by posting AWT events
 * on the event thread through invokeAndWait. Components are found by walking container trees with
 * components, and frames by scanning Frame.getFrames for showing ones. Runs are awaited by polling
 * isRunning. Each test writes the prompt-and-double program into the temporary folder, and every
 * frame is disposed afterwards.
 */
package fenriMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import experiment.Editor;

/** drives the real windows, so it needs a display */
public class GuiTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The program prompts, reads an int, doubles it through the double routine and prints the
     * result, then spins at loop forever. A run therefore stops only at a breakpoint or a cycle
     * limit.
     */
    private static final String PROG =
        "\t.data\n" +
        "prompt:\t.asciiz \"n? \"\n" +
        "\t.text\n" +
        "main:\tli $v0, 4\n" +
        "\tla $a0, prompt\n" +
        "\tsyscall\n" +
        "\tli $v0, 5\n" +
        "\tsyscall\n" +
        "\tmove $a0, $v0\t#**\"n\"\n" +
        "\tjal double\n" +
        "\tmove $a0, $v0\n" +
        "\tli $v0, 1\n" +
        "\tsyscall\n" +
        "loop:\tj loop\n" +
        "double:\tadd $v0, $a0, $a0\n" +
        "\tjr $ra\n";

    @After
    public void closeWindows() {
        // Frame.getFrames still lists disposed frames, so the searches below also require
        // isShowing.
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    @Test(timeout = 30000)
    public void optionsWindowRunsInConsoleWithFilesFromProgramFolder() throws Exception {
        File prog = write("prog.s", PROG);
        write("in.txt", "21\n");
        OptionsFrame of = new OptionsFrame(prog.getPath(), new String[] {prog.getPath()});
        of.setVisible(true);
        assertTrue(Arrays.asList(of.getWindowListeners()).contains(of)); // closing it quits
        // Indices 2 to 5 rely on the depth-first order in which components returns the fields.
        List<JTextField> fields = components(of, JTextField.class); // font, stack, limit, in, out, file
        JCheckBox debugger = components(of, JCheckBox.class).get(0);
        // Setting the text and posting the file field's action on the event thread starts a
        // console run. With input 21, the output file gets "n? 42", and the 2000-cycle limit is
        // what ends the endless loop.
        SwingUtilities.invokeAndWait(() -> {
            debugger.setSelected(false);
            fields.get(2).setText("2000");
            fields.get(3).setText("in.txt");
            fields.get(4).setText("out.txt");
            fields.get(5).postActionEvent();
        });
        assertEquals("n? 42", new String(Files.readAllBytes(new File(tmp.getRoot(), "out.txt").toPath())));
    }

    @Test(timeout = 60000)
    public void debuggerStepsStopsAtBreakpointAndReadsTypedInput() throws Exception {
        MipsFrame dbg = startDebugger();
        Sim sim = dbg.myMips();
        // One Step runs the first word, moving PC from 0 to 4.
        press(dbg, "Step");
        waitStopped(dbg);
        assertEquals(4, sim.getPc());

        // Finds the source line of li $v0, 1 and clicks just inside its breakpoint box, so Run
        // stops before that line's word.
        int line = 0;
        while (!sim.sourceLines[line].contains("li $v0, 1"))
            line++;
        SampleJPanelInstrCanvas source = components(dbg, SampleJPanelInstrCanvas.class).get(0);
        Rectangle box = source.checkBoxFor(line);
        SwingUtilities.invokeAndWait(() -> source.dispatchEvent(new MouseEvent(source,
            MouseEvent.MOUSE_CLICKED, 0, 0, box.x + 1, box.y + 1, 1, false)));
        press(dbg, "Run");

        // Takes the last showing GuiTerminal2 titled Terminal, which receives the typed input.
        GuiTerminal2 term = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof GuiTerminal2 && f.isShowing() && f.getTitle().equals("Terminal"))
                term = (GuiTerminal2) f;
        Editor text = components(term, Editor.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            for (char ch : "21".toCharArray())
                text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
            text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        // The run stops at the breakpoint before li $v0, 1 executes, so $v0 still holds the
        // doubled 42.
        waitStopped(dbg);
        assertEquals(sim.lineToPcMap[line], sim.getPc());
        assertEquals(42, sim.getDebugReg(2));
        // An empty task on the event thread lets pending echo updates finish before the text is
        // read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("n? 21\n", text.getText());
    }

    @Test(timeout = 30000)
    public void memoryViewShowsAndEditsNegativeValues() throws Exception {
        MipsFrame dbg = startDebugger();
        Sim sim = dbg.myMips();
        SampleJPanelMemoryCanvas mem = components(dbg, SampleJPanelMemoryCanvas.class).get(0);
        assertEquals("-1.0000000E-10",
                     mem.applyFormat(AbsObjectCanvas.FLOAT_1, Float.floatToIntBits(-1e-10f), false).trim());
        // writeWord takes the value first and then the address, so -2 at address 0 shows as
        // fffffffe in hex.
        sim.writeWord(-2, 0);
        mem.setFormat(AbsObjectCanvas.HEX_1, 0, 0);
        mem.setMemEditAddr(0);
        assertEquals("fffffffe", mem.editString);
        sim.writeWord(0x80000000, 8);
        sim.writeWord(0x3ff00000, 12);
        // Shown as a double, the word at 12 supplies the high half and the word at 8 the low half.
        mem.setFormat(AbsObjectCanvas.DOUBLE_1A, 8, 12);
        mem.setMemEditAddr(8);
        assertEquals("" + Double.longBitsToDouble(0x3ff0000080000000L), mem.editString);
    }

    @Test(timeout = 30000)
    public void helpButtonOpensHelpWindow() throws Exception {
        MipsFrame dbg = startDebugger();
        press(dbg, "Help");
        MipsHelpFrame help = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof MipsHelpFrame && f.isShowing())
                help = (MipsHelpFrame) f;
        String text = components(help, JTextArea.class).get(0).getText();
        for (String button : new String[] {"Step", "Next!", "Finish!", "Run!", "Interrupt", "Clear All", "Reload"})
            assertTrue(button, text.contains(button));
    }

    private File write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    private MipsFrame startDebugger() throws Exception {
        File prog = write("prog.s", PROG);
        // -w makes mainExec open a MipsFrame for the program.
        new FenriMex().mainExec(new String[] {"-w", prog.getPath()});
        for (Frame f : Frame.getFrames())
            if (f instanceof MipsFrame && f.isShowing())
                return (MipsFrame) f;
        throw new AssertionError("no debugger window");
    }

    /**
     * Every button with that label gets the action, each dispatched on the event thread.
     */
    private void press(Container frame, String label) throws Exception {
        for (Button b : components(frame, Button.class))
            if (b.getLabel().equals(label))
                SwingUtilities.invokeAndWait(() ->
                    b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)));
    }

    /**
     * Polls every 50 ms with no bound of its own; the test timeouts end a hang.
     */
    private static void waitStopped(SimFrame dbg) throws Exception {
        while (dbg.isRunning())
            Thread.sleep(50);
    }

    /**
     * Walks depth-first in getComponents order and lists each match before those inside it, so
     * get(0) is the first such component in that walk.
     */
    private static <T> List<T> components(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(components((Container) child, type));
        }
        return found;
    }
}
