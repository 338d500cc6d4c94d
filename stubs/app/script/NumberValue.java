// Stand-in, in stubs/, for the script engine's number value.
package app.script;

public final class NumberValue extends Value {
    private final double value;

    public NumberValue(double value) {
        this.value = value;
    }

    @Override
    public double numberValue() {
        return value;
    }

    @Override
    public String stringValue() {
        return Value.toString(value);
    }
}
