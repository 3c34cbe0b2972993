/*
 * Stand-in for the support library's fragment pager adapter under the short name the app's code
 * calls: a(int) is the page's fragment, b() the page count.
 */
package android.support.v4.app;

public abstract class z extends FragmentPagerAdapter {

    public z(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment a(int position);

    public abstract int b();

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }
}
