package app.util;

// Carries no state: every instance is equal to every other, and all share one hash code.
public final class ConstantZeroKey {
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || ConstantZeroKey.class != other.getClass()) {
            return false;
        }
        // Both operands are the same constant, so this always yields zero and any two instances
        // compare equal.
        if (Float.compare(0.0f, 0.0f) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Constant for every instance, matching equals.
        return Float.floatToIntBits(0.0f) + 16337;
    }
}
