/*
 * Checked exception whose message joins the text, a position description and the cause; with msg
 * "bad" and only a cause, it reads "bad caused by: " plus the cause. printStackTrace prints that
 * message, then the cause's own trace.
 */
package unnamed;

public final class GameException extends Exception {
    public Throwable cause;

    public GameException(String msg) {
        super(msg);
    }

    public GameException(String msg, Position position, Throwable cause) {
        super((msg == null ? "" : (msg + " "))
                + (position == null ? "" : ("(position:" + (position.describe()) + ") "))
                + (cause == null ? "" : ("caused by: " + cause)));
        this.cause = cause;
    }

    public final void printStackTrace() {
        if (this.cause == null) {
            super.printStackTrace();
        } else {
            // Locking System.err keeps both parts together for other code that prints under the
            // same lock.
            synchronized (System.err) {
                System.err.println(super.getMessage() + "; nested exception is:");
                this.cause.printStackTrace();
            }
        }
    }
}
