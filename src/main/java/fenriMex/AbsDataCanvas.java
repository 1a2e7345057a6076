package fenriMex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

public abstract class AbsDataCanvas extends AbsObjectCanvas {
    
    // special stuff to handle editing
    protected Hashtable<Integer, String> labelMap;
    protected int currentMemoryEditLoc;
    protected int charPosInEditString;
    protected String editString;
    protected int editStringSizeLimit;
    protected Font editStringFont;
    protected boolean errorFlag;
    protected int editStringLevels;
    
    public AbsDataCanvas(Hashtable<Integer, String> labels, SimFrame enclosingFrame) {
        super(enclosingFrame);
        labelMap = labels;
        currentMemoryEditLoc = -1;
        charPosInEditString = 0;
        editStringSizeLimit = 0;
        editString = "???";
        editStringFont = getFont();
        editStringLevels = 1;
    }
    
    // toggle between editing the given address and not editing
    @Override
    public void toggleMemEditAddr(int addr) {
        addr += base();
        if ((addr & ~3) == (currentMemoryEditLoc & ~3)) {
            addr = -1;
        }
        if (writeBackMemEdit()) {
            setMemEditAddr(addr);
        }
    }
    
    
    
    // function that writes back an edit of something in memory
    // returns a boolean saying whether it workd successfully
    public boolean writeBackMemEdit() {
        errorFlag = false;
        if (currentMemoryEditLoc != -1) {
            int format = findFormatForAddress(currentMemoryEditLoc);
            int size = 4 / numFormatPieces(format);
            long val = 0;
            // get the integer value
            switch (format) {
            case DEC_1:
                val = convertAndCheck(editString, -(1L << 31), (1L << 32) - 1);
                break;
            case HEX_1:
                val = convertAndCheckHex(editString, -(1L << 31), (1L << 32) - 1);
                break;
            case BIN_1:
                val = convertAndCheckBinary(editString, -(1L << 31), (1L << 32) - 1);
                break;
                
            case DEC_2:
                val = convertAndCheck(editString, -(1L << 15), (1L << 16) - 1);
                break;
            case HEX_2:
                val = convertAndCheckHex(editString, -(1L << 15), (1L << 16) - 1);
                break;
            case BIN_2:
                val = convertAndCheckBinary(editString, -(1L << 15), (1L << 16) - 1);
                break;
            case DEC_4:
                val = convertAndCheck(editString, -(1L << 7), (1L << 8) - 1);
                break;
            case HEX_4:
                val = convertAndCheckHex(editString, -(1L << 7), (1L << 8) - 1);
                break;
            case BIN_4:
                val = convertAndCheckBinary(editString, -(1L << 7), (1L << 8) - 1);
                break;
            case ASCII_4:
                val = convertAndCheckAscii(editString);
                break;
            case FLOAT_1:
                val = convertAndCheckFloat(editString);
                break;
            case DOUBLE_1A:
                val = convertAndCheckDouble(editString);
                break;
            // default cases
            default:
                errorFlag = true;
            }
            
            if (!errorFlag) {
                try {
                    if (format == DOUBLE_1A) {
                        writeValue(currentMemoryEditLoc, (int) val, size);
                        if (currentMemoryEditLoc + 4 < myMips().memLimit()) {
                            writeValue(currentMemoryEditLoc + 4, (int) (val >> 32), size);
                        }
                    } else {
                        writeValue(currentMemoryEditLoc, (int) val, size);
                    }
                }
                catch (MipsException e) {} // ignore these errors
            } else {
                repaintAll();
            }
        }
        // note that errorFlag is true if error
        return (!errorFlag);
    }
    
