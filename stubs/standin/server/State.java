// Stand-in for the app server's data: the in-memory state of StandInServer, loaded from seed.json.
package standin.server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class State {

    public static class User {
        public String userUuid, mobile, realName;
        public int statusEngineer, statusOwner;
        public String userName, idNumber, idAddress, idPeriod, idFrontImage, idBackImage, qualification, insurancePolicy;
        public BigDecimal accountNum = BigDecimal.ZERO, accountLockNum = BigDecimal.ZERO;
        public boolean takingOrders;
        public String lbsX, lbsY;
        public List<Card> cards = new ArrayList<>();
        public List<Withdraw> withdraws = new ArrayList<>();
    }

    public static class Card {
        public String bankUuid, bankAccNo, bankAccTel, bankName, isRecent;
    }

    public static class Withdraw {
        public String orderNo, amount, applyTime, bankCardAcc, bankName, status;
    }

    public static class Order {
        public String orderNo, orderType, orderStatus, orderTime, orderAddress, orderLbsX, orderLbsY, orderTel, elevatorBrand;
        public String maintainFee, deposit, tip, errorDes, errorLevel, errorLevelDetail, defendType, maintainName, maintainTotalNum;
        public List<Item> maintainItemList;
        /** uuid of the engineer the order is assigned to; null while it waits */
        public String assignee;
        /** assigned directly: pushed as an assigned-order event at the engineer's next socket login */
        public boolean notify;
    }

    public static class Item {
        public String itemId, itemContent, itemPrice;
    }

    public static class Category {
        public String itemId, itemName;
        public List<Item> details = new ArrayList<>();
    }

    public static class Bank {
        public String bankCode, bankName;
    }

    public static class Dic {
        public String dicCode, dicId, dicItemName, dicItemValue;
    }

    public static class Version {
        public String versionNo, forceBelow, appType, downloadAddress, updateTitle, updateContent;
    }

    public static class Feedback {
        public String userUuid, content, time;
    }

    public List<User> users = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Category> maintainItems = new ArrayList<>();
    public List<Bank> banks = new ArrayList<>();
    public List<Dic> dic = new ArrayList<>();
    public List<String> serviceMobiles = new ArrayList<>();
    public Version version;
    public String appLink;
    /** sessionId -> userUuid */
    public final Map<String, String> sessions = new HashMap<>();
    /** mobile -> code not yet used; mobile -> its smsCodeKey */
    public final Map<String, String> smsCodes = new HashMap<>(), smsKeys = new HashMap<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    /** uploaded files by name, served under /files/ */
    public final Map<String, byte[]> files = new HashMap<>();

    public static State load() {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/standin/server/seed.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, State.class);
        } catch (Exception e) {
            throw new IllegalStateException("seed /standin/server/seed.json", e);
        }
    }

    public synchronized User user(String uuid) {
        for (User u : users) if (u.userUuid.equals(uuid)) return u;
        return null;
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    public synchronized Order order(String orderNo) {
        for (Order o : orders) if (o.orderNo.equals(orderNo)) return o;
        return null;
    }

    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized Item detailItem(String itemId) {
        for (Category c : maintainItems) for (Item i : c.details) if (i.itemId.equals(itemId)) return i;
        return null;
    }

    /** the waiting order nearest to (lbsX, lbsY), or null */
    public synchronized Order nearestWaiting(double x, double y) {
        Order best = null;
        double bestD = Double.MAX_VALUE;
        for (Order o : orders) {
            if (o.assignee != null || !"1".equals(o.orderStatus)) continue;
            double dx = (Double.parseDouble(o.orderLbsX) - x) * Math.cos(Math.toRadians(y)), dy = Double.parseDouble(o.orderLbsY) - y;
            if (dx * dx + dy * dy < bestD) {
                bestD = dx * dx + dy * dy;
                best = o;
            }
        }
        return best;
    }
}
