/*
 * Chat contact whose fields are all final, created through the nested Builder. build() supplies an
 * empty Message and HXUserParame when none were set, then the constructor copies every builder
 * field. The int chat type is mapped to the Hyphenate message and conversation enums. rebuild()
 * returns a Builder preloaded with the current values, so a modified copy can be made. Message is
 * a lazily created string-keyed map of card fields; setting a line or order id also sets its type,
 * which Message.invalid() requires.
 */
package com.r747223875.nfu.im;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.r747223875.nfu.model.HXUserParame;
import com.r747223875.nfu.model.LRModel;

import java.util.HashMap;
import java.util.Map;

public class HXUser implements LRModel {

    /**
     * Codes stored in chatType. The mapping methods turn 3 into a chat room and 2 into a group,
     * and treat every other value, including 1, as a one-to-one chat.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    private final String username;
    private final String nickname;
    private final String avatar;
    private final String mobile;
    private final String onLineStatus;
    private final int chatType;
    private final boolean finishLastActivity;
    private final Message message;
    private final HXUserParame parame;

    /**
     * Package-private, so code outside this package can only obtain users through Builder.build().
     */
    HXUser(Builder builder) {
        this.username = builder.username;
        this.nickname = builder.nickname;
        this.avatar = builder.avatar;
        this.mobile = builder.mobile;
        this.onLineStatus = builder.onLineStatus;
        this.chatType = builder.chatType;
        this.finishLastActivity = builder.finishLastActivity;
        this.message = builder.message;
        this.parame = builder.parame;
    }

