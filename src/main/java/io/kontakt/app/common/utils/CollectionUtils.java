/*
 * Drains up to a given number of elements from the head of a queue into a new list, keeping poll
 * order.
 */
package io.kontakt.app.common.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public final class CollectionUtils {

    public static <T> List<T> pollUpTo(Queue<T> deque, int maxElements) {
        List<T> objects = new ArrayList<T>();
        for (int i = 0; i < maxElements; i++) {
            T object = deque.poll();
            // A null from poll means the queue is empty, so fewer than maxElements may come back;
            // a maxElements of zero or less returns an empty list.
            if (object == null) {
                break;
            }
            objects.add(object);
        }

        return objects;
    }
}
