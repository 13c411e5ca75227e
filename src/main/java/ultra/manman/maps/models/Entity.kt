package ultra.manman.maps.models

import android.graphics.drawable.Drawable

// One map of the catalogue: hvgcg is its list image, imaxxge2 its description image
class Entity {
    var hvgcg: Drawable? = null
    var imaxxge2: Drawable? = null
    var pathToMode: String? = null
    var isFxavoxrixte = false
    var title: String? = null
    var description: String? = null
}
