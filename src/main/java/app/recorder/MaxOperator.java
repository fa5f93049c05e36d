/*
 * Returns the larger of its two ints for every kind, and the first operand on a tie: (3, 7) gives
 * 7.
 */
package app.recorder;

import java.util.function.IntBinaryOperator;

public final class MaxOperator implements IntBinaryOperator {
    public final int kind;

    public MaxOperator(int i) {
        this.kind = i;
    }

    @Override
    public final int applyAsInt(int i, int i2) {
        switch (this.kind) {
            case 0:
                return i2 > i ? i2 : i;
            default:
                return i2 > i ? i2 : i;
        }
    }

}
