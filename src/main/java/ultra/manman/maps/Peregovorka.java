/*
 * Hosts a two-page ViewPager linked to a TabLayout whose tabs get custom views labelled with the
 * mods and favorites strings. Selecting or reselecting a tab closes the fragment tagged
 * "SecondFragment" if it is visible. Favourites are persisted through Controller each time the
 * activity pauses.
 */
package ultra.manman.maps;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ultra.manman.maps.adapters.ViewPagerAdapter;

public class Peregovorka extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    private static final String TAG = "MainActivity";
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.viewxxxPager);
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), -1));

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // This must run before getTabAt, because it creates the tabs from the adapter's pages;
        // indexes 0 and 1 assume at least two pages.
        tabLayout.setupWithViewPager(pager);

        tabLayout.getTabAt(0).setCustomView(R.layout.custom_tab);
        ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.textView)).setText(getResources().getString(R.string.mods));

        tabLayout.getTabAt(1).setCustomView(R.layout.custom_tab);
        ((TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.textView)).setText(getResources().getString(R.string.favorites));

        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * Pops the visible description fragment with a back press, so the tab's list shows again.
     */
    private void closeDescription() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("SecondFragment");
        if (fragment != null && fragment.isVisible()) onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause persists favourite changes before the activity can be stopped or
        // killed.
        Controller.getInstance(getApplication()).saveFavorites();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        closeDescription();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        closeDescription();
    }
}
