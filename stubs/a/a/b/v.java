package a.a.b;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/** Stand-in for the support library's ViewModelProviders: one instance of each view model class per activity. */
public class v {
    private static final Map<Activity, v> providers = new WeakHashMap<>();
    private final Map<Class<?>, t> models = new HashMap<>();

    public static synchronized v a(Activity activity) {
        // Keyed per activity object: unlike the library, a recreated activity gets fresh models.
        return providers.computeIfAbsent(activity, key -> new v());
    }

    public synchronized <T extends t> T a(Class<T> modelClass) {
        return modelClass.cast(models.computeIfAbsent(modelClass, key -> {
            try {
                return modelClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + modelClass, e);
            }
        }));
    }
}
