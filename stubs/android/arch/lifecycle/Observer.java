/*
 * Stand-in for android.arch.lifecycle:livedata-core, which no registry serves: only the members
 * that the support library 28 aars call.
 */
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
