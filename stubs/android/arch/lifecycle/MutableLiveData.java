/*
 * Stand-in for android.arch.lifecycle:livedata-core, which no registry serves: only the members
 * that the support library 28 aars call.
 */
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
