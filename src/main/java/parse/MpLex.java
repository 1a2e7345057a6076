/*
 * Turns a character stream into CUP Symbols for the parser with a table-driven longest-match
 * automaton. nextToken feeds characters from yy_advance through yy_cmap, yy_rmap and yy_nxt,
 * remembers the last accepting state, and at a dead end rewinds to that match with yy_to_mark and
 * runs its action. Actions build tokens through tok, which stamps them with the character offset
 * yychar; the buffer indices and yychar are shared by these methods and move only through them. At
 * end of input a NEWLINE is supplied if the last token was not one, then EOF.
 */
package parse;
import errorMsg.ErrorMsg;
import java_cup.runtime.Symbol;


public class MpLex implements Lexer {
	private final int YY_BUFFER_SIZE = 512;
	private final int YY_F = -1;
	private final int YY_NO_STATE = -1;
	private final int YY_NOT_ACCEPT = 0;
	private final int YY_START = 1;
	private final int YY_END = 2;
	private final int YY_NO_ANCHOR = 4;
	private final int YY_BOL = 128;
	private final int YY_EOF = 129;

/**
 * Only the InputStream-and-ErrorMsg constructor sets this, and the newline and illegal-character
 * actions call it.
 */
private ErrorMsg errorMsg;
// true after a NEWLINE token, so a last line without one still gets one before EOF
private boolean atLineStart = true;
public MpLex(java.io.InputStream is, ErrorMsg err) {
    this(is);
    errorMsg = err;
}
/**
 * Spans run from the match's start offset to just past its end, so a 3-character match at offset
 * 10 gets left 10 and right 13; any token clears atLineStart.
 */
private Symbol tok(int kind, Object value) {
    atLineStart = false;
    return new Symbol(kind, yychar, yychar + yylength(), value);
}
private Symbol tok(int kind) {
    return tok(kind, null);
}
// the text between the quotes of s, with its escapes replaced
private static String unquote(String s) {
    StringBuffer buf = new StringBuffer();
    // A leading '#' means the text starts after the first '"'; otherwise the first character is
    // itself the quote.
    char quote = s.charAt(0) == '#' ? '"' : s.charAt(0);
    for (int i = s.indexOf(quote) + 1; i < s.length(); i++) {
        char ch = s.charAt(i);
        if (ch == quote) break;
        // Only \n, \t, \r and \0 are translated; any other escaped character is kept as itself, so
        // \" yields a quote without ending the text, and a backslash as the last character is kept
        // literally.
        if (ch == '\\' && i + 1 < s.length()) {
            ch = s.charAt(++i);
            switch (ch) {
            case 'n': ch = '\n'; break;
            case 't': ch = '\t'; break;
            case 'r': ch = '\r'; break;
            case '0': ch = '\0'; break;
            }
        }
        buf.append(ch);
    }
    return buf.toString();
}
	/**
	 * yy_buffer_start..yy_buffer_end is the current match, yy_buffer_index the next character to
	 * hand out, yy_buffer_read how much of yy_buffer holds input; yychar is the offset of the
	 * match start in the whole input.
	 */
	private java.io.BufferedReader yy_reader;
	private int yy_buffer_index;
	private int yy_buffer_read;
	private int yy_buffer_start;
	private int yy_buffer_end;
	private char yy_buffer[];
	private int yychar;
	private boolean yy_at_bol;
	private int yy_lexical_state;

	public MpLex (java.io.Reader reader) {
		this ();
		if (null == reader) {
			throw (new Error("Error: Bad input stream initializer."));
		}
		yy_reader = new java.io.BufferedReader(reader);
	}

	public MpLex (java.io.InputStream instream) {
		this ();
		if (null == instream) {
			throw (new Error("Error: Bad input stream initializer."));
		}
		// InputStreamReader without a charset decodes with the platform default.
		yy_reader = new java.io.BufferedReader(new java.io.InputStreamReader(instream));
	}

	private MpLex () {
		yy_buffer = new char[YY_BUFFER_SIZE];
		yy_buffer_read = 0;
		yy_buffer_index = 0;
		yy_buffer_start = 0;
		yy_buffer_end = 0;
		yychar = 0;
		yy_at_bol = true;
		yy_lexical_state = YYINITIAL;
	}

