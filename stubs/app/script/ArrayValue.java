// Stand-in, in stubs/, for the script engine's array value: a list of values.
package app.script;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

public class ArrayValue extends Value {
    final List<Value> elements;

    public ArrayValue(List<Value> elements) {
        this.elements = new ArrayList<>(elements);
    }

    public ArrayValue(Value... elements) {
        this(Arrays.asList(elements));
    }

    @Override
    public double numberValue() {
        return Value.toNumber(stringValue());
    }

    /** The elements' strings joined with ","; undefined and null elements give "". */
    @Override
    public String stringValue() {
        StringJoiner joiner = new StringJoiner(",");
        for (Value element : elements) {
            boolean empty = element == null || element == UNDEFINED || element == NULL;
            joiner.add(empty ? "" : element.stringValue());
        }
        return joiner.toString();
    }
}