    // conversion functions used above
    public int convertAndCheck(String s, long min, long max) {
        try {
            long rtnVal = Long.parseLong(s.trim());
            if (rtnVal >= min && rtnVal <= max) {
                return (int) rtnVal;
            }
        }
        catch (NumberFormatException e) {}
        errorFlag = true;
        return 0;
    }
    public int convertAndCheckHex(String s, long min, long max) {
        try {
            long rtnVal = Long.parseLong(s.trim(), 16);
            if (rtnVal >= min && rtnVal <= max) {
                return (int) rtnVal;
            }
        }
        catch (NumberFormatException e) {}
        errorFlag = true;
        return 0;
    }
    public int convertAndCheckBinary(String s, long min, long max) {
        try {
            long rtnVal = Long.parseLong(s.trim(), 2);
            if (rtnVal >= min && rtnVal <= max) {
                return (int) rtnVal;
            }
        }
        catch (NumberFormatException e) {}
        errorFlag = true;
        return 0;
    }
    public int convertAndCheckFloat(String s) {
        try {
            return Float.floatToRawIntBits(Float.parseFloat(s.trim()));
        }
        catch (NumberFormatException e) {
            errorFlag = true;
            return 0;
        }
    }
    public long convertAndCheckDouble(String s) {
        try {
            return Double.doubleToRawLongBits(Double.parseDouble(s.trim()));
        }
        catch (NumberFormatException e) {
            errorFlag = true;
            return 0;
        }
    }
    public int convertAndCheckAscii(String s) {
        if (s.length() == 0) {
            errorFlag = true;
            return 0;
        } else if (s.startsWith("! ")) {
            return 160; // graphic space for a space
        }
        s = s.trim();
        for (int i = 0; i < 256; i++) {
            String formatted = applyFormat(ASCII_4, i, false);
            formatted = formatted.substring(formatted.length() - 4).trim();
            if (formatted.equals(s)) {
                return i;
            }
        }
        errorFlag = true;
        return 0;
    }
    
    
    public void setMemEditAddr(int addr) {
        if (addr < myMips().memLimit() && addr != -1) {
            int format = findFormatForAddress(addr);
            // default stuff
            if (!isDecimalFormat(format) && !isHexFormat(format) && !isBinaryFormat(format) && !isFloatFormat(format) && !isAsciiFormat(format) && format != DOUBLE_1A) {
                currentMemoryEditLoc = -1;
                repaintAll();
                return;
            }
            int numPieces = numFormatPieces(format);
                       
            editStringLevels = 1; // needed for binary editing
            currentMemoryEditLoc = addr;
            try {
                editStringSizeLimit = 15 / numPieces;
                int val = readValue(currentMemoryEditLoc, 4 / numPieces);
                if (isDecimalFormat(format)) {
                    if (numPieces == 2) {
                        val = val << 16;
                        val = val >> 16;
                        
                    }
                    editString = "" + val;
                    editStringFont = getFont();
                } else if (isHexFormat(format)) {
                    editString = "00000000" + Integer.toHexString(val);
                    int len = editString.length();
                    editString = editString.substring(len - 8 / numPieces);
                    editStringFont = getHexFont();
                } else if (isBinaryFormat(format)) {
                    editString = "00000000000000000000000000000000" + Long.toString(val & 0xFFFFFFFFL, 2);
                    int len = editString.length();
                    editStringSizeLimit = 32 / numPieces;
                    editString = editString.substring(len - editStringSizeLimit);
                    editStringFont = getSmallFont();
                    editStringLevels = 2;
                } else if (isFloatFormat(format)) {
                    editString = "" + Float.intBitsToFloat(val);
                    editStringFont = getFont();
                } else if (isDoubleFormat(format)) {
                    long combined = 0;
                    if (currentMemoryEditLoc + 4 < myMips().memLimit()) {
                        combined = readValue(currentMemoryEditLoc + 4, 4 / numPieces);
                    }
                    combined = combined << 32;
                    combined |= val & 0xFFFFFFFFL;
                    editStringSizeLimit = 32 / numPieces;
                    editString = "" + Double.longBitsToDouble(combined);
                    editStringFont = getSmallFont();
                    editStringLevels = 2;
                } else if (isAsciiFormat(format)) {
                    editString = applyFormat(ASCII_4, val, false);
                    int len = editString.length();
                    editString = editString.substring(len - 4, len - 1);
                    if (editString.substring(1, 3).equals("  ")) {
                        editString = editString.trim() + " ";
                    } else {
                        editString = editString.trim();
                    }
                    editStringFont = getFont();
                    editStringSizeLimit = 3;
                }
                charPosInEditString = 0;
            }
            catch (MipsException mx) {
                editString = "???";
            }
        } else {
            currentMemoryEditLoc = -1;
        }
        ensureAddrVisible(addr - base());
        repaintAll();
    }
    
