/*
 * Adds no fields; these params carry only the inherited base parameters.
 */
package jbo.DTMaintain.presenter.PostParams;

public class GetUserBankListParams extends BaseParams{
}
