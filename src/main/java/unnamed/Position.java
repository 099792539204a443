package unnamed;

/**
 * Where in a resource a fault was found, for GameException's message.
 */
public final class Position {
    public int line, column;

    public Position(int line, int column) {
        this.line = line;
        this.column = column;
    }

    public String describe() {
        return line + ":" + column;
    }
}
