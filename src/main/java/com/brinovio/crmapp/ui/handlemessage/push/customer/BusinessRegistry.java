/*
 * Routes business Structs to handlers chosen by businessType in two ways: eventers registered at
 * run time for a type, and an Eventer subclass loaded by reflection from a class name built from
 * the type. register and unregister keep a weak-reference list plus a strong list that keeps each
 * entry alive until it is unregistered, and getListeners snapshots the matching eventers while
 * pruning cleared references. onReceive calls every matching registered eventer first, then the
 * reflected one, so one type can be handled by both.
 */
package com.brinovio.crmapp.ui.handlemessage.push.customer;

import com.brinovio.crmapp.ui.handlemessage.push.customer.eventer.Eventer;
import com.brinovio.crmapp.ui.handlemessage.push.entity.Struct;
import com.brinovio.utils.LogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 业务消息（结构体）注册器
 * <p>
 * 对于业务型消息，在各自的业务模块中注册消息处理
 */
public class BusinessRegistry extends PushListener<Struct> {

    private static final String TAG = BusinessRegistry.class.getSimpleName();
    /**
     * Entries are held through weak references, kept reachable by strongEntries until unregister.
     * Cleared ones are removed lazily by getListeners and unregister.
     */
    LinkedList<WeakReference<ListenerEntry>> listeners = new LinkedList<WeakReference<ListenerEntry>>();

    /**
     * Holds each registered entry strongly so its weak reference in listeners is not cleared while
     * registered; unregister drops it here so it can be collected.
     */
    private final List<ListenerEntry> strongEntries = new ArrayList<ListenerEntry>();

    private static volatile BusinessRegistry instance;

    private BusinessRegistry() {
    }

    public static BusinessRegistry getInstance() {
        if (instance == null) {
            synchronized (BusinessRegistry.class) {
                if (instance == null) {
                    instance = new BusinessRegistry();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReceive(Struct struct) {
        // Types of zero or below, such as 0 or -1, are dispatched neither to registered eventers
        // nor by reflection.
        if (struct == null || struct.businessType <= 0) {
            return;
        }
        //向各模块收到的数据进行派发
        for (Eventer eventer : getListeners(struct.businessType)) {
            // A Struct without a payload still reaches the eventer, with an empty string in place
            // of JSON.
            if (struct.struct == null) {
                eventer.dispatchJson("");
            } else {
                eventer.dispatchJson(struct.struct.toJSONString());
            }
        }
        //同时也反射触发相应的类
        String packageName = Eventer.class.getPackage().getName();
        LogHelper.logInfo(TAG, "packageName:" + packageName);
        // For businessType 12 this gives the eventer package name followed by ._12Eventer; that
        // class needs an accessible no-argument constructor, and a new instance is made for every
        // message.
        String className = packageName + "._" + struct.businessType + "Eventer";
        LogHelper.logInfo(TAG, "className:" + className);
        // A missing class, or one that cannot be instantiated, only prints a stack trace, so such
        // types rely on registered eventers alone.
        try {
            Object obj = Class.forName(className).newInstance();
            if (obj instanceof Eventer) {
                if (struct.struct == null) {
                    ((Eventer) obj).dispatchJson("");
                } else {
                    ((Eventer) obj).dispatchJson(struct.struct.toJSONString());
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void register(int businessType, Eventer eventer) {
        // Skips registration when the same eventer object, compared by identity, is already
        // registered for this type; one eventer may still be registered under several types.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            WeakReference<ListenerEntry> ref = listeners.get(i);
            if (ref != null) {
                ListenerEntry listenerEntry = ref.get();
                if (listenerEntry != null
                        && listenerEntry.listener == eventer
                        && listenerEntry.businessType == businessType) {
                    return;
                }
            }
        }
        ListenerEntry entry = new ListenerEntry(businessType, eventer);
        strongEntries.add(entry);
        listeners.add(new WeakReference(entry));
    }

    protected List<Eventer> getListeners(int businessType) {
        List<Eventer> li = new ArrayList();
        // Walks from the end so removing index i does not shift entries not yet visited; the
        // result is in reverse registration order, so with A then B registered for type 7 it is
        // [B, A].
        for (int i = listeners.size() - 1; i >= 0; i--) {
            WeakReference<ListenerEntry> ref = listeners.get(i);
            if (ref == null) {
                listeners.remove(i);
            } else {
                ListenerEntry listenerEntry = ref.get();
                if (listenerEntry == null) {
                    listeners.remove(ref);
                } else {
                    if (listenerEntry.businessType == businessType) {
                        li.add(listenerEntry.listener);
                    }
                }
            }
        }
        return li;
    }

    /**
     * 取消注册
     * 多次调用无影响
     */
    public void unregister(int businessType, Eventer eventer) {
        // Also prunes null or cleared references on the way, walking backwards for the same reason
        // as getListeners.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            WeakReference<ListenerEntry> ref = listeners.get(i);
            if (ref == null) {
                listeners.remove(i);
            } else {
                ListenerEntry listenerEntry = ref.get();
                if (listenerEntry == null) {
                    listeners.remove(i);
                    continue;
                }
                if (listenerEntry.businessType == businessType && listenerEntry.listener == eventer) {
                    listeners.remove(i);
                    strongEntries.remove(listenerEntry);
                }
            }
        }
    }

    /**
     * Pairs a business type with its eventer. It does not override equals, so strongEntries.remove
     * finds this exact entry object.
     */
    public static class ListenerEntry {
        public int businessType;
        public Eventer listener;

        public ListenerEntry(int businessType, Eventer listener) {
            this.businessType = businessType;
            this.listener = listener;
        }
    }
}
