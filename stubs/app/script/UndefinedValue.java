// Stand-in, in stubs/, for the script engine's undefined value; its one instance is
// Value.UNDEFINED.
package app.script;

public final class UndefinedValue extends Value {
    UndefinedValue() {
    }

    @Override
    public double numberValue() {
        return Double.NaN;
    }

    @Override
    public String stringValue() {
        return "undefined";
    }
}
