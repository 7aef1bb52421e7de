/*
 * Holds a dicCode, fixed at construction, alongside BaseParams' fields; there is no getter.
 */
package jbo.DTMaintain.presenter.PostParams;

/**
 * 字典参数
 */

public class DicParams extends BaseParams {

  private String dicCode;

  public DicParams(String dicCode) {
    this.dicCode = dicCode;
  }
}
