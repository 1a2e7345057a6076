package fenriMex;

import java.util.Vector;

public abstract class DisAssembler<T extends OpSpec> {
	protected final Vector<T> opcodes;
	
	public DisAssembler(Vector<T> staticOpcodes)
	{
		this.opcodes = staticOpcodes;
	}
	
	/**
	 * Returns "(unknown)" unless a spec both matches and formats; earlier specs in the vector win.
	 */
	public String disassemble(int instr)
	{
		for (OpSpec spec : opcodes)
		{
			if (spec.matches(instr)) {
				// the first matching spec that can format the operands wins
				String fmt = spec.formatData(instr);
				if (fmt != null)
					return spec.getOp()+" "+fmt;
			}
		}
		return "(unknown)";
	}
	
}
