// Stand-in, in stubs/, for the dependency container's provider: hands out a value on request.
package providers;

public interface ValueProvider<T> {
    T get();
}
