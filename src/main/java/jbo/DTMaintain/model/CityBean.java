/*
 * Holds a list of district entries on top of the code and message inherited from BaseBean. Each
 * entry keeps its code, level, name and parent code as plain strings. The list stays null until
 * setData is called, and getData hands back the stored list itself, so edits through it change
 * this bean.
 */
package jbo.DTMaintain.model;

import java.util.List;

public class CityBean extends BaseBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Data is a non-static inner class, so each instance is bound to an enclosing CityBean and is
     * created through one, as in bean.new Data().
     */
    public class Data{

        private String distCode;

        private String distLevel;

        private String distName;

        private String parentCode;

        public String getDistCode() {
            return distCode;
        }

        public String getDistLevel() {
            return distLevel;
        }

        public String getDistName() {
            return distName;
        }

        public String getParentCode() {
            return parentCode;
        }

        public void setDistCode(String distCode) {
            this.distCode = distCode;
        }

        public void setDistLevel(String distLevel) {
            this.distLevel = distLevel;
        }

        public void setDistName(String distName) {
            this.distName = distName;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }
    }


}
