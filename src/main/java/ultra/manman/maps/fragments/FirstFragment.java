/*
 * Lists maps from the shared Controller: the full list, or only favourites when newInstance was
 * given true. In onCreate it builds the adapter, registers as a Controller listener and loads the
 * list. From then on, each dataSetChanged call reloads the adapter. A tapped row opens
 * SecondFragment over the pager, passing that map's index in the full list.
 */
package ultra.manman.maps.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.ListFragment;

import java.lang.ref.WeakReference;

import ultra.manman.maps.Controller;
import ultra.manman.maps.R;
import ultra.manman.maps.adapters.MapsAdapter;

// A page of the main screen: every map, or only the favourites
public class FirstFragment extends ListFragment implements Controller.Listener {
    private static final String FAVORITE = "favorite";
    private MapsAdapter adapter;

    public static FirstFragment newInstance(boolean favorite) {
        Bundle args = new Bundle();
        args.putBoolean(FAVORITE, favorite);
        FirstFragment fragment = new FirstFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Controller controller() {
        return Controller.getInstance(requireActivity().getApplication());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MapsAdapter(requireContext());
        setListAdapter(adapter);
        // Passed as a WeakReference, so the reference handed to the Controller does not by itself
        // keep this fragment alive.
        controller().addListener(new WeakReference<>(this));
        // Loads the list once at creation, before any change is reported.
        dataSetChanged();
    }

    @Override
    public void onListItemClick(@NonNull ListView list, @NonNull View view, int position, long id) {
        // The position counts rows on this page, which may be the shorter favourites list. For
        // example, if only Ocean of Castle, Forest and Ocean is a favourite, position 0 becomes
        // index 2. indexOf matches by identity, because Entity does not override equals.
        int index = controller().getEntitiesList(false).indexOf(adapter.getItem(position));
        // Added on top with a back-stack entry so that Back removes it. PeregovorkaTest finds it
        // by the tag SecondFragment.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.container, SecondFragment.newInstance(index), "SecondFragment")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void dataSetChanged() {
        adapter.clear();
        // The favourite flag is read from the arguments on every reload, so the page keeps its
        // kind after recreation.
        adapter.addAll(controller().getEntitiesList(requireArguments().getBoolean(FAVORITE)));
    }
}
