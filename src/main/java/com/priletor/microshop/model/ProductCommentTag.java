package com.priletor.microshop.model;

import java.io.Serializable;

/**
 * One filter tag of the comments tab: its id (0 all, 1 with images), its label and whether it is
 * the chosen one.
 */
public class ProductCommentTag implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
