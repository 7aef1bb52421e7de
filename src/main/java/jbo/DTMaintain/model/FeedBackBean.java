package jbo.DTMaintain.model;

/**
 * 反馈Bean
 */

public class FeedBackBean extends BaseBean{

}
