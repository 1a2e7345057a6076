package fenriMex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Shows one source line per row, with a breakpoint checkbox for lines holding an instruction and a
 * highlight on the current one.
 */
public class SampleJPanelInstrCanvas extends AbsObjectCanvas {

    public static final Color normalInstrColor = new Color(150, 255, 200);

    private int lineDelta;

    private boolean breakpointList[];

    private String sourceLines[];

    public SampleJPanelInstrCanvas(SimFrame frame, String[] lines) {
        super(frame);
        setBackground(normalInstrColor);
        sourceLines = lines;
        // Five sixths of the text height, by integer division. For example, ascent 12 and descent
        // 3 give 16 * 5 / 6 = 13.
        lineDelta = (charAscent + charDescent + 1) * 5 / 6;
        recomputeSize();

	setMinimumSize(getSize());
	setMaximumSize(getSize());
	setPreferredSize(getSize());

	setOpaque(false);
    }

    /**
     * The array is kept by reference and indexed by instruction number, which is pc / 4.
     */
    public void setBreakpointList(boolean[] lst) {
	breakpointList = lst;
    }

    // Call this whenever we place the cursor (PC) on a new instruction
    // It makes sure that the cursor line is (nearly) always visible
    void ensureCurrentInstructionVisible() {
	int pcVal = myMips().getPc();

	// Only word-aligned PCs map to an instruction index. pcVal / 4 indexes pcToLineMap.
	if ((pcVal&3)!=0) return;  // If PC not aligned, do nothing
	pcVal /= 4;
	if (pcVal<0 || pcVal>=myMips().pcToLineMap.length) return;

	int top = firstVisibleLine();
	int bot = lastVisibleLine();
	int currentLine = myMips().pcToLineMap[pcVal];
	// A negative entry means this instruction has no source line.
	if (currentLine<0) return; // We don't know anything about line

	// The bottom two visible rows count as out of view, so the cursor is not left at the very
	// edge.
	if (currentLine>=top && currentLine<=bot-2)
	    return;  // Done, it's already in the bounds. No change to vstart
	// One sixth of the visible span, rounded up. For example, top 0 and bot 30 give 35 / 6 = 5, so
	// the line lands five rows below the top.
	int delta = (bot-top+5)/6;  // don't require it too too much off screen
		    scrollToLine(currentLine - delta);
    }

    private boolean isBreakpointAt(int pcVal) {
	// Needs a word-aligned address whose index pcVal / 4 lies inside the breakpoint list.
	return breakpointList[pcVal/4];
    }
	
    protected int rectHeight() { return charHeight() * 5 / 6;  }

    protected int numTotalLines() {
        return sourceLines.length;
    }

    protected int regionLeft(int regionNum) {
        switch (regionNum) {
        // Region 0 is the checkbox column, from ceil(charWidth / 6) to charWidth * 11 / 6. Region
        // 1 holds the text.
        case 0: return (charWidth+5)/6;
        case 1: return charWidth * 2;
        case 2: return charWidth * 21;
        default: return charWidth * (7 + regionNum) * 10;
        }
    }

    protected int regionRight(int regionNum) {
        switch (regionNum) {
        case 0: return charWidth * 11/6;
        case 1: return charWidth * 90;
        default: return charWidth * (8 + regionNum) * 10;
        }
    }

    public Dimension neededSize() {
        return new Dimension(regionLeft(1) + rectWidth(), (numTotalLines() + 1) * rectHeight());
    }

protected void drawLine(int num, int vPos, Graphics g) {
            if (num<0 || num>=sourceLines.length) return;
	    g.setColor(Color.black);
	    g.setFont(enclosingFrame.myFont);
	    int stringBase = vPos + vCharDelta() + rectHeight();

	    // Draw checkbox
	    int pcVal = myMips().lineToPcMap[num];
	    // A negative pc marks a line with no instruction, so it gets no checkbox and no cursor.
	    if (pcVal>=0) {
		Rectangle r = checkBoxFor(num);
		if (isBreakpointAt(pcVal)) g.setColor(Color.red); else g.setColor(Color.white);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.setColor(Color.black);
		g.drawRect(r.x, r.y, r.width-1,r.height-1);

		// Draw cur line indicator if necessary
		if ((pcVal == myMips().getPc()) && !myMips().didExit) {
		    g.setColor(currentInstrColor);
		    // While running, only outline the current line. When stopped, fill it and draw its
		    // text in white.
		    if (enclosingFrame.isRunning())  {
			g.drawRect(regionLeft(1) + 1, vPos + 1, rectWidth() - 1, rectHeight() - 1);
			g.setColor(Color.black);
		    }
		    else {
			g.fillRect(regionLeft(1) + 1, vPos + 1, rectWidth() -1, rectHeight() -1 );
			g.setColor(Color.white);
		    }
		}
		else 	g.setColor(Color.black);

	    }

	      // Draw code
    	    g.drawString(sourceLines[num], regionLeft(1), stringBase);
    }

    protected void recomputeSize() {
	setSize(neededSize());

    }

    // Return rectangle for the checkbox indicating breakpoint
    protected Rectangle checkBoxFor(int lineNum) {
	int left = regionLeft(0);
	int top = topMargin() + (lineNum - getVisibleStart()) * rectHeight();
	int width = regionRight(0) - left;
	int height = rectHeight() * 3/4;
	return new Rectangle(left, top, width, height);
    }
    // Return the line number containing point p, or -1 if not in any region
    // 'p' is in pixel coordinates. 
    protected int checkBoxContaining(Point p) {
	if (p.x < regionLeft(0) || p.x >= regionRight(0)) return -1;
	// we're in one of the boxes now. vertical check:
	int rectHeight = rectHeight();
	int diffed = p.y - topMargin(); 
	// Boxes cover the top three quarters of each row. With rectHeight 16, offsets 0 to 11 hit and
	// 12 to 15 return -1.
	if ((diffed % rectHeight) < rectHeight*3/4) {
	    return diffed/rectHeight + getVisibleStart();
	}
	return -1;
    }


}
