/*
 * Base for data models that notify registered listeners on the main thread when a load finishes.
 * Listeners are held only through weak references tied to a reference queue, so a listener that is
 * no longer strongly held elsewhere drops out by itself. addListener purges those stale entries
 * and ignores duplicates, and removeListener drops an entry explicitly. Subclasses implement load
 * and refresh and report results through notifyListeners, optionally delayed. The params map is
 * request state that subclasses fill before sending.
 */
package com.brinovio.crmapp.model.base;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedDeque;

public abstract class BaseModel extends Model {
    /**
     * References of collected listeners are enqueued here, which is how addListener finds the
     * entries to purge.
     */
    protected ReferenceQueue<IModelListener> listenerQueue = null;
    protected ConcurrentLinkedDeque<WeakReference<IModelListener>> listeners = null;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    protected HashMap<String, String> params = new HashMap();
    public BaseModel() {
        this.listenerQueue = new ReferenceQueue();
        this.listeners = new ConcurrentLinkedDeque();
    }

    public abstract void load();

    public abstract void refresh();

    public void addListener(IModelListener listener) {
        if(listener != null) {
            synchronized(this) {

                // drop references whose listeners have already been collected
                WeakReference reference;
                // Each reference polled from the queue is removed from the deque. The work happens
                // in the loop's update clause, which is why the body is empty.
                for(; (reference = (WeakReference)this.listenerQueue.poll()) != null; this.listeners.remove(reference)) {
                    ;
                }

                Iterator iterator = this.listeners.iterator();

                IModelListener existing;
                // Scans by identity, not equals. A match ends the loop and returns without adding,
                // so registering the same listener twice keeps one entry.
                do {
                    if(!iterator.hasNext()) {
                        reference = new WeakReference(listener, this.listenerQueue);
                        this.listeners.add(reference);
                        return;
                    }

                    existing = (IModelListener)((WeakReference)iterator.next()).get();
                } while(existing != listener);

            }
        }
    }

    protected void notifyListeners(final int errorCode, final String errorMessage, final boolean willRequestContinue, final boolean isFirstPage, final boolean hasMoreData, int delayMillis) {
        synchronized(this) {
            // The deque is read when the posted task runs, not when it is posted, so listeners
            // added or removed during the delay are included or skipped accordingly. Callbacks run
            // on the main looper's thread.
            this.mainHandler.postDelayed(new Runnable() {
                public void run() {
                    Iterator iterator = listeners.iterator();

                    while(iterator.hasNext()) {
                        WeakReference reference = (WeakReference)iterator.next();
                        IModelListener listener = (IModelListener)reference.get();
                        if(listener != null) {
                            listener.onLoadFinish(BaseModel.this, errorCode, errorMessage, willRequestContinue, isFirstPage, hasMoreData);
                        }
                    }

                }
            }, delayMillis);
        }
    }

    protected void notifyListeners(int errorCode, String errorMessage, boolean willRequestContinue, boolean isFirstPage, boolean hasMoreData) {
        this.notifyListeners(errorCode, errorMessage, willRequestContinue, isFirstPage, hasMoreData, 0);
    }

    public void removeListener(IModelListener listener) {
        if(listener != null) {
            synchronized(this) {
                Iterator iterator = this.listeners.iterator();

                WeakReference reference;
                // Removes only the first entry holding this exact instance. A listener that is not
                // registered is a no-op.
                do {
                    if(!iterator.hasNext()) {
                        return;
                    }

                    reference = (WeakReference)iterator.next();
                } while(listener != reference.get());


                this.listeners.remove(reference);
            }
        }
    }

    public interface IModelListener {
        void onLoadFinish(BaseModel model, int errorCode, String errorMessage, boolean willRequestContinue, boolean isFirstPage, boolean hasMoreData);
    }
}
