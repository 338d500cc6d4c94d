// Stand-in, in stubs/, for the script engine's null value; its one instance is Value.NULL.
package app.script;

public final class NullValue extends Value {
    NullValue() {
    }

    @Override
    public double numberValue() {
        return 0;
    }

    @Override
    public String stringValue() {
        return "null";
    }
}
