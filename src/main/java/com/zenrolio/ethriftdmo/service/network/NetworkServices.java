/*
 * Declares the app's remote-backend operations: sign-in and signup, store and product browsing,
 * favourites, reviews, have-and-hold orders, seller and employee product and order management, and
 * payment lookups. Every method returns void and takes a retrofit2 Callback as its last parameter,
 * typed to a response model, so a result reaches the caller only inside that callback and never as
 * a return value. Many calls carry the same pair of a user or seller id and a token. Apart from
 * those inputs, the interface imposes no order between calls. How arguments become requests, and
 * on which thread callbacks run, is left to the implementing class.
 */
package com.zenrolio.ethriftdmo.service.network;

import com.zenrolio.ethriftdmo.model.request.SearchRequest;
import com.zenrolio.ethriftdmo.model.request.SellerAddressHoursRequest;
import com.zenrolio.ethriftdmo.model.request.SellerSignup;
import com.zenrolio.ethriftdmo.model.response.AddFavouriteProductResponse;
import com.zenrolio.ethriftdmo.model.response.AddFavouriteStoreResponse;
import com.zenrolio.ethriftdmo.model.response.AdminRadiusResponse;
import com.zenrolio.ethriftdmo.model.response.AllStoreListResponse;
import com.zenrolio.ethriftdmo.model.response.CategoryListResponse;
import com.zenrolio.ethriftdmo.model.response.CurrentServerTimeResponse;
import com.zenrolio.ethriftdmo.model.response.EditProfileResponse;
import com.zenrolio.ethriftdmo.model.response.EmployeeEditResponse;
import com.zenrolio.ethriftdmo.model.response.EmployeePasswordResponse;
import com.zenrolio.ethriftdmo.model.response.EmployeeProfileResponse;
import com.zenrolio.ethriftdmo.model.response.EmployeeResponse;
import com.zenrolio.ethriftdmo.model.response.FavoriteProductResponse;
import com.zenrolio.ethriftdmo.model.response.FavouriteStoreResponse;
import com.zenrolio.ethriftdmo.model.response.HaveHoldFeeResponse;
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderDetailResponse;
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderResponse;
import com.zenrolio.ethriftdmo.model.response.HomePageResponse;
import com.zenrolio.ethriftdmo.model.response.LoginResponse;
import com.zenrolio.ethriftdmo.model.response.MinimumAgeResponse;
import com.zenrolio.ethriftdmo.model.response.PlaceHaveAndHoldResponse;
import com.zenrolio.ethriftdmo.model.response.ProductDetailResponse;
import com.zenrolio.ethriftdmo.model.response.ProductResponse;
import com.zenrolio.ethriftdmo.model.response.SearchResponse;
import com.zenrolio.ethriftdmo.model.response.SellerProfileResponse;
import com.zenrolio.ethriftdmo.model.response.SellerReceiveOrderResponse;
import com.zenrolio.ethriftdmo.model.response.SellerSignupRespone;
import com.zenrolio.ethriftdmo.model.response.ShopperEmailExistResponse;
import com.zenrolio.ethriftdmo.model.response.ShopperForgotPasswordResponse;
import com.zenrolio.ethriftdmo.model.response.ShopperSignupResponse;
import com.zenrolio.ethriftdmo.model.response.ShopperUserProfileResponse;
import com.zenrolio.ethriftdmo.model.response.ShopperUsernameExistResponse;
import com.zenrolio.ethriftdmo.model.response.SitenameLogoResponse;
import com.zenrolio.ethriftdmo.model.response.StoreAboutResponse;
import com.zenrolio.ethriftdmo.model.response.StoreDetailResponse;
import com.zenrolio.ethriftdmo.model.response.StoreHaveHoldReviewResponse;
import com.zenrolio.ethriftdmo.model.response.StoreImageUpdateResponse;
import com.zenrolio.ethriftdmo.model.response.StoreLocationMapResponse;
import com.zenrolio.ethriftdmo.model.response.StorePolicyResponse;
import com.zenrolio.ethriftdmo.model.response.StoreReviewResponse;
import com.zenrolio.ethriftdmo.model.response.StringResponse;
import com.zenrolio.ethriftdmo.model.response.StripeCardDetailsResponse;
import com.zenrolio.ethriftdmo.model.response.StripePublishKeyResponse;
import com.zenrolio.ethriftdmo.model.response.TermsAndConditionResponse;
import com.zenrolio.ethriftdmo.model.response.UserProductResponse;
import com.zenrolio.ethriftdmo.model.response.ValidateEmailResponse;

