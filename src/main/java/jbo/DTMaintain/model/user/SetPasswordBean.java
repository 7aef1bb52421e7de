/*
 * Response model that adds nothing to BaseBean; it only gives this result its own type.
 */
package jbo.DTMaintain.model.user;

import jbo.DTMaintain.model.BaseBean;

public class SetPasswordBean extends BaseBean {

}
