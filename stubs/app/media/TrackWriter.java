// Stand-in, in stubs/, for the player's track output; no members are called on it.
package app.media;

public interface TrackWriter {
}
