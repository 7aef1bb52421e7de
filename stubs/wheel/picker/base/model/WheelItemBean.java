// Stand-in for the wheel-picker library's WheelItemBean (a plain WheelItem).
package wheel.picker.base.model;

import jbo.chuck.wheelpackerview.library.model.WheelItem;

public class WheelItemBean implements WheelItem {
    public String text;
    public String id;
    public String price;

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getPrice() {
        return price;
    }
}
