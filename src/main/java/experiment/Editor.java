/*
 * A text area with fixed colors that listens to its own caret and moves it back to the end of the
 * document after every caret move, so input only ever lands at the end.
 */
package experiment;

import java.awt.Color;

import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Caret;

public class Editor extends JTextArea
                    implements CaretListener {
    private static Color backgroundColor = new Color(200,255,200);
    private static Color foregroundColor = Color.red;

    public Editor() {
        setSize(400,400);
        setBackground(backgroundColor);
        setForeground(foregroundColor);
        addCaretListener(this);
    }

    public void caretUpdate (CaretEvent e) {
        int end = getDocument().getLength();
        Caret caret = getCaret();
        // Returning when dot and mark both sit at the end stops the recursion, because setDot
        // fires another caret event.
        if ((caret.getDot() == end) && (caret.getMark() == end))
             return;
        caret.setDot(end);
    }
}