	private boolean yy_eof_done = false;
	private final int YYINITIAL = 0;
	private final int yy_state_dtrans[] = {
		0
	};
	private void yybegin (int state) {
		yy_lexical_state = state;
	}
	/**
	 * Returns the next character, or YY_EOF (129) once the reader is exhausted.
	 */
	private int yy_advance ()
		throws java.io.IOException {
		int next_read;
		int i;
		int j;

		if (yy_buffer_index < yy_buffer_read) {
			return yy_buffer[yy_buffer_index++];
		}

		// Shifts the text from the current match start to the front before reading more, so yytext
		// and a later rewind still see the whole match.
		if (0 != yy_buffer_start) {
			i = yy_buffer_start;
			j = 0;
			while (i < yy_buffer_read) {
				yy_buffer[j] = yy_buffer[i];
				++i;
				++j;
			}
			yy_buffer_end = yy_buffer_end - yy_buffer_start;
			yy_buffer_start = 0;
			yy_buffer_read = j;
			yy_buffer_index = j;
			next_read = yy_reader.read(yy_buffer,
					yy_buffer_read,
					yy_buffer.length - yy_buffer_read);
			if (-1 == next_read) {
				return YY_EOF;
			}
			yy_buffer_read = yy_buffer_read + next_read;
		}

		while (yy_buffer_index >= yy_buffer_read) {
			// When the buffer is full with no match start to discard, its size is doubled so long
			// tokens still fit.
			if (yy_buffer_index >= yy_buffer.length) {
				yy_buffer = yy_double(yy_buffer);
			}
			next_read = yy_reader.read(yy_buffer,
					yy_buffer_read,
					yy_buffer.length - yy_buffer_read);
			if (-1 == next_read) {
				return YY_EOF;
			}
			yy_buffer_read = yy_buffer_read + next_read;
		}
		return yy_buffer[yy_buffer_index++];
	}
	private void yy_move_end () {
		if (yy_buffer_end > yy_buffer_start &&
		    '\n' == yy_buffer[yy_buffer_end-1])
			yy_buffer_end--;
		if (yy_buffer_end > yy_buffer_start &&
		    '\r' == yy_buffer[yy_buffer_end-1])
			yy_buffer_end--;
	}
	private boolean yy_last_was_cr=false;
	/**
	 * yy_to_mark leaves the index at the end of the previous match, so this adds that match's
	 * length: a 4-character match at offset 0 moves yychar to 4.
	 */
	private void yy_mark_start () {
		yychar = yychar
			+ yy_buffer_index - yy_buffer_start;
		yy_buffer_start = yy_buffer_index;
	}
	private void yy_mark_end () {
		yy_buffer_end = yy_buffer_index;
	}
	/**
	 * Drops the lookahead read past the longest match, and records whether that match ended a line
	 * so the next scan starts with the BOL marker.
	 */
	private void yy_to_mark () {
		yy_buffer_index = yy_buffer_end;
		yy_at_bol = (yy_buffer_end > yy_buffer_start) &&
		            ('\r' == yy_buffer[yy_buffer_end-1] ||
		             '\n' == yy_buffer[yy_buffer_end-1] ||
		             2028/*LS*/ == yy_buffer[yy_buffer_end-1] ||
		             2029/*PS*/ == yy_buffer[yy_buffer_end-1]);
	}
	private java.lang.String yytext () {
		return (new java.lang.String(yy_buffer,
			yy_buffer_start,
			yy_buffer_end - yy_buffer_start));
	}
	private int yylength () {
		return yy_buffer_end - yy_buffer_start;
	}
	private char[] yy_double (char buf[]) {
		int i;
		char newbuf[];
		newbuf = new char[2*buf.length];
		for (i = 0; i < buf.length; ++i) {
			newbuf[i] = buf[i];
		}
		return newbuf;
	}
	private final int YY_E_INTERNAL = 0;
	private final int YY_E_MATCH = 1;
	private java.lang.String yy_error_string[] = {
		"Error: Internal error.\n",
		"Error: Unmatched input.\n"
	};
	/**
	 * The message goes to standard output; only a fatal code throws.
	 */
	private void yy_error (int code,boolean fatal) {
		java.lang.System.out.print(yy_error_string[code]);
		java.lang.System.out.flush();
		if (fatal) {
			throw new Error("Fatal Error.\n");
		}
	}
	/**
	 * Expands a comma list where "v" is one value and "v:n" is v repeated n times, filling rows in
	 * order; "7:3,2" fills 7, 7, 7, 2.
	 */
	private int[][] unpackFromString(int size1, int size2, String st) {
		int colonIndex = -1;
		String lengthString;
		int sequenceLength = 0;
		int sequenceInteger = 0;

		int commaIndex;
		String workString;

		int res[][] = new int[size1][size2];
		for (int i= 0; i < size1; i++) {
			for (int j= 0; j < size2; j++) {
				if (sequenceLength != 0) {
					res[i][j] = sequenceInteger;
					sequenceLength--;
					continue;
				}
				commaIndex = st.indexOf(',');
				workString = (commaIndex==-1) ? st :
					st.substring(0, commaIndex);
				st = st.substring(commaIndex+1);
				colonIndex = workString.indexOf(':');
				if (colonIndex == -1) {
					res[i][j]=Integer.parseInt(workString);
					continue;
				}
				lengthString =
					workString.substring(colonIndex+1);
				sequenceLength=Integer.parseInt(lengthString);
				workString=workString.substring(0,colonIndex);
				sequenceInteger=Integer.parseInt(workString);
				res[i][j] = sequenceInteger;
				sequenceLength--;
			}
		}
		return res;
	}
	/**
	 * Indexed by automaton state; YY_NOT_ACCEPT marks states where no token ends.
	 */
	private int yy_acpt[] = {
		/* 0 */ YY_NOT_ACCEPT,
		/* 1 */ YY_NO_ANCHOR,
		/* 2 */ YY_NO_ANCHOR,
		/* 3 */ YY_NO_ANCHOR,
		/* 4 */ YY_NO_ANCHOR,
		/* 5 */ YY_NO_ANCHOR,
		/* 6 */ YY_NO_ANCHOR,
		/* 7 */ YY_NO_ANCHOR,
		/* 8 */ YY_NO_ANCHOR,
		/* 9 */ YY_NO_ANCHOR,
		/* 10 */ YY_NO_ANCHOR,
		/* 11 */ YY_NO_ANCHOR,
		/* 12 */ YY_NO_ANCHOR,
		/* 13 */ YY_NO_ANCHOR,
		/* 14 */ YY_NO_ANCHOR,
		/* 15 */ YY_NO_ANCHOR,
		/* 16 */ YY_NO_ANCHOR,
		/* 17 */ YY_NO_ANCHOR,
		/* 18 */ YY_NO_ANCHOR,
		/* 19 */ YY_NO_ANCHOR,
		/* 20 */ YY_NO_ANCHOR,
		/* 21 */ YY_NO_ANCHOR,
		/* 22 */ YY_NOT_ACCEPT,
		/* 23 */ YY_NO_ANCHOR,
		/* 24 */ YY_NO_ANCHOR,
		/* 25 */ YY_NO_ANCHOR,
		/* 26 */ YY_NO_ANCHOR,
		/* 27 */ YY_NO_ANCHOR,
		/* 28 */ YY_NOT_ACCEPT,
		/* 29 */ YY_NO_ANCHOR,
		/* 30 */ YY_NOT_ACCEPT,
		/* 31 */ YY_NO_ANCHOR,
		/* 32 */ YY_NOT_ACCEPT,
		/* 33 */ YY_NO_ANCHOR,
		/* 34 */ YY_NOT_ACCEPT,
		/* 35 */ YY_NOT_ACCEPT,
		/* 36 */ YY_NOT_ACCEPT,
		/* 37 */ YY_NOT_ACCEPT,
		/* 38 */ YY_NO_ANCHOR,
		/* 39 */ YY_NO_ANCHOR,
		/* 40 */ YY_NO_ANCHOR,
		/* 41 */ YY_NO_ANCHOR
	};
	/**
	 * Maps a character code to its column class; codes 128 and 129 are the BOL and EOF lookahead
	 * markers.
	 */
	private int yy_cmap[] = unpackFromString(1,130,
"7:9,3,2,7,3,1,7:18,3,7,6,4,18,7:2,23,11,12,5,13,8,14,17,7,19,16:9,9,10,7:5," +
"21:4,22,21,15:17,20,15:2,7,24,7:2,15,7,21:4,22,21,15:17,20,15:2,7:5,0:2")[0];

