package fenriMex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

abstract class AbsObjectCanvas extends JPanel {
	private int visibleStart;
	private Font smallFont;
	private final DisAssembler disAsm;
	public static final Color currentInstrColor = Color.red;
	
	protected SimFrame enclosingFrame;
	
	protected boolean aboutToRun;
	MyKeyListener keyListener;
	protected int charWidth;
	protected int charAscent;
	protected int charDescent;
	private JScrollPane scrollRef;
	public void setScrollRef(JScrollPane jsp) {
		scrollRef = jsp;
	}
	
	private Font createSmallFont()
	{
		int normalSize = enclosingFrame.myFont.getSize();
		String family = enclosingFrame.myFont.getFamily();
		int style = enclosingFrame.myFont.getStyle();
		// Two thirds of the main size, rounded up: 12 gives 8, 14 gives 10.
		return new Font(family,style,(normalSize*2+2)/3);
	}
	
	// redefinition so enclosingFrame can have the monospaced
	// font chosen by the user;
	public Font getFont()
	{
		// Returns null until enclosingFrame is assigned, since the JPanel constructor may call
		// this before the body of this constructor runs.
		return enclosingFrame == null ? null : enclosingFrame.myFont; 
	}
	
	public Font getHexFont()
	{
		return enclosingFrame.myHexFont;
	}
	public Font getSmallFont()
	{
		return smallFont;
	}
	
	/** Maps a number to its label; this default just returns the number as text. */
	public String mapToLabel(int number) {
		return number+"";
	}
	
	/** 
	 *
	 * @param addr The address to toggle data editing
	 */
	public void toggleMemEditAddr(int addr) {
	}
	
	
	public int getVisibleStart()
	{
		return visibleStart;
	}
	
	public void setVisibleStart(int start)
	{
		// min then max, so when every line fits, topLimit is negative and start ends at 0.
		int topLimit = (numTotalLines() - numLinesToDraw());
		start = Math.min(start,topLimit);
		start = Math.max(start,0);
		visibleStart = start;
	}
	
	/** Sets the appropriate lines for scrolling in case a JScollPane
	 * is defined for this.
	 *
	 * @param line The index of the line to be put at the top
	 */
	public void scrollToLine(int line) {
		if (scrollRef == null) return;
		JScrollBar bar = scrollRef.getVerticalScrollBar();
		// The scroll bar works in pixels, so the line index is scaled by the row height.
		int pixelTop = line*rectHeight();
		bar.setValue(pixelTop);
	}

	public void selectViaRect(Point start, Point cur) {	}
		
	// margins are at top and bottom of the set of display lines
	// so that partial lines are not drawn.
	protected int topMargin() { return  (charHeight()+1)/2 ; };
	protected int bottomMargin() { return (charHeight()+1)/2 ; };
	// region 0 is for labels in the objectCanvas
	// region 1 is for main contents of objectCanvas
	// region 2 is reserved for text in the borderCanvas.
	protected int regionLeft(int regionNum)
	{
		switch (regionNum)
		{
			// Region edges are in character widths: region 0 spans half a char to 4.5 chars,
			// region 1 five to twenty.
			case 0: return (charWidth+1)/2;
			case 1: return charWidth*5;
			case 2: return charWidth*21;
			default: return charWidth*regionNum*10;
		}
	}
		
	protected int regionRight(int regionNum)
	{
		switch (regionNum)
		{
			case 0: return (9*charWidth+1)/2;
			case 1: return charWidth*20;
			default: return charWidth*(regionNum+1)*10;
		}
	}
	
	protected boolean drawRects() { return true; }
	protected int rectHeight() { return charHeight(); }
	protected int charHeight() { return charAscent+charDescent; }
	protected int rectWidth() {
		return regionRight(1)-regionLeft(1);
	}
	
	protected int vCharDelta() { return -charDescent; }
	// This is for spacing displays.
	protected int hCharDelta() { return charWidth/3; }
	// The adjustment from a string index to a regionofs
	protected int hIdxDelta() { return charWidth*17/4; }
	
