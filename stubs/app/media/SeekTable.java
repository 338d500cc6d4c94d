// Stand-in, in stubs/, for the player's seek map: whether a stream can be seeked and its
// duration.
package app.media;

public interface SeekTable {
    boolean isSeekable();

    long getDurationUs();
}
