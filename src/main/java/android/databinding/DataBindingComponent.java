package android.databinding;

/**
 * The component handed to the binding classes. The app has no binding adapters of its own, so
 * it asks for nothing.
 */
public interface DataBindingComponent {
}
