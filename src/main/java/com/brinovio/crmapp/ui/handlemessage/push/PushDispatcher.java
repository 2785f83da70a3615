/*
 * Entry point for a raw push string: dispatch hands it to MessageDecoder, which yields a Struct, a
 * NotifyData or null, and sends each kind to its own singleton receiver. Structs go to
 * BusinessRegistry for per-business handling, NotifyData goes to NotifyDispatcher, and anything
 * else is dropped.
 */
package com.brinovio.crmapp.ui.handlemessage.push;

import com.brinovio.crmapp.ui.handlemessage.push.parser.MessageDecoder;
import com.brinovio.crmapp.ui.handlemessage.push.customer.BusinessRegistry;
import com.brinovio.crmapp.ui.handlemessage.push.customer.NotifyDispatcher;
import com.brinovio.crmapp.ui.handlemessage.push.entity.NotifyData;
import com.brinovio.crmapp.ui.handlemessage.push.entity.Struct;

/**
 * 推送派发器
 * <p/>
 * 消息进来后，会经过解码器解码，根据解码结果将消息派发出去
 */
public class PushDispatcher {

    private static PushDispatcher instance;

    private PushDispatcher() {
    }

    /**
     * Double-checked lazy creation: the outer null test skips the lock once the instance exists,
     * and the inner one stops two threads that both passed the first test from each creating one.
     */
    public static PushDispatcher getInstance() {
        if (instance == null) {
            synchronized (PushDispatcher.class) {
                if (instance == null) {
                    instance = new PushDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 将消息派发到各个相关地方
     *
     * @param msg 收到的push消息
     */
    public void dispatch(String msg) {
        // Null for an empty message, invalid JSON, missing data or a msgType with no parser; both
        // instanceof tests below then fail and nothing is dispatched.
        Object obj = MessageDecoder.decode(msg);
        //经过解码后会有2种结果返回
        if (obj != null && obj instanceof Struct) {
            //结构体消息
            Struct struct = (Struct) obj;
            BusinessRegistry.getInstance().onReceive(struct);
        }
        if (obj != null && obj instanceof NotifyData) {
            //通知
            NotifyData notifyData = (NotifyData) obj;
            NotifyDispatcher.getInstance().onReceive(notifyData);
        }
    }
}
