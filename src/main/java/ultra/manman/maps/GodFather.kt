/*
 * Shared top-level values: product id, its query list, notice text and a purchase flag.
 */
package ultra.manman.maps

var identiFix = "kingslee"
var nosku = "NO SKU"
var array = arrayListOf<String>(identiFix)
var ZIM = false
