// Stand-in for androidx.databinding.DataBindingComponent (the databinding runtime is not served here): the
// component handed to bindings; this app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
