// Stand-in, in stubs/, for the script engine's object value: a map of named properties.
package app.script;

import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectValue extends Value {
    public final Map<String, Value> properties = new LinkedHashMap<>();

    /** Returns the property, or UNDEFINED when it is not set. */
    public Value getProperty(String name) {
        Value value = properties.get(name);
        return value == null ? UNDEFINED : value;
    }

    @Override
    public double numberValue() {
        return Double.NaN;
    }

    @Override
    public String stringValue() {
        return "[object Object]";
    }
}