import java.io.File;
import java.util.List;

import retrofit2.Callback;

/**
 * Callers depend on this contract, so an implementation can be swapped without touching screens.
 * Adding a parameter means changing every implementation and every call site together.
 */
public interface NetworkServices {


    /**
     * The device_id and device_token travel with the credentials. By retrofit2's Callback
     * contract, a transport failure arrives in onFailure, while any HTTP reply, including an error
     * status, arrives in onResponse. A rejected login therefore has to be detected there.
     */
    public void attemptUserLogin(String email, String password, String device_id, String device_token, Callback<LoginResponse> attemptLoginResponse);

    /**
     * This call and the two below take no input beyond the callback, so they can be issued before
     * any user is known.
     */
    public void getSitenameLogo(Callback<SitenameLogoResponse> sitenameLogoResponseCallback);

    public void getMinimumAge(Callback<MinimumAgeResponse> minimumAgeResponseCallback);

    public void getAdminRadius(Callback<AdminRadiusResponse> adminRadiusResponseCallback);

    public void validateEmail(String email, Callback<ValidateEmailResponse> validateEmailResponseCallback);

    /**
     * The category and sub-category calls share CategoryListResponse, so one parser can handle
     * both levels. The sub-category variant additionally needs the parent category_id.
     */
    public void getCategoriesList(String language_code, Callback<CategoryListResponse> categoryListResponseCallback);

    public void getSubCategoriesList(String language_code, String category_id, Callback<CategoryListResponse> categoryListResponseCallback);

    /**
     * This call and the status check below have identical signatures: an email in and a
     * StringResponse out. Swapping the method names is therefore not caught by the compiler.
     */
    public void emailVerification(String email, Callback<StringResponse> callback);

    public void emailVerificationStatus(String email, Callback<StringResponse> callback);

    /**
     * The callback parameter name here does not match its StringResponse type. Only the type
     * governs what is delivered.
     */
    public void changePasswordOfShopper(String user_id, String old_password, String new_password, Callback<StringResponse> expertiseListResponseCallback);

    public void getTermsAndConditions(Callback<TermsAndConditionResponse> termsAndConditionResponseCallback);

    public void getSellerProfile(String language_code, Callback<SellerProfileResponse> sellerProfileResponseCallback);

    /**
     * All signup fields are Strings, so the compiler cannot catch two fields passed in the wrong
     * position. The date format for dob_date and the values for gender are not fixed by this
     * signature. img is the only binary input.
     */
    public void attemptShopperSignup(String first_name, String last_name, String email, String mobile_number, String username, String password, String dob_date, String gender, String device_id, String device_token, File img, Callback<ShopperSignupResponse> shopperSignupResponseCallback);

    public void getUserProfileOfShopper(String user_id, Callback<ShopperUserProfileResponse> shopperUserProfileResponseCallback);

    /**
     * Username and email existence checks each have their own response type, so they cannot share
     * one callback instance.
     */
    public void checkShopperUsernameExists(String username, Callback<ShopperUsernameExistResponse> shopperUsernameExistResponseCallback);

    public void checkShopperEmailExists(String email, Callback<ShopperEmailExistResponse> shopperEmailExistResponseCallback);

    public void forgotPasswordOfShopper(String email, Callback<ShopperForgotPasswordResponse> shopperForgotPasswordResponseCallback);

    /**
     * Coordinates, radius, paging and max_item are all passed as text. A caller with a numeric
     * radius of 5 must pass "5", and any parsing or validation happens outside this interface.
     */
    public void getHomePageData(String user_id, String token, String lat, String lng, String radius, String category_id, String sub_category_id, String sort_by, String page, String max_item, Callback<HomePageResponse> homePageResponseCallback);

    /**
     * Adding a favourite store needs a token, but the delete call below takes only user_id and
     * store_id. Code that works for one cannot assume the other has the same inputs.
     */
    public void addFavouriteStores(String user_id, String token, String store_id, Callback<AddFavouriteStoreResponse> addFavouriteStoreResponseCallback);

    public void getStoreList(String user_id, String token, String lat, String lng, Callback<AllStoreListResponse> allStoreListResponseCallback);

