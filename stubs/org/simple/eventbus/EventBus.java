// Replacement for AndroidEventBus (org.simple.eventbus), which can't be had here (not served).
// post(event[, tag]) calls, on the main thread, every method of the registered objects that is
// annotated @Subcriber with that tag and takes no parameter or one that the event fits.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        post(event, "");
    }

    /**
     * Every subscriber runs on the main thread here, and posts from other threads are re-posted
     * there; AndroidEventBus can also run a subscriber on the posting thread or a background
     * thread, by its mode.
     */
    public void post(final Object event, final String tag) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    post(event, tag);
                }
            });
            return;
        }
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            for (Method m : target.getClass().getDeclaredMethods()) {
                Subcriber s = m.getAnnotation(Subcriber.class);
                if (s == null || !s.tag().equals(tag)) {
                    continue;
                }
                Class<?>[] types = m.getParameterTypes();
                try {
                    m.setAccessible(true);
                    if (types.length == 0) {
                        m.invoke(target);
                    } else if (types.length == 1 && types[0].isInstance(event)) {
                        m.invoke(target, event);
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }
}
