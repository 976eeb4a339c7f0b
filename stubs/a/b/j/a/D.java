package a.b.j.a;

/** Stand-in for the support library's FragmentPagerAdapter: one fragment per page of a pager. */
public abstract class D {
    public final q manager;

    public D(q manager) {
        this.manager = manager;
    }

    /** The page count. */
    public abstract int a();

    /** The fragment of a page. */
    public abstract j c(int position);

    /** The title of a page. */
    public CharSequence a(int position) {
        return null;
    }
}
