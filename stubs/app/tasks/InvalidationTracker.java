// Stand-in, in stubs/, for Room's InvalidationTracker. No observers are registered in this app,
// so it tracks no table changes.
package app.tasks;

import java.util.Map;
import java.util.Set;

public final class InvalidationTracker {
    public InvalidationTracker(Database owner, Map<String, String> shadowTables, Map<String, Set<String>> viewTables,
            String... tableNames) {
    }
}
