// Stand-in, in stubs/, for the script interpreter's variable scope: named values, UNDEFINED when
// a name is not set.
package app.interpreter;

import java.util.HashMap;
import java.util.Map;

import app.script.Value;

public class Scope {
    private final Map<String, Value> variables = new HashMap<>();

    public Value get(String name) {
        Value value = variables.get(name);
        return value == null ? Value.UNDEFINED : value;
    }

    public void set(String name, Value value) {
        variables.put(name, value);
    }
}
