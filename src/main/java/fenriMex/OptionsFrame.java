/*
 * Shows a Swing form of simulator options, filled with defaults and with the object file from the
 * first command-line argument. On OK, or on Enter in any text field, goExec reads the fields and
 * resolves bare input and output file names against the object file's directory. It then hides the
 * form and hands everything to exec on the Sim that newSim returns, which a subclass can override.
 * Cancel or closing the window ends the JVM.
 */
package fenriMex;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class OptionsFrame extends JFrame implements WindowListener, ActionListener {

  /**
   * With no arguments, the object field starts empty.
   */
  public static void main (String[] args) {
    String objFileName = "";
    if (args.length > 0)
      objFileName = args[0];
    OptionsFrame of = new OptionsFrame (objFileName, args);
    of.setVisible(true);
  }

  private JCheckBox debugCkBox, summaryCkBox;
  private JTextField debugField, stackField, limitField,
          inputField, outputField, objField;
  private JButton okButton, cancelButton;

  /**
   * CONSOLE_STRING in an I/O field makes mapPath return null, and NONE_STRING in the limit field
   * leaves the cycle limit at -1.
   */
  public static final String CONSOLE_STRING = "(console)",
         NONE_STRING = "(none)";

  public OptionsFrame(String objFileName, String[] args) {
    setSize (500, 500);
    setTitle ("MipsPilot Simulator Options");
    JPanel topPanel = new JPanel();
    topPanel.setSize (500, 500);
    topPanel.setBackground(new Color(200, 250, 225));

    Box topBox = Box.createVerticalBox();
    topPanel.add (topBox);

    Box debugBox = Box.createHorizontalBox();
    topBox.add (debugBox); topBox.add (Box.createVerticalStrut (5));
    Box summaryBox = Box.createHorizontalBox();
    topBox.add (summaryBox); topBox.add (Box.createVerticalStrut (5));
    Box expandBox = Box.createHorizontalBox();
    topBox.add (expandBox); topBox.add (Box.createVerticalStrut (5));
    Box stackBox = Box.createHorizontalBox();
    topBox.add (stackBox); topBox.add (Box.createVerticalStrut (5));
    Box limitBox = Box.createHorizontalBox();
    topBox.add (limitBox); topBox.add (Box.createVerticalStrut (5));
    Box inputBox = Box.createHorizontalBox();
    topBox.add (inputBox); topBox.add (Box.createVerticalStrut (5));
    Box outputBox = Box.createHorizontalBox();
    topBox.add (outputBox); topBox.add (Box.createVerticalStrut (5));
    Box objBox = Box.createHorizontalBox();
    topBox.add (objBox); topBox.add (Box.createVerticalStrut (5));
    Box buttonBox = Box.createHorizontalBox();
    topBox.add (buttonBox);
    topBox.add (Box.createVerticalGlue());

    debugCkBox = new JCheckBox ("Open debugger.  Font size:", true);
    debugBox.add (debugCkBox);
    debugField = new JTextField ("14", 5);
    debugBox.add (debugField);
    debugBox.add (Box.createHorizontalGlue());

    summaryCkBox = new JCheckBox ("Instruction/cycle summary", true);
    summaryBox.add (summaryCkBox);
    summaryBox.add (Box.createHorizontalGlue());

    stackBox.add (new JLabel ("Stack size (words): "));
    stackField = new JTextField ("30000", 8);
    stackBox.add (stackField);
    stackBox.add (Box.createHorizontalGlue());

    limitBox.add (new JLabel ("Time limit (cycles): "));
    limitField = new JTextField (NONE_STRING, 8);
    limitBox.add(limitField);
    limitBox.add(Box.createHorizontalGlue());

    inputBox.add (new JLabel ("Standard input: "));
    inputField = new JTextField (CONSOLE_STRING, 40);
    inputBox.add (inputField);
    inputBox.add (Box.createHorizontalGlue());
    
    outputBox.add (new JLabel ("Standard output: "));
    outputField = new JTextField (CONSOLE_STRING, 40);
    outputBox.add (outputField);
    outputBox.add (Box.createHorizontalGlue());

    objBox.add (new JLabel ("Object/asm file: "));
    objField = new JTextField (objFileName, 40);
    // From main this sets the same text the constructor argument already holds, since both come
    // from args[0].
    if (args.length > 0)
      objField.setText(args[0]);
    objBox.add (objField);
    objBox.add (Box.createHorizontalGlue());
    
    buttonBox.add(Box.createHorizontalGlue());
    okButton = new JButton("OK");
    buttonBox.add(okButton);
    buttonBox.add(Box.createHorizontalStrut(11));
    cancelButton = new JButton("Cancel");
    buttonBox.add(cancelButton);
    buttonBox.add(Box.createHorizontalGlue());
    // pack resizes the frame to its preferred size, so the earlier 500x500 setSize does not last.
    add(topPanel);
    pack();

    // Each text field fires an ActionEvent on Enter, and because all of them are registered here,
    // Enter in any field acts like OK.
    cancelButton.addActionListener(this);
    okButton.addActionListener(this);
    debugField.addActionListener(this);
    stackField.addActionListener(this);
    limitField.addActionListener(this);
    inputField.addActionListener(this);
    outputField.addActionListener(this);
    objField.addActionListener(this);
    addWindowListener(this);

    toFront();
  }

  /**
   * The OK branch and the text-field branch both call goExec; any other source is ignored.
   */
  public void actionPerformed(ActionEvent ae) {
    Object obj = ae.getSource();
    if (obj == cancelButton) {
      dispose();
      System.exit(0);
    }
    else if
      (obj == okButton)
        goExec();

    else if
      ((obj == debugField) || (obj == stackField) || (obj == limitField) || (obj == inputField) || (obj == outputField) || (obj == objField))
        goExec();
  }

  /**
   * Any field that fails to parse becomes -1 through getTextNum. When the limit is blank or
   * "(none)" it stays -1, and other text is parsed the same way. expand is always false. The frame
   * is only hidden, not disposed, before exec runs.
   */
  private void goExec() {
    boolean debug = getBool(debugCkBox); 
    int windowSizeNum = getTextNum (debugField);
    boolean summary = getBool(summaryCkBox); 
    boolean expand = false;
    int stackSizeNum = getTextNum(stackField);
    int limitNum = -1;
    String limitText = getText(limitField);
    if (! limitText.equals("") && ! limitText.equals(NONE_STRING))
      limitNum = getTextNum(limitField);
    String inputFileName = getText (inputField);
    String outputFileName = getText (outputField);
    String objFileName = getText (objField);

    inputFileName = mapPath (inputFileName, objFileName);
    outputFileName = mapPath (outputFileName, objFileName);
    
    setVisible(false);
    // One argument carries both the debug flag and the font size: -1 means no debugger, otherwise
    // the absolute font size is passed. So "-14" becomes 14, and unparsable text becomes
    // abs(-1)=1.
    newSim().exec(debug?Math.abs(windowSizeNum):-1, summary, expand,
          stackSizeNum, limitNum,
          inputFileName, outputFileName, objFileName);
  }

  protected Sim newSim() {
    return new FenriMex();
  }

  // A bare file name is resolved against the directory of patFile.
  private String mapPath(String baseFile, String patFile) {
    // An empty or console name maps to null, and a name with either kind of separator passes
    // through unchanged. Otherwise the name is joined with "/" to everything before patFile's last
    // separator. For example, "in.txt" with "C:\work\prog.s" (last separator at index 7) gives
    // "C:\work/in.txt". With "prog.s", which has no separator, the name stays "in.txt".
    if ((baseFile.equals("")) || (baseFile.equals(CONSOLE_STRING))) {
      return null;
    }
    else if ((baseFile.indexOf("/") >= 0) || (baseFile.indexOf("\\") >= 0))
      return baseFile;
    else if (patFile == null) {
      return baseFile;
    }
    else {
      int slashSpot = patFile.lastIndexOf ("/");
      int backslashSpot = patFile.lastIndexOf ("\\");
      int spot = Math.max (slashSpot, backslashSpot);
      if (spot < 0)
        return baseFile;
      else
        return (patFile.substring (0, spot) + "/" + baseFile);
    }
  }

   /**
    * Reads the whole Document from 0 to its length, and returns an empty string if
    * BadLocationException is thrown.
    */
   private String getText (JTextField fld) {
    try {
      Document doc = fld.getDocument();
      return doc.getText (0, doc.getLength()); 
    } catch (BadLocationException blx) {
      return "";
    }
  }

  /**
   * getSelectedObjects returns null for an unchecked box, so a non-null result means the box is
   * checked.
   */
  private boolean getBool (JCheckBox box) {
    if (box.getSelectedObjects() != null) 
      return true;
    else
      return false;
  }

  /**
   * Integer.parseInt does not trim, so " 14" fails and returns -1, the same value callers treat as
   * "no value".
   */
  private int getTextNum(JTextField fld) {
    try {
      String str = getText (fld);
      return Integer.parseInt(str);
    }
    catch (NumberFormatException nfx) {
      return -1;
    }
  }

  public void windowOpened (WindowEvent we) {}
  public void windowClosed (WindowEvent we) {}
  /**
   * Closing the window ends the whole JVM, just like Cancel.
   */
  public void windowClosing (WindowEvent we) {
      dispose();
      System.exit(0);
    }
  public void windowDeactivated (WindowEvent we) {}
  public void windowActivated (WindowEvent we) {}
  public void windowDeiconified (WindowEvent we) {}
  public void windowIconified (WindowEvent we) {}
}
