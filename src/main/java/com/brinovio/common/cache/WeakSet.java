/*
 * Keeps a set of objects held only through weak references, so being a member never stops the
 * garbage collector from reclaiming an element. Members are matched by identity (==), not by
 * equals. add first purges references the collector has enqueued, then appends a new WeakReference
 * registered with the shared queue unless the object is already present. forEach also prunes any
 * cleared references it meets while walking. add, remove and forEach lock on the instance, while
 * clear and size do not.
 */
package com.brinovio.common.cache;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WeakSet<T> {

    /**
     * Cleared references registered in add arrive here, and polling it in add lets the set shed
     * entries without a full scan.
     */
    private ReferenceQueue<T> queue = new ReferenceQueue<T>();

    private ConcurrentLinkedQueue<WeakReference<T>> refs = new ConcurrentLinkedQueue<WeakReference<T>>();

    public void add(T obj) {
        if (obj != null) {
            synchronized (WeakSet.this) {
                // drop references whose referents have been collected
                for (Reference<? extends T> x = queue.poll(); x != null; x = queue.poll()) {
                    // Reference does not override equals, so this removes exactly the enqueued
                    // reference object.
                    refs.remove(x);
                }

                boolean found = false;
                for (Iterator<WeakReference<T>> iter = refs.iterator(); iter.hasNext();) {
                    WeakReference<T> ref = iter.next();
                    // Identity comparison means two equal but distinct objects are both kept. A
                    // cleared reference returns null and never matches, since obj is non-null
                    // here.
                    if (ref.get() == obj) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    WeakReference<T> ref = new WeakReference<T>(obj, queue);
                    refs.add(ref);
                }
            }

        }
    }

    public void remove(T obj) {
        if (obj != null) {
            synchronized (WeakSet.this) {
                for (Iterator<WeakReference<T>> iter = refs.iterator(); iter.hasNext();) {
                    WeakReference<T> ref = iter.next();
                    if (ref.get() == obj) {
                        refs.remove(ref);
                        break;
                    }
                }
            }
        }
    }

    public interface Consumer<T> {

        void accept(T obj);

    }

    /**
     * The consumer runs while this set's monitor is held, so a consumer that calls add or remove
     * on the same set re-enters the lock on the same thread.
     */
    public void forEach(Consumer<T> consumer) {
        synchronized (WeakSet.this) {
            for (Iterator<WeakReference<T>> iter = refs.iterator(); iter.hasNext();) {
                WeakReference<T> ref = iter.next();
                T obj = ref.get();
                if (obj == null) {
                    iter.remove();
                } else {
                    consumer.accept(obj);
                }
            }
        }
    }

    public void clear() {
        refs.clear();
    }

    public int size() {
        // Counts references whose referents may already be collected but not yet purged by add or
        // forEach, so it can exceed the number of live members.
        return refs.size();
    }
}
