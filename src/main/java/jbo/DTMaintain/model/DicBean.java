/*
 * Holds dictionary entries used to fill choice lists. Each Data row carries an id, a display name
 * and a value, through plain getters and setters that perform no checks.
 */
package jbo.DTMaintain.model;

import java.util.List;

/**
 * 获取下单接口所用的popuwindow数据源
 */

public class DicBean extends BaseBean{

    /**
     * Null until set; getData exposes this list directly.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * Stores the reference it is given, so later changes to that list show through getData.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Static nested class, so rows can be created on their own.
     */
    public static class Data {
        /**
         * dicId, name and value are all Strings, so ids that look numeric still compare as text.
         */
        private String dicId;
        private String dicItemName;
        private String dicItemValue;

        /**
         * Each getter returns null for a field the response did not contain.
         */
        public String getDicId() {
            return dicId;
        }

        public String getDicItemName() {
            return dicItemName;
        }

        public String getDicItemValue() {
            return dicItemValue;
        }

        public void setDicId(String dicId) {
            this.dicId = dicId;
        }

        public void setDicItemName(String dicItemName) {
            this.dicItemName = dicItemName;
        }

        public void setDicItemValue(String dicItemValue) {
            this.dicItemValue = dicItemValue;
        }
    }
}
