/*
 * Part of the stand-in for the KoretSales shop server (see ShopServer): members, their PINs and
 * sign-in, staff and their roles, device tokens, and the wallet, plan and payment calls.
 */
package shopserver;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

import static shopserver.Store.*;

final class Accounts {
    private static final String[] PERSON = {"surname", "firstname", "gender", "email"};
    private final Store db;

    Accounts(Store db) {
        this.db = db;
    }

    void routes(Map<String, ShopServer.Handler> routes) {
        routes.put("POST /api/signin", this::signIn);
        routes.put("POST /api/members/add", this::register);
        routes.put("POST /api/signin/forgot", this::forgotPin);
        routes.put("POST /api/signin/change-pin", this::changePin);
        routes.put("POST /api/fcm/savetoken", this::saveToken);
        routes.put("DELETE /api/fcm/savetoken", r -> fail("No token was sent."));
        routes.put("POST /api/staff/add", this::addStaff);
        routes.put("PUT /api/staff/edit", this::editStaff);
        routes.put("DELETE /api/staff/delete/{id}", this::deleteStaff);
        routes.put("POST /api/staff/assign-roles", this::assignRoles);
        routes.put("POST /api/payment/wallet", this::wallet);
        routes.put("POST /api/payment/wallet/subscribe", this::subscribe);
        routes.put("POST /api/payment/deposit", this::deposit);
        routes.put("POST /api/payment/pop", this::proofOfPayment);
    }

    private Object signIn(ShopServer.Req r) {
        JsonObject who = db.person(r.str("phone"));
        if (who == null || !hash(r.str("pin")).equals(str(who, "_pin"))) {
            return fail("Incorrect phone number or PIN.");
        }
        boolean isMember = who.has("member_id");
        JsonObject shop = isMember ? db.defaultShop(num(who, "member_id")) : db.shop(num(who, "shop_id"));
        JsonObject owner = isMember ? who : db.owner(num(who, "shop_id"));
        JsonObject reply = ok("Welcome, " + str(who, "firstname"));
        reply.addProperty("usertype", isMember ? "member" : "staff");
        reply.add(isMember ? "member" : "staff", out(who));
        reply.addProperty("plan", str(owner, "plan"));
        reply.add("shop", shop == null ? JsonNull.INSTANCE : out(shop));
        reply.addProperty("subscription", db.lapsed(owner) ? 0 : 1);
        reply.addProperty("paystackKey", PAYSTACK_KEY);
        reply.add("wallet", db.wallet(owner));
        reply.addProperty("is_manager", !isMember && "1".equals(str(who, "is_manager")) ? 1 : 0);
        reply.add("userroles", db.userRoles(str(who, "phone")));
        reply.addProperty("purchased_printer", 0);
        reply.add("data", db.data(num(shop, "shop_id"), num(owner, "member_id"), str(who, "phone")));
        return reply;
    }

    private Object register(ShopServer.Req r) {
        for (String k : new String[]{"surname", "firstname", "email", "gender", "phone", "pin"}) {
            if (r.str(k).isEmpty()) return fail("The " + k + " is missing.");
        }
        if (db.person(r.str("phone")) != null) return fail("The phone number " + r.str("phone") + " is already registered.");
        for (JsonObject m : db.members) {
            if (str(m, "email").equalsIgnoreCase(r.str("email"))) return fail("The email " + r.str("email") + " is already registered.");
        }
        JsonObject member = row("member_id", db.id(), "phone", r.str("phone"), "date_registered", now(), "plan", FREE,
                "country_code", r.str("country_code"), "_pin", hash(r.str("pin")), "_expires", 0L, "_wallet", 0.0);
        r.copy(member, PERSON);
        db.members.add(member);
        JsonObject reply = ok("Your account has been created.");
        reply.add("member", out(member));
        return reply;
    }

