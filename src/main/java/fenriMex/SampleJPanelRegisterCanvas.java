/*
 * Shows the simulator's debug registers in one column, one row per register name, and paints each
 * value red when it differs from the snapshot in regPrev. Register idx is addressed as byte
 * address idx*4: readWord and writeWord turn that into a register index, and readValue and
 * writeValue build byte and halfword access on top of them by shifting and masking according to
 * the simulator's endianness. Mouse selection maps rows and columns back to those addresses before
 * calling setFormat.
 */
package fenriMex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;

// This is for the registers.

public class SampleJPanelRegisterCanvas extends AbsMemCanvas {
	/**
	 * Snapshot compared against in paint; this class only reads it, and getRegPrev hands out the
	 * array itself.
	 */
	int regPrev[];
	private static final int NUM_COLS = 1;
	private final int NUM_ROWS;
	private final String regNames[];
	
	public SampleJPanelRegisterCanvas(Hashtable<Integer,String> table, SimFrame encFrame) {
		super(table, encFrame);
        setBackground(new Color(180,225, 255));
        regNames = encFrame.myMips().debugRegNames();
        NUM_ROWS = regNames.length;
        // numTotalLines uses NUM_ROWS, so this must come after NUM_ROWS is assigned or the array
        // would have length zero.
        regPrev = new int[numTotalLines()];
        recomputeSize();


		setMinimumSize(getSize());
		setMaximumSize(getSize());
		setPreferredSize(getSize());

		setOpaque(false);
	}

  protected int numTotalLines() {
    return NUM_ROWS*NUM_COLS;
  }

  public int[] getRegPrev() {return regPrev;}

  public void paint( Graphics g) {
  	g.setColor(getBackground());
  	// Clears far more than the visible area so that no old drawing is left behind.
  	g.fillRect(0,0,300000,300000);
		g.setColor(Color.black);
		g.setFont(enclosingFrame.myFont); 
		int left1 = regionLeft(1);
		int colWidth = colWidth();
		int topMargin = topMargin();
		int rectHeight = rectHeight();

		for (int col = 0; col < NUM_COLS; col++) {
			for (int row = 0; row < NUM_ROWS; row++) {
				// With a single column, idx is just the row.
				int idx = row + col*NUM_ROWS;
				if (idx<regNames.length) {
					g.setFont(getFont());

					g.drawString(regNames[idx], left1 - hIdxDelta() + colWidth * col, topMargin + vCharDelta() + rectHeight*(row+1));
					int val = 0;

					try {
						// A failed read prints a message and leaves val at 0, which then shows red
						// if the snapshot is not 0.
						val = readWord(idx * 4);
					} catch(MipsException mx) {
						System.out.println("Mips register exception!!");
					}
					int oldVal = regPrev[idx];
					Color color = (val == oldVal) ? Color.black : Color.red;
					
					drawValue(idx*4, color, -1, left1 + colWidth*col, topMargin + rectHeight * row, g, -1);
					
					g.setColor(Color.black);
					String str = labelMap.get(idx);
					int pixelV = topMargin() + rectHeight() * row;
					
					if (str!=null) {
						g.setFont(getFont());
						g.drawString(str, regionLeft(1) + colWidth() * col + rectWidth() + hCharDelta() * 4, pixelV + rectHeight() + vCharDelta());
					} 					
					drawEditInfo(idx * 4, pixelV, g);
				}
			}
		}
	}
	

	protected int readWord(int adr) throws MipsException {
    	// Only non-negative multiples of 4 are accepted; address 12 reads register 3.
    	if ((adr&3)!=0 || adr<0) throw new MipsException();
    	adr/=4;
    	return myMips().getDebugReg(adr);
  	}

	protected void writeWord(int adr, int val) throws MipsException {
    	if ((adr&3)!=0 || adr<0) throw new MipsException();
    	adr/=4;
    	myMips().setDebugReg(adr, val);
    }

    protected int readValue(int adr, int size) throws MipsException {
		int byteStart = adr&3;
		// For word 0x11223344 at byte 1, big-endian shifts by 16 and gives 0x22, while
		// little-endian shifts by 8 and gives 0x33.
		int wordVal = readWord(adr & ~3);
		if (myMips().bigEndian()) {
			switch (size) {
				case 1: return (wordVal >> (8*(3-byteStart))) & 0xFF;
				case 2: return (wordVal >> (16*(1-byteStart/2))) & 0xFFFF;
				case 4: return wordVal;
				default: throw new MipsException();
			}
		} else {
			switch (size) {
				case 1: return (wordVal >> (8*byteStart)) & 0xFF;
				case 2: return (wordVal >> (16*(byteStart/2))) & 0xFFFF;
				case 4: return wordVal;
				default: throw new MipsException();
			}
		}
	}

	protected void writeValue(int adr, int value, int size) throws MipsException {
		int byteStart = adr&3;
		int wordVal = readWord(adr & ~3);
		// low 8*size bits set; shifted in two steps so that size 4 gives all ones
		int mask = (1 << (size*4) << (size*4)) - 1;
		int shift = 0;
		if (myMips().bigEndian()) {
			switch (size) {
				case 1: shift = 8 * (3 - byteStart); break;
				case 2: shift = 16 * (1 - byteStart/2); break;
				case 4: shift = 0; break;
				default: throw new MipsException();
			}
		} else {
			switch (size) {
				case 1: shift = 8 * byteStart; break;
				case 2: shift = 16 * (byteStart/2); break;
				case 4: shift = 0; break;
				default: throw new MipsException();
			}
		}
		// Little-endian, size 1, address 6: byteStart 2, shift 16, mask 0x00FF0000, so only the
		// third byte of register 1 is replaced by the low byte of value.
		mask <<= shift;
		wordVal &= ~mask;
		wordVal |= ((value << shift) & mask);
		// The whole word is written back, so the other bytes keep the values read above.
		writeWord(adr & ~3, wordVal);
    }

	public void setSize() {
		setSize(neededSize());
	}

	protected Dimension neededSize() {
		// Width leaves room for two column widths, one more than the single column drawn.
		return new Dimension(regionLeft(1) + colWidth() * 2, topMargin() + rectHeight() * NUM_ROWS);
	}

	protected int colWidth() {
		return rectWidth() + colSep();
	}

	protected int colSep() {
		return charWidth * 7;
	}

	protected void drawLine(int num, int vPos, Graphics g) { // no text in left (index) column
		// nothing here
	}

	public void selectViaRect(Point topLeft, Point botRight) {
		int bot = mapPixelVertToRectNum(topLeft.y);
		int top = mapPixelVertToRectNum(botRight.y);

		for (int i = 0; i < NUM_COLS; i++) {
			int delta	= i*colWidth();
			int code = super.codeForPixelHoriz(topLeft.x - delta, botRight.x - delta);
			if (code<0) continue;
			int base = base();
			// The range runs from the row after the one under the top edge to the row before the
			// one under the bottom edge, offset by the visible start and the base.
			int startAddr 	= getVisibleStart() + (bot + 1 + NUM_ROWS*i)*4 + base;
			int endAddr 	= getVisibleStart() + (top - 1 + NUM_ROWS*i)*4 + base;

			setFormat(code, startAddr, endAddr);
		}
	}
	public int codeForPixelHoriz(int left, int right) {
		// Each column is tried with the pixels shifted left by one column width per column; the
		// first non-negative code wins, otherwise -1.
		for (int i = 0; i < NUM_COLS; i++) {
			int code = super.codeForPixelHoriz(left - i*colWidth(), right - i*colWidth());
			if (code>=0) return code;
		}
		return -1;
	}

}