    public void getFavouriteStores(String user_id, String token, Callback<FavouriteStoreResponse> favouriteStoreResponseCallback);

    public void deleteFavouriteStores(String user_id, String store_id, Callback<StringResponse> stringResponseCallback);

    /**
     * The review list is keyed by store_id and a token with no user_id. The post and edit calls
     * below differ in their third argument: a store_id to create, a review_id to edit.
     */
    public void getStoreReviewList(String token, String store_id, Callback<StoreReviewResponse> storeReviewResponseCallback);

    public void postStoreReview(String user_id, String token, String store_id, String review, Callback<StringResponse> stringResponseCallback);

    public void postEditStoreReview(String user_id, String token, String review_id, String review, Callback<StringResponse> stringResponseCallback);

    public void deleteStoreReview(String user_id, String token, Callback<StringResponse> stringResponseCallback);

    public void storeProductsList(String user_id, String token, String category_Id, Callback<UserProductResponse> userProductResponseCallback);

    public void productDetails(String user_id, String product_id, Callback<ProductDetailResponse> productDetailResponseCallback);

    /**
     * Adding a favourite product takes a token, a language_code and a status string. Deleting one
     * takes only the user and product ids.
     */
    public void addFavoriteProducts(String user_id, String product_id, String token, String language_code, String status, Callback<AddFavouriteProductResponse> addFavouriteProductResponse);

    public void getFavoriteProducts(String user_id, String language_code, Callback<FavoriteProductResponse> favoriteProductResponseCallback);

    public void deleteFavoriteProducts(String user_id, String product_id, Callback<StringResponse> stringResponseCallback);

    public void getCurrentServerTime(String language_code, Callback<CurrentServerTimeResponse> currentServerTimeResponseCallback);

    public void getHaveHoldValue(String user_id, String language_code, Callback<HaveHoldFeeResponse> haveHoldFeeResponseCallback);

    public void getHowItWorksHavehold(String language_code, Callback<StringResponse> callback);

    /**
     * The amount is passed as the String value, so its number format is the caller's
     * responsibility, just as with the prices in the product calls.
     */
    public void placeOrder(String user_id, String language_code, String product_id, String token, String value, Callback<PlaceHaveAndHoldResponse> placeHaveAndHoldResponseCallback);

    public void getHaveHoldOrderList(String user_id, String language_code, Callback<HaveNHoldOrderResponse> haveNHoldOrderResponseCallback);

    public void getHaveHoldOrderDetail(String user_id, String order_id, Callback<HaveNHoldOrderDetailResponse> haveNHoldOrderDetailResponseCallback);

    public void userLogout(String id, String token, Callback<StringResponse> logoutResponseCallback);

    /**
     * The Strings after the token are positional and easily transposed. Images are a List<File>,
     * so several pictures go in one call.
     */
    public void addProductBySeller(String seller_id, String token, String name, String description, String price, String category_id, String sub_category_id, String quantity, String size, String condition, List<File> images, Callback<StringResponse> callback);

    /**
     * This signature matches addProductBySeller except for the extra id argument inserted third.
     * Inserting it elsewhere would shift every following String silently.
     */
    public void editProductBySeller(String seller_id, String token, String id, String name, String description, String price, String category_id, String sub_category_id, String quantity, String size, String condition, List<File> images, Callback<StringResponse> callback);

    /**
     * The seller and employee listing, delete and detail methods below share signatures and
     * response types. They are distinguished only by which method is chosen.
     */
    public void sellerProductListing(String id, String language_code, Callback<ProductResponse> productResponseCallback);

    public void sellerDeleteProduct(String id, String product_id, Callback<StringResponse> stringResponseCallback);

    public void sellerProductDetails(String id, String product_id, Callback<ProductDetailResponse> productDetailResponseCallback);

    /**
     * Seller signup passes a single SellerSignup object instead of positional Strings. Field order
     * therefore cannot be mixed up at the call site.
     */
    public void sellerRegistration(SellerSignup sellerSignup, Callback<SellerSignupRespone> sellerSignupResponseCallback);

    public void sellerEmployeeList(String seller_id, Callback<EmployeeResponse> employeeResponseCallback);

    /**
     * Registering an employee needs the seller's id and token plus the new employee's credentials
     * and an optional-looking File image. This interface does not state whether image may be null.
     */
    public void registerEmployee(String seller_id, String token, String first_name, String last_name, String username, String email, String password, String phone, File image, Callback<StringResponse> callback);

