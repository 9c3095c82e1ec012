/*
 * Serializable payload that holds the list of TabItem entries for the home tabs. serialVersionUID
 * is fixed so that serialized forms keep a stable class version.
 */
package com.calravo.taodada.home.model;

import com.calravo.taodada.domain.base.BaseData;

import java.util.List;

public class HomeData extends BaseData {

    private static final long serialVersionUID = 1952450339964275155L;
    private List<TabItem> data_list;

    public List<TabItem> getData_list() {
        return data_list;
    }

    public void setData_list(List<TabItem> data_list) {
        this.data_list = data_list;
    }
}
