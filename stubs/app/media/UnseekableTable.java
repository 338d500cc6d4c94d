// Stand-in, in stubs/, for the player's unseekable seek map: a stream that can only be read from
// its start position.
package app.media;

public final class UnseekableTable implements SeekTable {
    public UnseekableTable(long durationUs, long position) {
    }
}
