package androidx.databinding;

/**
 * The data-binding compiler writes this interface with a getter per binding adapter class; the
 * app has none, so it is empty. The runtime refers to it but does not ship it.
 */
public interface DataBindingComponent {
}
