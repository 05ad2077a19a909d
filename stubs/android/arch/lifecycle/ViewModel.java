/*
 * Stand-in for android.arch.lifecycle:viewmodel, which no registry serves: only the members that
 * the support library 28 aars call.
 */
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
