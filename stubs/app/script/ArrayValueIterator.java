// Stand-in, in stubs/, for the script engine's iterator over the elements of an array value.
package app.script;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayValueIterator implements Iterator<Value> {
    private final ArrayValue array;
    private int index;

    public ArrayValueIterator(ArrayValue array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return index < array.elements.size();
    }

    @Override
    public Value next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return array.elements.get(index++);
    }
}
