/*
 * Extends the sample panel with the simulator's debug register names and a previous-value array,
 * then recomputes the size.
 */
package fenriMex;

import java.util.Hashtable;

public class SampleJPanel2 extends SampleJPanel {
	int regPrev[];
	private static final int NUM_COLS = 1;
	private final int NUM_ROWS;
	private final String regNames[];
	public SampleJPanel2(Hashtable<Integer,String> table, SimFrame frame) {
		super(table,frame);
		regNames = frame.myMips().debugRegNames();
		NUM_ROWS = regNames.length;
		// Sized by the inherited line count of 25, not by the number of names.
		regPrev = new int[numTotalLines()];
		recomputeSize();
	}
}
