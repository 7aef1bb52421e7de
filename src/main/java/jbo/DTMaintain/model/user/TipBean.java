/*
 * Holds a tip text and a show flag; show starts false and tip starts null until set.
 */
package jbo.DTMaintain.model.user;

public class TipBean {

  private String tip;
  private boolean show;

  public String getTip() {
    return tip;
  }

  public boolean isShow() {
    return show;
  }

  public void setShow(boolean show) {
    this.show = show;
  }

  public void setTip(String tip) {
    this.tip = tip;
  }
}
