// Stand-in, in stubs/, for the player's unseekable seek map: a stream that can only be read from
// its start position.
package app.media;

public final class UnseekableTable implements SeekTable {
    public final long durationUs;
    public final long position;

    public UnseekableTable(long durationUs, long position) {
        this.durationUs = durationUs;
        this.position = position;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
