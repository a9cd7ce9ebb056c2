// Part of the backend stand-in (see BackendServer): the shop-keeper's wallet (balance, money lines, the
// withdraw account, SMS codes and withdrawals) and rewards. Answers are computed from the state: the
// member of the bearer token (its balance and member_account) and the lists "money_lines",
// "withdraw_accounts", "withdrawals" and "rewards" of the seed, filtered by member, and the SMS codes
// that Account's VerifyCode keeps under "sms_codes".
package backend;

import static backend.BackendServer.str;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

final class Wallet {

    private final BackendServer server;

    private Wallet(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer s) {
        Wallet w = new Wallet(s);
        // MemberWallet -> WalletBean: the member's balance and mobile
        s.route("MemberWallet", c -> {
            JsonObject m = c.member();
            JsonObject out = new JsonObject();
            out.add("balance", m.get("balance"));
            out.add("mobile", m.get("mobile"));
            return out;
        });
        // MemberWalletList {page, type?} -> CommonPageResponse<MemberBillBean>: the member's money lines, newest
        // first, of one type when type is given
        s.route("MemberWalletList", c -> {
            String type = c.param("type");
            JsonArray lines = new JsonArray();
            for (JsonElement line : w.ofMember("money_lines", c.member())) {
                if (type == null || type.isEmpty() || type.equals(str(line.getAsJsonObject(), "type"))) lines.add(line);
            }
            return s.page(newestFirst(lines), c);
        });
        // BindAccount {account, realname, type}: the member's withdraw account (one per member)
        s.route("BindAccount", c -> {
            JsonObject m = c.member();
            if (!m.get("member_account").isJsonNull()) throw new ApiError(400, "已绑定提现账号");
            JsonObject account = new JsonObject();
            account.addProperty("id", w.nextId("withdraw_accounts", 2500));
            account.add("member_id", m.get("id"));
            account.addProperty("type", c.intParam("type", 1));
            w.fillAccount(account, c);
            w.list("withdraw_accounts").add(account);
            m.add("member_account", view(account));
            return null;
        });
        // ModifyAccount {id, account, realname}: changes the member's own withdraw account
        s.route("ModifyAccount", c -> {
            JsonObject m = c.member();
            JsonObject account = BackendServer.find(w.list("withdraw_accounts"), "id", c.param("id"));
            if (account == null || !m.get("id").getAsString().equals(str(account, "member_id"))) {
                throw new ApiError(400, "提现账号不存在");
            }
            w.fillAccount(account, c);
            m.add("member_account", view(account));
            return null;
        });
        // Withdraw {money, account_id, code}: checks the account and the amount against the balance and the
        // limits of global_config, and the SMS code sent for the withdrawal (sense 5, Account), then records the
        // withdrawal, lowers the balance and adds a money line of type 1 (提现)
        s.route("Withdraw", c -> {
            JsonObject m = c.member();
            JsonObject account = BackendServer.find(w.list("withdraw_accounts"), "id", c.param("account_id"));
            if (account == null || !m.get("id").getAsString().equals(str(account, "member_id"))) {
                throw new ApiError(400, "请先绑定提现账号");
            }
            BigDecimal money;
            try {
                money = new BigDecimal(c.param("money")).setScale(2, RoundingMode.HALF_UP);
            } catch (RuntimeException e) {
                throw new ApiError(400, "请输入提现金额");
            }
            BigDecimal balance = new BigDecimal(str(m, "balance"));
            JsonObject limits = s.state().getAsJsonObject("global_config").getAsJsonObject("serviceFee").getAsJsonObject("member");
            BigDecimal min = limits.getAsJsonObject("minWithdraw").get("cvalue").getAsBigDecimal();
            BigDecimal max = limits.getAsJsonObject("maxWithdraw").get("cvalue").getAsBigDecimal();
            if (money.compareTo(balance) > 0) throw new ApiError(400, "可提现余额不足");
            if (money.compareTo(min) < 0) throw new ApiError(400, "单次最低提现" + min + "元");
            if (money.compareTo(max) > 0) throw new ApiError(400, "单次最高提现" + max + "元");
            new Account(s).checkCode(str(m, "mobile"), 5, c.param("code"));
            BigDecimal left = balance.subtract(money);
            m.addProperty("balance", left.toPlainString());
            JsonObject withdrawal = new JsonObject();
            withdrawal.addProperty("id", w.nextId("withdrawals", 2500));
            withdrawal.add("member_id", m.get("id"));
            withdrawal.add("account_id", account.get("id"));
            withdrawal.addProperty("money", money.toPlainString());
            withdrawal.addProperty("status", 0);
            withdrawal.addProperty("created_at", now());
            w.list("withdrawals").add(withdrawal);
            JsonObject line = new JsonObject();
            line.addProperty("id", w.nextId("money_lines", 2500));
            line.add("member_id", m.get("id"));
            line.addProperty("balance", left.toPlainString());
            line.addProperty("type", "1");
            line.addProperty("tag", 2);
            line.addProperty("money", money.toPlainString());
            line.addProperty("pay_type", 0);
            line.addProperty("created_at", now());
            line.addProperty("trade_no", "W" + withdrawal.get("id").getAsString());
            line.addProperty("type_word", "提现");
            line.addProperty("act_ext_type", 0);
            line.addProperty("act_ext_data", "");
            w.list("money_lines").add(line);
            return null;
        });
        // GetPuRchCaseAmount -> UpgradeBalanceBean: the sums of the member's rewards still to get and expired
        s.route("GetPuRchCaseAmount", c -> {
            BigDecimal open = BigDecimal.ZERO, expired = BigDecimal.ZERO;
            for (JsonElement e : w.ofMember("rewards", c.member())) {
                JsonObject r = e.getAsJsonObject();
                BigDecimal amount = new BigDecimal(str(r, "amount"));
                if ("expired".equals(str(r, "state"))) expired = expired.add(amount); else open = open.add(amount);
            }
            JsonObject out = new JsonObject();
            out.addProperty("upgradeAmount", open.setScale(2, RoundingMode.HALF_UP).toPlainString());
            out.addProperty("expiredAmount", expired.setScale(2, RoundingMode.HALF_UP).toPlainString());
            return out;
        });
        // {level, page} -> CommonPageResponse<UpgradeFindRewordItemBean>: the member's rewards for the level by
        // state: ToDayReward those received today, UpgradeReward those waiting for the upgrade, ExpiredReward
        // those expired
        s.route("ToDayReward", c -> s.page(w.rewards(c, "today"), c));
        s.route("UpgradeReward", c -> s.page(w.rewards(c, "pending"), c));
        s.route("ExpiredReward", c -> s.page(w.rewards(c, "expired"), c));
        // Members/ClinkRank: the member opened the sales rank from its prompt; Members/LastMonthRank (MainTabs)
        // then answers current_is_clink 1, and the next tap opens the rank at once
        s.route("Members/ClinkRank", c -> {
            c.member().addProperty("rank_clinked", 1);
            return true;
        });
        Customers.register(s);
    }

