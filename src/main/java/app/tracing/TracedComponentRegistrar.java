/*
 * Rewraps each component from a registrar so that its factory call runs inside a platform trace
 * section named by the string component.i() returns. Components whose i() is null are added
 * unchanged, and the result keeps the registrar's order.
 */
package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import su.Component;
import su.ComponentRegistrarProcessor;

public class TracedComponentRegistrar implements ComponentRegistrarProcessor {
    public TracedComponentRegistrar() {
    }

    @Override
    public List<Component<?>> processRegistrar(final ComponentRegistrar base) {
        List<Component<?>> components = new ArrayList<>();

        for (Component<?> component : base.getComponents()) {
            final String componentName = component.i();

            if (componentName != null) {
                // typed, effectively final copy for use inside the factory lambda
                @SuppressWarnings("unchecked")
                final Component<Object> original = (Component<Object>) component;
                // original.h().a(container) is called inside try/finally, so endSection runs even
                // if that call throws and begin/end calls stay paired.
                component = original.r(container -> {
                    try {
                        TraceSections.beginSection(componentName);
                        return original.h().a(container);
                    } finally {
                        TraceSections.endSection();
                    }
                });
            }

            components.add(component);
        }

        return components;
    }
}
