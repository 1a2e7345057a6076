package fenriMex;

/** run-time error of the simulated program */
public class MipsException extends Exception {
    public MipsException() {
    }

    public MipsException(String message) {
        super(message);
    }
}
