package parse;

/**
 * Token codes for the parser. Values 0 to 17 are each used exactly once, with EOF as 0 and error
 * as 1.
 */
public class SymOrig {
    static final int MINUS = 12;
    
    static final int INT = 5; 
    
	static final int COLON = 11;
 
	static final int REGISTER = 8;
	static final int LPAR = 13;

	static final int DOTID = 4; 

	static final int PLUS = 16;
	static final int EOF = 0;
	static final int STRING = 2;
	static final int DOUBLE = 7;
	static final int ID = 3;
	static final int COMMA = 10;
	static final int ANNOSTRING = 9;
	static final int error = 1;
	static final int RPAR = 14;
	static final int NEWLINE = 15;
	static final int CHAR = 6;
	static final int SEMI = 17;
}
