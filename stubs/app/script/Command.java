// Stand-in, in stubs/, for the script engine's command set: each command has an int id, and
// BY_ID looks a command up by its id (null for an unknown id).
package app.script;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum Command {
    GET(0),
    SET(1),
    CALL(2),
    RETURN(3),
    IF(4),
    WHILE(5);

    public static final Map<Integer, Command> BY_ID;

    static {
        Map<Integer, Command> byId = new HashMap<>();
        for (Command command : values()) {
            byId.put(command.id, command);
        }
        BY_ID = Collections.unmodifiableMap(byId);
    }

    public final int id;

    Command(int id) {
        this.id = id;
    }
}
