// Stand-in for the wheel-picker library's OnItemSelectListener.
package wheel.picker.base.listener;

public interface OnItemSelectListener {
    void onItemSelected(int position);
}
