package visitor;

/** DebugHandler that writes nothing */
public class NullDebugHandler extends DebugHandler {
}
