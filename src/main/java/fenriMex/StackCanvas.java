/*
 * A memory canvas for the simulator's stack, one line per stack element, starting four bytes below
 * the stack base per element.
 */
package fenriMex;

import java.awt.Color;
import java.util.Hashtable;

public class StackCanvas extends AbsMemCanvas {
    public StackCanvas(Hashtable<Integer,String> lt, SimFrame encFrame) {
        super(lt,encFrame);
        setBackground(new Color(230,220,190));
        recomputeSize();
    }

    protected int numTotalLines() {
        return myMips().numStackElements();
    }
    
    // Custom, takes top element into account
    protected int base() {
    	// Stack base 1000 with 3 elements gives base 988.
    	return myMips().stackBase() - 4*myMips().numStackElements();
    }
}
