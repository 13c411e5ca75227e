/*
 * Supplies the main pager's two pages, both FirstFragment instances. Position 1 is built with
 * favourite true, and any other position with false.
 */
package ultra.manman.maps.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ultra.manman.maps.fragments.FirstFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    // Page 0 lists every map, page 1 the favourites
    @NonNull
    @Override
    public Fragment getItem(int position) {
        return FirstFragment.newInstance(position == 1);
    }

    @Override
    public int getCount() {
        // Must agree with getItem. A third position would build another full list.
        return 2;
    }
}
