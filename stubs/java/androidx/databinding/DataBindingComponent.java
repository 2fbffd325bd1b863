/*
 * Stand-in for the data-binding runtime's androidx.databinding.DataBindingComponent, which the
 * data-binding compiler generates per app to hand out instances of instance binding adapters. The
 * app's binding adapters are all static (kt.base.mvvmbase.ImageBindingAdapters), so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
