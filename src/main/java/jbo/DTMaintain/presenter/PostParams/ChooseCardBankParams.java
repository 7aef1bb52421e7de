package jbo.DTMaintain.presenter.PostParams;

/**
 * 选择银行卡参数
 */

public class ChooseCardBankParams extends BaseParams{

}
