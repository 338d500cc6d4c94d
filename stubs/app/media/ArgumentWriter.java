// Stand-in, in stubs/, for the player's argument writer: writes a version entry into a bundle.
package app.media;

public interface ArgumentWriter {
    void writeVersion(Object bundle);
}