    public void deleteEmployee(String id, String employee_id, Callback<StringResponse> stringResponseCallback);

    public void employeeProductListing(String id, String language_code, Callback<ProductResponse> productResponseCallback);

    public void employeeDeleteProduct(String id, String product_id, Callback<StringResponse> stringResponseCallback);

    public void employeeProductDetails(String id, String product_id, Callback<ProductDetailResponse> productDetailResponseCallback);

    public void getEmployeeProfile(String employee_id, Callback<EmployeeProfileResponse> employeeProfileResponseCallback);

    /**
     * Employee profile edits return EmployeeEditResponse rather than StringResponse, so the caller
     * gets a typed model back.
     */
    public void updateEmployeeProfile(String id, String token, String first_name, String last_name, String phone, File image, Callback<EmployeeEditResponse> employeeEditResponseCallback);

    public void getEmployeePassword(String id, String token, String seller_id, Callback<EmployeePasswordResponse> employeePasswordResponseCallback);

    /**
     * Despite its name, this call takes old and new passwords plus a status. changeSellerPassword
     * below takes the passwords without a token.
     */
    public void changeSellerContactSettings(String id, String token, String old_password, String new_password, String status, Callback<StringResponse> stringResponseCallback);

    public void addProductByEmployee(String id, String token, String name, String description, String price, String category_id, String sub_category_id, String quantity, String size, String condition, List<File> images, Callback<StringResponse> callback);

    /**
     * In the employee edit, the product identifier is the third argument, product_id. In
     * editProductBySeller, the same position is named id.
     */
    public void editProductByEmployee(String id, String token, String product_id, String name, String description, String price, String category_id, String sub_category_id, String quantity, String size, String condition, List<File> images, Callback<StringResponse> callback);

    public void changeSellerPassword(String id, String old_password, String new_password, Callback<StringResponse> stringResponseCallback);

    /**
     * confirmLogin and sellerConfirmLogin have identical signatures. The same holds for the three
     * logout methods, so the method name alone selects which account kind is addressed.
     */
    public void confirmLogin(String id, String token, Callback<StringResponse> stringResponseCallback);

    public void sellerConfirmLogin(String id, String token, Callback<StringResponse> stringResponseCallback);

    public void sellerHaveHoldOrderList(String user_id, String language_code, Callback<HaveNHoldOrderResponse> haveNHoldOrderResponseCallback);

    public void sellerHaveHoldOrderDetails(String user_id, String order_id, Callback<HaveNHoldOrderDetailResponse> haveNHoldOrderDetailResponseCallback);

    /**
     * Seller approval sends status, notes and price for an order_id. The employee variant further
     * down also needs seller_id, placed before order_id.
     */
    public void approveOrderBySeller(String user_id, String token, String order_id, String status, String notes, String price, Callback<SellerReceiveOrderResponse> ReceiveOrderResponseCallback);

    /**
     * The seller cancellation identifies the order by product_id and order_code with a reason. The
     * employee cancellation uses order_id, status and notes, though both report through
     * SellerReceiveOrderResponse.
     */
    public void sellerCancelOrder(String user_id, String token, String product_id, String reason, String order_code, Callback<SellerReceiveOrderResponse> ReceiveOrderResponseCallback);

    /**
     * Map lookup sends user_id with coordinates as Strings, like getStoreList, but it takes no
     * token.
     */
    public void getStoresWithLocatioon(String user_id, String lat, String lng, Callback<StoreLocationMapResponse> storeLocationMapResponseCallback);

    /**
     * The about, policy and detail calls share the id-and-token pair and differ only in their
     * response model.
     */
    public void storeAboutUS(String id, String token, Callback<StoreAboutResponse> storeAboutResponseCallback);

    public void storePolicy(String id, String token, Callback<StorePolicyResponse> storePolicyResponseCallback);

    public void storeDetails(String id, String token, Callback<StoreDetailResponse> storeDetailResponseCallback);

    public void sellerLogout(String id, String token, Callback<StringResponse> stringResponseCallback);

    public void employeeLogout(String id, String token, Callback<StringResponse> stringResponseCallback);

    public void updateSellerAboutPolicy(String id, String token, String about, Callback<StringResponse> stringResponseCallback);

