/*
 * Shows one map, chosen by its index in the Controller's full list, which newInstance stores in
 * the arguments. The view is filled with that entity's large image, title and description. The
 * install button hands the entity to the Controller's exportToMinecraft.
 */
package ultra.manman.maps.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ultra.manman.maps.Controller;
import ultra.manman.maps.R;
import ultra.manman.maps.models.Entity;

// The description of one map, with its install button
public class SecondFragment extends Fragment {
    private static final String INDEX = "index";

    public static SecondFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt(INDEX, index);
        SecondFragment fragment = new SecondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second, container, false);
        Controller controller = Controller.getInstance(requireActivity().getApplication());
        // The index is into the unfiltered list (false), the same list FirstFragment used to
        // compute it.
        Entity entity = controller.getEntitiesList(false).get(requireArguments().getInt(INDEX));
        ((ImageView) view.findViewById(R.id.image2)).setImageDrawable(entity.getImage2());
        ((TextView) view.findViewById(R.id.title)).setText(entity.getTitle());
        ((TextView) view.findViewById(R.id.description)).setText(entity.getDescription());
        // PeregovorkaTest expects a view intent to Minecraft carrying the world file, or a store
        // page when Minecraft is not installed.
        view.findViewById(R.id.install).setOnClickListener(v -> controller.exportToMinecraft(entity));
        return view;
    }
}
