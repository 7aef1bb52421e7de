/*
 * Immutable pair of a chosen bank's name and code, fixed when it is built and read through its two
 * getters.
 */
package jbo.DTMaintain.view.event;

/**
 * 选中的银行（ChooseCardBankActivity 发出）
 */
public class BankSelectEvent {

    private final String bankName;
    private final String bankCode;

    public BankSelectEvent(String bankName, String bankCode) {
        this.bankName = bankName;
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }
}
