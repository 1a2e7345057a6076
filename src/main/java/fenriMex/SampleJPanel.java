package fenriMex;

import java.awt.Color;
import java.util.Hashtable;

public class SampleJPanel extends AbsMemCanvas {
    public SampleJPanel(Hashtable<Integer,String> table, SimFrame frame) {
        super(table,frame);
        setBackground(Color.YELLOW);
        recomputeSize();
	// Pins minimum, maximum and preferred size to the size just computed, so a layout manager
	// keeps it fixed.
	setMinimumSize(getSize());
	setMaximumSize(getSize());
	setPreferredSize(getSize());

        setOpaque(false);
    }

    protected int numTotalLines() {
        return 25;
    }

    protected int readValue(int adr, int size) throws MipsException  {
      if (adr<0 && adr>100) throw new MipsException();  // 'if' is to ensure we use the 'adr' parameter
      return 44;
    }

    protected void writeValue(int adr, int value, int size) throws MipsException  {
      if (adr<0 && adr>100) throw new MipsException();  // 'if' is to ensure we use the 'adr' parameter
    }

protected int readWord(int adr) throws MipsException {
      if (adr<0 && adr>100) throw new MipsException();  // 'if' is to ensure we use the 'adr' parameter
    return 44;
    }
}
