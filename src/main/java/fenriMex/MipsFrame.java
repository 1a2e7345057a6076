package fenriMex;

/** the debugger window for the MIPS simulator */
public class MipsFrame extends SimFrame
{
	public MipsFrame( Sim sim )
	{
		super( "MIPS Debugger", sim );
	}
}
