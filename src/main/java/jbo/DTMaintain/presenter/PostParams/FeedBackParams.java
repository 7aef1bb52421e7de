/*
 * Holds feedback content alongside BaseParams' fields; it is written only through its setter.
 */
package jbo.DTMaintain.presenter.PostParams;

/**
 * 意见反馈参数
 */

public class FeedBackParams extends BaseParams {

  private String content;

  public void setContent(String content) {
    this.content = content;
  }
}
