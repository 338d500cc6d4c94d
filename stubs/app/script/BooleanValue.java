// Stand-in, in stubs/, for the script engine's boolean value.
package app.script;

public final class BooleanValue extends Value {
    private final boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    @Override
    public double numberValue() {
        return value ? 1 : 0;
    }

    @Override
    public boolean booleanValue() {
        return value;
    }

    @Override
    public String stringValue() {
        return value ? "true" : "false";
    }
}
