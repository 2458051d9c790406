// Stand-in: a value type of the player listener contract.
package text;

public final class SubtitleGroup {
}