    protected abstract int readValue(int adr, int size) throws MipsException;
    protected abstract void writeValue(int adr, int value, int size) throws MipsException;
    
    @Override
    public void selectViaRect(Point topLeft, Point botRight) {
        int bot = mapPixelVertToRectNum(topLeft.y);
        int top = mapPixelVertToRectNum(botRight.y);
        int code = codeForPixelHoriz(topLeft.x, botRight.x);
        if (code >= 0) {
            int startAddr = getVisibleStart() + (bot + 1) * 4 + base();
            int endAddr = getVisibleStart() + (top - 1) * 4 + base();
            setFormat(code, startAddr, endAddr);
        }
    }
    // modify the formatting so that the edit loc is still a word address
    @Override
    protected void setFormat(int formatType, int start, int end) {
        int editWordAddr = currentMemoryEditLoc & ~3;
        if (editWordAddr >= start && editWordAddr <= end) {
            super.setFormat(formatType, start, editWordAddr - 4);
            super.setFormat(formatType, editWordAddr + 4, end);
        } else {
            super.setFormat(formatType, start, end);
        }
    }
    
    @Override
    public int codeForPixelHoriz(int left, int right) {
        double leftRatio = mapPixelHorizToRectRatio(left);
        double rightRatio = mapPixelHorizToRectRatio(right);
        if (leftRatio >= -1.0/2 && leftRatio < 0 && rightRatio >= 0 && rightRatio < 1) {
            return (int) (NUM_FORMATS * rightRatio); // hack to get code
        }
        return -1;
    }
    
    // colors used below
    protected static Color editBackground = new Color(130,130,255);
    protected static Color errorEditBackground = Color.orange;
    protected static Color editColor1 = Color.black;
    protected static Color editColor2 = Color.white;
    
    // needed for memory
    protected int base() {
        return 0;
    }
    
