/*
 * Draws the debug registers of the current processor as one column of name/value rows on the
 * memory-canvas base. Values that differ from regPrev are drawn in red. Register i sits at
 * pseudo-address 4*i: readWord and writeWord map aligned addresses to getDebugReg and setDebugReg,
 * and readValue and writeValue cut byte and halfword lanes out of those words by the processor's
 * endianness. The row count comes from debugRegNames.
 */
package fenriMex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;

public class RegisterCanvas extends AbsMemCanvas {

  /**
   * regPrev is a snapshot of register values with one slot per row, exposed through getRegPrev;
   * paint only reads it to pick the value color.
   */
  int regPrev[];

  public RegisterCanvas(Hashtable<Integer, String> map, SimFrame encFrame) {
      super(map, encFrame);
      setBackground(new Color(180, 225, 255));
      // regNames and NUM_ROWS are set before numTotalLines sizes regPrev and before recomputeSize,
      // because both depend on the row count.
      regNames = encFrame.myMips().debugRegNames();
      NUM_ROWS = regNames.length;
      regPrev = new int[numTotalLines()];
      recomputeSize();
    }

  private static final int NUM_COLS = 1;
  private final int NUM_ROWS;
  private final String[] regNames;

  protected int numTotalLines() {
      return NUM_ROWS * NUM_COLS;
    }
  public int[] getRegPrev() { return regPrev;}

  public void paint(Graphics g) {
    g.setColor(Color.black);
    g.setFont(enclosingFrame.myFont);
    int left1 = regionLeft(1);
    int colWidth = colWidth();
    int topMargin = topMargin();
    int rectHeight = rectHeight();
    for (int col = 0; col < NUM_COLS; col++) {
      for (int row = 0; row < NUM_ROWS; row++) {
        int idx = row + col * NUM_ROWS;
        if (idx < regNames.length) {
          g.setFont(getFont());
          g.drawString(regNames[idx], 
            left1 - hIdxDelta() + colWidth * col, topMargin + vCharDelta() + rectHeight * (row + 1));
          int val = 0;
          try {
            val = readWord (idx * 4);
            } catch (MipsException mx) {
              System.out.println("Mips register exception!!"); 
            }
          int oldVal = regPrev[idx];
          Color color = (val == oldVal) ? Color.black : Color.red;
          drawValue (idx * 4, color, -1, left1 + colWidth * col, topMargin + rectHeight * row, g, -1);
          g.setColor(Color.black);
          // labelMap is looked up by register index rather than byte address, and a found label is
          // drawn to the right of the value cell.
          String str = labelMap.get(idx);
          int pixelV = topMargin() +  rectHeight() * row;
          if (str != null) {
            g.setFont(getFont());
            g.drawString(str, regionLeft(1) + colWidth() * col + rectWidth() + hCharDelta()*4,
                pixelV + vCharDelta());
          }
          drawEditInfo(idx * 4, pixelV, g);
        }
      }
    }
  }

  /**
   * Addresses must be word-aligned and non-negative; for example, address 12 reads register 3.
   */
  protected int readWord(int adr) throws MipsException {
    if (((adr & 3) != 0) || (adr < 0))
      throw new MipsException();
    else {
      adr /= 4;
      return myMips().getDebugReg(adr);
    }
  }

  protected void writeWord(int adr, int val) throws MipsException {
    if (((adr & 3) != 0) || (adr < 0))
      throw new MipsException();
    else {
      adr /= 4;
      myMips().setDebugReg(adr, val);
    }
  }

  /**
   * For a big-endian example, address 6 with size 1 gives byteStart 2, reads register 1 and shifts
   * by 8*(3-2)=8 to return bits 8..15; little-endian shifts by 16 instead. Size 2 uses
   * byteStart/2, so an odd address rounds down to its halfword, and any other size throws.
   */
  protected int readValue(int adr, int size) throws MipsException {
    int byteStart = adr & 3;
    int wordVal = readWord (adr & (~3));
    if (myMips().bigEndian()) {
      switch(size) {
      case 1: return (wordVal >> (8 * (3 - byteStart))) & 0xff;
      case 2: return (wordVal >> (16 * (1 - byteStart/2))) & 0xffff;
      case 4: return wordVal;
      default: throw new MipsException ();
      }
    }
    else {
      switch(size) {
      case 1: return (wordVal >> (8 * byteStart)) & 0xff;
      case 2: return (wordVal >> (16 * (byteStart/2))) & 0xffff;
      case 4: return wordVal;
      default: throw new MipsException ();
      }
    }
  }

  protected void writeValue(int adr, int value, int size) throws MipsException {
    int byteStart = adr & 3;
    int wordVal = readWord (adr & (~3));
    // shifted in two steps so that size 4 yields an all-ones mask
    int mask = ((1 << (4 * size)) << (4 * size)) - 1;
    int shift = 0;
    if (myMips().bigEndian()) {
      switch(size) {
      case 1: shift = 8 * (3 - byteStart); break;
      case 2: shift = 16 * (1 - byteStart/2); break;
      case 4: shift = 0; break;
      default: throw new MipsException ();
      }
    }
    else {
      switch(size) {
      case 1: shift = 8 * byteStart; break;
      case 2: shift = 16 * (byteStart/2); break;
      case 4: shift =  0; break;
      default: throw new MipsException ();
      }
    }
      // This is a read-modify-write, so only the lane's bits change. For example, little-endian
      // address 5 with size 1 and value 0x1AB gives shift 8 and mask 0xff00, so 0x1AB00 masked
      // keeps 0xAB00 and the high bits of value are dropped.
      mask <<= shift;
      wordVal = (wordVal & (~mask)) | ((value << shift) & mask);
      writeWord (adr & (~3), wordVal);
  }

  public void setSize() {
    setSize(neededSize());
  }

  protected Dimension neededSize() {
    return new Dimension(regionLeft(1) + colWidth() * 2,
        topMargin() + rectHeight() * NUM_ROWS);
  }

  protected int colWidth() { return rectWidth() + colSep(); }
  protected int colSep() { return charWidth *  7; }

  protected void drawLine(int num, int vPos, Graphics g) { }

  /**
   * Addresses run from the row after the one mapped from topLeft.y to the row before the one
   * mapped from botRight.y, four bytes per row, offset by getVisibleStart() and base(). For
   * example, mapped rows 2 and 6 cover rows 3 through 5.
   */
  public void selectViaRect(Point topLeft, Point botRight) {
    int bot = mapPixelVertToRectNum(topLeft.y);
    int top = mapPixelVertToRectNum(botRight.y);


    for (int i = 0; i < NUM_COLS; i++) {
      int delta = i * colWidth();
      int code = super.codeForPixelHoriz (topLeft.x - delta, botRight.x - delta);
      if (code >= 0) {
        int startAddr = getVisibleStart() + 
            (bot +1 + NUM_ROWS * i) * 4 + base();
        int endAddr = getVisibleStart() + 
            (top - 1 + NUM_ROWS * i) * 4 + base();
        setFormat(code, startAddr, endAddr);
      }
    }
  }

  /**
   * Each column is tried by shifting both edges left by that column's offset, and the first
   * non-negative code wins; -1 means no column matched.
   */
  public int codeForPixelHoriz (int left, int right) {
    for (int i = 0; i < NUM_COLS; i++) {
      int delta = i * colWidth();
      int code = super.codeForPixelHoriz (left - delta, right - delta);
      if (code >= 0)
        return code;
    }
    return -1;
  }

  
}
