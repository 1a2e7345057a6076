/*
 * Turns a 32-bit MIPS-style instruction word into the operand text of a disassembly line, with the
 * layout chosen by the format in the inherited fmt field. formatData switches on that format and
 * reads 5-bit register fields through the reg and freg helpers. It decodes immediates inline and
 * branch offsets through offsetDelta16For, then joins the parts with commas. General registers
 * print by name from regNames, and floating registers print as $f plus their number.
 */
package fenriMex;

class MipsOpSpec
	extends OpSpec
{
	/**
	 * Indexed by a 5-bit register field, so its 32 entries cover every value from 0 to 31 that the
	 * helpers can produce.
	 */
	private String[]	regNames = {
									"$zero",
									"$at",
									"$v0",
									"$v1",
									"$a0",
									"$a1",
									"$a2",
									"$a3",
									"$t0",
									"$t1",
									"$t2",
									"$t3",
									"$t4",
									"$t5",
									"$t6",
									"$t7",
									"$s0",
									"$s1",
									"$s2",
									"$s3",
									"$s4",
									"$s5",
									"$s6",
									"$s7",
									"$t8",
									"$t9",
									"$k0",
									"$k1",
									"$gp",
									"$sp",
									"$fp",
									"$ra"
								};
								

	public MipsOpSpec( int amask, int aval, String aop, MipsFmt afmt )
	{
		super( amask, aval, aop, afmt );
	}

	/**
	 * Returns only the operands, not the mnemonic; a format with no case in the switch gives a
	 * fixed error marker instead of throwing.
	 */
	String formatData( int instr )
	{
		String	rtnVal	= "";
	
		switch ( (MipsFmt)fmt )
		{
			case REG312:
				rtnVal += reg3( instr ) + ",";
				rtnVal += reg1( instr ) + ",";
				rtnVal += reg2( instr );
				break;
			
			case REG21_S16:
				rtnVal += reg2( instr ) + ",";
				rtnVal += reg1( instr ) + ",";
				// Shifting left and then arithmetic right sign-extends the low 16 bits, so 0xfffe
				// prints as -2.
				rtnVal += (((instr & 0xffff) << 16) >> 16);
				break;
			
			case REG21_U16:
				rtnVal += reg2( instr ) + ",";
				rtnVal += reg1( instr ) + ",";
				rtnVal += (instr & 0xffff);
				break;
			
			case REG21_X16:
				rtnVal += reg2( instr ) + ",";
				rtnVal += reg1( instr ) + ",";
				rtnVal += "0x" + Integer.toHexString( instr & 0xffff );
				break;
			
			case REG31:			// lfc0	$1,$2				
				rtnVal += reg3( instr ) + ",";
				rtnVal += reg1( instr );
				break;

			case REG12:			// lfc0	$1,$2				
				rtnVal += reg1( instr ) + ",";
				rtnVal += reg2( instr );
				break;

			case REG2_U16:		// lfmi	$1,47521		
				rtnVal += reg2( instr ) + ",";
				rtnVal += (instr & 0xffff);
				break;

			case REG32:
				rtnVal += reg3( instr ) + ",";
				rtnVal += reg2( instr );
				break;

			case LIT26:			// jmp	1234
				// The low 26 bits are scaled by 4 to a byte value, so 0x100 prints as 1024.
				rtnVal += ((instr & 0x3ffffff) * 4);
				break;

			case REG321:		// xor	$1,$2,$3
				rtnVal += reg3( instr ) + ",";
				rtnVal += reg2( instr ) + ",";
				rtnVal += reg1( instr );
				break;

			case REG32_U5:		// asr	$1,$2,2
				rtnVal += reg3( instr ) + ",";
				rtnVal += reg2( instr ) + ",";
				// The shift amount comes from bits 6 to 10, range 0 to 31.
				rtnVal += ((instr >> 6) & 0x1f);
				break;

			case CC_B16:		// bct c1,$+412
				// The condition code comes from bits 18 to 20, range 0 to 7.
				rtnVal += ((instr >> 18) & 7) + ",";
				rtnVal += offsetDelta16For( instr );
				break;

			case REG12_B16:		// beq $1,$2,$-24
				rtnVal += reg1( instr ) + ",";
				rtnVal += reg2( instr ) + ",";
				rtnVal += offsetDelta16For( instr );
				break;

			case REG1_B16:		// beq zero,$1,$+24
				rtnVal += reg1( instr ) + ",";
				rtnVal += offsetDelta16For( instr );
				break;

			case REG13:			// not $3,$1
				rtnVal += reg1( instr ) + ",";							
				rtnVal += reg3( instr );
				break;

			case REG1_S16:		// subi	$1,1234
				rtnVal += reg1( instr ) + ",";
				rtnVal += (((instr & 0xffff) << 16) >> 16);
				break;

			case REG2_A1S16:	// ld $1, -1234($2)
				rtnVal += reg2( instr ) + ",";
				// No mask is needed because the left shift by 16 drops the upper bits; the result
				// is the sign-extended displacement, and reg1 supplies the base register.
				rtnVal += ((instr << 16) >> 16) + "(" + reg1( instr ) + ")";
				break;
			
			case FREG2_A1S16:	// lfc $f1, -1234($2)
				rtnVal += freg2( instr ) + ",";
				rtnVal += ((instr << 16) >> 16) + "(" + reg1( instr ) + ")";
				break;
			
			case REG1:			// jpcrs
				rtnVal += reg1( instr );
				break;

			case NONE:			// trapcc
				break;

			case REG3:			// savefp $3
				rtnVal += reg3( instr );
				break;

			case REG23:
				rtnVal += reg2( instr ) + ",";
				rtnVal += reg3( instr );
				break;

			case REG31_CC:		// mvtc $2,$3,c1
				rtnVal += reg3( instr ) + ",";
				rtnVal += reg1( instr ) + ",";
				rtnVal += (instr >> 18) & 7;
				break;

			case FREG32:		// fabs  $f1,$f2
				rtnVal += freg3( instr ) + ",";
				rtnVal += freg2( instr );
				break;

			case FREG321:		// fadd  $f1,$f2,$f3
				rtnVal += freg3( instr ) + ",";
				rtnVal += freg2( instr ) + ",";
				rtnVal += freg1( instr );
				break;

			case FREG21:		// ld  $f1,$f2
				rtnVal += freg2( instr ) + ",";
				rtnVal += freg1( instr );
				break;

			case CC_FREG21:		// fl  	1,$f1,$f2
				// This format reads its condition code from bits 8 to 10, not from bits 18 to 20
				// like the other condition-code formats.
				rtnVal += ((instr >> 8) & 7) + ",";
				rtnVal += freg2( instr ) + ",";
				rtnVal += freg1( instr );  
				break;

			case FREG43:		// fc.d $f1,$f2
				rtnVal += freg4( instr ) + ",";
				rtnVal += freg3( instr );
				break;

			case FREG432:		// rlu $f1,$f2,$f3
				rtnVal += freg4( instr ) + ",";
				rtnVal += freg3( instr ) + ",";
				rtnVal += freg2( instr );
				break;

			case FREG43_CC:
				rtnVal += freg4( instr ) + ",";
				rtnVal += freg3( instr ) + ",";
				rtnVal += (instr >> 18) & 7;
				break;

			case REG2FREG3:		// ldd $1,$f1
				rtnVal += reg2( instr ) + ",";
				rtnVal += freg3( instr );
				break;

			case FREG3REG2:		// ldd $f1,$1
				rtnVal += freg3( instr ) + ",";
				rtnVal += reg2( instr );
				break;

			case FREG43REG2:	// fi $f1,$f2,$1
				rtnVal += freg4( instr ) + ",";
				rtnVal += freg3( instr ) + ",";
				rtnVal += reg2( instr );
				break;

		    case  BREAK:	// break
		        // A 20-bit code taken from bits 6 to 25.
		        rtnVal += (instr >> 6)& 0xfffff;
		        break;
		        
		    default:
				rtnVal = "********** error ************";
		}
		
		return rtnVal;
	}
	
	
	/**
	 * Renders the 16-bit branch field as a signed byte distance prefixed by $+ or $-, not as an
	 * absolute target address.
	 */
	private String offsetDelta16For( int instr )
	{
		// Shifting left 16 and then arithmetic right 14 sign-extends and multiplies by 4 in one
		// step: a low half of 0xfffa is -6, which gives -24 and prints as "$-24".
		int	offset	= ((instr << 16) >> 14);
		
		// Zero counts as non-negative and prints as "$+0".
		if ( offset >= 0 )
			return "$+" + offset;
		else
			return "$-" + (-offset);
	}
	
	/**
	 * Masking after the arithmetic shift keeps the index in 0 to 31 even when bit 31 is set. reg1
	 * reads bits 21 to 25, reg2 reads bits 16 to 20, and reg3 reads bits 11 to 15.
	 */
	private String reg1( int dataCode )
	{
		return regNames[ (dataCode >> 21)&0x1f ];
	}
	
	private String reg2( int dataCode )
	{
		return regNames[ (dataCode >> 16)&0x1f ];
	}
	
	private String reg3( int dataCode )
	{
		return regNames[ (dataCode >> 11)&0x1f ];
	}
	
	private String freg1( int dataCode )
	{
		return "$f" + ((dataCode >> 21) & 0x1f);
	}
	
	private String freg2( int dataCode )
	{
		return "$f" + ((dataCode >> 16) & 0x1f);
	}
	
	private String freg3( int dataCode )
	{
		return "$f" + ((dataCode >> 11) & 0x1f);
	}
	
	/**
	 * Only freg4 reads bits 6 to 10, and only the FREG43-family formats call it.
	 */
	private String freg4( int dataCode )
	{
		return "$f" + ((dataCode >> 6) & 0x1f);
	}
}