    private Object forgotPin(ShopServer.Req r) {
        for (JsonObject m : db.members) {
            if (!r.str("email").isEmpty() && str(m, "email").equalsIgnoreCase(r.str("email"))) {
                // A stand-in sends no mail: the request is only noted.
                System.out.println("Shop server stand-in: PIN reset asked for " + r.str("email"));
                return ok("A PIN reset link has been sent to " + r.str("email") + ".");
            }
        }
        return fail("No account is registered with " + r.str("email") + ".");
    }

    private Object changePin(ShopServer.Req r) {
        JsonObject who = r.num("member_id") > 0 ? db.member(r.num("member_id")) : db.person(r.str("phone"));
        if (who == null || !hash(r.str("old_pin")).equals(str(who, "_pin"))) return fail("The old PIN is not correct.");
        if (r.str("new_pin").isEmpty()) return fail("The new PIN is empty.");
        who.addProperty("_pin", hash(r.str("new_pin")));
        return ok("Your PIN has been changed.");
    }

    private Object saveToken(ShopServer.Req r) {
        String token = r.str("token");
        if (token.isEmpty()) return fail("No token was sent.");
        JsonObject saved = null;
        for (JsonObject t : db.tokens) {
            if (str(t, "token").equals(token)) saved = t;
        }
        if (saved == null) {
            saved = row("token_id", db.id(), "token", token);
            db.tokens.add(saved);
        }
        saved.addProperty("shop_id", r.num("shop_id"));
        saved.addProperty("date_added", r.has("date_added") ? r.str("date_added") : now());
        JsonObject reply = ok("Token saved.");
        reply.addProperty("id", num(saved, "token_id"));
        return reply;
    }

    private Object addStaff(ShopServer.Req r) {
        JsonObject shop = db.shop(r.num("shop_id"));
        if (shop == null) return fail("Select a shop before adding staff.");
        for (String k : new String[]{"surname", "firstname", "phone", "pin"}) {
            if (r.str(k).isEmpty()) return fail("The " + k + " is missing.");
        }
        if (db.person(r.str("phone")) != null) return fail("The phone number " + r.str("phone") + " is already registered.");
        JsonObject person = row("staff_id", db.id(), "phone", r.str("phone"), "address", r.str("address"),
                "gender", "", "email", "", "date_registered", now(), "shop_id", num(shop, "shop_id"),
                "is_manager", "1".equals(r.str("is_manager")) ? "1" : "0", "country_code", r.str("country_code"),
                "_pin", hash(r.str("pin")));
        r.copy(person, PERSON);
        db.staff.add(person);
        JsonObject reply = ok("Staff added.");
        reply.add("data", db.data(num(shop, "shop_id"), 0, r.str("phone")));
        return reply;
    }

    private Object editStaff(ShopServer.Req r) {
        JsonObject person = find(db.staff, "staff_id", r.num("staff_id"));
        if (person == null) return fail("There is no such staff.");
        JsonObject holder = db.person(r.str("phone"));
        if (holder != null && holder != person) return fail("The phone number " + r.str("phone") + " is already registered.");
        r.copy(person, PERSON);
        r.copy(person, "address");
        if (!r.str("phone").isEmpty()) person.addProperty("phone", r.str("phone"));
        person.addProperty("is_manager", "1".equals(r.str("is_manager")) ? "1" : "0");
        JsonObject reply = ok("Staff saved.");
        reply.add("staff", out(where(db.staff, "shop_id", num(person, "shop_id"))));
        return reply;
    }

    private Object deleteStaff(ShopServer.Req r) {
        JsonObject person = find(db.staff, "staff_id", r.pathId());
        if (person == null) return fail("There is no such staff.");
        db.staff.remove(person);
        db.staffRoles.removeIf(sr -> num(sr, "user_id") == num(person, "staff_id"));
        JsonObject reply = ok("Staff deleted.");
        reply.add("staff", out(where(db.staff, "shop_id", num(person, "shop_id"))));
        return reply;
    }