    @Override
    protected void drawLine(int lineNum, int pixelV, Graphics g) {
        g.setFont(getFont());
        int currentAddress = lineNum*4 + base();
        int stringBaseHeight = pixelV + rectHeight() + vCharDelta();
        Color inColor = Color.black;
        if (currentAddress == myMips().getPc()) {
            g.setColor(currentInstrColor);
            if (enclosingFrame.isRunning()) {
                g.drawRect(regionLeft(1) + 1, pixelV + 1, rectWidth() - 2, rectHeight() - 2);
            } else {
                g.fillRect(regionLeft(1) + 1, pixelV + 1, rectWidth() - 1, rectHeight() - 1);
                inColor = Color.white;
            }
        }
        g.setColor(Color.black);
        String adrString = "" + currentAddress;
        String sym = labelMap.get(currentAddress & ~3);
        if (sym != null) {
            adrString = sym + "[" + currentAddress + "]";
        }
        g.drawString(adrString, regionLeft(2), stringBaseHeight);
        drawValue(currentAddress, inColor, -1, regionLeft(1), pixelV, g, -1);
        
        // special stuff for current memory editing loc
        drawEditInfo(currentAddress, pixelV, g);
    }
    protected void drawEditInfo(int currentAddress, int pixelV, Graphics g) {
        String editString2 = editString.replace(" ", "\200");
        if (currentAddress == (currentMemoryEditLoc & ~3)) {
            g.setColor(errorFlag ? errorEditBackground : editBackground);
            int fmt = findFormatForAddress(currentAddress);
            int numPieces = numFormatPieces(fmt);
            int rectWidth = rectWidth()/numPieces - 1;
            int rectLeft = regionLeft(1) + 1 + ((rectWidth + 1)*numPieces)*(currentMemoryEditLoc & 3) / 4;
            g.fillRect(rectLeft, pixelV + 1, rectWidth, rectHeight() - 1);
            g.setColor(editColor2);
            g.setFont(editStringFont);
            if (editStringLevels == 2) {
                int splitSpot = Math.min(editString2.length(), editStringSizeLimit / 2);
                g.drawString(editString2.substring(0, splitSpot), rectLeft + 1, pixelV + rectHeight()/2);
                g.drawString(" " + editString2.substring(splitSpot), rectLeft + 1, pixelV + rectHeight() + vCharDelta()/2);
            } else {
                g.drawString(editString2, rectLeft + 1, pixelV + rectHeight() + vCharDelta());
            }
            int aPos = Math.min(editString2.length(), charPosInEditString);
            g.setColor(editColor1);
            if (editStringLevels == 2) {
                int halfLimit = editStringSizeLimit / 2;
                if (aPos > halfLimit) {
                    g.drawString(editString2.substring(0, halfLimit), rectLeft + 1, pixelV + rectHeight()/2);
                    g.drawString(" " + editString2.substring(halfLimit, aPos), rectLeft + 1, pixelV + rectHeight() + vCharDelta()/2);
                } else {
                    g.drawString(editString2.substring(0, aPos), rectLeft + 1, pixelV + rectHeight()/2);
                }
            } else {
                g.drawString(editString2.substring(0, aPos), rectLeft + 1, pixelV + rectHeight() + vCharDelta());
            }
        }
    }
    
    
    
    
    
    protected void drawValue(int adr, Color color, int limit, int left, int top, Graphics g, int chunkNum) {
        int fmt = findFormatForAddress(adr);
        int stringBaseHeight = top + rectHeight() + vCharDelta();
        int stringBaseHeightTop = top + rectHeight()/2;
        int stringBaseHeightBot = top + rectHeight() + vCharDelta()/2;
        String drawString = "";
        try {
            if (adr < myMips().memLimit()) {
                long memVal = readWord(adr);
                long memVal2 = 0;
                if (fmt == DOUBLE_1A || fmt == DOUBLE_1B) {
                    try {
                        if (fmt == DOUBLE_1A) {
                            if (adr + 4 < myMips().memLimit()) {
                                memVal2 = ((long) readWord(adr + 4)) << 32;
                            }
                        } else {
                            memVal2 = memVal << 32;
                            memVal = 0;
                            if (adr - 4 >= 0) {
                                memVal = readWord(adr - 4);
                            }
                        }
                    }
                    catch (MipsException e) {}
                }                
                drawString = applyFormat(fmt, memVal2 | (memVal & 0xFFFFFFFFL), (adr & 7) == 0);
            }
        }
        catch (MipsException me) {
            System.out.println("Mips exception");
        }
        g.setColor(color); 
        int numPieces = numFormatPieces(fmt);
        if (drawString.length() <= 15 || (drawString.length() == 16 && drawString.charAt(15) == ' ')) {
            if (isHexFormat(fmt)) {
                g.setFont(getHexFont());
            } 
            drawStringPieces(numPieces, left, left + rectWidth(), stringBaseHeight, drawString, g, chunkNum);
        } else if (drawString.length() <= 20) {
            g.setFont(getSmallFont());
            drawStringPieces(numPieces, left, left + rectWidth(), stringBaseHeight, drawString, g, chunkNum);
        } else {
            g.setFont(getSmallFont());
            drawString += "                    ";
            drawString = drawString.substring(0, 40);
            int split = (drawString.length() + 1) / 2;
            String part1 = drawString.substring(0, split);
            String part2 = drawString.substring(split);
            drawStringPieces(numPieces, left - 2, left + rectWidth(), stringBaseHeightTop, part1, g, chunkNum);
            drawStringPieces(numPieces, left - 2, left + rectWidth(), stringBaseHeightBot, part2, g, chunkNum);
        }
        g.setFont(getFont());
        g.setColor(Color.black);
        drawRectangleFor(left, top, numPieces, g);
    }
    
    
    
    
    
    
    
