// Stand-in for AndroidEventBus (not on Maven Central): delivers post(event, tag) to the registered
// @Subscriber methods with that tag whose one parameter accepts the event, on the thread their mode names.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";
    private static final EventBus INSTANCE = new EventBus();
    private final Map<Object, List<Method>> subscribers = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Method m : subscriber.getClass().getMethods()) {
            if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1) methods.add(m);
        }
        subscribers.put(subscriber, methods);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        for (Map.Entry<Object, List<Method>> e : subscribers.entrySet()) {
            for (Method m : e.getValue()) {
                Subscriber s = m.getAnnotation(Subscriber.class);
                if (!s.tag().equals(tag) || !m.getParameterTypes()[0].isInstance(event)) continue;
                Runnable call = () -> {
                    try {
                        m.invoke(e.getKey(), event);
                    } catch (Exception ex) {
                        throw new RuntimeException(ex);
                    }
                };
                if (s.mode() == ThreadMode.POST) call.run();
                else if (s.mode() == ThreadMode.ASYNC) new Thread(call).start();
                else main.post(call);
            }
        }
    }
}
