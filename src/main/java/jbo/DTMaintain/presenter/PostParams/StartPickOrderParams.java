/*
 * Request params carrying lbsX and lbsY coordinates as strings alongside the base fields; both
 * stay null until set, and nothing checks that they are set together.
 */
package jbo.DTMaintain.presenter.PostParams;

public class StartPickOrderParams extends BaseParams{

  private String lbsX;
  private String lbsY;

  public String getLbsX() {
    return lbsX;
  }

  public String getLbsY() {
    return lbsY;
  }

  public void setLbsX(String lbsX) {
    this.lbsX = lbsX;
  }

  public void setLbsY(String lbsY) {
    this.lbsY = lbsY;
  }
}
