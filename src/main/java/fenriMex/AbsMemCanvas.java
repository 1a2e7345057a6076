/*
 * Routes the data canvas's abstract memory hooks to the simulator returned by myMips(), choosing
 * byte, halfword or word access from the requested size.
 */
package fenriMex;

import java.util.Hashtable;

public abstract class AbsMemCanvas extends AbsDataCanvas {
    
    public AbsMemCanvas(Hashtable<Integer, String> labels, SimFrame enclosingFrame) {
        super(labels, enclosingFrame);
    }
    
    @Override
    protected int readWord(int adr) throws MipsException {
        return myMips().readWord(adr);
    }
    @Override
    protected int readValue(int adr, int size) throws MipsException {
        // Size is 4 divided by the format's piece count, so 1, 2 or 4; any other size throws
        // MipsException, which setMemEditAddr shows as "???".
        switch (size) {
            case 1:
                return myMips().readByte(adr);
            case 2:
                return myMips().readHalf(adr);
            case 4:
                return myMips().readWord(adr);
            default:
                throw new MipsException();
        }
    }
    
    @Override
    protected void writeValue(int adr, int value, int size) throws MipsException {
        switch (size) {
            case 1:
                // The simulator's write methods take the value first and the address second.
                myMips().writeByte(value, adr);
                break;
            case 2:
                myMips().writeHalf(value, adr);
                break;
            case 4:
                myMips().writeWord(value, adr);
                break;
            default:
                throw new MipsException();
        }
    }

}
