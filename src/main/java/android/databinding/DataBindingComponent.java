package android.databinding;

/**
 * The app declares no instance binding adapters, so the component has no members; null is passed
 * wherever one is expected.
 */
public interface DataBindingComponent {
}
