package fenriMex;

/** ends a run, with the status the program or the simulator exits with */
public class ExitMipsException extends MipsException {
    private int code;

    public ExitMipsException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
