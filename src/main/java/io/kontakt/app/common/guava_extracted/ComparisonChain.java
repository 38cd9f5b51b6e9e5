package io.kontakt.app.common.guava_extracted;

import java.util.Comparator;

/**
 * Chains comparisons so the first non-zero result wins; once a result is non-zero every later
 * compare call is skipped.
 */
public abstract class ComparisonChain {
    private ComparisonChain() {
    }

    /**
     * Stays active while all comparisons so far are equal; result is 0 here.
     */
    private static final ComparisonChain active = new ComparisonChain() {
        @SuppressWarnings("unchecked")
        @Override
        public ComparisonChain compare(Comparable left, Comparable right) {
            return classify(left.compareTo(right));
        }

        @Override
        public <T> ComparisonChain compare(
                T left, T right, Comparator<T> comparator) {
            return classify(comparator.compare(left, right));
        }

        @Override
        public ComparisonChain compare(int left, int right) {
            return classify(Ints.compare(left, right));
        }

        @Override
        public ComparisonChain compare(double left, double right) {
            return classify(Double.compare(left, right));
        }

        @Override
        public ComparisonChain compare(boolean left, boolean right) {
            // Arguments are swapped on purpose, so true sorts before false: compare(true, false)
            // gives -1.
            return classify(Booleans.compare(right, left));
        }

        // Any negative result maps to the shared less chain and any positive result to greater, so
        // only the sign survives.
        ComparisonChain classify(int result) {
            return (result < 0) ? less : ((result > 0) ? greater : active);
        }

        @Override
        public int result() {
            return 0;
        }
    };

    public abstract ComparisonChain compare(Comparable<?> left, Comparable<?> right);

    public abstract <T> ComparisonChain compare(T left, T right, Comparator<T> comparator);

    public abstract ComparisonChain compare(int left, int right);

    public abstract ComparisonChain compare(double left, double right);

    /**
     * Compares two {@code boolean} values, considering {@code true} to be less
     * than {@code false}, the reverse of
     * {@link java.lang.Boolean#compare(boolean, boolean)}.
     *
     * @param left  a {@code boolean}
     * @param right a {@code boolean} to compare to {@code left}
     * @return the chain to continue the comparison with
     */
    public abstract ComparisonChain compare(boolean left, boolean right);

    /**
     * Ends the comparison sequence and returns the overall result. This must be
     * called after compare calls are complete to get a meaningful result.
     *
     * @return a negative integer, zero, or a positive integer as the first
     * argument is less than, equal to, or greater than the second.
     */
    public abstract int result();

    /**
     * Returns the active chain that starts a new comparison sequence.
     */
    public static ComparisonChain start() {
        return active;
    }

    private static final ComparisonChain less = new InactiveComparisonChain(-1);

    private static final ComparisonChain greater = new InactiveComparisonChain(1);

    /**
     * Terminal chain whose result is fixed; it ignores every further comparison and returns
     * itself.
     */
    private static final class InactiveComparisonChain extends ComparisonChain {
        final int result;

        InactiveComparisonChain(int result) {
            this.result = result;
        }

        @Override
        public ComparisonChain compare(Comparable<?> left, Comparable<?> right) {
            return this;
        }

        @Override
        public <T> ComparisonChain compare(T left, T right, Comparator<T> comparator) {
            return this;
        }

        @Override
        public ComparisonChain compare(int left, int right) {
            return this;
        }

        @Override
        public ComparisonChain compare(double left, double right) {
            return this;
        }

        @Override
        public ComparisonChain compare(boolean left, boolean right) {
            return this;
        }

        @Override
        public int result() {
            return result;
        }
    }
}