	public AbsObjectCanvas(SimFrame encFrame)
	{
		super();
		enclosingFrame = encFrame;
		// Metrics are measured once here; later font changes do not update charWidth, charAscent
		// or charDescent.
		FontMetrics fm = getFontMetrics(getFont());
		charWidth = fm.charWidth('w');
		charAscent = fm.getMaxAscent();
		charDescent = fm.getDescent();
		smallFont = createSmallFont();
		disAsm = encFrame.myMips().getDisAssembler();
		formatVec = new Vector<int[]>();
		visibleStart = 0;
		aboutToRun = false;
		setOpaque(false);
		keyListener = new MyKeyListener(this);
		addKeyListener(keyListener);

	}
	public void paint(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0,0,300000,1000000);
		drawVisibleLines(g);
	}

	public Point topRightStringArea(int charsFromRight)
	{
		Dimension dim = getSize();
		// y is the ascent, so the top of the text meets the top of the panel.
		return new Point(dim.width-charsFromRight*charWidth,charAscent);
	}

	protected void recomputeSize() {
		setSize(actualSize());
	}
	protected Dimension actualSize() { return neededSize(); }

	protected abstract void drawLine(int lineNum, int yPixel, Graphics g);
	
	public int firstVisibleLine() {
		int topPixel = visibleTopPixel();
		// Margin is removed before dividing: pixel 200, margin 8 and row 16 give line 12 past
		// visibleStart.
		int rtnVal = (topPixel-topMargin())/rectHeight()+getVisibleStart();
		return Math.min(numTotalLines(),rtnVal);
	}
	public int lastVisibleLine() {
		int bottomPixel = visibleBottomPixel();
		int rtnVal = (bottomPixel-topMargin())/rectHeight()+getVisibleStart();
		// Capped at the last index so drawing never asks for a line past the end.
		return Math.min(numTotalLines()-1,rtnVal);
	}

	
	protected void drawVisibleLines(Graphics g)
	{
		int start = firstVisibleLine();
		int end = lastVisibleLine(); // the last line we will draw
		
		int currentLine = start;
		g.setFont(enclosingFrame.myFont);
		while (currentLine <= end)
		{
			// y uses the absolute line index, because the scroll pane moves the panel rather than
			// the lines.
			int height = topMargin()+rectHeight()*currentLine;
			drawLine(currentLine,height,g);
			currentLine++;
		}
	}
	
	public int mapYPixelToLineNum(int yPixel) {
		int shifted = yPixel-topMargin();
		return shifted/rectHeight();
	}
	
	public Rectangle mapLineNumToRect(int lineNum) {
		return new Rectangle(regionLeft(1),topMargin()+rectHeight()*lineNum,
							 rectWidth(),rectHeight());
	}
	
	private static DecimalFormat floatFormat = new DecimalFormat("0.0000000E0");
	private static DecimalFormat doubleFormat = 
		new DecimalFormat("0.00000000000000000E0");
		
	
	// For ascii applyFormat generates 4 byte string with each byte as a char.

	// Routines to identify formats
	protected static final int NUM_FORMATS = 13;
	// Group 1: 1 int each
	protected static final int DEC_1 = 0;
	protected static final int HEX_1 = 1;
	protected static final int BIN_1 = 2;
	protected static final int INSTR_1 = 3;
	// Group 2: 2 shorts each
	protected static final int DEC_2 = 4;
	protected static final int HEX_2 = 5;
	protected static final int BIN_2 = 6;
	// Group 3: 4 bytes each
	protected static final int DEC_4 = 7;
	protected static final int HEX_4 = 8;
	protected static final int BIN_4 = 9;
	protected static final int ASCII_4 = 10;
	// Group 4: For 4 bytes or longs each
	protected static final int FLOAT_1 = 11;
	// Group 5: for 8 bytes each
	protected static final int DOUBLE_1A = 12; // If first address
	protected static final int DOUBLE_1B = 13; // If second addresses
	protected boolean isHexFormat(int fmt) {
		switch (fmt) {
			case HEX_1:
			case HEX_2:
			case HEX_4:
				return true;
			default:
				return false;
		}
	}
	
	protected boolean isDecimalFormat(int fmt) {
		switch (fmt) {
			case DEC_1:
			case DEC_2:
			case DEC_4:
				return true;
			default:
				return false;
		}
	}
	
	protected boolean isBinaryFormat(int fmt) {
		switch (fmt) {
			case BIN_1:
			case BIN_2:
			case BIN_4:
				return true;
			default:
				return false;
		}
	}
	
	protected boolean isFloatFormat(int fmt) {
		switch (fmt) {
			case FLOAT_1:
				return true;
			default:
				return false;
		}
	}
	
	/** 
	 * Reports whether the format type is an 8-byte format like double.
	 */
	protected boolean isDoubleFormat(int fmt) {
		switch (fmt) {
			case DOUBLE_1A:
			case DOUBLE_1B:
				return true;
			default:
				return false;
		}
	}
	
	protected boolean isAsciiFormat(int fmt) {
		switch (fmt) {
			case ASCII_4:
				return true;
			default:
				return false;
		}
	}

	/** Applies the format to a value and returns the display text.
	 * Unknown formats fall back to DEC_1.
	 * @param fmt The format to apply
	 * @param lval The value to apply format to
	 * @param even8Addr Whether or not a legal address is aligned on
	 * an even 8 byte alignment.
	 */
	protected String applyFormat(int fmt, long lval, boolean even8Addr) {
		// The cast keeps the low 32 bits; only the double formats read the full long.
		int val = (int)lval;
		if (fmt == ASCII_4)
		{
			int[] spl = split(val,4);
			String rtnVal = "";
			// Each byte becomes a 4-char cell: control bytes as caret letters (1 gives " ^A "),
			// 127 as ^?, and high-bit bytes get a leading ! and the same scheme on the low seven
			// bits (129 gives "!^A ").
			for (int i=spl.length-1;i>=0;--i) {
				char ch = (char)spl[i];
				if (ch == 255)
					rtnVal+="!^? ";
				else if (ch >= 160)
					rtnVal+="!"+(char)(ch-128)+"  ";
				else if (ch >= 128)
					rtnVal+="!^"+(char)(ch-64)+" ";
				else if (ch == 127)
					rtnVal+=" ^? ";
				else if (ch >= ' ')
					rtnVal+=" "+ch+"  ";
				else
					rtnVal+=" ^"+(char)(ch+64)+" ";
				
			}
			return rtnVal;
		}
		if (fmt == DEC_4) {
			int[] spl = split(val,4);
			String rtnVal = "";
			for (int i=spl.length-1;i>=0;--i) {
				int v = spl[i];
				String temp = "  "+v;
				// Bytes are unsigned here, so 3 columns fit 255.
				rtnVal += temp.substring(temp.length()-3)+" ";
			}
			return rtnVal;
		}
		if (fmt == HEX_4) {
			int[] spl = split(val,4);
			String rtnVal = "";
			for (int i=spl.length-1;i>=0;--i) {
				int v = spl[i];
				String temp = "00"+Integer.toHexString(v);
				rtnVal += temp.substring(temp.length()-2)+"  ";
			}
			return rtnVal;
		}
		if (fmt == DEC_2) {
			int[] spl = split(val,2);
			String rtnVal = "";
			for (int i=spl.length-1;i>=0;--i) {
				int v = spl[i];
				String temp = "       "+v;
				// Halves are signed, so 6 columns are needed to fit -32768.
				rtnVal += temp.substring(temp.length()-6);
			}
			return rtnVal;
		}
		if (fmt == HEX_2) {
			int[] spl = split(val,2);
			String rtnVal = "";
			for (int i=spl.length-1;i>=0;--i) {
				int v = spl[i];
				String temp = "00000000"+Integer.toHexString(v);
				// toHexString of a negative half gives 8 digits such as ffff8000, so only the last
				// 4 are kept.
				rtnVal += "  "+temp.substring(temp.length()-4)+"  ";
			}
			return rtnVal;
		}
		if (fmt == DEC_1) {
			String temp = "                 "+val;
			// 11 columns fit the widest int, -2147483648.
			return "  "+temp.substring(temp.length()-11);
		}
		if (fmt == HEX_1) {
			String temp = "00000000"+Integer.toHexString(val);
			return "     "+temp.substring(temp.length()-8)+" ";
		}
		if (fmt == BIN_1) {
			String temp =
				"00000000000000000000000000000000"+Integer.toBinaryString(val);
			temp = temp.substring(temp.length()-32);
			temp = applyBinarySplit(temp,16,"    ");
			return temp;
		}
		if (fmt == BIN_2) {
			String temp =
				"00000000000000000000000000000000"+Integer.toBinaryString(val);
			temp = temp.substring(temp.length()-32);
			temp = applyBinarySplit(temp,8,"  ");
			return temp;
		}
		if (fmt == BIN_4) {
			String temp =
				"00000000000000000000000000000000"+Integer.toBinaryString(val);
			temp = temp.substring(temp.length()-32);
			temp = applyBinarySplit(temp,4," ");
			return temp;
		}
		if (fmt == FLOAT_1) {
			float num = Float.intBitsToFloat(val);
			String text = floatFormat.format(num);
			// The pattern gives at least 11 chars, so shorter text comes only from values
			// DecimalFormat prints as a symbol, such as NaN or infinity; those use Float.toString.
			if (text.length()<10)
				text = num+"";
			text = "                                     "+text;
			return text.substring(text.length()-14);
		}
		if (fmt == DOUBLE_1A || fmt == DOUBLE_1B) {
			double num = Double.longBitsToDouble(lval);
			String text = doubleFormat.format(num);
			if (text.length() < 10) {
				// Doubled so each row shows the whole short text: NaN becomes NaNNaN, read as
				// NaN.. and ..NaN.
				text = num+"";
				text = text+text;
			}
			// Rounds up, so an odd-length text puts the extra char on the first row.
			int split = (text.length()+1)/2;
			// the text is split across the two rows of the double
			if (fmt == DOUBLE_1A)
				return text.substring(0,split)+"..";
			else
				return ".."+text.substring(split);
		}
		if (fmt == INSTR_1)
			return disAsm.disassemble(val);
		// DEC_1 is handled above, so this recursion ends after one step.
		return applyFormat(DEC_1,lval,even8Addr);
	}
	
	/** Applies splitting on lines of 16,8, or 4 bits
	 */
	private String applyBinarySplit(String s, int chunkSize, String pad) {
		String topPart = "";
		String botPart = "";
		// Chunks are taken from the low-order end, alternately into botPart and topPart; with
		// chunk 8, botPart gets bits 7-0 and 23-16, topPart bits 15-8 and 31-24.
		for (int len = s.length(); len > 0; len =s.length()) {
			int botSplit = len-Math.min(chunkSize,len);
			// Big-endian prepends each chunk so higher bits sit on the left; little-endian appends
			// so lower bits come first.
			if (myMips().bigEndian())
				botPart = s.substring(botSplit)+pad+botPart;
			else
				botPart = botPart+s.substring(botSplit)+pad;
			s = s.substring(0,botSplit);
			len = s.length();
			int topSplit = len - Math.min(chunkSize,len);
			if (myMips().bigEndian())
				topPart = s.substring(topSplit)+pad+topPart;
			else
				topPart = topPart+s.substring(topSplit)+pad;
			s = s.substring(0,topSplit);
		}
		return topPart+" "+botPart;
		
	}
	
	/** Returns the number of pieces a word is split into for a format.
	 * @param fmt The format
	 * @return 1, 2 or 4
	 */
	protected int numFormatPieces(int fmt)
	{
		switch (fmt) {
			case DEC_2: case HEX_2: case BIN_2:
				return 2;
			case DEC_4: case HEX_4: case BIN_4: case ASCII_4:
				return 4;
			default:
				return 1;
		}
	}
	
	/** Decomposes a value into an array of sub values depending
	 * on the number of pieces and sensitive to the endianness.
	 */
	private int[] split(int val, int pieces)
	{
		if (pieces == 2)
		{
			if (myMips().bigEndian())
			   return new int[]{val << 16>>16,val>>16};
			else
			   return new int[]{val>>16,val << 16>>16};
		} else if (pieces == 4) {
			if (myMips().bigEndian())
				return new int[]{val&255,val>>8&255,val>>16&255,val>>24&255};
			else
				return new int[]{val>>24&255,val>>16&255,val>>8&255,val&255};
		} else {
			return new int[]{val};
		}
		
	}
	
	
	
	
	/**
	 * Entries are {start, end, format} with inclusive ends, sorted and non-overlapping; neighbours
	 * are trimmed in steps of 4, so ranges are word addresses.
	 */
	protected Vector<int[]> formatVec;

	protected void setFormat(int formatType, int start, int end) {
		entryFor(start,end,formatType);
	}
	
	/**
	 * Inserts an entry for the range start..end with the given format,
	 * trimming or removing existing entries that overlap it, and returns it.
	 * @param start
	 * @param end
	 * @param formatType
	 * @return the new entry {start, end, formatType}
	 */
	protected int[] entryFor(int start, int end, int formatType) {
		return helpEntryFor(start,end,0,formatVec.size()-1,formatType);
	}
	
	/** Binary search over formatVec between lo and hi, which is kept sorted
	 * by address range, to insert the entry for start..end.
	 * Overlapping entries are trimmed, split or removed.
	 * 
	 * @param start
	 * @param end
	 * @param lo
	 * @param hi
	 * @param formatType
	 * @return the new entry
	 */
	private int[] helpEntryFor(int start, int end, int lo, int hi,
							   int formatType) {
		if (hi<lo) {
			int[] newEntry = new int[3];
			// Inserting at lo, where the search ended, keeps the vector sorted by address.
			formatVec.insertElementAt(newEntry, lo);
			newEntry[0] = start;
			newEntry[1] = end;
			newEntry[2] = formatType;
			return newEntry;
		}
		int mid = (hi+lo)/2;
		int[] current = formatVec.elementAt(mid);
		if (end<current[0]) {
			return helpEntryFor(start,end,lo,mid-1,formatType);
		} else if (start > current[1]) {
			return helpEntryFor(start,end,mid+1,hi,formatType);
		} else if (start > current[0] && end < current[1]) {
			// split current around the new range: lower part stays
			// in current, upper part goes into current2.
			int[] current2 = new int[3];
			current2[2] = current[2];
			current2[1] = current[1];
			current[1] = start-4;
			// Inserted at mid+1 after current2, which pushes current2 to mid+2 and keeps the
			// vector sorted: splitting {0,96} by 32..48 gives {0,28}, {32,48}, {52,96}.
			current2[0] = end+4;
			formatVec.insertElementAt(current2, mid+1);
			// now actual insertion:
			int[] newEntry = new int[3];
			newEntry[0] = start;
			newEntry[1] = end;
			newEntry[2] = formatType;
			formatVec.insertElementAt(newEntry,mid+1);
			return newEntry;
		} else if (start <= current[0] && end >= current[1]) {
			// the new range covers current completely; drop it.
			formatVec.removeElementAt(mid);
			// The vector shrank by one, so hi drops while lo stays, and the same range is searched
			// again for further overlaps.
			return helpEntryFor(start,end,lo,hi-1,formatType);
		} else if (start <= current[0])
		// the new range overlaps the start of current
		{
			current[0] = end+4;
			// current now begins after end, so the retry goes left; current {40,80} with new range
			// 32..48 leaves {52,80}.
			return helpEntryFor(start,end,lo,hi,formatType);
		} else // the new range overlaps the end of current
		{
			current[1] = start-4;
			// current now ends before start, so the retry goes right; current {0,40} with new
			// range 32..48 leaves {0,28}.
			return helpEntryFor(start,end,lo,hi,formatType);
		}
	}
	
	/**
	 * Returns the line number for a vertical pixel if the pixel line from
	 * left to right extends past both sides of the rect, -100 otherwise.
	 *
	 * @param vertical
	 * @param left
	 * @param right
	 * @return
	 */
	public int mapPixelLineToRectNum(int vertical, int left, int right) {
		double leftRatio = mapPixelHorizToRectRatio(left);
		double rightRatio = mapPixelHorizToRectRatio(right);
		// A line is returned only when left lies left of the rect and right lies right of it, so
		// the span crosses the whole rect.
		if (leftRatio >= 0.0 || rightRatio <= 1.0)
			return -100;
		return mapPixelVertToRectNum(vertical);
	}
	
	public int mapPixelVertToRectNum(int vertical) {
		int top = topMargin();
		vertical -= top;
		// -1 above the first line and numLines below the last, so callers can tell which side was
		// missed.
		if (vertical < 0) return -1;
		int numLines = numLines();
		vertical /= rectHeight();
		if (vertical >= numLines) return numLines;
		return vertical;
	}
	
	/** Maps an x pixel to its position relative to the main rect:
	 * 0.0 is the left edge of the rect, 1.0 is the right edge.
	 * @param horizontal The pixel to map
	 */
	public double mapPixelHorizToRectRatio(int horizontal) {
		int base = regionLeft(1);
		horizontal -= base;
		double width = rectWidth();
		return horizontal/width;
	}

	
	protected int rectNumFor(Point p)
	{
		Point pStart =  new Point(regionLeft(1),topMargin());
		int height = rectHeight();
		int width = rectWidth();
		if (pStart == null) return -5; // Nonsensical
		int adjustedX = p.x - pStart.x;
		int adjustedY = p.y - pStart.y;
		// The negative codes tell misses apart: -1 above, -2 below, -3 left, -4 right.
		if (adjustedY < 0) return -1; // clear hit not in range
		
		int rtnVal = adjustedY/height; 
		if (rtnVal >= numLines()) return -2; // clear hit not in range
		
		if (adjustedX < 0) return -3; // lower bound not in range
		if (adjustedX >= width) return -4; // upper bound not in range
		
		return rtnVal;
	}

	
	protected Point startPoint() { return new Point(regionLeft(1),topMargin()); }
	protected int numLines() { return numLinesRoomFor() ; }
	
	/** Returns the size needed to display all rows.
	 */
	protected abstract Dimension neededSize();
	protected int numLinesRoomFor()
	{
		int pixelHeight = actualSize().height;
		int height = rectHeight();
		int topM = topMargin();
		// Whole lines below the top margin: 400 pixels, margin 8 and row 16 give 24.
		return (pixelHeight - topM )/height;
	}
	
	/** less then or maybe greater than numLinesRoomFor;
	 *   always equal to it if numTotalLines >= numLinesRoomFor()
	*/
	protected int numLinesToDraw()
	{
		return Math.min(numTotalLines(),numLinesRoomFor());
	}
	protected abstract int numTotalLines();
	protected int visibleTopPixel() {
		if (scrollRef != null)
			return scrollRef.getVerticalScrollBar().getValue();
		else
			return 0;
	}
	protected int visibleBottomPixel() {
		if (scrollRef != null) {
			JScrollBar bar = scrollRef.getVerticalScrollBar();
			return bar.getValue()+bar.getVisibleAmount();
		} else return neededSize().height;
	}
	
	/** Computes a code that can be used by a Command Canvas to figure
	 * out what mode to display.
	 * @param left
	 * @param right
	 * @return -1 here; descendants may return other codes.
	 */
	public int codeForPixelHoriz(int left,int right) { return -1; }
	/** Maps a pixel inside a rect to a line number; returns -1 unless
	 * a descendant handles this.
	 * @param x
	 * @param y
	 */
	protected int mapModRectPixelToLineNum(int x, int y) {
		return -1;
	}
	
	/** 
	 * Does nothing unless a descendant handles this.
	 *
	 * @param key
	 * @param shiftDown
	 */
	public void keyPressed(char key, boolean shiftDown) {}
	
	/**
	 * Scroll up, or down one page of lines.
	 *
	 * @param direction "up" or "down"
	 * @param shiftDown
	 */
	public void pageKeyPressed(String direction, boolean shiftDown) {
		if (direction.equals("up"))
			scrollUpOnePage();
		else if (direction.equals("down"))
			scrollDownOnePage();
	}
	
	/** Does nothing unless a descendant handles this.
	 *
	 * @param direction
	 * @param shiftDown
	 */
	public void arrowPressed(String direction, boolean shiftDown) {}

	
	protected void repaintAll(){
		if (enclosingFrame!=null) {
			enclosingFrame.processView(false);
		}
	}
	
	void ensureAddrVisible(int addr) {
		if (addr<0) return;
		// Byte address to line number, one line per 4-byte word.
		addr /= 4;
		int top = firstVisibleLine();
		int bot = lastVisibleLine();
		// The top line and the last two lines count as not visible, so the view still scrolls for
		// them.
		if (addr > top && addr <= bot-2) return; // already visible
		// Places the line about a sixth of the view below the top: a view of 100..130 gives delta
		// 5.
		int delta = (bot-top+5)/6;
		scrollToLine(addr-delta);
	}
	
	void scrollUpOnePage() {
		int top = firstVisibleLine();
		int bot = lastVisibleLine();
		// Moves up by the view height less 3, leaving some overlap: a view of 100..130 gives top
		// 73.
		int newTop = top-(bot-top-3);
		scrollToLine(newTop);
	}
	void scrollDownOnePage() {
		int bot = lastVisibleLine();
		// The second-to-last line becomes the top, so two lines stay in view.
		int newTop = bot-1;
		scrollToLine(newTop);
	}

	/** Reports whether data is being edited.
	 *
	 * @return always false unless a descendant overrides this.
	 */
	public boolean isEditingData() {
		return false;
	}
	
	Sim myMips() {
		return enclosingFrame.myMips();
	}
}
