package fenriMex;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

import experiment.Editor;

/**
 * Terminal window. Output is shown in an Editor, which keeps typing at the end of the text; each
 * line typed and ended with Enter becomes input. Output written in error mode is highlighted.
 */
public class GuiTerminal2 extends JFrame implements Terminal {
    private static final DefaultHighlighter.DefaultHighlightPainter errorPainter =
        new DefaultHighlighter.DefaultHighlightPainter(new Color(255, 255, 120));

    private final Editor text = new Editor();
    // bytes of the lines typed so far and not yet read
    private final LinkedBlockingQueue<Integer> input = new LinkedBlockingQueue<Integer>();

    // output not yet shown, all written in the same mode; shown on the event thread
    private StringBuilder batch = null;
    private boolean batchError = false;
    private boolean errorMode = false;
    private boolean closable = false;

    // the following are used on the event thread only
    private boolean writing = false;  // set while output, not typing, changes the text
    private int inputStart = 0;       // where the line being typed begins
    private Object errTag = null;     // highlight of the latest error output
    private int errStart, errEnd;

    public GuiTerminal2(Font font) { this(500, 300, font); }

    public GuiTerminal2(int width, int height, Font font) {
        super("Terminal");
        text.setFont(font);
        ((AbstractDocument) text.getDocument()).setDocumentFilter(new LineFilter());
        add(new JScrollPane(text));
        setSize(width, height);
    }

    /** shows or hides the window on the event thread, where output changes the text */
    public void setVisible(boolean b) {
        if (SwingUtilities.isEventDispatchThread()) {
            super.setVisible(b);
            return;
        }
        try {
            SwingUtilities.invokeAndWait(() -> super.setVisible(b));
        } catch (InterruptedException | InvocationTargetException e) {
        }
    }

    /** waits for a line typed and ended with Enter, and returns its bytes one at a time */
    public int readByte() throws IOException {
        if (input.isEmpty()) {
            SwingUtilities.invokeLater(() -> { toFront(); text.requestFocusInWindow(); });
        }
        try {
            return input.take();
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
    }

    public void writeByte(byte b) throws IOException {
        write(String.valueOf((char) (b & 0xff)));
    }

    public void println(String str) {
        write(str + "\n");
    }

    private synchronized void write(String s) {
        if (batch == null || batchError != errorMode) {
            final StringBuilder b = new StringBuilder();
            final boolean err = errorMode;
            batch = b;
            batchError = err;
            SwingUtilities.invokeLater(() -> show(b, err));
        }
        batch.append(s);
    }

    // puts output before the line being typed, so typing ahead stays at the end
    private void show(StringBuilder b, boolean err) {
        String s;
        synchronized (this) {
            s = b.toString();
            if (batch == b)
                batch = null;
        }
        writing = true;
        try {
            text.getDocument().insertString(inputStart, s, null);
            if (!err) {
                keepErrorRange();
            } else if (errTag != null && errEnd == inputStart) {
                errEnd += s.length();
                text.getHighlighter().changeHighlight(errTag, errStart, errEnd);
            } else {
                errStart = inputStart;
                errEnd = inputStart + s.length();
                errTag = text.getHighlighter().addHighlight(errStart, errEnd, errorPainter);
            }
            inputStart += s.length();
        } catch (BadLocationException e) {
        } finally {
            writing = false;
        }
    }

    // text inserted just after a highlight would widen it; put it back
    private void keepErrorRange() throws BadLocationException {
        if (errTag != null)
            text.getHighlighter().changeHighlight(errTag, errStart, errEnd);
    }

    public void reset() {
        input.clear();
        synchronized (this) {
            batch = null;
            errorMode = false;
        }
        SwingUtilities.invokeLater(() -> {
            writing = true;
            text.setText("");
            writing = false;
            text.getHighlighter().removeAllHighlights();
            errTag = null;
            inputStart = 0;
        });
        if (closable) {
            closable = false;
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            setVisible(true);
        }
    }

    /** the program has ended: closing the window now closes it */
    public void closeOnExit() {
        closable = true;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public synchronized void setErrorMode(boolean b) {
        errorMode = b;
    }

    /** keeps typing out of the output above, and hands on each line ended with Enter */
    private class LineFilter extends DocumentFilter {
        public void insertString(FilterBypass fb, int off, String s, AttributeSet a)
                throws BadLocationException {
            replace(fb, off, 0, s, a);
        }

        public void remove(FilterBypass fb, int off, int len) throws BadLocationException {
            replace(fb, off, len, "", null);
        }

        public void replace(FilterBypass fb, int off, int len, String s, AttributeSet a)
                throws BadLocationException {
            if (writing) {
                fb.replace(off, len, s, a);
                return;
            }
            if (off < inputStart) {
                len = Math.max(0, len - (inputStart - off));
                off = inputStart;
            }
            fb.replace(off, len, s, a);
            keepErrorRange();
            Document doc = fb.getDocument();
            String typed = doc.getText(inputStart, doc.getLength() - inputStart);
            int nl = typed.lastIndexOf('\n');
            for (int i = 0; i <= nl; i++)
                input.add(typed.charAt(i) & 0xff);
            inputStart += nl + 1;
        }
    }
}
