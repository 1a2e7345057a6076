package fenriMex;

/** states of Sim.readPosDouble */
enum DoubleReadMode { NOTHING, DIGITS, POINT, FULLWITHPOINT, GOTE, GOTESIGN, FULLE }
