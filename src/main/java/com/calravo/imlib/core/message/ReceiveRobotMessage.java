/*
 * Decodes a robot reply whose extra string holds a RobotMenuModule as JSON. There is no
 * createContent override, so serializing uses TextMessage unchanged. parseContent first lets
 * TextMessage fill text and extra. It then decodes extra into the nested module classes and copies
 * the module's menus and online flag into this message.
 */
package com.calravo.imlib.core.message;

import android.os.Parcel;

import com.priletor.core.json.JsonUtils;

import java.util.List;

/**
 * The robot's answer: a text and a menu (in extra, as RobotMenuModule JSON), and whether an agent
 * is online to take over.
 */
public class ReceiveRobotMessage extends TextMessage {

    public static final Creator<ReceiveRobotMessage> CREATOR = new Creator<ReceiveRobotMessage>() {
        @Override
        public ReceiveRobotMessage createFromParcel(Parcel source) {
            return new ReceiveRobotMessage(source);
        }

        @Override
        public ReceiveRobotMessage[] newArray(int size) {
            return new ReceiveRobotMessage[size];
        }
    };

    public ReceiveRobotMessage() {
    }

    protected ReceiveRobotMessage(Parcel parcel) {
        super(parcel);
    }

    /**
     * Stays null until parseContent finds a module in extra.
     */
    private List<RobotMenuModule.RobotMenu> menus;
    private boolean hasOnlineCustomer;

    @Override
    public Type type() {
        return Type.RECEIVE_ROBOT_MENU;
    }

    @Override
    public JSONContent parseContent() {
        JSONContent content = super.parseContent();
        // When the content or extra yields no module, menus and hasOnlineCustomer keep their
        // previous values.
        RobotMenuModule module = content == null ? null : JsonUtils.fromJson(content.getExtra(), RobotMenuModule.class);
        if (module != null) {
            menus = module.getMenus();
            hasOnlineCustomer = module.isHasOnlineCustomer();
        }
        return content;
    }

    public List<RobotMenuModule.RobotMenu> getMenus() {
        return menus;
    }

    /**
     * False until a parsed module reports an online agent.
     */
    public boolean isHasOnlineCustomer() {
        return hasOnlineCustomer;
    }

    /**
     * Shape of the extra JSON: a list of menu entries plus the online flag.
     */
    public static class RobotMenuModule {
        private List<RobotMenu> menus;
        private boolean hasOnlineCustomer;

        public List<RobotMenu> getMenus() {
            return menus;
        }

        public void setMenus(List<RobotMenu> menus) {
            this.menus = menus;
        }

        public boolean isHasOnlineCustomer() {
            return hasOnlineCustomer;
        }

        public void setHasOnlineCustomer(boolean hasOnlineCustomer) {
            this.hasOnlineCustomer = hasOnlineCustomer;
        }

        /**
         * One menu entry. ReplyRobotMessage.obtain writes the same id, shopId and name keys into
         * its extra when the user picks an entry.
         */
        public static class RobotMenu {
            private int id;
            private int shopId;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getShopId() {
                return shopId;
            }

            public void setShopId(int shopId) {
                this.shopId = shopId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
