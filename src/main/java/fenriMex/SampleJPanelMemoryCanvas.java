/*
 * A memory canvas covering the simulator's memory at one 4-byte word per line, fixed at its
 * computed size, with a pink background unless a colour is given.
 */
package fenriMex;

import java.awt.Color;
import java.awt.Point;
import java.util.Hashtable;

public class SampleJPanelMemoryCanvas extends AbsMemCanvas {
    public SampleJPanelMemoryCanvas(Hashtable<Integer,String> ht, SimFrame encFrame, Color bkd) {
        super(ht, encFrame);
        setBackground(bkd);
        recomputeSize();

	setMinimumSize(getSize());
	setMaximumSize(getSize());
	setPreferredSize(getSize());

	setOpaque(false);
    }

    SampleJPanelMemoryCanvas(Hashtable<Integer,String> ht, SimFrame encFrame) {
        this(ht, encFrame, new Color(255, 150, 255));
    }

    protected Point startPoint() {
        // Begins one row below the top margin, at the left edge of region 1.
        return new Point(regionLeft(1), topMargin() + rectHeight());
    }

    protected int numTotalLines() {
        // A 4096-byte memory limit gives 1024 lines.
        return myMips().memLimit() / 4;
    }

}
