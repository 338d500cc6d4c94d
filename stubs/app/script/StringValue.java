// Stand-in, in stubs/, for the script engine's string value.
package app.script;

import java.util.Objects;

public final class StringValue extends Value {
    private final String value;

    public StringValue(String value) {
        this.value = Objects.requireNonNull(value);
    }

    @Override
    public double numberValue() {
        return Value.toNumber(value);
    }

    @Override
    public String stringValue() {
        return value;
    }
}
