/*
 * Declares the binding resource id holder, whose only constant `_all` is zero.
 */
package ultra.manman.maps;

public class BR {
  public static final int _all = 0;
}
