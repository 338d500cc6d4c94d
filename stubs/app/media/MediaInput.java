// Stand-in, in stubs/, for the player's extractor input; no members are called on it.
package app.media;

public interface MediaInput {
}
