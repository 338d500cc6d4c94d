// Stand-in, in stubs/, for the player's media extractor: reads a media input and reports its seek
// points.
package app.media;

public interface MediaSeeker {
    void seek(long position);

    long read(MediaInput input);

    void release();

    SeekTable getSeekPoints();
}
