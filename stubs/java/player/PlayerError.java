// Stand-in: the player listener contract's error, carrying the real player's error as its cause.
package player;

public final class PlayerError extends Exception {
    public PlayerError(Throwable cause) {
        super(cause);
    }
}