	/**
	 * Maps a state to its row in yy_nxt, so states with equal transitions share one row.
	 */
	private int yy_rmap[] = unpackFromString(1,42,
"0,1,2,3,4,1:8,5,6,1,7,8,9,10,1,11,12,1,13,12,14,15,16,17,18,9,10,19,20,21,1" +
"5,18,22,23,24,25")[0];

	/**
	 * Entry [row][class] is the next state, with -1 meaning no transition.
	 */
	private int yy_nxt[][] = unpackFromString(26,25,
"1,2,23,3,4,5,25,5,6,7,8,9,10,11,12,13,14,29,31,26,13:3,33,5,-1:27,23,-1:25," +
"3,-1:24,41:2,40,41:19,-1:15,13:3,-1,13:4,-1:18,14,16,-1,14,-1:2,30,-1:18,16" +
",-1:2,16,-1:2,30,-1:17,17:3,-1,17:4,-1:17,18:2,-1:2,18:4,-1:18,19,-1:2,19,-" +
"1,19:2,-1:5,21:22,-1:3,22:3,15,22:17,28,-1:3,24:3,21,24:18,-1:16,14,16,-1,1" +
"4,32,-1,30,-1:18,27,-1:2,27,-1:8,22:22,-1:15,17,39,-1:2,39,17:3,-1:15,36:2," +
"-1,27,-1:2,27,-1:8,34:20,-1,35,-1:23,20,-1:4,34:22,-1:3,41:3,24,41:18,-1:16" +
",39,-1:2,39,-1:2,37,-1:5,41:2,38,41:19,-1:3,41:22");

