// Stand-in, in stubs/, for the player's seek map.
package app.media;

public interface SeekTable {
}
