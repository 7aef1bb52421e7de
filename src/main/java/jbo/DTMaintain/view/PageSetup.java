/*
 * Setup steps that BaseNewActivity.onCreate calls in order: layout, arguments, views, presenter.
 */
package jbo.DTMaintain.view;

public interface PageSetup {

    void initViews();

    boolean readArguments();
    void setContentLayout();
    void initPresenter();
}
