// Stand-in for Flutter's PlatformViewRegistry and the engine's platform-view controller: view factories by view type, and the views they created by id.
package io.flutter.plugin.platform;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new TreeMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();

    /** Registers the factory of {@code viewType}; false if that type already has one. */
    public boolean registerViewFactory(String viewType, PlatformViewFactory factory) {
        if (factories.containsKey(viewType)) {
            return false;
        }
        factories.put(viewType, factory);
        return true;
    }

    public List<String> getViewTypes() {
        return new ArrayList<>(factories.keySet());
    }

    /** Creates view {@code id} of {@code viewType}; the arguments go through the factory's codec as they do from Dart. */
    public PlatformView create(Context context, String viewType, int id, Object args) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) {
            throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
        }
        if (views.containsKey(id)) {
            throw new IllegalStateException("Trying to create an already created platform view, view id: " + id);
        }
        Object decodedArgs = null;
        if (args != null) {
            ByteBuffer encoded = factory.getCreateArgsCodec().encodeMessage(args);
            decodedArgs = factory.getCreateArgsCodec().decodeMessage(encoded);
        }
        PlatformView view = factory.create(context, id, decodedArgs);
        views.put(id, view);
        return view;
    }

    /** Disposes view {@code id}; false if there is no such view. */
    public boolean dispose(int id) {
        PlatformView view = views.remove(id);
        if (view == null) {
            return false;
        }
        view.dispose();
        return true;
    }

    public void disposeAll() {
        for (Integer id : new ArrayList<>(views.keySet())) {
            dispose(id);
        }
    }
}