    private Object assignRoles(ShopServer.Req r) {
        JsonObject person = find(db.staff, "staff_id", r.num("staff_id"));
        if (person == null) return fail("There is no such staff.");
        db.staffRoles.removeIf(sr -> num(sr, "user_id") == num(person, "staff_id"));
        // The app sends the role ids one a line.
        for (String id : r.str("roles").split("\\D+")) {
            if (!id.isEmpty() && find(db.roles, "role_id", Integer.parseInt(id)) != null) {
                db.staffRoles.add(row("id", db.id(), "user_id", num(person, "staff_id"), "role_id", Integer.parseInt(id),
                        "shop_id", num(person, "shop_id")));
            }
        }
        JsonObject reply = ok("Roles saved.");
        reply.add("roles", db.staffRoles(num(person, "shop_id")));
        return reply;
    }

    /** The wallet as ":"-separated text: __success__:amount:percentage:daysLeft. */
    Object walletText(ShopServer.Req r) {
        JsonObject member = db.member(r.num("member_id"));
        if (member == null) return "__failed__:no such member";
        JsonObject w = db.wallet(member);
        return "__success__:" + w.get("amount").getAsDouble() + ":" + num(w, "percentage") + ":" + num(w, "days_left");
    }

    /** The wallet's fields at the top level (PaymentOptionsActivity reads the whole reply) and under "wallet". */
    private Object wallet(ShopServer.Req r) {
        JsonObject member = db.member(r.num("member_id"));
        if (member == null) return fail("There is no such member.");
        JsonObject reply = db.wallet(member);
        reply.addProperty("status", "__success__");
        reply.add("wallet", db.wallet(member));
        return reply;
    }

    private Object subscribe(ShopServer.Req r) {
        JsonObject member = db.member(r.num("member_id"));
        if (member == null) return fail("There is no such member.");
        String refused = db.subscribe(member, r.str("plan"));
        if (refused != null) return fail(refused);
        JsonObject reply = ok("You are now on the " + str(member, "plan") + " plan.");
        reply.add("wallet", db.wallet(member));
        return reply;
    }

    /** A card payment (amount in kobo) goes to the wallet; a subscription is then paid from it. */
    private Object deposit(ShopServer.Req r) {
        JsonObject member = db.member(r.num("member_id"));
        if (member == null) return fail("There is no such member.");
        if (r.str("payref").isEmpty() || r.dbl("amount") <= 0) return fail("The payment has no reference or amount.");
        boolean seen = false;
        for (JsonObject p : db.payments) {
            seen |= str(p, "_payref").equals(r.str("payref"));
        }
        if (!seen) {
            db.credit(member, r.dbl("amount") / 100);
            db.payment(member, "Card payment (" + r.str("type") + ")", r.dbl("amount") / 100, r.str("payref"));
            if (r.str("type").equals("subscription")) {
                String refused = db.subscribe(member, r.str("plan"));
                if (refused != null) return fail("The payment went to your wallet, but: " + refused);
            }
        }
        JsonObject reply = ok("Payment recorded.");
        reply.add("wallet", db.wallet(member));
        return reply;
    }

    /** A proof of a transfer is kept pending: nothing approves it, so no plan or wallet changes. */
    private Object proofOfPayment(ShopServer.Req r) {
        JsonObject member = db.member(r.num("member_id"));
        if (member == null) return fail("There is no such member.");
        if (r.dbl("amount") <= 0 || r.str("payment_type").isEmpty() || r.str("payment_date").isEmpty()) {
            return fail("The proof of payment has no amount, purpose or date.");
        }
        db.proofs.add(row("pop_id", db.id(), "member_id", num(member, "member_id"), "amount", r.dbl("amount"),
                "payment_type", r.str("payment_type"), "payment_date", r.str("payment_date"), "status", "pending"));
        JsonObject reply = ok("Your proof of payment has been sent.");
        JsonObject data = new JsonObject();
        data.add("transactions", db.transactions(num(member, "member_id")));
        reply.add("data", data);
        return reply;
    }
}
