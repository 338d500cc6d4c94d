/*
 * Wraps an IteratorSource as a raw Iterable, so each iterator() call is forwarded to
 * source.iterator() and returns its result.
 */
package app.telvenix;

import java.util.Iterator;

// source의 iterator를 반환하는 Iterable
public final class IterableAdapter implements Iterable {
    public final IteratorSource source;

    public IterableAdapter(IteratorSource source) {
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        return source.iterator();
    }
}