    /**
     * True if username, avatar, nickname or mobile is null or empty. Because getNickname() falls
     * back to username, an empty nickname alone never makes the user invalid.
     */
    public boolean invalid() {
        return TextUtils.isEmpty(getUsername()) ||
                TextUtils.isEmpty(getAvatar()) ||
                TextUtils.isEmpty(getNickname()) ||
                TextUtils.isEmpty(getMobile());
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        // Falls back to the username when the nickname is null or empty. For example, username
        // "u1" with nickname "" returns "u1".
        return TextUtils.isEmpty(nickname) ? username : nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOnLineStatus() {
        return onLineStatus;
    }

    public Message getMessage() {
        return message;
    }

    public HXUserParame getParame() {
        return parame;
    }

    public boolean isOnLined() {
        // Only the exact string online counts. Null or any other status, including a different
        // letter case, gives false.
        return "online".equals(onLineStatus);
    }

    public boolean isFinishLastActivity() {
        return finishLastActivity;
    }

    public int getChatType() {
        return chatType;
    }

    /**
     * For example, chatType 2 gives GroupChat, while 0 or 5 fall through to Chat.
     * conversationType() uses the same mapping.
     */
    public EMMessage.ChatType chatType() {
        if (CHATTYPE_CHATROOM == chatType) {
            return EMMessage.ChatType.ChatRoom;
        } else if (CHATTYPE_GROUP == chatType) {
            return EMMessage.ChatType.GroupChat;
        }
        return EMMessage.ChatType.Chat;
    }

    public EMConversation.EMConversationType conversationType() {
        if (CHATTYPE_CHATROOM == chatType) {
            return EMConversation.EMConversationType.ChatRoom;
        } else if (CHATTYPE_GROUP == chatType) {
            return EMConversation.EMConversationType.GroupChat;
        }
        return EMConversation.EMConversationType.Chat;
    }

    /**
     * Copies the raw fields, so the stored nickname is passed on rather than the username
     * fallback. The Message and HXUserParame objects are passed by reference, so the new user
     * shares them with this one.
     */
    public Builder rebuild() {
        return new HXUser.Builder(username).setNickname(nickname).
                setAvatar(avatar).setMobile(mobile).setParame(parame).
                setMessage(message).setChatType(chatType).
                setOnLineStatus(onLineStatus).setFinishLastActivity(finishLastActivity);
    }

    /**
     * Only username comes through the constructor. Every other field stays null or false, and chat
     * type stays 1, unless it is set.
     */
    public static class Builder {
        private String username;
        private String nickname;
        private String avatar;
        private String mobile;
        private int chatType = 1;
        private String onLineStatus;
        private boolean finishLastActivity;
        private Message message;
        private HXUserParame parame;


        public Builder(String username) {
            this.username = username;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder setChatType(int chatType) {
            this.chatType = chatType;
            return this;
        }

        public Builder setOnLineStatus(String onLineStatus) {
            this.onLineStatus = onLineStatus;
            return this;
        }

        public Builder setMessage(Message message) {
            this.message = message;
            return this;
        }

        public Builder setParame(HXUserParame parame) {
            this.parame = parame;
            return this;
        }

        public Builder setFinishLastActivity(boolean finishLastActivity) {
            this.finishLastActivity = finishLastActivity;
            return this;
        }

        public HXUser build() {
            // Users made through build() therefore never return null from getMessage() or
            // getParame(). The defaults are also stored back into the builder, so a second build()
            // reuses the same objects.
            if (message == null) {
                message = new Message();
            }
            if (parame == null) {
                parame = new HXUserParame();
            }
            return new HXUser(this);
        }
    }


    @Override
    public String toString() {
        // Mobile is printed without quotes, and online status, message and parame are left out.
        // The nickname shown is the fallback value.
        return "HXUser{" +
                "username='" + getUsername() + '\'' +
                ", nickname='" + getNickname() + '\'' +
                ", avatar='" + getAvatar() + '\'' +
                ", chatType=" + getChatType() +
                ", mobile=" + getMobile() +
                '}';
    }

    /**
     * Card payload held as an untyped map so it can be serialized directly to JSON.
     */
    public static class Message implements LRModel {
        private Map<String, Object> map;
        public Message setType(String type) {
            return put("type", type);
        }
        public Message setLineId(String lineId) {
            // Setting a line id also sets type to line, and setOrderId likewise sets type to
            // order, so whichever is called last decides the type.
            return put("type", "line").
                    put("lineId", lineId);
        }
        public Message setLineCon(String lineCon) {
            return put("lineCon", lineCon);
        }
        public Message setLineImg(String lineImg) {
            return put("lineImg", lineImg);
        }
        public Message setLineTitle(String lineTitle) {
            return put("lineTitle", lineTitle);
        }
        public Message setText(String text) {
            return put("text", text);
        }
        public Message setOrderId(String orderId) {
            return put("type", "order").
                    put("orderId", orderId);
        }
        public Message setOrderType(String orderType) {
            return put("orderType", orderType);
        }
        public Message setOrderName(String orderName) {
            return put("orderName", orderName);
        }

        public Message setOrderPic(String orderPic) {
            return put("orderPic", orderPic);
        }
        public Message setOrderPrice(String orderPrice) {
            return put("orderPrice", orderPrice);
        }
        public Message setOrderStartTime(String startTime) {
            return put("startTime", startTime);
        }
        public Message setOrderAdultNum(String adultNum) {
            return put("adultNum", adultNum);
        }
        public Message setOrderChildrenNum(String childNum) {
            return put("childNum", childNum);
        }

        public String getType() {
            // Every getter wraps the value in String.valueOf, so a missing key yields the string
            // "null" rather than null, and a non-string value yields its toString().
            return String.valueOf(get("type"));
        }
        public String getLineId() {
            return String.valueOf(get("lineId"));
        }
        public String getLineCon() {
            return String.valueOf(get("lineCon"));
        }
        public String getLineImg() {
            return String.valueOf(get("lineImg"));
        }
        public String getLineTitle() {
            return String.valueOf(get("lineTitle"));
        }
        public String getText() {
            return String.valueOf(get("text"));
        }
        public String getOrderId() {
            return String.valueOf(get("orderId"));
        }
        public String getOrderType() {
            return String.valueOf(get("orderType"));
        }
        public String getOrderName() {
            return String.valueOf(get("orderName"));
        }
        public String getOrderPic() {
            return String.valueOf(get("orderPic"));
        }
        public String getOrderPrice() {
            return String.valueOf(get("orderPrice"));
        }
        public String getOrderAdultNum() {
            return String.valueOf(get("adultNum"));
        }
        public String getOrderChildNum() {
            return String.valueOf(get("childNum"));
        }
        public String getOrderStartDate() {
            return String.valueOf(get("startTime"));
        }


        public String json() {
            // Goes through map(), so an untouched message serializes to an empty JSON object.
            return new Gson().toJson(map());
        }
        public boolean invalid() {
            // Reads the field directly instead of calling map(), so the check creates no map. A
            // message passes once the type key exists, even if its value is null.
            return map == null || map.isEmpty() || !map.containsKey("type");
        }

        public Object get(String key) {
            return map().get(key);
        }

        public Message put(String key, Object value) {
            // Using map() lets put work on a new Message, and returning this lets the setters
            // chain.
            map().put(key, value);
            return this;
        }

        public Map<String, Object> map() {
            // The map is created only when something first reads or writes it.
            if (map == null) {
                map = new HashMap<>();
            }
            return map;
        }
    }
}
