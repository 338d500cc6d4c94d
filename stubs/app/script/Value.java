// Stand-in, in stubs/, for the script engine's value type: a script value that converts to a
// number or a string the way JavaScript's ToNumber and ToString do.
package app.script;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.regex.Pattern;

public abstract class Value {
    public static final Value UNDEFINED = new UndefinedValue();
    public static final Value NULL = new NullValue();

    private static final Pattern DECIMAL =
            Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

    public abstract double numberValue();

    public abstract String stringValue();

    /** JavaScript ToBoolean of objects and arrays; BooleanValue gives its own value. */
    public boolean booleanValue() {
        return true;
    }

    /** JavaScript ToNumber of a string. */
    static double toNumber(String text) {
        String s = text.strip();
        if (s.isEmpty()) {
            return 0;
        }
        if (s.length() > 2 && s.charAt(0) == '0') {
            int radix = switch (s.charAt(1)) {
                case 'x', 'X' -> 16;
                case 'o', 'O' -> 8;
                case 'b', 'B' -> 2;
                default -> 0;
            };
            if (radix != 0) {
                try {
                    return new BigInteger(s.substring(2), radix).doubleValue();
                } catch (NumberFormatException e) {
                    return Double.NaN;
                }
            }
        }
        switch (s) {
            case "Infinity", "+Infinity":
                return Double.POSITIVE_INFINITY;
            case "-Infinity":
                return Double.NEGATIVE_INFINITY;
            default:
                return DECIMAL.matcher(s).matches() ? Double.parseDouble(s) : Double.NaN;
        }
    }

    /** JavaScript ToString of a number. */
    static String toString(double d) {
        if (Double.isNaN(d)) {
            return "NaN";
        }
        if (d == 0) {
            return "0";
        }
        if (d < 0) {
            return "-" + toString(-d);
        }
        if (Double.isInfinite(d)) {
            return "Infinity";
        }
        // The fewest digits that still read back as d; the value is then 0.digits times 10^n.
        BigDecimal exact = new BigDecimal(d);
        for (int precision = 1; precision < 17; precision++) {
            BigDecimal rounded = exact.round(new MathContext(precision));
            if (rounded.doubleValue() == d) {
                exact = rounded;
                break;
            }
        }
        exact = exact.round(new MathContext(17)).stripTrailingZeros();
        String digits = exact.unscaledValue().toString();
        int k = digits.length();
        int n = k - exact.scale();
        if (k <= n && n <= 21) {
            return digits + "0".repeat(n - k);
        }
        if (0 < n && n <= 21) {
            return digits.substring(0, n) + "." + digits.substring(n);
        }
        if (-6 < n && n <= 0) {
            return "0." + "0".repeat(-n) + digits;
        }
        int e = n - 1;
        String mantissa = k == 1 ? digits : digits.charAt(0) + "." + digits.substring(1);
        return mantissa + "e" + (e < 0 ? "-" : "+") + Math.abs(e);
    }
}
