// Stand-in, in stubs/, for the dependency container's deferred value: a value whose provider
// becomes known later and is then passed to a waiting handler.
package providers;

public interface DeferredValue {
    interface Handler {
        void handle(ValueProvider<?> provider);
    }
}
