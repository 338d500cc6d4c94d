// Stand-in, in stubs/, for the dependency container's empty provider: a provider giving null,
// used as the "not provided yet" marker.
package components;

import providers.ValueProvider;

public final class EmptyProvider implements ValueProvider<Object> {
    public static final EmptyProvider INSTANCE = new EmptyProvider();

    private EmptyProvider() {
    }

    @Override
    public Object get() {
        return null;
    }
}