	public Symbol nextToken ()
		throws java.io.IOException {
		int yy_lookahead;
		int yy_anchor = YY_NO_ANCHOR;
		int yy_state = yy_state_dtrans[yy_lexical_state];
		int yy_next_state = YY_NO_STATE;
		int yy_last_accept_state = YY_NO_STATE;
		boolean yy_initial = true;
		int yy_this_accept;

		yy_mark_start();
		yy_this_accept = yy_acpt[yy_state];
		if (YY_NOT_ACCEPT != yy_this_accept) {
			yy_last_accept_state = yy_state;
			yy_mark_end();
		}
		while (true) {
			// The BOL marker is a pseudo-character fed first at line start and consumes no input.
			if (yy_initial && yy_at_bol) yy_lookahead = YY_BOL;
			else yy_lookahead = yy_advance();
			yy_next_state = YY_F;
			yy_next_state = yy_nxt[yy_rmap[yy_state]][yy_cmap[yy_lookahead]];
			// Only end of input before any character of a new token ends the stream; inside a
			// token it just ends the match.
			if (YY_EOF == yy_lookahead && true == yy_initial) {

    // The NEWLINE sets atLineStart, so the next call returns EOF, as does every call after it.
    if (!atLineStart) {
        atLineStart = true;
        return new Symbol(SymOrig.NEWLINE, yychar, yychar, null);
    }
    return new Symbol(SymOrig.EOF, yychar, yychar, null);
			}
			if (YY_F != yy_next_state) {
				yy_state = yy_next_state;
				yy_initial = false;
				yy_this_accept = yy_acpt[yy_state];
				if (YY_NOT_ACCEPT != yy_this_accept) {
					yy_last_accept_state = yy_state;
					yy_mark_end();
				}
			}
			else {
				// No state accepted at all, so the scan stops with an Error instead of a report to
				// errorMsg.
				if (YY_NO_STATE == yy_last_accept_state) {
					throw (new Error("Lexical Error: Unmatched Input."));
				}
				else {
					yy_anchor = yy_acpt[yy_last_accept_state];
					if (0 != (YY_END & yy_anchor)) {
						yy_move_end();
					}
					yy_to_mark();
					// Actions without a return fall through to the next negative case's break, and
					// scanning restarts for another token after the switch.
					switch (yy_last_accept_state) {
					case 1:
						
					case -2:
						break;
					case 2:
						{ errorMsg.newline(yychar + yylength() - 1);
              Symbol s = tok(SymOrig.NEWLINE);
              // Set after tok, because tok clears it.
              atLineStart = true;
              return s; }
					case -3:
						break;
					case 3:
						{ }
					case -4:
						break;
					case 4:
						{ }
					case -5:
						break;
					case 5:
						{ errorMsg.error(yychar, "illegal character: " + yytext()); }
					case -6:
						break;
					case 6:
						{ return tok(SymOrig.COMMA); }
					case -7:
						break;
					case 7:
						{ return tok(SymOrig.COLON); }
					case -8:
						break;
					case 8:
						{ return tok(SymOrig.SEMI); }
					case -9:
						break;
					case 9:
						{ return tok(SymOrig.LPAR); }
					case -10:
						break;
					case 10:
						{ return tok(SymOrig.RPAR); }
					case -11:
						break;
					case 11:
						{ return tok(SymOrig.PLUS); }
					case -12:
						break;
					case 12:
						{ return tok(SymOrig.MINUS); }
					case -13:
						break;
					case 13:
						{ return tok(SymOrig.ID, ast.Symbol.symbol(yytext())); }
					case -14:
						break;
					// Parsed as a long and cut to int, so "4294967295" becomes -1; text beyond
					// long range throws NumberFormatException.
					case 14:
						{ return tok(SymOrig.INT, new Integer((int)Long.parseLong(yytext()))); }
					case -15:
						break;
					case 15:
						{ return tok(SymOrig.STRING, unquote(yytext())); }
					case -16:
						break;
					case 16:
						{ return tok(SymOrig.DOUBLE, new Double(yytext())); }
					case -17:
						break;
					case 17:
						{ return tok(SymOrig.DOTID, ast.Symbol.symbol(yytext())); }
					case -18:
						break;
					case 18:
						{ return tok(SymOrig.REGISTER, yytext()); }
					case -19:
						break;
					case 19:
						{ return tok(SymOrig.INT, new Integer((int)Long.parseLong(yytext().substring(2), 16))); }
					case -20:
						break;
					case 20:
						{ return tok(SymOrig.CHAR, new Integer(unquote(yytext()).charAt(0))); }
					case -21:
						break;
					case 21:
						{ return tok(SymOrig.ANNOSTRING, unquote(yytext())); }
					case -22:
						break;
					case 23:
						{ errorMsg.newline(yychar + yylength() - 1);
              Symbol s = tok(SymOrig.NEWLINE);
              atLineStart = true;
              return s; }
					case -23:
						break;
					case 24:
						{ }
					case -24:
						break;
					case 25:
						{ errorMsg.error(yychar, "illegal character: " + yytext()); }
					case -25:
						break;
					case 26:
						{ return tok(SymOrig.INT, new Integer((int)Long.parseLong(yytext()))); }
					case -26:
						break;
					case 27:
						{ return tok(SymOrig.DOUBLE, new Double(yytext())); }
					case -27:
						break;
					case 29:
						{ errorMsg.error(yychar, "illegal character: " + yytext()); }
					case -28:
						break;
					case 31:
						{ errorMsg.error(yychar, "illegal character: " + yytext()); }
					case -29:
						break;
					case 33:
						{ errorMsg.error(yychar, "illegal character: " + yytext()); }
					case -30:
						break;
					case 38:
						{ }
					case -31:
						break;
					case 39:
						{ return tok(SymOrig.DOUBLE, new Double(yytext())); }
					case -32:
						break;
					case 40:
						{ }
					case -33:
						break;
					case 41:
						{ }
					case -34:
						break;
					// An unknown state only prints the internal-error message, then scanning
					// restarts.
					default:
						yy_error(YY_E_INTERNAL,false);
					case -1:
					}
					// Resets the automaton to the start state for the next token, starting at the
					// rewound position.
					yy_initial = true;
					yy_state = yy_state_dtrans[yy_lexical_state];
					yy_next_state = YY_NO_STATE;
					yy_last_accept_state = YY_NO_STATE;
					yy_mark_start();
					yy_this_accept = yy_acpt[yy_state];
					if (YY_NOT_ACCEPT != yy_this_accept) {
						yy_last_accept_state = yy_state;
						yy_mark_end();
					}
				}
			}
		}
	}
}
