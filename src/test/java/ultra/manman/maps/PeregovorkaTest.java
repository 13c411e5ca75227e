/*
 * Robolectric tests of the main screen Peregovorka: its tabs, map lists, favourites, description
 * fragment and export to Minecraft. @Before clears the Controller singleton and FileProvider's
 * cache by reflection, then builds the activity. page selects a pager page, idles, and lays out
 * its list so that rows exist as children. The tests rely on the catalogue holding Castle, Forest
 * and Ocean in that order, with Forest's list image and large image being GIFs.
 */
package ultra.manman.maps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.droidsonroids.gif.GifDrawable;
import ultra.manman.maps.models.Entity;

@RunWith(RobolectricTestRunner.class)
public class PeregovorkaTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Peregovorka> controller;
    private Peregovorka activity;

    @Before
    public void open() throws ReflectiveOperationException {
        // Robolectric keeps statics from test to test, where each test has a new application and files dir
        Field instance = Controller.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static field means getInstance no longer has the previous test's Controller
        // to return.
        instance.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        controller = Robolectric.buildActivity(Peregovorka.class).setup();
        activity = controller.get();
    }

    private ListView page(int position) {
        ViewPager pager = activity.findViewById(R.id.viewxxxPager);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        // instantiateItem returns the fragment the adapter already added for that position.
        ListView list = ((ListFragment) pager.getAdapter().instantiateItem(pager, position)).getListView();
        // Without a layout pass a ListView has no child rows. 480 by 1600 px gives room for all
        // three maps.
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static String[] titles(ListView list) {
        String[] titles = new String[list.getCount()];
        // The adapter holds Entity objects, so each item yields its title directly.
        for (int i = 0; i < titles.length; i++) titles[i] = ((Entity) list.getItemAtPosition(i)).getTitle();
        return titles;
    }

    private View description() {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("SecondFragment");
        // null once the description has been popped or removed.
        return fragment == null ? null : fragment.getView();
    }

    private View openDescription(int position) {
        ListView list = page(0);
        // The position also serves as the id. FirstFragment uses only the position.
        list.performItemClick(list.getChildAt(position), position, position);
        return description();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsNameAndSwitchPages() {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(app.getString(R.string.mods), text(tabs.getTabAt(0).getCustomView(), R.id.textView));
        assertEquals(app.getString(R.string.favorites), text(tabs.getTabAt(1).getCustomView(), R.id.textView));
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewxxxPager)).getCurrentItem());
    }

    @Test
    public void catalogueListsEveryMapWithItsImage() {
        ListView all = page(0);
        assertArrayEquals(new String[]{"Castle", "Forest", "Ocean"}, titles(all));
        assertTrue(((ImageView) all.getChildAt(1).findViewById(R.id.image)).getDrawable() instanceof GifDrawable);
        // a PNG is no GIF: Drawable.createFromStream reads it
        ImageView png = all.getChildAt(0).findViewById(R.id.image);
        // Castle's image is expected to be non-null but not a GifDrawable.
        assertTrue(png.getDrawable() != null && !(png.getDrawable() instanceof GifDrawable));
    }

    @Test
    public void favouritesFollowTheCheckBoxAndAreKept() throws ReflectiveOperationException {
        // Row 2 is Ocean. Ticking it sets the entity favourite, and the notified favourites page
        // reloads.
        page(0).getChildAt(2).findViewById(R.id.favorite).performClick();
        assertArrayEquals(new String[]{"Ocean"}, titles(page(1)));
        // Castle is ticked and Ocean unticked, leaving Castle as the only favourite.
        page(0).getChildAt(0).findViewById(R.id.favorite).performClick();
        page(0).getChildAt(2).findViewById(R.id.favorite).performClick();
        assertArrayEquals(new String[]{"Castle"}, titles(page(1)));
        // Pausing is what stores the favourites, so the check after open only passes if onPause
        // saved Castle.
        controller.pause();
        open(); // a new Controller reads what onPause stored
        assertArrayEquals(new String[]{"Castle"}, titles(page(1)));
    }

    @Test
    public void descriptionOpensAndClosesByBackOrTab() {
        View forest = openDescription(1);
        assertEquals("Forest", text(forest, R.id.title));
        assertEquals("A village hidden in a deep forest.", text(forest, R.id.description));
        assertTrue(((ImageView) forest.findViewById(R.id.image2)).getDrawable() instanceof GifDrawable);
        // Back pops the entry FirstFragment added, which removes the description.
        activity.onBackPressed();
        assertNull(description());
        openDescription(0);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).select();
        assertNull(description());
    }

    @Test
    public void installExportsTheMapToMinecraft() throws Exception {
        // Row 0 is Castle, whose world file is bundled as derevo/castle.mcworld.
        openDescription(0).findViewById(R.id.install).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The intent must target Minecraft's package with type minecraft/import and a content URI
        // to the copy.
        assertEquals("minecraft/import", intent.getType());
        assertEquals("com.mojang.minecraftpe", intent.getPackage());
        try (InputStream exported = app.getContentResolver().openInputStream(intent.getData())) {
            // The bytes read through the content URI must equal the bundled asset byte for byte.
            assertArrayEquals(app.getAssets().open("derevo/castle.mcworld").readAllBytes(), exported.readAllBytes());
        }
        Entity missing = new Entity();
        missing.setPathToMod("missing.mcworld");
        Controller.getInstance(app).exportToMinecraft(missing); // no such asset: nothing to export
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutMinecraftTheStoreOpens() {
        // With checkActivities on, startActivity throws for any intent that nothing resolves, as
        // on a device without Minecraft.
        shadowOf(app).checkActivities(true);
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = store.activityInfo.name = "store";
        for (String page : new String[]{"https://play.google.com/store/apps/", "market://"}) {
            Uri uri = Uri.parse(page + "details?id=com.mojang.minecraftpe");
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), store);
            Controller.getInstance(app).exportToMinecraft(Controller.getInstance(app).getEntitiesList(false).get(0));
            assertEquals(uri, shadowOf(app).getNextStartedActivity().getData());
        }
    }
}
