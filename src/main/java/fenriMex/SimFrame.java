/*
 * Builds and drives a debugger window for a simulated program held in myMips: a grid of twelve
 * control buttons above five scrollable canvases for the stack, two memory views, the source
 * instructions and the registers. Buttons set volatile flags and a call-depth budget, then runIt
 * starts a low-priority thread whose run() pseudo-steps the simulator until a stop condition holds
 * and then refreshes every view. Labels for memory words and registers live in two hash tables
 * shared with the canvases, and are rewritten after each step from the symbol of the instruction
 * just executed. Mouse handlers toggle breakpoints, follow addresses into a memory view and draw
 * XOR rubber-band rectangles for selection. The constructor only sets fonts, so initMore() must
 * run before anything that touches the canvases.
 */
package fenriMex;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class SimFrame extends JFrame 
                      implements WindowListener, ActionListener,
		      MouseListener, MouseMotionListener,
		      Runnable
 {

  /**
   * Simulator that supplies memory, registers, pc and the source-to-address maps; set once in the
   * constructor and read through myMips().
   */
  Sim myMips;
  public Font mainFont()
   { return myFont; }
  public Sim myMips()
   { return myMips; }

  private JScrollPane scrollPane1;
  private JScrollPane scrollPane2;
  private JScrollPane scrollPane3;
  private JScrollPane scrollPane4;
  private JScrollPane scrollPane5;
  private StackCanvas scan;
  private SampleJPanelMemoryCanvas mcan1;
  private SampleJPanelRegisterCanvas rcan;
  private SampleJPanelInstrCanvas ican;
  private SampleJPanelMemoryCanvas mcan2; 

  private Button stepButton;
  private Button runButton, runBangButton;
  private Button clearButton;
  private Button interruptButton;
  private Button nextButton, nextBangButton;
  private Button finishButton, finishBangButton;
  private Button reloadButton;
  private Button quitButton;
  private Button helpButton;
  private Panel bigPanel;
  /**
   * Register values captured at the start of each run(), one per register, read at word offset 4*i
   * of the register canvas; the array comes from rcan.getRegPrev().
   */
  private int[] regPrev;
  /**
   * One flag per memory word, indexed by byte address / 4, so pc 64 uses index 16.
   */
  private boolean breakpoints[];

  /**
   * running is true only while run() executes on its worker thread; these flags are volatile
   * because the AWT event thread writes them and the worker reads them between steps.
   */
  private volatile boolean running = false;
  /**
   * Covers the gap between a button click and run() starting, so isRunning() already reports true
   * then; run() and Interrupt clear it.
   */
  private volatile boolean aboutToRun = false;
  /**
   * The run loop sees this only after its current pseudo step finishes.
   */
  private volatile boolean interrupt = false; // set when interrupt is clicked.
  /**
   * While set, run() exits after one pseudo step, and it clears the flag on the way out.
   */
  protected volatile boolean singleStep = false;
   // set when step is clicked, unset when handled.
  private boolean ignoreBreakpoints = false;
  /**
   * Remaining call-depth budget: calls seen by pseudoStep add one, returns subtract one, and the
   * run loop continues only while it is above zero; runIt sets the start value (0 for Next, 1 for
   * Finish, 10^12 for Run).
   */
  private long popCount = 0;

  /**
   * Shared with the stack and both memory canvases; keys are multiples of 4 and labels may end in
   * '+' marks giving the byte offset.
   */
  private Hashtable<Integer,String> memLabelMap; // from word address to label
  /**
   * Keyed by the value getLastRegAdrWritten reports, holding the symbol of the instruction that
   * last wrote that register; shared with the register canvas.
   */
  private Hashtable<Integer,String> regLabelMap;

  /**
   * Anchor and latest corner of the rubber-band rectangle for each canvas: 1 and 2 for the memory
   * views, i for instructions, s for the stack, r for registers.
   */
  private Point start1, start2, starti, starts, startr,
     current1, current2, currenti, currents, currentr;

  Font myFont, myHexFont;

  /**
   * Only stores the simulator and derives bold and bold-italic monospaced fonts from its fontSize,
   * so sim must be non-null; initMore() must be called afterwards to create the canvases and
   * buttons.
   */
  public SimFrame(String title, Sim sim) {
    if(title!=null)
      this.setTitle(title);
	myMips = sim;
    myFont = new Font("Monospaced", Font.BOLD, myMips().fontSize);
    myHexFont = new Font("Monospaced", Font.BOLD | Font.ITALIC, myMips().fontSize);
  }

  void initMore() {
    // Filled before the canvases are built, so they receive a table that already holds the static
    // source labels.
    memLabelMap = new Hashtable<Integer,String>();
    initWithStaticLabels(memLabelMap);
    regLabelMap = new Hashtable<Integer,String>();

    scan = new StackCanvas(memLabelMap,this);
    scrollPane1 = new JScrollPane(scan);
    scan.setScrollRef(scrollPane1); // gives the memcan a ref to currently active scrollPane
    scrollPane1.getVerticalScrollBar().setUnitIncrement(20);
    scrollPane1.getHorizontalScrollBar().setUnitIncrement(20);
    scan.addMouseListener(this);
    scan.addMouseMotionListener(this);

    mcan1 = new SampleJPanelMemoryCanvas(memLabelMap,this);
    scrollPane2 = new JScrollPane(mcan1);
    mcan1.setScrollRef(scrollPane2); 
    // gives the memcan a ref to currently active scrollPane
    scrollPane2.getVerticalScrollBar().setUnitIncrement(20);
    scrollPane2.getHorizontalScrollBar().setUnitIncrement(20);
    mcan1.addMouseListener(this);
    mcan1.addMouseMotionListener(this);

    // Second memory view, tinted; a Shift-click in mouseClicked scrolls this one instead of the
    // first.
    mcan2 = new SampleJPanelMemoryCanvas(memLabelMap,this,new Color(255,210,150));
    scrollPane3 = new JScrollPane(mcan2);
    mcan2.setScrollRef(scrollPane3); // gives the memcan a ref to currently active scrollPane
    scrollPane3.getVerticalScrollBar().setUnitIncrement(20);
    scrollPane3.getHorizontalScrollBar().setUnitIncrement(20);
    mcan2.addMouseListener(this);
    mcan2.addMouseMotionListener(this);

    ican = new SampleJPanelInstrCanvas(this,myMips().sourceLines);
    scrollPane4 = new JScrollPane(ican);
    ican.setScrollRef(scrollPane4); // gives the memcan a ref to currently active scrollPane
    scrollPane4.getVerticalScrollBar().setUnitIncrement(20);
    scrollPane4.getHorizontalScrollBar().setUnitIncrement(20);
    ican.addMouseListener(this);
    ican.addMouseMotionListener(this);

    rcan = new SampleJPanelRegisterCanvas(regLabelMap,this);
    scrollPane5 = new JScrollPane(rcan);
    rcan.setScrollRef(scrollPane5); // gives memcan a ref to currently active scrollPane
    scrollPane5.getVerticalScrollBar().setUnitIncrement(20);
    scrollPane5.getHorizontalScrollBar().setUnitIncrement(20);
    rcan.addMouseListener(this);
    rcan.addMouseMotionListener(this);

    // Taken only after rcan exists; run() overwrites the entries before each run.
    regPrev = rcan.getRegPrev();

    setLocation(0,0);
    Panel p = new Panel();
    p.setLayout(new BorderLayout(0,0));
    Panel bp = new Panel();
    // Two rows of six cells hold the twelve buttons in the order they are added below.
    bp.setLayout(new GridLayout(2,6));
    bigPanel = new Panel();
    bigPanel.setLayout(new GridLayout(1,4));
    

    // initialize the buttons 
    stepButton = new Button("Step");
    stepButton.setFont(myFont);
    nextButton = new Button("Next");
    nextButton.setFont(myFont);
    nextBangButton = new Button("Next!");
    nextBangButton.setFont(myFont);
    finishButton = new Button("Finish");
    finishButton.setFont(myFont);
    finishBangButton = new Button("Finish!");
    finishBangButton.setFont(myFont);

    runButton = new Button("Run");
    runButton.setFont(myFont);
    runBangButton = new Button("Run!");
    runBangButton.setFont(myFont);
    clearButton = new Button("Clear All");
    clearButton.setFont(myFont);
    interruptButton = new Button("Interrupt");
    interruptButton.setFont(myFont);
    reloadButton = new Button("Reload");
    reloadButton.setFont(myFont);
    quitButton = new Button("Quit");
    quitButton.setFont(myFont);
    helpButton = new Button("Help");
    helpButton.setFont(myFont);
      
    // add buttons to the button panel
    bp.add(stepButton);
    bp.add(nextButton);
    bp.add(finishButton);
    bp.add(runButton);
    bp.add(clearButton);
    
    bp.add(quitButton);
    bp.add(helpButton);
    bp.add(nextBangButton);
    bp.add(finishBangButton);
    bp.add(runBangButton);

    bp.add(interruptButton);
    bp.add(reloadButton);

    // add action listener to the buttons
    stepButton.addActionListener(this);
    nextButton.addActionListener(this);
    nextBangButton.addActionListener(this);
    finishButton.addActionListener(this);
    finishBangButton.addActionListener(this);
    runButton.addActionListener(this);
    runBangButton.addActionListener(this);
    clearButton.addActionListener(this);
    interruptButton.addActionListener(this);
    reloadButton.addActionListener(this);
    quitButton.addActionListener(this);
    helpButton.addActionListener(this);

    // add windowlistener
    addWindowListener(this);
    
    Dimension minimumSize = new Dimension(20,50);
    scrollPane1.setMinimumSize(minimumSize);
    scrollPane2.setMinimumSize(minimumSize);
    scrollPane3.setMinimumSize(minimumSize);
    scrollPane4.setMinimumSize(minimumSize);
    scrollPane5.setMinimumSize(minimumSize);

    Dimension preferredSize = new Dimension(240,500);
    scrollPane1.setPreferredSize(preferredSize);
    scrollPane2.setPreferredSize(preferredSize);
    scrollPane3.setPreferredSize(preferredSize);
    scrollPane4.setPreferredSize(new Dimension(325,500));

    // Nested split panes lay the views out left to right as stack, first memory, second memory,
    // instructions, registers.
    JSplitPane XsplitPane12 =
      new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
        scrollPane1, scrollPane2);
    XsplitPane12.setDividerLocation(250);
    JSplitPane XsplitPane123 =
      new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
        XsplitPane12, scrollPane3);  
    XsplitPane123.setDividerLocation(600);
    JSplitPane XsplitPane45 = 
      new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
        scrollPane4, scrollPane5); 
    XsplitPane45.setDividerLocation(250);
    JSplitPane XsplitPane12345 = 
      new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
       XsplitPane123, XsplitPane45); 
    XsplitPane12345.setDividerLocation(800);
    XsplitPane12345.setPreferredSize(new Dimension(400,200));

    p.add(bp,BorderLayout.NORTH);
    p.add(XsplitPane12345,BorderLayout.CENTER);
      
      
    addWindowListener(this);
    setPreferredSize(new Dimension(1500,900));
    add(p);
    pack();

    // Must come after ican is created, because initBreakpoints hands the new array to the
    // instruction canvas.
    initBreakpoints();

    bp.setBackground(new Color(255,255,200)); 

    ican.recomputeSize();
    ican.ensureCurrentInstructionVisible(); 
  }

  // pads (and truncates) the string to exactly 50 chars
  String forceLength(String s, int size) {
    // Appending 50 spaces first means the substring can never run past the end; "abc" yields "abc"
    // followed by 47 spaces.
    s = s + "                                                  ";
    s = s.substring(0,50);
    return s;
  }

  private void initBreakpoints() {
    // Sized so every byte address below memLimit() has a slot for its word.
    breakpoints = new boolean[myMips().memLimit()/4];
    clearBreakpoints();
    ican.setBreakpointList(breakpoints);
  }

  /**
   * Refreshes the views after the simulator state changed: the instruction canvas is resized and
   * optionally scrolled to the current instruction, all canvases are repainted, and the stack and
   * memory canvases are redrawn at once through update() before their sizes and scroll panes are
   * recomputed.
   */
  void processView(boolean makeCurrentInstrVisible){
    ican.recomputeSize();
    if(makeCurrentInstrVisible)
        ican.ensureCurrentInstructionVisible();
    repaintAll();
      scan.update(scan.getGraphics());
      scan.recomputeSize(); 
      mcan1.update(mcan1.getGraphics());
      mcan1.recomputeSize(); 
      mcan2.update(mcan2.getGraphics());
      mcan2.recomputeSize(); 
      scrollPane1.doLayout();
      scrollPane2.doLayout();
      scrollPane3.doLayout();
  }

  void repaintAll() {
    ican.repaint();
    mcan1.repaint();
    mcan2.repaint();
    rcan.repaint();
  }

  /**
   * Tags the memory words and registers written by the instruction just executed with its symbol
   * from pcToSymbolMap, or drops their labels when the symbol is empty. The low two bits of a
   * memory address set how many '+' follow the symbol: a write at byte 0x1006 under symbol "buf"
   * stores "buf++" at word 0x1004. Negative addresses mean no write and are skipped. Nothing
   * changes when the old pc is negative or has no symbol entry.
   */
  void processMemLabel() {
    int pcVal = myMips.getOldPc();
    int mem1 = myMips().getLastMemAdrWritten(0);
    int mem1Bot2 = mem1 & 3;
    mem1 = mem1 & ~3;
    int mem2 = myMips().getLastMemAdrWritten(1);
    int mem2Bot2 = mem2 & 3;
    mem2 = mem2 & ~3;
    int reg1 = myMips().getLastRegAdrWritten(0);
    int reg2 = myMips().getLastRegAdrWritten(1);
    if(pcVal < 0) return;
    pcVal = pcVal / 4;
    String sym = myMips().pcToSymbolMap.get(pcVal);
    if(sym == null) return;
    if(sym.equals("")) {
      if(mem1 >= 0)
	memLabelMap.remove(mem1);
      if(mem2 >= 0)
	memLabelMap.remove(mem2);
      if(reg1 >= 0)
	regLabelMap.remove(reg1);
      if(reg2 >= 0)
	regLabelMap.remove(reg2);
    }
    else {
      if(mem1 >= 0)
	memLabelMap.put(mem1,sym+"+++".substring(0,mem1Bot2));
      if(mem2 >= 0)
	memLabelMap.put(mem2,sym+"+++".substring(0,mem2Bot2));
      if(reg1 >= 0)
	regLabelMap.put(reg1,sym);
      if(reg2 >= 0)
	regLabelMap.put(reg2,sym);
    }
    myMips().clearLastAdrWritten();
  }

  /**
   * Check if a breakpoint is at byte adr pcVal
   */
  boolean isBreakpointAt(int pcVal) {
    // pcVal must lie in 0..memLimit()-1, since the array has no slot outside that range.
    return breakpoints[pcVal/4];
  }

  private void setBreakpointAt(int pcVal) {
    breakpoints[pcVal/4] = true;
  }

  private void clearBreakpointAt(int pcVal) {
    breakpoints[pcVal/4] = false;
  }

  /**
   * Used by clicks on an instruction's check box; a second click on the same line clears the
   * breakpoint again.
   */
  private void toggleBreakpointAt(int pcVal) {
    breakpoints[pcVal/4] = ! breakpoints[pcVal/4];
  }

  /** 
   checks if a byte addr is a valid source instr
  */
  boolean isSrcInstrAt(int pcVal) {
    // The sign test uses pcVal rather than pcD4 because integer division truncates toward zero: pc
    // -2 gives pcD4 0, which would otherwise pass.
    int pcD4 = pcVal/4;
    if((pcVal<0) || (pcD4 >= myMips().pcToLineMap.length))
      return false;
    // A negative entry in pcToLineMap marks a word with no source instruction.
    int instr = myMips().pcToLineMap[pcD4];
    if(instr < 0)
      return false;
    else return true;
  }

  void clearBreakpoints() {
    for(int i=0;i<breakpoints.length;i++)
      breakpoints[i] = false;
  }

  /**
   * Keeps stepping the simulator until a single step is done, the user
   * interrupts, the call depth counter runs out, the program exits, or
   * a breakpoint is reached (unless breakpoints are ignored).
   */
  public void run() {
    // Runs on the thread started by runIt; setting running while clearing aboutToRun keeps
    // isRunning() true across the handover.
    running = true;
    aboutToRun = false;
    interrupt = false;
    try {
      // Snapshot of every register before stepping, read through the register canvas at word
      // offset 4*i.
      for(int i=0;i<regPrev.length;i++)
	regPrev[i] = rcan.readWord(4*i);
		// At least one pseudo step always happens. With popCount 0 (Next) the loop ends after it
		// unless it entered a call, which raises popCount to 1 and keeps running until the
		// matching return brings it back to 0. With popCount 1 (Finish) it runs until there has
		// been one more return than calls. Breakpoints are tested at the pc reached after a step,
		// so starting on a breakpoint does not stop at once.
		do {
		  pseudoStep();
                  processMemLabel();
		} while((!singleStep)&&(!interrupt)&&(popCount > 0)&&(!myMips().didExit)&&
				(ignoreBreakpoints||(!isBreakpointAt(myMips().getPc()))));
	} catch(ExitMipsException xmx) {
	  // A zero exit status is not printed; any other MipsException ends the run silently, after
	  // which flags are reset and views refreshed as usual.
	  if(xmx.getCode() != 0)
		myMips().term.println("Exit with status "+xmx.getCode());
	} catch(MipsException xmx){
      	}
	// Once the program has exited, the stepping buttons stay disabled until Reload re-enables
	// them.
	if(myMips().didExit) { 
	  disableRunningButtons();
	  myMips().term.closeOnExit();
	}
	running = false;
    interrupt = false;
    singleStep = false;
    // The final refresh scrolls the instruction view to where execution stopped.
    processView(true);
  }

  /**
   * Called once the program has exited; Clear All, Reload, Quit and Help stay usable.
   */
  private void disableRunningButtons() {
    stepButton.setEnabled(false);
    runButton.setEnabled(false);
    runBangButton.setEnabled(false);
    interruptButton.setEnabled(false);
    nextButton.setEnabled(false);
    nextBangButton.setEnabled(false);
    finishButton.setEnabled(false);
    finishBangButton.setEnabled(false);
  }

  private void enableRunningButtons() {
    stepButton.setEnabled(true);
    runButton.setEnabled(true);
    runBangButton.setEnabled(true);
    interruptButton.setEnabled(true);
    nextButton.setEnabled(true);
    nextBangButton.setEnabled(true);
    finishButton.setEnabled(true);
    finishBangButton.setEnabled(true);
  }

  void runIt(boolean ignore) {
    // A popCount of 10^12 would need that many more returns than calls to reach zero, so Run in
    // practice stops only on interrupt, exit, breakpoint or error.
    runIt(1000000000000L, ignore);
  }

  void runIt(long retPopCount, boolean ignore) {
    // Ignored while a run is in progress; ignore selects the '!' variants that skip breakpoints.
    if(running)
      return;
    ignoreBreakpoints = ignore;
    popCount = retPopCount;
    // The worker runs this frame's run(); the calling thread, the AWT event thread when reached
    // from actionPerformed, then sleeps half a second.
    Thread t = new Thread(this);
    t.setPriority(Thread.MIN_PRIORITY);
    t.start(); 
    try { Thread.sleep(500); } catch (InterruptedException e) {}
  }

  /**
   * Steps Mips until the pc is at a source instruction, tracking the
   * call depth in popCount.
   */
  private void pseudoStep() throws MipsException {
    // After exit no step is taken; the caller's loop then stops on didExit.
    if(myMips().didExit) return;
    // Machine instructions that map to no source line are executed without stopping, so one pseudo
    // step may run several simulator steps.
    do {
      // The executed word is classified so popCount follows call depth: calls add one, returns
      // subtract one, anything else leaves it.
      int instr = myMips().step();
      // jalr or jal: one call deeper
      if( ((instr&0xfc00f83f) == 0xf809) ||
	  ((instr&0xfc000000) == 0xc000000)
	  ) {
	popCount++;
      } else if((instr&~0x001fffc0) == 0x3e00008) {
	// e.g.    03e00008   jr $31
	popCount--;
      } 
    } while(!isSrcInstrAt(myMips().getPc()));
  }

  /**
   * Does nothing.
   */
  void stepIfDummyInstr() {
  }

  /**
   * Names drawn on a selection rectangle, indexed by the code codeForPixelHoriz returns; codes
   * outside 0..12 draw no name.
   */
  private static final String wordFormats[] = {
   "Dec-1","Hex-1","Bin-1","Instr",
   "Dec-2","Hex-2","Bin-2",
   "Dec-4","Hex-4","Bin-4","Ascii-4",
   "Float","Double"};


  /**
   * Every run-type button is ignored while the stack, memory or register canvas is being edited.
   * Each sets aboutToRun and refreshes the view before runIt, and they differ only in the
   * call-depth budget and whether breakpoints are ignored.
   */
  public void actionPerformed(ActionEvent e) { // recall implements ActionListener
    Object obj = e.getSource();
    boolean anyEditsOfData = scan.isEditingData() ||
      mcan1.isEditingData() || mcan2.isEditingData() ||
      rcan.isEditingData();
    try {
	if(obj == stepButton) {
	  if(anyEditsOfData)
	    return;
	  // Makes run() stop after one pseudo step; if a run is already going, runIt returns at once
	  // but the flag still stops that run after its current step.
	  singleStep = true;
	  aboutToRun = true;
      processView(true);
	  runIt(0,false);
	  return;
        } else if(obj == nextButton) {
	  if(anyEditsOfData)
	    return;
	  aboutToRun = true;
      processView(true);
	  // Budget 0: stops after one pseudo step unless that step was a call, then runs until the
	  // call returns.
	  runIt(0,false);
	  return;
	} else if(obj == nextBangButton) {
	  if(anyEditsOfData)
	    return;
	  aboutToRun = true;   
      processView(true);
	  runIt(0,true);
	  return;
	} else if(obj == finishButton) {
	  if(anyEditsOfData)
	    return;
	  aboutToRun = true;   
      processView(true);
	  // Budget 1: runs until the current function returns.
	  runIt(1,false);
	  return;
	} else if(obj == finishBangButton) {
	  if(anyEditsOfData)
	    return;
	  aboutToRun = true;   
      processView(true);
	  runIt(1,true);
	  return;
	} else if(obj == runButton) {
	  if(anyEditsOfData)
	    return;
	  aboutToRun = true;   
      processView(true);
	  runIt(false);
	  return;
	} else if(obj == runBangButton) {
	  if(anyEditsOfData)
	    return;
	  aboutToRun = true;   
      processView(true);
	  runIt(true);
	  return;
	} else if(obj == clearButton) {
	  clearBreakpoints();
	  ican.repaint();
	  return;
    } else if(obj == interruptButton) {
      // The run loop notices this only between pseudo steps, and run() clears it again when it
      // finishes.
      aboutToRun = false;
      interrupt = true;
	  return;
	} else if(obj == reloadButton) {
          // Ignored during a run. The simulator is reinitialised and both label tables are rebuilt
          // from the source alone, so labels added while running are lost.
          if(!running) {
	    aboutToRun = false;
	    running = false;
	    myMips().init();
            stepIfDummyInstr();
	    myMips().term.reset();
	    regLabelMap.clear();
	    memLabelMap.clear();
	    initWithStaticLabels(memLabelMap);
        processView(true);
	    // Undoes disableRunningButtons from an earlier exit.
	    enableRunningButtons();
	  }
          return;
	} else if(obj == quitButton) {
	  System.exit(0);
	  return;
	} else if(obj == helpButton) {
	  MipsHelpFrame helpFrame = new MipsHelpFrame("MipsPilot Debugger Help",
                                                myFont);
	  helpFrame.showIt();
	  return;
        }
     } catch(ExitMipsException xmx) {
       	 // An ExitMipsException raised by these handlers is only reported on standard output.
       	 System.out.println("Exiting ...");
     }
    return;
  }

  /**
   * For every labelled source line inside sourceLines, the text up to and including the first
   * colon, plus one '+' per byte offset, is appended to the label of the containing word. E.g.
   * "loop: add ..." at byte 0x2002 adds "loop:++" under word 0x2000, and two labels on one word
   * concatenate as "a:b:". Lines without a colon add nothing.
   */
  private void initWithStaticLabels(Hashtable<Integer,String> map) {
    for(int lineNum : myMips().lineLabelMap.keySet())
      {
	if((lineNum >= 0) && (lineNum < myMips().sourceLines.length)) {
	  int memAdr = myMips().lineLabelMap.get(lineNum).intValue();
	  int memWordAdr = memAdr & ~3;
	  String line = myMips().sourceLines[lineNum].trim();
	  int colonIdx = line.indexOf(":");
	  if(colonIdx >= 0) {
	    String oldOne = map.get(memWordAdr);
	    if(oldOne == null) oldOne = "";
	    String newOne = line.substring(0,colonIdx+1) +
	      "+++".substring(0,memAdr&3);
	    map.put(memWordAdr, oldOne+newOne);
	  }
	}
      }
  }

  /**
   * A click first tries the canvas's modification rectangle, which toggles editing of that word
   * when no run is active. Otherwise it resolves an address from the clicked item (a stack slot's
   * value, a memory word's contents, a register's value or an instruction line's label address)
   * and scrolls the first memory view to it, or the second with Shift held. Clicks on an
   * instruction's check box toggle its breakpoint instead.
   */
  public void mouseClicked(MouseEvent e) {
    Object obj = e.getSource();
    if(!(obj instanceof AbsObjectCanvas))
      return;
    AbsObjectCanvas aoc = (AbsObjectCanvas) obj;
    aoc.requestFocusInWindow();
    Point p = new Point(e.getX(),e.getY());
    System.out.println("Point clicked: " + e.getX() + " " + e.getY());
    int addr = 0;

    int modRectId = aoc.mapModRectPixelToLineNum(p.x,p.y);
    System.out.println("modRectId: " + modRectId);
    // modRectId is a word index, hence the byte address 4*modRectId.
    if(!running & (modRectId>=0)) {
      aoc.toggleMemEditAddr(4*modRectId);
      return;
    }
    try {
       // rectNumFor counts visible rows, so adding getVisibleStart gives the absolute word; row 3
       // with top 100 reads byte address 412.
       int objIdx = aoc.rectNumFor(p);
       int top = aoc.getVisibleStart();
       if(obj == scan) {
          if(objIdx < 0) return;
          // The stack slot's contents are followed as a pointer.
          addr = myMips().stackAt(objIdx);
       } else if(obj == mcan1) {
          if(objIdx < 0) return;
          addr = myMips().readWord(4*(top+objIdx));
       } else if(obj == mcan2) {
          if(objIdx < 0) return;
          addr = myMips().readWord(4*(top+objIdx));
       } else if(obj == rcan) {
	   if(objIdx < 0) return;          
           addr = rcan.readWord(4*(top+objIdx));
       } else if(obj == ican){
         int num = ican.checkBoxContaining(p);
         // Outside a check box, the clicked line's own label address is followed if it has one.
         if((num < 0)||(num >= myMips().lineToPcMap.length)) {
            int curLine = top+objIdx;
             Integer addrBoxed = myMips().lineLabelMap.get(curLine);
             if(addrBoxed == null) return;
             addr = addrBoxed.intValue();
         } else {
            int pc = myMips().lineToPcMap[num];
         if(pc >= 0) {
            toggleBreakpointAt(pc);
             ican.repaint(); 
            return;
          }
          return; // a line without an instruction takes no breakpoint
	 }
         ican.repaint(); 
       } else {
         return;
       }


       SampleJPanelMemoryCanvas target = mcan1;
       if(e.isShiftDown())
	 target = mcan2;
       // Addresses outside 0..memLimit()-1 are not followed; inside, the target row is addr/4, so
       // 0x1000 scrolls to row 1024.
       if((addr < 0)||(addr >= myMips().memLimit())) return;
       target.scrollToLine(addr/4);
       target.repaint();
 } catch(MipsException xmx) {
	}

}

  /**
   * XOR drawing is its own inverse, so redrawing the old rectangle erases it before the new one is
   * drawn; both calls must use identical arguments or stray pixels remain.
   */
  public void mouseDragged(MouseEvent e){
    Object src = e.getSource();
    System.out.println("drag!!!");
    if(src == mcan1) {
      xorShape(mcan1,start1,current1,mcan1.getVisibleStart());
      current1 = new Point(e.getX(),e.getY());
      xorShape(mcan1,start1,current1,mcan1.getVisibleStart());
    } else if(src == mcan2) {
      xorShape(mcan2,start2,current2,mcan2.getVisibleStart());
      current2 = new Point(e.getX(),e.getY());
      xorShape(mcan2,start2,current2,mcan2.getVisibleStart());
    } else if(src == scan) {
      xorShape(scan,starts,currents,scan.getVisibleStart());
      currents = new Point(e.getX(),e.getY());
      xorShape(scan,starts,currents,scan.getVisibleStart());
    } else if(src == ican) { 
      xorShape(ican,starti,currenti,ican.getVisibleStart());
      currenti = new Point(e.getX(),e.getY());
      xorShape(ican,starti,currenti,ican.getVisibleStart());
    } else if(src == rcan) { 
      xorShape(rcan,startr,currentr,rcan.getVisibleStart());
      currentr = new Point(e.getX(),e.getY());
      xorShape(rcan,startr,currentr,rcan.getVisibleStart());
    }
  }


  /**
   * Starts a rubber band with start and current equal; xorShape draws nothing for an empty
   * rectangle, so the canvas is unchanged here.
   */
  public void mousePressed(MouseEvent e){
    Object src = e.getSource();
    if(src == mcan1) {
      start1 = new Point(e.getX(),e.getY());
      current1 = start1;
      xorShape(mcan1,start1,current1,mcan1.getVisibleStart());      
    } else if(src == mcan2) {
      start2 = new Point(e.getX(),e.getY());
      current2 = start2;
      xorShape(mcan2,start2,current2,mcan2.getVisibleStart());      
    } else if(src == scan) {
      starts = new Point(e.getX(),e.getY());
      currents = starts;
      xorShape(scan,starts,currents,scan.getVisibleStart());      
    } else if(src == ican) {
      starti = new Point(e.getX(),e.getY());
      currenti = starti;
      xorShape(ican,starti,currenti,ican.getVisibleStart());      
    }  else if(src == rcan) {
      startr = new Point(e.getX(),e.getY());
      currentr = startr;
      xorShape(rcan,startr,currentr,rcan.getVisibleStart());      
    }
  }

  /**
   * True from the click that requests a run until run() finishes, including the time before the
   * worker thread starts.
   */
  public boolean isRunning() {
    if(!running && !aboutToRun)
      return false;
    else return true;
  }

  /**
   * Same as the Interrupt button except that aboutToRun is left alone.
   */
  public void interrupt() {
    interrupt = true;
  }

  /**
   * Drawing any shape twice with this XOR colour restores the original pixels.
   */
  public static final Color xorColor = new Color(128,128,128);

  /**
   * Draws only when p2 lies strictly right of and below p1, so drags in other directions show
   * nothing. The rectangle is filled and the format name for its horizontal span is written at the
   * four corners, with the upper baselines one font height below the top edge.
   */
  public void xorShape(AbsObjectCanvas can, 
		       Point p1, Point p2, int start) {
    if((p1 == null) || (p2 == null))
      return;
    Graphics g = can.getGraphics();
    int yDelta = g.getFontMetrics().getHeight();
    g.setXORMode(xorColor);
    if((p1.x < p2.x) && (p1.y < p2.y)) {
      g.fillRect(p1.x, p1.y, p2.x - p1.x, p2.y-p1.y);
      int code = can.codeForPixelHoriz(p1.x,p2.x);
      // The fill stays even when no format name applies, and a second call with the same points
      // still erases it.
      if((code < 0) || (code >= wordFormats.length)) {
	g.dispose();
	return;
      }
      g.drawString(wordFormats[code],0,p2.y);
      g.drawString(wordFormats[code],p2.x,p1.y+yDelta);
      g.drawString(wordFormats[code],0,p1.y+yDelta);
      g.drawString(wordFormats[code],p2.x,p2.y);
    } 
    g.dispose();
  }

  public void mouseReleased(MouseEvent e){
    Object src = e.getSource();
    if(src == mcan1) {
      doMouseReleased(mcan1,start1,current1);
    } else if(src == mcan2) {
      doMouseReleased(mcan2,start2,current2);
    } else if(src == scan) {
      doMouseReleased(scan,starts,currents);
    } else if(src == ican) {
      doMouseReleased(ican,starti,currenti);
    } else if(src == rcan) {
      doMouseReleased(rcan,startr,currentr);
    }
  } 

  /**
   * Erases the last rubber band, then selects only if the pointer ended right of the anchor; a
   * plain click leaves start.x equal to cur.x and selects nothing. The vertical direction is not
   * checked here.
   */
  private void doMouseReleased(AbsObjectCanvas can, 
			       Point start, Point cur) {
    int vis = can.getVisibleStart();
    xorShape(can,start,cur,vis);
    if(start.x < cur.x) { // if not then mouse click
      can.selectViaRect(start,cur);
      can.repaint();
    } 
  }

  public void mouseEntered(MouseEvent e){}
  public void mouseExited(MouseEvent e){}
  public void mouseMoved(MouseEvent e) {} 

  /**
   * Closing the window ends the whole JVM, as Quit does.
   */
  public void windowClosing(WindowEvent e) {
    System.exit(0);
  }
  public void windowOpened(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {}
  public void windowIconified(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowActivated(WindowEvent e) {}
  public void windowDeactivated(WindowEvent e) {}


}
