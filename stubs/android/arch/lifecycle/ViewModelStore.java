/*
 * Stand-in for android.arch.lifecycle:viewmodel, which no registry serves: only the members that
 * the support library 28 aars call.
 */
package android.arch.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
    final HashMap<String, ViewModel> models = new HashMap<>();

    public final void clear() {
        for (ViewModel model : models.values()) {
            model.onCleared();
        }
        models.clear();
    }
}
