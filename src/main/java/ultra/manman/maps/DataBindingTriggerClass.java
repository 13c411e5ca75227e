/*
 * Declares an empty public class with no fields or methods.
 */
package ultra.manman.maps;

public class DataBindingTriggerClass {
}