    private JsonArray rewards(Call c, String state) throws ApiError {
        String level = c.param("level");
        JsonArray out = new JsonArray();
        for (JsonElement e : ofMember("rewards", c.member())) {
            JsonObject r = e.getAsJsonObject();
            if (state.equals(str(r, "state")) && (level == null || level.equals(str(r, "level")))) out.add(r);
        }
        return newestFirst(out);
    }

    private void fillAccount(JsonObject account, Call c) throws ApiError {
        String number = c.param("account");
        String name = c.param("realname");
        if (number == null || number.isEmpty()) throw new ApiError(400, "请输入支付宝账号");
        if (name == null || name.isEmpty()) throw new ApiError(400, "请输入真实姓名");
        account.addProperty("account", number);
        account.addProperty("realname", name);
    }

    /** The account as MembersBean.MemberAccount reads it. */
    private static JsonObject view(JsonObject account) {
        JsonObject out = new JsonObject();
        out.add("id", account.get("id"));
        out.add("account", account.get("account"));
        out.add("realname", account.get("realname"));
        return out;
    }

    JsonArray list(String name) {
        return server.list(name);
    }

    JsonArray ofMember(String name, JsonObject member) {
        JsonArray out = new JsonArray();
        String id = member.get("id").getAsString();
        for (JsonElement e : list(name)) {
            if (id.equals(str(e.getAsJsonObject(), "member_id"))) out.add(e);
        }
        return out;
    }

    /** One more than the highest id of the list, at least from. */
    int nextId(String name, int from) {
        int id = from;
        for (JsonElement e : list(name)) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
        return id;
    }

    /** The list by created_at, latest first (ids break ties, higher first). */
    static JsonArray newestFirst(JsonArray items) {
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement e : items) all.add(e.getAsJsonObject());
        all.sort((a, b) -> {
            int t = str(b, "created_at").compareTo(str(a, "created_at"));
            return t != 0 ? t : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt());
        });
        JsonArray out = new JsonArray();
        for (JsonObject o : all) out.add(o);
        return out;
    }

    static String now() {
        return new SimpleDateFormat(BackendServer.TIME_PATTERN).format(new Date());
    }
}
