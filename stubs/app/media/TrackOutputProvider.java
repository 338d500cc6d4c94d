// Stand-in, in stubs/, for the player's extractor output: gives track writers and takes the seek
// map.
package app.media;

public interface TrackOutputProvider {
    TrackWriter track(int id, int type);

    void setSeekMap(SeekTable seekTable);
}
