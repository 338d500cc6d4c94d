// Stand-in, in stubs/, for the dependency container's set provider: providers wait in a pending
// set until the set is resolved, after which their values are kept instead.
package components;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SetProvider {
    /** Null until the set is resolved. */
    public volatile Set<Object> resolvedValues;
    public final Set<Object> pendingProviders = ConcurrentHashMap.newKeySet();
}
