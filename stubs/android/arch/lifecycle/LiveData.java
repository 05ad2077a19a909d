/*
 * Stand-in for android.arch.lifecycle:livedata-core, which no registry serves: only the members
 * that the support library 28 aars call. An observer gets each value set while its owner is at
 * least started; it does not follow later changes of the owner's lifecycle.
 */
package android.arch.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private final Map<Observer<? super T>, LifecycleOwner> observers = new LinkedHashMap<>();

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        observers.put(observer, owner);
        if (observers.size() == 1) {
            onActive();
        }
    }

    public void removeObserver(Observer<? super T> observer) {
        if (observers.remove(observer) != null && observers.isEmpty()) {
            onInactive();
        }
    }

    public boolean hasActiveObservers() {
        return !observers.isEmpty();
    }

    /**
     * Unlike the library, this keeps no value for later observers and checks no thread.
     */
    protected void setValue(T value) {
        for (Map.Entry<Observer<? super T>, LifecycleOwner> entry : observers.entrySet()) {
            if (entry.getValue().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                entry.getKey().onChanged(value);
            }
        }
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }
}
