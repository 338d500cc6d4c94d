/*
 * Acts as an extractor that yields no media: read returns -1 without consuming input, seek does
 * nothing, and setSeekMap, release and track throw UnsupportedOperationException, so only seek,
 * read and getSeekPoints are usable.
 */
package app.media;

public final class PlaceholderExtractor implements MediaSeeker, TrackOutputProvider {
    /**
     * The int argument is ignored.
     */
    public PlaceholderExtractor(int unused) {
    }

    @Override
    public void seek(long playback) {
    }

    @Override
    public void setSeekMap(SeekTable seekTable) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long read(MediaInput input) {
        return -1L;
    }

    @Override
    public void release() {
        throw new UnsupportedOperationException();
    }

    @Override
    public SeekTable getSeekPoints() {
        // Unseekable, with an unset duration.
        return new UnseekableTable(-9223372036854775807L, 0L);
    }

    @Override
    public TrackWriter track(int id, int type) {
        throw new UnsupportedOperationException();
    }
}
