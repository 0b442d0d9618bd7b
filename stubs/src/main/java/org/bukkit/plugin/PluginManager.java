// Part of the stand-in for the server's Bukkit API: registers listeners and calls their handlers with events.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    private final List<Listener> listeners = new ArrayList<>();
    private final List<Method> handlers = new ArrayList<>();

    /** Finds the listener's @EventHandler methods, whatever their visibility. */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) {
                m.setAccessible(true);
                listeners.add(listener);
                handlers.add(m);
            }
        }
    }

    /** Calls every handler whose parameter type fits; an exception is printed and the rest still run. */
    public void callEvent(Event event) {
        for (int i = 0; i < handlers.size(); i++) {
            Method m = handlers.get(i);
            if (!m.getParameterTypes()[0].isInstance(event)) continue;
            try {
                m.invoke(listeners.get(i), event);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
