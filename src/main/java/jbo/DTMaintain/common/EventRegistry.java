/*
 * Wraps the default EventBus so that register and unregister can be called on any object. register
 * skips objects that are already registered and classes with no @Subscribe method, since
 * EventBus.register throws for those. unregister skips objects that are not registered.
 */
package jbo.DTMaintain.common;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * 在默认 EventBus 上注册页面；没有 @Subscribe 方法的对象和已注册的对象跳过
 */
public class EventRegistry {

    private static final EventRegistry instance = new EventRegistry();

    public static EventRegistry getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber) && hasSubscribeMethod(subscriber.getClass())) {
            bus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    /**
     * Looks at the declared methods of the class and of each superclass, stopping before Object,
     * so an annotated method inherited from a base screen counts too.
     */
    private boolean hasSubscribeMethod(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
