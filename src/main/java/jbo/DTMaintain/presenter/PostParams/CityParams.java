/*
 * Request params adding one parentCode, set through the constructor, to the inherited base fields;
 * parentCode has no getter.
 */
package jbo.DTMaintain.presenter.PostParams;

/**
 * 省市区参数
 */

public class CityParams extends BaseParams{

  private String parentCode;

  public CityParams(String parentCode){
    this.parentCode = parentCode;
  }
}
