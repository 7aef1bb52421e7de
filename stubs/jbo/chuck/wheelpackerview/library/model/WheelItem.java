// Stand-in for the wheel-picker library's WheelItem (one row of a wheel).
package jbo.chuck.wheelpackerview.library.model;

public interface WheelItem {
    String getText();

    String getId();

    String getPrice();
}
