/*
 * Fills each row of the map list with an entity's image, title and favourite box, and reuses
 * recycled row views. A change to the box is written to the entity, and the Controller is then
 * asked to notify its listeners. FirstFragment is one such listener and reloads its list when
 * notified.
 */
package ultra.manman.maps.adapters;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import ultra.manman.maps.Controller;
import ultra.manman.maps.R;
import ultra.manman.maps.models.Entity;

public class MapsAdapter extends ArrayAdapter<Entity> {

    /**
     * Starts empty. FirstFragment fills it with clear and addAll.
     */
    public MapsAdapter(Context context) {
        super(context, R.layout.item_map, new ArrayList<>());
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row still shows the previous entity, so every view below must be set again.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_map, parent, false);
        Entity entity = getItem(position);
        ((ImageView) view.findViewById(R.id.image)).setImageDrawable(entity.getImage());
        ((TextView) view.findViewById(R.id.title)).setText(entity.getTitle());

        CheckBox favorite = view.findViewById(R.id.favorite);
        // A recycled box still carries the previous entity's listener. Without clearing it,
        // setChecked would fire that listener and mark the old map as favourite.
        favorite.setOnCheckedChangeListener(null);
        favorite.setChecked(entity.isFavorite());
        favorite.setOnCheckedChangeListener((button, checked) -> {
            entity.setFavorite(checked);
            Controller.getInstance((Application) getContext().getApplicationContext()).notifyListeners();
        });
        return view;
    }
}