    protected void drawStringPieces(int numPieces, int left, int right, int baseline, String s, Graphics g, int chunkNum) {
        int len = s.length();
        int diff = right - left;
        for (int i = 0; i  < numPieces; i++) {
            if (chunkNum == i || chunkNum == -1) {
                int start = (len * i) / numPieces;
                int end = (len * (i + 1)) / numPieces;
                String sub = s.substring(start, end);
                int pixelStart = left + (diff * i) / numPieces;
                pixelStart += hCharDelta();
                g.drawString(sub, pixelStart, baseline);
            }
        }
    }
    
    protected abstract int readWord(int adr) throws MipsException;
    
   
    
    protected void drawRectangleFor(int hStart, int vSpot, int pieces, Graphics g) {
        g.setColor(Color.black);
        int width = rectWidth(), height = rectHeight();
        for (int j = 1; j < pieces; j++) {
            int hSpot = hStart + j * width / pieces;
            g.drawLine(hSpot, vSpot, hSpot, vSpot + height);
        }
        g.drawRect(hStart, vSpot, width, height);
        Rectangle modRect = modRectFor(hStart, vSpot);
        if (!enclosingFrame.isRunning()) {
            g.setColor(editBackground);
            g.fillRect(modRect.x, modRect.y, modRect.width, modRect.height);
        }
    }
    
