/*
 * Value object for a child view added to a ViewGroup, holding the parent and the child through the
 * base class, with equality, hashing and a readable string.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

/**
 * Child view add event on a {@link ViewGroup}.
 */
public final class ViewGroupHierarchyChildViewAddEvent extends BaseViewGroupEvent {

    public ViewGroupHierarchyChildViewAddEvent(@NonNull ViewGroup view, View child) {
        super(view, child);
    }

    @CheckResult
    @NonNull
    public static ViewGroupHierarchyChildViewAddEvent create(@NonNull ViewGroup view, View child) {
        return new ViewGroupHierarchyChildViewAddEvent(view, child);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ViewGroupHierarchyChildViewAddEvent)) {
            return false;
        }
        ViewGroupHierarchyChildViewAddEvent other = (ViewGroupHierarchyChildViewAddEvent) o;
        // Parent and child are compared by reference, so two events are equal only when they refer
        // to the very same view objects.
        return other.getView() == getView()
                && other.getChild() == getChild();
    }

    @Override
    public int hashCode() {
        int result = 17;
        // The two views' hash codes are combined with the 17 and 37 scheme. A null child would
        // make this throw NullPointerException, since the constructor accepts one unchecked.
        result = result * 37 + getView().hashCode();
        result = result * 37 + getChild().hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ViewGroupHierarchyChildViewAddEvent{"
                + "view=" + getView()
                + ", child=" + getChild()
                + '}';
    }
}
