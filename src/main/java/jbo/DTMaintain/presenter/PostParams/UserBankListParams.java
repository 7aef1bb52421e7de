package jbo.DTMaintain.presenter.PostParams;

/**
 * 用户已绑定的银行卡List
 */

public class UserBankListParams extends BaseParams{
}
