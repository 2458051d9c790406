// Stand-in: a value type of the player listener contract.
package player;

public final class PlaybackPosition {
}
