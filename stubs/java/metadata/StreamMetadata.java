// Stand-in: a value type of the player listener contract.
package metadata;

public final class StreamMetadata {
}
