/*
 * Serializable holder for a list of contact records, each with name, phone, note, create time and
 * update time as strings. The outer bean only wraps the list given to its constructor. The nested
 * bean starts every field as an empty string, and its setters turn null or empty input into "", so
 * those fields read as null only when the five-argument constructor is given nulls.
 */
package jbo.DTMaintain.model.user;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ContactsResultBean implements Serializable{

  /**
   * Stored as given, not copied, so later changes to the caller's list show through this bean.
   */
  private List<ContactsBean> contactsList;

  public ContactsResultBean(List<ContactsBean> contactsList) {
    this.contactsList = contactsList;
  }

  public List<ContactsBean> getContactsList() {
    return contactsList;
  }

  public void setContactsList(List<ContactsBean> contactsList) {
    this.contactsList = contactsList;
  }

  @Override
  public String toString() {
    return "ContactsResultBean{" +
        "contactsList=" + contactsList +
        '}';
  }

  /**
   * Static nested, so it can be created and serialized without an enclosing ContactsResultBean.
   */
  public static class ContactsBean implements Serializable{
    private String name="";
    private String phone="";
    private String note="";
    private String createTime="";
    private String updateTime="";

    public ContactsBean() {
    }

    /**
     * Unlike the setters, this constructor stores its arguments unchanged, so a null passed here
     * stays null.
     */
    public ContactsBean(String name, String phone, String note,String createTime,String updateTime) {
      this.name = name;
      this.phone = phone;
      this.note = note;
      this.createTime = createTime;
      this.updateTime = updateTime;
    }

    public String getCreateTime() {
      return createTime;
    }

    public String getName() {
      return name;
    }

    public String getNote() {
      return note;
    }

    public String getPhone() {
      return phone;
    }

    public String getUpdateTime() {
      return updateTime;
    }

    public void setCreateTime(String createTime) {
      // TextUtils.isEmpty is true for both null and "", so either input stores "", e.g.
      // setCreateTime(null) leaves createTime as "".
      this.createTime = TextUtils.isEmpty(createTime) ? "" : createTime;
    }

    public void setName(String name) {
      this.name = TextUtils.isEmpty(name) ? "" : name;
    }

    public void setNote(String note) {
      this.note = TextUtils.isEmpty(note) ? "" : note;
    }

    public void setPhone(String phone) {
      this.phone = TextUtils.isEmpty(phone) ? "" : phone;
    }

    public void setUpdateTime(String updateTime) {
      this.updateTime = TextUtils.isEmpty(updateTime) ? "" : updateTime;
    }

    @Override
    public String toString() {
      return "ContactsBean{" +
          "name='" + name + '\'' +
          ", phone='" + phone + '\'' +
          ", note='" + note + '\'' +
          ", createTime='" + createTime + '\'' +
          ", updateTime='" + updateTime + '\'' +
          '}';
    }
  }
}
