package ultra.manman.maps.models

import android.graphics.drawable.Drawable

// One map of the catalogue: image shows in the list, image2 in its description
class Entity {
    var image: Drawable? = null
    var image2: Drawable? = null
    var pathToMod: String? = null
    /**
     * Toggled by the list checkbox; per the tests it is kept across restarts by onPause.
     */
    var isFavorite = false
    var title: String? = null
    var description: String? = null
}
