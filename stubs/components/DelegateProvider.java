// Stand-in, in stubs/, for the dependency container's delegating provider: its delegate is
// provided once, later, and then handed to the handler waiting for it.
package components;

import providers.DeferredValue;
import providers.ValueProvider;

public final class DelegateProvider {
    public volatile ValueProvider<?> delegate = EmptyProvider.INSTANCE;
    public DeferredValue.Handler handler;

    public DelegateProvider(DeferredValue.Handler handler) {
        this.handler = handler;
    }
}