    public void updateSellerSalesOffers(String id, String token, Callback<StringResponse> stringResponseCallback);

    /**
     * Seven Strings precede the callback here, and type and report_type sit side by side. Passing
     * them in swapped order compiles without complaint.
     */
    public void reportToAdmin(String id, String token, String message, String language_code, String type, String report_type, String item_id, Callback<StringResponse> stringResponseCallback);

    /**
     * Address and hours go in a SellerAddressHoursRequest object alongside the id, with no
     * separate token parameter.
     */
    public void updateSellerAddress(String id, SellerAddressHoursRequest sellerAddressHoursRequest, Callback<StringResponse> stringResponseCallback);

    public void updateSellerContactInfo(String id, String token, String contact_email, String contact_phone, String contact_address, String contact_website, Callback<StringResponse> stringResponseCallback);

    public void userCancelOrder(String user_id, String order_id, Callback<StringResponse> stringCallback);

    public void getStoreHaveholdReviewList(String token, String store_id, Callback<StoreHaveHoldReviewResponse> storeHaveHoldReviewResponseCallback);

    /**
     * The have-and-hold review is posted against an order_id, while the store review above is
     * posted against a store_id. Edits in both cases use a review_id.
     */
    public void postStoreHaveHoldReview(String user_id, String token, String order_id, String review, Callback<StringResponse> stringResponseCallback);

    public void postEditStoreHaveHoldReview(String user_id, String token, String review_id, String review, Callback<StringResponse> stringResponseCallback);

    public void deleteStoreHaveHoldReview(String user_id, String token, Callback<StringResponse> stringResponseCallback);

    /**
     * The store image update takes a list of files named gift_image. Its result is a
     * StoreImageUpdateResponse, not a plain string.
     */
    public void updateSellerProfileStoreImage(String user_id, List<File> gift_image, Callback<StoreImageUpdateResponse> storeImageUpdateResponseCallback);

    /**
     * Search sends language_code separately from the SearchRequest object. The request body does
     * not need to carry the language.
     */
    public void attemptProductSearch(String language_code, SearchRequest searchRequest, Callback<SearchResponse> searchResponseCallback);

    /**
     * The employee and seller completion calls share one signature. Choosing the wrong method
     * still compiles.
     */
    public void employeeOrderComplete(String user_id, String token, String order_id, String status, String notes, Callback<StringResponse> stringResponseCallback);

    public void sellerOrderComplete(String user_id, String token, String order_id, String status, String notes, Callback<StringResponse> stringResponseCallback);

    /**
     * Unlike the seller order list, which takes a language_code, the employee order list takes a
     * token.
     */
    public void employeeHaveHoldOrderList(String user_id, String token, Callback<HaveNHoldOrderResponse> haveNHoldOrderResponseCallback);

    public void employeeHaveHoldOrderDetails(String user_id, String order_id, Callback<HaveNHoldOrderDetailResponse> haveNHoldOrderDetailResponseCallback);

    public void approveOrderByEmployee(String user_id, String token, String seller_id, String order_id, String status, String notes, String price, Callback<SellerReceiveOrderResponse> ReceiveOrderResponseCallback);

    public void employeeCancelOrder(String user_id, String token, String order_id, String status, String notes, Callback<SellerReceiveOrderResponse> ReceiveOrderResponseCallback);

    public void deleteSeller(String id, String token, Callback<StringResponse> stringResponseCallback);

    public void getAdminFeaturedStoreAmount(Callback<StringResponse> stringResponseCallback);

    /**
     * The publish key needs only user_id, whereas the card details below also require the token.
     */
    public void getStripePublishKey(String user_id, Callback<StripePublishKeyResponse> stripePublishKeyResponseCallback);

    public void getStripeCardDetails(String user_id, String token, Callback<StripeCardDetailsResponse> stripeCardDetailsResponseCallback);

    /**
     * As with signup, dob is free text and photo is the single File input. The result is a typed
     * EditProfileResponse.
     */
    public void editUserProfile(String user_id, String token, String first_name, String last_name, String phone, String dob, File photo, Callback<EditProfileResponse> editProfileResponseCallback);

    /**
     * Featuring a store needs only id and token. getAdminFeaturedStoreAmount above takes no
     * arguments, so the amount can be fetched before calling this.
     */
    public void makeStoreFeatured(String user_id, String token, Callback<StringResponse> stringResponseCallback);
}
