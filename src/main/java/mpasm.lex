package parse;

import errorMsg.ErrorMsg;

import java_cup.runtime.Symbol;

%%

%public
%class MpLex
%implements Lexer
%function nextToken
%type Symbol
%char

%{
private ErrorMsg errorMsg;
// true after a NEWLINE token, so a last line without one still gets one before EOF
private boolean atLineStart = true;

public MpLex(java.io.InputStream is, ErrorMsg err) {
    this(is);
    errorMsg = err;
}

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
    char quote = s.charAt(0) == '#' ? '"' : s.charAt(0);
    for (int i = s.indexOf(quote) + 1; i < s.length(); i++) {
        char ch = s.charAt(i);
        if (ch == quote) break;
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
%}

%eofval{
    if (!atLineStart) {
        atLineStart = true;
        return new Symbol(SymOrig.NEWLINE, yychar, yychar, null);
    }
    return new Symbol(SymOrig.EOF, yychar, yychar, null);
%eofval}

ALPHA=[A-Za-z_]
DIGIT=[0-9]
NAME={ALPHA}({ALPHA}|{DIGIT}|\.)*
ESC=\\[^\n\r]

%%

\r\n|\n|\r  { errorMsg.newline(yychar + yylength() - 1);
              Symbol s = tok(SymOrig.NEWLINE);
              atLineStart = true;
              return s; }
[\ \t\f]+   { }
"#**\""[^\"\n\r]*\"[^\n\r]*  { return tok(SymOrig.ANNOSTRING, unquote(yytext())); }
#[^\n\r]*   { }
","         { return tok(SymOrig.COMMA); }
":"         { return tok(SymOrig.COLON); }
";"         { return tok(SymOrig.SEMI); }
"("         { return tok(SymOrig.LPAR); }
")"         { return tok(SymOrig.RPAR); }
"+"         { return tok(SymOrig.PLUS); }
"-"         { return tok(SymOrig.MINUS); }
{NAME}      { return tok(SymOrig.ID, ast.Symbol.symbol(yytext())); }
\.{NAME}    { return tok(SymOrig.DOTID, ast.Symbol.symbol(yytext())); }
\$({ALPHA}|{DIGIT})+  { return tok(SymOrig.REGISTER, yytext()); }
{DIGIT}+    { return tok(SymOrig.INT, new Integer((int)Long.parseLong(yytext()))); }
0[xX][0-9A-Fa-f]+  { return tok(SymOrig.INT, new Integer((int)Long.parseLong(yytext().substring(2), 16))); }
{DIGIT}+\.{DIGIT}*([eE][+-]?{DIGIT}+)?|\.{DIGIT}+([eE][+-]?{DIGIT}+)?|{DIGIT}+[eE][+-]?{DIGIT}+  { return tok(SymOrig.DOUBLE, new Double(yytext())); }
\'({ESC}|[^\'\\\n\r])\'  { return tok(SymOrig.CHAR, new Integer(unquote(yytext()).charAt(0))); }
\"({ESC}|[^\"\\\n\r])*\"  { return tok(SymOrig.STRING, unquote(yytext())); }
.           { errorMsg.error(yychar, "illegal character: " + yytext()); }
