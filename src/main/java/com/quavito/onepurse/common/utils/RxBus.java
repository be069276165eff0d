/*
 * A keyed publish/subscribe bus over RxJava 1 subjects. Each register call creates its own
 * PublishSubject and adds it to the tag's list. post pushes to every subject in that list at the
 * moment of the call, and unregister completes one subject and removes it. Subscribers get only
 * events posted after they registered, and posts to a tag with no registrations are dropped.
 */
package com.quavito.onepurse.common.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：register 按标签得到一个 Observable，post 把事件发给这个标签下所有注册者；
 * 界面销毁时用同一标签和 Observable 调 unregister。
 */
public class RxBus {

    /**
     * volatile so that the double-checked locking in get publishes a fully built instance.
     */
    private static volatile RxBus instance;

    /**
     * Tags are compared by equals. CopyOnWriteArrayList lets post iterate over a snapshot while
     * other calls add or remove subjects.
     */
    private final Map<Object, List<Subject>> subjects = new ConcurrentHashMap<>();

    public static RxBus get() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 注册 tag 下的事件，事件类型为 clazz
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<Subject> list = subjects.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subjects.put(tag, list);
        }
        // SerializedSubject serialises onNext calls made from different threads into the single
        // subject.
        Subject<T, T> subject = new SerializedSubject<>(PublishSubject.<T>create());
        list.add(subject);
        return subject;
    }

    /**
     * 取消注册；observable 是 register 返回的那个
     */
    public void unregister(Object tag, Observable observable) {
        List<Subject> list = subjects.get(tag);
        if (list == null || observable == null) {
            return;
        }
        list.remove(observable);
        // Completing ends the subscriber's stream, so later posts to this tag never reach it.
        if (observable instanceof Subject) {
            ((Subject) observable).onCompleted();
        }
        // Removing the empty list lets post return early for that tag.
        if (list.isEmpty()) {
            subjects.remove(tag);
        }
    }

    /**
     * 发送事件给 tag 下的所有注册者
     */
    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        // A missing list, meaning the tag was never registered or was fully unregistered, makes
        // the post a no-op.
        List<Subject> list = subjects.get(tag);
        if (list == null) {
            return;
        }
        for (Subject subject : list) {
            subject.onNext(content);
        }
    }
}
