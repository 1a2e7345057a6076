package fenriMex;

import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;

/**
 * Debugger window for the MIPS simulator; its font and simulator fields come from SimFrame.
 */
public class MipsFrame extends SimFrame implements WindowListener, ActionListener, MouseListener, MouseMotionListener, Runnable
{
	public Font mainFont() { return myFont; }
	public Sim myMips() { return myMips; }

	public MipsFrame( Sim sim )
	{
		super( "MIPS Debugger", sim );
	}
}
