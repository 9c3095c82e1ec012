/*
 * A serializable model for a dialog: a title, an array of button labels, and a list of actions.
 * Each action carries a button label together with tamplate and query strings. Nothing in this
 * class ties the entries of the buttons array to the button field of an action; any such pairing
 * happens outside it.
 */
package com.calravo.taodada.domain;

import java.io.Serializable;
import java.util.List;

public class DialogFromWebBean implements Serializable {
    private static final long serialVersionUID = 6481879850231929002L;
    private String title;
    private String[] buttons;
    private List<ActionInfo> todo;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getButtons() {
        return buttons;
    }

    public void setButtons(String[] buttons) {
        this.buttons = buttons;
    }

    public List<ActionInfo> getTodo() {
        return todo;
    }

    public void setTodo(List<ActionInfo> todo) {
        this.todo = todo;
    }

    /**
     * A non-static inner class, so serializing an ActionInfo also serializes the enclosing bean
     * through its hidden outer reference.
     */
    public class ActionInfo implements Serializable {
        private static final long serialVersionUID = -3137703082627340423L;
        private String button;
        private String tamplate;
        private String query;

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getTamplate() {
            return tamplate;
        }

        public void setTamplate(String tamplate) {
            this.tamplate = tamplate;
        }

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }
    }

}