    protected Rectangle modRectFor(int hStart, int vSpot) {
        int width = rectWidth(), height = rectHeight();
        int xSpot = hStart + (width * 102) / 100;
        int size = (10 * width + 200 - 1) / 200;
        int ySpot = vSpot+ (height - size) / 2;
        return new Rectangle(xSpot, ySpot, size, size);
    }
    @Override
    protected int mapModRectPixelToLineNum(int x, int y) {
        int tentativeVal = mapYPixelToLineNum(y);
        if (tentativeVal < 0) {
            return -1;
        }
        Rectangle bigRect = mapLineNumToRect(tentativeVal);
        Rectangle hopefulModRect = modRectFor(bigRect.x, bigRect.y);
        if (hopefulModRect.contains(x, y)) {
            return tentativeVal;
        } else {
            return -1;
        }
    }
    protected int findFormatForAddress(int adr) {
        return helpFindFormatForAddress(adr & ~3, 0, formatVec.size() - 1);
    }
    private int helpFindFormatForAddress(int adr, int lo, int hi) {
        if (hi < lo) {
            return DEC_1;
        }
        int mid = (hi + lo) / 2;
        int[] current = formatVec.elementAt(mid);
        if (adr < current[0]) {
            return helpFindFormatForAddress(adr, lo, mid - 1);
        } else if (adr > current[1]) {
            return helpFindFormatForAddress(adr, mid + 1, hi);
        } else {
            int rtnVal = current[2];
            // second word of a double gets its own format code
            if (rtnVal == DOUBLE_1A && (adr - current[0]) % 8 != 0) {
                rtnVal = DOUBLE_1B;
            }
            return rtnVal;
        }
    }
    @Override
    protected Dimension neededSize() {
        return new Dimension(regionLeft(1) + rectWidth()*3, (numTotalLines() + 1)*rectHeight());
    }
    @Override
    public String mapToLabel(int n) {
        return "" + (4*n + base());
    }
    private void goToPrevEditSpot() {
        if (!writeBackMemEdit()) {
            return;
        }
        int wordAddress = currentMemoryEditLoc & ~3;
        if (currentMemoryEditLoc <= 0) {
            setMemEditAddr(-1);
        } else {
            // if we're aready at a word boundary, go left
            if (wordAddress == currentMemoryEditLoc) {
                wordAddress -= 4;
            }                                
            int fmt = findFormatForAddress(wordAddress);
            int numPieces = numFormatPieces(fmt);
            setMemEditAddr(currentMemoryEditLoc - 4 / numPieces);
        }
    }
    private void goToNextEditSpot() {
        if (!writeBackMemEdit()) {
            return;
        }
        int wordAddress = currentMemoryEditLoc & ~3;
        if (currentMemoryEditLoc != -1) {
            int fmt = findFormatForAddress(wordAddress);
            int numPieces = numFormatPieces(fmt);
            setMemEditAddr(currentMemoryEditLoc + 4 / numPieces);
            repaintAll();
        }
    }
    @Override
    public void keyPressed(char key, boolean shiftDown) {
        super.keyPressed(key, shiftDown);
        errorFlag = false;
        if (key == '\n') {
            if (shiftDown) {
                goToPrevEditSpot();
            } else {
                goToNextEditSpot();
            }
        } else if (key >= 32 && key <= 126 && editString.length() < editStringSizeLimit) {
            editString = editString.substring(0, charPosInEditString) + key + editString.substring(charPosInEditString);
            charPosInEditString++;
            repaintAll();
        } else if (key == '\u007f') {
            deleteForward(shiftDown);
        } else if (key == '\u001b' || key == '\u0007') {
            setMemEditAddr(-1);
        } else if (key == '\u0001') {
            moveLeft(true);
        } else if (key == '\u0002') {
            moveLeft(false);
        } else if (key == '\u0004') {
            deleteForward(false);
        } else if (key == '\u0005') {
            moveRight(true);
        } else if (key == '\u0006') {
            moveRight(false);
        } else if (key == '\b') {
            deleteBackward(shiftDown);
        } else if (key == '\u000b') {
            deleteForward(true);
        } else if (key == '\u000e') {
            goToNextEditSpot();
        } else if (key == '\u0010') {
            goToPrevEditSpot();
        } else if (key == '\u0014') {
            if (currentMemoryEditLoc >= 0) {
                ensureAddrVisible(currentMemoryEditLoc - base());
            }
        } else if (key == '\u0015') {
            int addr = myMips().getPc();
            if (addr >= 0) {
                ensureAddrVisible(addr - base());
            }
            
        }
    }
    private void deleteForward(boolean allTheWay) {
        if (charPosInEditString < editString.length()) {
            int limit = charPosInEditString + 1;
            if (allTheWay) {
                limit = editString.length();
            }
            editString = editString.substring(0, charPosInEditString) + editString.substring(limit);
            repaintAll();
        }
    }
    private void deleteBackward(boolean allTheWay) {
        if (charPosInEditString > 0) {
            int limit = charPosInEditString - 1;
            if (allTheWay) {
                limit = 0;
            }
            editString = editString.substring(0, limit) + editString.substring(charPosInEditString);
            charPosInEditString = limit;
            repaintAll();
        }
    }
    private void moveRight(boolean allTheWay) {
        if (allTheWay) {
            charPosInEditString = editString.length();
        } else {
            charPosInEditString = Math.min(editString.length(), charPosInEditString + 1);
        }
        repaintAll();
    }
    private void moveLeft(boolean allTheWay) {
        if (allTheWay) {
            charPosInEditString = 0;
        } else {
            charPosInEditString = Math.max(0, charPosInEditString - 1);
        }
        repaintAll();
    }
    @Override
    public void arrowPressed(String direction, boolean shiftDown) {
        errorFlag = false;
        if (direction.equals("right")) {
            moveRight(shiftDown);
        } else if (direction.equals("left")) {
            moveLeft(shiftDown);
        } else if (direction.equals("up")) {
            goToPrevEditSpot();
        } else if (direction.equals("down")) {
            goToNextEditSpot();
        }
    }
    @Override
    public boolean isEditingData() {
        if (currentMemoryEditLoc != -1) {
            return true;
        }
        return false;
    }
}
