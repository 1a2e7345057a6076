/*
 * Debugger window titled "MIPS-X Debugger" that passes the simulator to SimFrame and exposes the
 * inherited font and simulator fields through accessors.
 */
package fenriMex;

import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;

public class MipsXFrame extends SimFrame implements WindowListener, ActionListener, MouseListener, MouseMotionListener, Runnable
{
	public Font mainFont() { return myFont; }
	public Sim myMips() { return myMips; }

	public MipsXFrame( Sim sim )
	{
		super( "MIPS-X Debugger", sim );
	}
}
