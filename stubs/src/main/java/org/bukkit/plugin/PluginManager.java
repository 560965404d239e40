// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Method> handlers = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();

    /** Registers each @EventHandler method of the listener, keeping the handlers in priority order. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null)
                continue;
            int at = 0;
            while (at < handlers.size()
                    && handlers.get(at).getAnnotation(EventHandler.class).priority().compareTo(handler.priority()) <= 0)
                at++;
            handlers.add(at, method);
            listeners.add(at, listener);
        }
    }

    /** Passes the event to every handler that takes it; a handler's exception is printed, not thrown. */
    public void callEvent(Event event) {
        for (int i = 0; i < handlers.size(); i++) {
            Method method = handlers.get(i);
            if (!method.getParameterTypes()[0].isInstance(event))
                continue;
            try {
                method.invoke(listeners.get(i), event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                System.err.println("Could not pass event " + event.getClass().getSimpleName());
                (e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace();
            }
        }
    }
}
