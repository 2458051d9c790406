// Stand-in: a value type of the player listener contract.
package audio;

public final class AudioSettings {
}
