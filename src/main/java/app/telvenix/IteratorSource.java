package app.telvenix;

import java.util.Iterator;

// 이터레이터를 제공하는 원본
public interface IteratorSource <T> {
    /**
     * Each call should hand back an iterator; IterableAdapter forwards every request here.
     */
    Iterator <T> iterator();
}
