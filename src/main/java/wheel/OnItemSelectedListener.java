/*
 * Callback receiving the index of the item a wheel selects.
 */
package wheel;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
