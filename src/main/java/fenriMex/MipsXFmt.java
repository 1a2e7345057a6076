package fenriMex;

/** operand formats of MipsXOpSpec.formatData */
enum MipsXFmt {
    DIAG1, DIAG2, STANDARD, ESC, ESC12, ESC21, MEM1, MEM2, MEM4
}
