// Stand-in, in stubs/, for the app's shared state holder; the app only declares a field of this
// type, so it holds nothing.
package app.media;

public final class SharedState {
}
