// Part of the stand-in for the app's backend server: shoppers, sellers and employees, login and profiles.
package stubs.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Accounts extends Api {

    Accounts(Store st, Map<String, Route> routes) {
        super(st, routes);
        get("termsAndConditions", this::terms);
        get("age", r -> ok(obj("minimum_age", st.setting("minimum_age"))));
        get("currentServerTime", r -> obj("current_server_time", Store.now()));
        post("register", this::register);
        post("login", this::login);
        post("emailExist", this::emailExist);
        post("usernameExist", this::usernameExist);
        post("forgotpassword", this::forgotPassword);
        post("userProfile", this::userProfile);
        post("editUserProfile", this::editUserProfile);
        post("changePassword", this::changePassword);
        post("changeSellerPassword", this::changePassword);
        post("confirmLogin", this::confirmLogin);
        post("sellerConfirmLogin", this::confirmLogin);
        post("logout", this::logout);
        post("sellerLogout", this::logout);
        post("employeeLogout", this::logout);
        post("emailVerification", this::emailVerification);
        post("emailVerificationStatus", r -> ok(user(r).emailVerified ? "Y" : "N"));
        post("sellerRegistration", this::sellerRegistration);
        post("getSellerProfile", r -> ok(sellerProfile(seller(r), r)));
        post("updateSellerProfileInfo", this::updateSellerInfo);
        post("updateSellerProfileAddress", this::updateSellerAddress);
        post("updateSellerProfileSalesAndOffers", this::updateSalesAndOffers);
        post("updateSellerProfileAboutAndPolicy", this::updateAboutAndPolicy);
        post("updateSellerProfileStoreImage", this::updateStoreImages);
        post("changeSellerContactSettings", this::contactSettings);
        post("deleteSeller", this::deleteSeller);
        post("registerEmployee", this::registerEmployee);
        post("sellerEmployeeList", this::employeeList);
        post("getEmployeePwd", this::employeePassword);
        post("deleteEmployee", this::deleteEmployee);
        post("getEmployeeProfile", r -> ok(employeeJson(employee(r), r)));
        post("updateEmployeeProfile", this::updateEmployee);
    }

    private Map<String, Object> terms(Http.Request r) {
        Map<String, Object> m = ok(st.setting("terms_text"));
        m.put("title", st.setting("terms_title"));
        return m;
    }

    /** The logged-in user as LoginResponse / ShopperSignupResponse carry it (model/bean/User). */
    private Map<String, Object> userData(Store.Account a, String token, Http.Request r) {
        return obj("token", token, "device_id", a.deviceId,
                "customer_card_details", obj("brand", "", "4digit", ""),
                "date_registered", Store.format(a.registered), "email_verified", a.emailVerified ? "Y" : "N",
                "email", a.email, "is_seller", a.kind, "userimage", r.imageUrl(a.imageId),
                "first_name", a.firstName, "stripe_publish_key", st.setting("stripe_publish_key"),
                "user_id", a.id, "user_name", a.username, "age", a.age,
                "vendor_id", a.shop == null ? "0" : a.shop.vendorId, "user_stripe_id", "", "gender", a.gender);
    }

    private static String plainPassword(Http.Request r) {
        String p = r.fields.get("password");
        if (p == null || p.isEmpty()) {
            throw fail("Please enter a password");
        }
        return p;
    }

    private static void checkEmailFormat(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw fail("Please enter a valid email address");
        }
    }

    private Store.Account newAccount(String kind, Http.Request r) {
        String username = r.str("username");
        String email = r.str("email");
        st.checkNewUsernameAndEmail(username, email, null);
        checkEmailFormat(email);
        Store.Account a = new Store.Account();
        a.id = st.nextId();
        a.kind = kind;
        a.username = username;
        a.email = email;
        a.firstName = r.str("firstname");
        a.lastName = r.str("lastname");
        a.phone = r.str("phone");
        a.deviceId = r.str("deviceid");
        a.registered = System.currentTimeMillis();
        return a;
    }

    private String login(Store.Account a) {
        String token = st.newToken();
        st.tokens.put(token, a);
        return token;
    }

    private Map<String, Object> register(Http.Request r) {
        String password = plainPassword(r);
        Store.Account a = newAccount(Store.SHOPPER, r);
        a.age = r.str("age");
        a.gender = r.str("gender");
        a.passwordHash = Store.sha256Hex(password);
        List<Http.Upload> photo = r.uploads("userimage");
        a.imageId = photo.isEmpty() ? null : st.saveImage(photo.get(0));
        st.accounts.put(a.id, a);
        return ok(userData(a, login(a), r));
    }

    private Map<String, Object> login(Http.Request r) {
        String username = r.str("username");
        String password = r.str("password");
        if (username.isEmpty() || password.isEmpty()) {
            throw fail("Please enter your username and password");
        }
        Store.Account a = st.byUsername(username);
        if (a == null) {
            a = st.byEmail(username);
        }
        if (a == null) {
            throw fail("No account found with this username");
        }
        if (!a.passwordHash.equalsIgnoreCase(password)) {
            throw fail("Incorrect password");
        }
        a.deviceId = r.str("deviceid");
        return ok(userData(a, login(a), r));
    }

    private Map<String, Object> emailExist(Http.Request r) {
        String email = r.str("email");
        if (email.isEmpty()) {
            throw fail("Please enter an email address");
        }
        if (st.byEmail(email) != null) {
            throw fail("Email already exists");
        }
        return ok("Email is available");
    }

    private Map<String, Object> usernameExist(Http.Request r) {
        String username = r.str("username");
        if (username.isEmpty()) {
            throw fail("Please enter a username");
        }
        if (st.byUsername(username) != null) {
            throw fail("Username already exists");
        }
        if (st.byEmail(username) != null) {
            throw fail("Email already exists");
        }
        return ok("Username is available");
    }

    private Map<String, Object> forgotPassword(Http.Request r) {
        if (st.byEmail(r.str("email")) == null) {
            throw fail("This email is not registered with us");
        }
        return ok("A link to reset your password has been sent to your email");
    }

    private Map<String, Object> userProfile(Http.Request r) {
        Store.Account a = user(r);
        return ok(obj("userimage", r.imageUrl(a.imageId), "first_name", a.firstName, "last_name", a.lastName,
                "gender", a.gender, "age", a.age, "email", a.email, "phone", a.phone, "user_name", a.username));
    }

    private Map<String, Object> editUserProfile(Http.Request r) {
        Store.Account a = user(r);
        String email = r.str("email");
        if (!email.isEmpty()) {
            checkEmailFormat(email);
            st.checkEmailFree(email, a);
            a.email = email;
        }
        a.firstName = r.str("firstname");
        a.lastName = r.str("lastname");
        a.gender = r.str("gender");
        a.phone = r.str("phone");
        List<Http.Upload> photo = r.uploads("image");
        if (!photo.isEmpty()) {
            a.imageId = st.saveImage(photo.get(0));
        }
        return ok("Profile updated successfully");
    }

    private Map<String, Object> changePassword(Http.Request r) {
        Store.Account a = user(r);
        String oldHash = r.str("oldpassword");
        String newHash = r.str("newpassword");
        if (!a.passwordHash.equalsIgnoreCase(oldHash)) {
            throw fail("Old password is incorrect");
        }
        if (newHash.isEmpty()) {
            throw fail("Please enter a new password");
        }
        a.passwordHash = newHash.toLowerCase();
        a.plainPassword = null;
        return ok("Password changed successfully");
    }

    private Map<String, Object> confirmLogin(Http.Request r) {
        if (!user(r).passwordHash.equalsIgnoreCase(r.str("password"))) {
            throw fail("Incorrect password");
        }
        return ok("Password confirmed");
    }

    private Map<String, Object> logout(Http.Request r) {
        user(r);
        st.tokens.remove(r.token.trim());
        return ok("Logged out successfully");
    }

    private Map<String, Object> emailVerification(Http.Request r) {
        Store.Account a = user(r);
        if (a.emailVerified) {
            throw fail("Your email is already verified");
        }
        a.verificationSent = true;
        return ok("Verification link sent to your Email Id");
    }

    // ---- sellers ----

    private Map<String, Object> sellerRegistration(Http.Request r) {
        String password = plainPassword(r);
        String storeName = r.str("storename");
        if (storeName.isEmpty()) {
            throw fail("Please enter the store name");
        }
        String fee = fee(r.str("have_hold_fee"));
        Store.Account a = newAccount(Store.SELLER, r);
        a.passwordHash = Store.sha256Hex(password);
        Store.Shop s = new Store.Shop();
        s.id = st.nextId();
        s.owner = a;
        s.name = storeName;
        s.about = r.str("store_aboutus");
        s.policies = r.str("store_policies");
        s.salesOffers = r.str("store_sales_and_offers");
        s.haveHoldFee = fee;
        applyAddress(s, r);
        for (Http.Upload u : r.uploads("store_image[]")) {
            s.imageIds.add(st.saveImage(u));
        }
        a.shop = s;
        st.accounts.put(a.id, a);
        st.shops.put(s.id, s);
        Map<String, Object> data = userData(a, login(a), r);
        data.put("vendorId", s.vendorId);
        return ok(data);
    }

    private static String fee(String text) {
        if (!text.isEmpty() && !text.matches("\\d+(\\.\\d+)?")) {
            throw fail("Please enter a valid Have & Hold fee");
        }
        return text;
    }

    /** Address, coordinates, hours, store type and event dates; fields not sent are left as they are. */
    private static void applyAddress(Store.Shop s, Http.Request r) {
        String vendor = r.opt("vendor_id");
        if (vendor != null && !vendor.isEmpty()) {
            if (Store.vendorName(vendor).isEmpty()) {
                throw fail("Please choose a business type");
            }
            s.vendorId = vendor;
        }
        for (String d : new String[]{"event_start_date", "event_end_date"}) {
            String v = r.opt(d);
            if (v != null && !v.isEmpty() && !v.equals("N/A") && !Store.isDate(v)) {
                throw fail("Event dates must be given as yyyy-MM-dd");
            }
        }
        s.address1 = or(r.opt("address1"), s.address1);
        s.address2 = or(r.opt("address2"), s.address2);
        s.city = or(r.opt("city"), s.city);
        s.state = or(r.opt("state"), s.state);
        s.country = or(r.opt("country"), s.country);
        s.zip = or(r.opt("zipcode"), s.zip);
        s.latitude = or(r.opt("latitude"), s.latitude);
        s.longitude = or(r.opt("longitude"), s.longitude);
        s.timezone = or(r.opt("timezone"), s.timezone);
        s.eventStart = or(r.opt("event_start_date"), s.eventStart);
        s.eventEnd = or(r.opt("event_end_date"), s.eventEnd);
        for (String d : Store.DAYS) {
            String open = r.opt(d + "_open");
            if (open == null && d.equals("saturday")) {
                open = r.opt("saturdayOpen");
            }
            if (open != null) {
                s.hours.put(d + "_open", open);
            }
            String close = r.opt(d + "_close");
            if (close != null) {
                s.hours.put(d + "_close", close);
            }
        }
    }

    private static String or(String value, String current) {
        return value == null ? current : value;
    }

    /** The seller's profile (model/bean/SellerProfile). */
    private Map<String, Object> sellerProfile(Store.Account a, Http.Request r) {
        Store.Shop s = a.shop;
        Map<String, Object> hours = new LinkedHashMap<>();
        for (String d : Store.DAYS) {
            hours.put(d + "_open", s.hours.getOrDefault(d + "_open", "N/A"));
            hours.put(d + "_close", s.hours.getOrDefault(d + "_close", "N/A"));
        }
        return obj("address1", s.address1, "city", s.city, "country", s.country, "email", a.email,
                "first_name", a.firstName, "latitude", s.latitude, "longitude", s.longitude,
                "last_name", a.lastName, "phone", a.phone, "state", s.state, "storeid", s.id,
                "storename", s.name, "have_hold_rating", st.averageText(s, true), "have_hold_fee", s.haveHoldFee,
                "vendor_id", s.vendorId, "vendor_name", Store.vendorName(s.vendorId), "zip", s.zip,
                "username", a.username, "date_registered", Store.format(a.registered),
                "show_address", s.showAddress, "show_phone_no", s.showPhone, "show_email", s.showEmail,
                "store_rating", st.averageText(s, false), "businesshours", Collections.singletonList(hours),
                "storeimage", shopImage(s, 0, r), "event_start_date", s.eventStart, "event_end_date", s.eventEnd,
                "show_have_hold", s.showHaveHold, "store_policies", s.policies,
                "storeimage2", shopImage(s, 1, r), "storeimage3", shopImage(s, 2, r), "storeimage4", shopImage(s, 3, r),
                "seller_time_zone", s.timezone, "store_aboutus", s.about, "store_sales_and_offers", s.salesOffers);
    }

    private Map<String, Object> updateSellerInfo(Http.Request r) {
        Store.Account a = seller(r);
        String storeName = r.opt("storename");
        if (storeName != null) {
            if (storeName.isEmpty()) {
                throw fail("Please enter the store name");
            }
            a.shop.name = storeName;
        }
        String email = r.opt("email");
        if (email != null && !email.isEmpty()) {
            checkEmailFormat(email);
            st.checkEmailFree(email, a);
            a.email = email;
        }
        a.firstName = or(r.opt("firstname"), a.firstName);
        a.lastName = or(r.opt("lastname"), a.lastName);
        a.phone = or(r.opt("phone"), a.phone);
        return ok("Contact info updated successfully");
    }

    private Map<String, Object> updateSellerAddress(Http.Request r) {
        applyAddress(seller(r).shop, r);
        return ok("Address and hours updated successfully");
    }

    private Map<String, Object> updateSalesAndOffers(Http.Request r) {
        seller(r).shop.salesOffers = r.str("store_sales_and_offers");
        return ok("Sales and offers updated successfully");
    }

    private Map<String, Object> updateAboutAndPolicy(Http.Request r) {
        Store.Shop s = seller(r).shop;
        s.about = or(r.opt("store_aboutus"), s.about);
        String fee = r.opt("have_hold_fee");
        if (fee != null) {
            s.haveHoldFee = fee(fee);
        }
        return ok("Store details updated successfully");
    }

    private Map<String, Object> updateStoreImages(Http.Request r) {
        Store.Shop s = seller(r).shop;
        List<Http.Upload> uploads = r.uploads("store_image[]");
        if (uploads.isEmpty()) {
            throw fail("Please add the store pictures");
        }
        s.imageIds.clear();
        for (Http.Upload u : uploads) {
            s.imageIds.add(st.saveImage(u));
        }
        return ok(obj("message", "Store pictures updated successfully", "storeimage", shopImage(s, 0, r),
                "storeimage2", shopImage(s, 1, r), "storeimage3", shopImage(s, 2, r), "storeimage4", shopImage(s, 3, r)));
    }

    private Map<String, Object> contactSettings(Http.Request r) {
        Store.Shop s = seller(r).shop;
        String[] values = {r.opt("show_phone_no"), r.opt("show_email"), r.opt("show_address"), r.opt("show_have_hold")};
        for (String v : values) {
            if (v != null && !v.equals("Y") && !v.equals("N")) {
                throw fail("Contact settings must be Y or N");
            }
        }
        s.showPhone = or(values[0], s.showPhone);
        s.showEmail = or(values[1], s.showEmail);
        s.showAddress = or(values[2], s.showAddress);
        s.showHaveHold = or(values[3], s.showHaveHold);
        return ok("Contact settings updated successfully");
    }

    private Map<String, Object> deleteSeller(Http.Request r) {
        Store.Account a = seller(r);
        if (!a.passwordHash.equalsIgnoreCase(r.str("password"))) {
            throw fail("Incorrect password");
        }
        Store.Shop s = a.shop;
        st.expireOrders();
        for (Store.Order o : st.orders.values()) {
            if (o.shop == s && (Store.PENDING.equals(o.status) || Store.CONFIRMED.equals(o.status))) {
                o.status = Store.CANCELLED;
                o.cancelledBy = "seller";
            }
        }
        for (Store.Account e : employeesOf(s)) {
            st.removeAccount(e);
        }
        st.products.values().removeIf(p -> p.shop == s);
        st.favourites.values().removeIf(f -> f.shop == s);
        st.reviews.values().removeIf(rv -> rv.shop == s);
        st.shops.remove(s.id);
        st.removeAccount(a);
        return ok("Your account has been deleted");
    }

    // ---- employees ----

    private List<Store.Account> employeesOf(Store.Shop s) {
        List<Store.Account> list = new ArrayList<>();
        for (Store.Account a : st.accounts.values()) {
            if (Store.EMPLOYEE.equals(a.kind) && a.shop == s) {
                list.add(a);
            }
        }
        return list;
    }

    /** An employee with the shop he works for (model/bean/Employee). */
    private Map<String, Object> employeeJson(Store.Account e, Http.Request r) {
        Store.Shop s = e.shop;
        return obj("profileimage", r.imageUrl(e.imageId), "first_name", e.firstName, "last_name", e.lastName,
                "username", e.username, "phone", e.phone, "email", e.email, "storeid", s.id, "vendor_id", s.vendorId,
                "address1", s.address1, "state", s.state, "city", s.city, "zip", s.zip,
                "latitude", s.latitude, "longitude", s.longitude, "date_added", Store.format(e.registered),
                "date_registered", Store.format(e.registered), "vendor_name", Store.vendorName(s.vendorId),
                "employee_id", e.id, "country", s.country, "storename", s.name, "seller_time_zone", s.timezone,
                "storeimage", shopImage(s, 0, r), "shop_image", shopImage(s, 0, r), "shop_name", s.name,
                "store_aboutus", s.about, "store_policies", s.policies, "store_sales_and_offers", s.salesOffers);
    }

    private Map<String, Object> registerEmployee(Http.Request r) {
        Store.Shop s = st.shops.get(r.str("store_id"));
        if (s == null) {
            throw fail("Store not found");
        }
        String password = plainPassword(r);
        Store.Account e = newAccount(Store.EMPLOYEE, r);
        e.passwordHash = Store.sha256Hex(password);
        e.plainPassword = password;
        e.shop = s;
        List<Http.Upload> photo = r.uploads("image");
        e.imageId = photo.isEmpty() ? null : st.saveImage(photo.get(0));
        st.accounts.put(e.id, e);
        return ok("Employee added successfully");
    }

    private Map<String, Object> employeeList(Http.Request r) {
        List<Object> list = new ArrayList<>();
        for (Store.Account e : employeesOf(seller(r).shop)) {
            list.add(employeeJson(e, r));
        }
        if (list.isEmpty()) {
            throw fail("No Employees Found");
        }
        return ok(list);
    }

    private Store.Account ownEmployee(Store.Account seller, String employeeId) {
        Store.Account e = st.accounts.get(employeeId);
        if (e == null || !Store.EMPLOYEE.equals(e.kind) || e.shop != seller.shop) {
            throw fail("Employee not found");
        }
        return e;
    }

    private Map<String, Object> employeePassword(Http.Request r) {
        Store.Account e = ownEmployee(seller(r), r.str("employeeid"));
        String username = r.str("username");
        if (!username.isEmpty() && !username.equalsIgnoreCase(e.username)) {
            throw fail("Employee not found");
        }
        if (e.plainPassword == null) {
            throw fail("This employee has changed his password");
        }
        return ok(obj("password", e.plainPassword));
    }

    private Map<String, Object> deleteEmployee(Http.Request r) {
        st.removeAccount(ownEmployee(seller(r), r.str("employeeid")));
        return ok("Employee deleted successfully");
    }

    private Map<String, Object> updateEmployee(Http.Request r) {
        Store.Account caller = user(r);
        String id = r.str("employeeid");
        Store.Account e = Store.EMPLOYEE.equals(caller.kind) && (id.isEmpty() || id.equals(caller.id))
                ? caller : ownEmployee(seller(r), id);
        String email = r.opt("email");
        if (email != null && !email.isEmpty()) {
            checkEmailFormat(email);
            st.checkEmailFree(email, e);
            e.email = email;
        }
        e.firstName = or(r.opt("firstname"), e.firstName);
        e.lastName = or(r.opt("lastname"), e.lastName);
        List<Http.Upload> photo = r.uploads("image");
        if (!photo.isEmpty()) {
            e.imageId = st.saveImage(photo.get(0));
        }
        return ok(obj("msg", "Profile updated successfully", "profileImg", r.imageUrl(e.imageId)));
    }
}
