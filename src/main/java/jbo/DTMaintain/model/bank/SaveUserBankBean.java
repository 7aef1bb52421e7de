package jbo.DTMaintain.model.bank;

import jbo.DTMaintain.model.BaseBean;

/**
 * 添加银行卡账号的Bean
 */

public class SaveUserBankBean extends BaseBean{

}
