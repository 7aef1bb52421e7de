/*
 * Serializable base carrying a numeric code and message for subclasses.
 */
package jbo.DTMaintain.model;

import java.io.Serializable;

/**
 * 基类
 */

public class BaseBean implements Serializable{
    public int code;
    public String message;//备注信息

}
