package a.a.b;

/** Stand-in for the support library's ViewModel: the base of data kept per activity by {@link v}. */
public abstract class t {
}
