/*
 * Declares the Retrofit contract for one backend script. Each method maps to a GET or POST on
 * /api/buyer.php with a fixed action_type query value, and Retrofit builds the implementation at
 * runtime. Each call returns an unexecuted Call that the caller runs synchronously or enqueues; a
 * Call runs at most once, so a retry needs clone(). Request data travels in one of three shapes:
 * form-encoded fields, multipart parts with optional files, or no body at all. Most methods take a
 * caller-supplied Xthrifttokenizer header, sign-up and login style methods take a Devicetype
 * header instead, and a few take neither. Several response models are shared by the buyer, seller
 * and employee methods.
 */
package com.zenrolio.ethriftdmo.service.network;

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

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the configured base
 * URL and drops any path the base URL carries. The action_type query is part of the literal path,
 * so it cannot vary per call. The interface holds no state, so the token or device value must be
 * passed on every call. The first method, shopper sign-up, sends nine named text parts plus one
 * unnamed MultipartBody.Part. That unnamed part must already carry its own form name and file
 * name, because Retrofit adds it as given.
 */
public interface APIServices {

    //for user apis
    @Multipart
    @POST("/api/buyer.php?action_type=register")
    Call<ShopperSignupResponse> attemptShopperSignup(@Header("Devicetype") String DEVICE_TYPE_HEADER_VALUE,
                                                     @Part("firstname") RequestBody firstnameRequestBody,
                                                     @Part("lastname") RequestBody lastnameRequestBody,
                                                     @Part("age") RequestBody ageRequestBody,
                                                     @Part("gender") RequestBody genderRequestBody,
                                                     @Part("email") RequestBody emailRequestBody,
                                                     @Part("phone") RequestBody phoneRequestBody,
                                                     @Part("username") RequestBody usernameRequestBody,
                                                     @Part("password") RequestBody passwordRequestBody,
                                                     @Part("deviceid") RequestBody deviceidRequestBody,
                                                     @Part MultipartBody.Part partImageFile);

    /**
     * Form-encoded login that puts deviceid, username and password in the body and the device type
     * in a header. The same deviceid key appears again in the buyer, seller and employee logout
     * calls, so callers should send one consistent device value. Retrofit drops a null field from
     * the body instead of sending an empty key.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=login")
    Call<LoginResponse> attemptUserLogin(@Header("Devicetype") String DEVICE_TYPE_HEADER_VALUE,
                                         @Field("deviceid") String deviceid,
                                         @Field("username") String username,
                                         @Field("password") String password);

    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=emailExist")
    Call<ShopperEmailExistResponse> checkShopperEmailExists(@Field("email") String email);

    /**
     * Header-free like the email check, and it returns its own response type. A username of "sam"
     * is sent as the body username=sam.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=usernameExist")
    Call<ShopperUsernameExistResponse> checkShopperUsernameExists(@Field("username") String username);

    @POST("/api/buyer.php?action_type=categoriesList")
    Call<CategoryListResponse> getCategoriesList(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE);

    /**
     * Same response model as the top-level category list, narrowed by category_id. For example,
     * category_id "7" produces the body category_id=7.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=subCategoriesList")
    Call<CategoryListResponse> getSubCategoriesList(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                    @Field("category_id") String category_id);


    /**
     * Ten string fields and no numeric types, so the caller decides how coordinates and the other
     * values are formatted before sending. The one_day through sixteen_more keys also appear in
     * the search call, and user_current_latitude and user_current_longitude appear in several
     * other calls; these keys must stay in step with the server in every place they occur.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=homePageAPI")
    Call<HomePageResponse> getHomePageData(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                           @Field("vendorid") String vendorid,
                                           @Field("limitOffset") String limitOffset,
                                           @Field("user_current_latitude") String user_current_latitude,
                                           @Field("user_current_longitude") String user_current_longitude,
                                           @Field("one_day") String one_day,
                                           @Field("two_day") String two_day,
                                           @Field("three_more") String three_more,
                                           @Field("eight_more") String eight_more,
                                           @Field("sixteen_more") String sixteen_more);

    /**
     * Fetches favourite products filtered by vendorid. The favourite stores call uses the same key
     * with a different action and response type.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=favoriteProducts")
    Call<FavoriteProductResponse> getFavoriteProducts(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                      @Field("vendorid") String vendorid);

    /**
     * Adds a favourite using storeid, productid and product_optionid, plus an is_favourite flag
     * sent as a string. Removal goes through deleteFavoriteProducts, which takes favouriteid
     * instead, so the add and delete calls are keyed differently.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=addFavoriteProducts")
    Call<AddFavouriteProductResponse> addFavoriteProducts(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                          @Field("storeid") String storeid,
                                                          @Field("is_favourite") String is_favourite,
                                                          @Field("productid") String productId,
                                                          @Field("product_optionid") String product_optionId);

    /**
     * Removes a favourite product by favouriteid alone, not by the product or store ids used when
     * adding it. The reply is the generic StringResponse.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=deleteFavoriteProducts")
    Call<StringResponse> deleteFavoriteProducts(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                @Field("favouriteid") String favouriteid);


    /**
     * Mirrors the product version: storeid plus the same is_favourite flag key, with its own
     * response type AddFavouriteStoreResponse.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=addFavouriteStores")
    Call<AddFavouriteStoreResponse> addFavouriteStores(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                       @Field("storeid") String storeid,
                                                       @Field("is_favourite") String is_favourite);

    /**
     * Lists favourite stores by vendorid. The shape matches getFavoriteProducts but the reply is
     * parsed into FavouriteStoreResponse.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=favouriteStores")
    Call<FavouriteStoreResponse> getFavouriteStores(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                    @Field("vendorid") String vendorid);

    /**
     * Deletes a favourite store by favouriteid, using the same key name as the product delete but
     * a different action_type.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=deleteFavouriteStores")
    Call<StringResponse> deleteFavouriteStores(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                               @Field("favouriteid") String favouriteid);


    /**
     * Empty-body POST, like the category list. The shopper is identified only through the token
     * header.
     */
    @POST("/api/buyer.php?action_type=userProfile")
    Call<ShopperUserProfileResponse> getUserProfileOfShopper(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE);

    /**
     * Header-free, so it can be sent without a session. The only body pair is the email.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=forgotpassword")
    Call<ShopperForgotPasswordResponse> forgotPasswordOfShopper(@Field("email") String email);

    /**
     * Multipart profile edit with a token header. Compared with sign-up it drops the age,
     * username, password and deviceid parts, so those values cannot be changed here. Retrofit
     * omits a null part, so passing a null image part sends the text fields alone.
     */
    @Multipart
    @POST("/api/buyer.php?action_type=editUserProfile")
    Call<EditProfileResponse> editUserProfile(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                              @Part("firstname") RequestBody firstnameRequestBody,
                                              @Part("lastname") RequestBody lastnameRequestBody,
                                              @Part("gender") RequestBody genderRequestBody,
                                              @Part("email") RequestBody emailRequestBody,
                                              @Part("phone") RequestBody phoneRequestBody,
                                              @Part MultipartBody.Part partImageFile);

    /**
     * Sends the old and new password as two form fields. The seller variant further down uses the
     * same keys under a different action_type.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=changePassword")
    Call<StringResponse> changePasswordOfShopper(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                 @Field("oldpassword") String oldpassword,
                                                 @Field("newpassword") String newpassword);

    /**
     * The widest form call, with twenty-two fields. Retrofit leaves null fields out of the body
     * entirely, while an empty string still sends the key with no value. Which of the two the
     * caller passes for an unused filter changes what the server receives. The last seven keys
     * match the home page call.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=searchAPI")
    Call<SearchResponse> attemptProductSearch(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                              @Field("storeid") String storeid,
                                              @Field("keyword1") String keyword1,
                                              @Field("keyword2") String keyword2,
                                              @Field("keyword3") String keyword3,
                                              @Field("keyword4") String keyword4,
                                              @Field("keyword5") String keyword5,
                                              @Field("category_id") String category_id,
                                              @Field("limitOffset") String limitOffset,
                                              @Field("rating") String rating,
                                              @Field("haveHoldRating") String haveHoldRating,
                                              @Field("priceRange") String priceRange,
                                              @Field("ageRange") String ageRange,
                                              @Field("discountRange") String discountRange,
                                              @Field("option_id") String option_id,
                                              @Field("option_value") String option_value,
                                              @Field("one_day") String one_day,
                                              @Field("two_day") String two_day,
                                              @Field("three_more") String three_more,
                                              @Field("eight_more") String eight_more,
                                              @Field("sixteen_more") String sixteen_more,
                                              @Field("user_current_latitude") String user_current_latitude,
                                              @Field("user_current_longitude") String user_current_longitude);

    /**
     * Sends six form fields naming an order, store, product and product option, plus a title and
     * message. The response is the generic StringResponse.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=reportToAdminAPI")
    Call<StringResponse> reportToAdmin(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                       @Field("orderid") String orderid,
                                       @Field("storeid") String storeid,
                                       @Field("productid") String productid,
                                       @Field("productoptionid") String productoptionid,
                                       @Field("title") String title,
                                       @Field("message") String message);

    /**
     * One of the few GET calls and one of the header-free calls, so it needs no session and sends
     * no body.
     */
    @GET("/api/buyer.php?action_type=termsAndConditions")
    Call<TermsAndConditionResponse> getTermsAndConditions();

    /**
     * A GET that still sends the token header; Retrofit adds headers on GET the same way as on
     * POST.
     */
    @GET("/api/buyer.php?action_type=howItWorksHavehold")
    Call<StringResponse> getHowItWorksHavehold(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE);

    /**
     * Reads the have-and-hold fee for a single store given by storeid. Sellers set this fee
     * through the have_hold_fee field at registration and in updateSellerAboutPolicy.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=getHaveHoldValue")
    Call<HaveHoldFeeResponse> getHaveHoldValue(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                               @Field("storeid") String storeid);

    /**
     * Header-free GET with no parameters, so its result does not depend on who is signed in.
     */
    @GET("/api/buyer.php?action_type=age")
    Call<MinimumAgeResponse> getMinimumAge();

    /**
     * Header-free GET with no parameters; the reply is parsed into SitenameLogoResponse.
     */
    @GET("/api/buyer.php?action_type=getSitenameLogo")
    Call<SitenameLogoResponse> getSitenameLogo();

    /**
     * Sends only the user's coordinates, in the same two keys used by the home page, search and
     * store list calls.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=locationMapAPI")
    Call<StoreLocationMapResponse> getStoresWithLocatioon(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                          @Field("user_current_latitude") String user_current_latitude,
                                                          @Field("user_current_longitude") String user_current_longitude);

    /**
     * Buyer-side product detail by productid. Its response model, ProductDetailResponse, is also
     * used by the employee and seller detail calls, so all three depend on one parsing shape.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=productDetailsAPI")
    Call<ProductDetailResponse> productDetails(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                               @Field("productid") String productid);

    /**
     * Buyer logout. Seller and employee logout use the same deviceid field and differ only in
     * action_type.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=logout")
    Call<StringResponse> userLogout(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                    @Field("deviceid") String deviceid);

    /**
     * Cancels by orderid alone. The seller and employee cancel calls need four ids and return a
     * different model.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=userCancelOrder")
    Call<StringResponse> userCancelOrder(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                         @Field("orderid") String orderid);

    /**
     * Store listing paged with the same limitOffset key as the home page, plus the user
     * coordinates.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=allStoreList")
    Call<AllStoreListResponse> getStoreList(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                            @Field("limitOffset") String limitOffset,
                                            @Field("user_current_latitude") String user_current_latitude,
                                            @Field("user_current_longitude") String user_current_longitude);

    /**
     * Store detail by storeid; the about and policy calls below use the same single key.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=storeDetailsAPI")
    Call<StoreDetailResponse> storeDetails(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                           @Field("storeid") String storeid);

    /**
     * Pages one store's products by storeid and limitOffset. It returns UserProductResponse, not
     * the ProductResponse used by the seller and employee listings.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=storeProductsListAPI")
    Call<UserProductResponse> storeProductsList(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                @Field("storeid") String storeid,
                                                @Field("limitOffset") String limitOffset);

    /**
     * Uses snake-case store_id and product_id where most buyer calls use storeid and productid, so
     * the keys cannot be copied between methods. The quantity travels as the string field
     * proquantity next to a payment token.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=placeOrder")
    Call<PlaceHaveAndHoldResponse> placeOrder(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                              @Field("store_id") String store_id,
                                              @Field("product_id") String product_id,
                                              @Field("stripe_token") String stripe_token,
                                              @Field("proquantity") String proquantity);


    /**
     * Buyer order list filtered by listmode. The seller and employee list calls send the same key
     * and share HaveNHoldOrderResponse, so that model serves all three roles.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=haveHoldOrderAPI")
    Call<HaveNHoldOrderResponse> getHaveHoldOrderList(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                      @Field("listmode") String listmode);

    /**
     * Order detail by orderid, parsed into HaveNHoldOrderDetailResponse. The seller and employee
     * detail calls use the same model.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=haveHoldOrderDetailsAPI")
    Call<HaveNHoldOrderDetailResponse> getHaveHoldOrderDetail(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                              @Field("orderid") String orderid);

    /**
     * Deletes a have-and-hold review by its rating id, store_havehold_rating_id. Create and edit
     * address the review by storeid instead.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=storeHaveholdReviewPostDelete")
    Call<StringResponse> deleteStoreHaveholdReview(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                   @Field("store_havehold_rating_id") String store_havehold_rating_id);

    /**
     * Lists have-and-hold reviews for a storeid. Plain store reviews have a parallel list with a
     * separate response type.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=storeHaveholdReviewList")
    Call<StoreHaveHoldReviewResponse> getStoreHaveholdReviewList(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                                 @Field("storeid") String storeid);

    /**
     * Same three fields as the create call below. Only action_type tells the server whether to
     * edit or add, so swapping the two methods would still type-check.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=storeHaveholdReviewPostEdit")
    Call<StringResponse> postEditStoreHaveholdReview(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                     @Field("storeid") String storeid,
                                                     @Field("rating_count") String rating_count,
                                                     @Field("review_post") String review_post);

    /**
     * Creates a have-and-hold review. The rating_count is a string, so a three-star rating is sent
     * as rating_count=3.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=storeHaveholdReviewPost")
    Call<StringResponse> postStoreHaveholdReview(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                 @Field("storeid") String storeid,
                                                 @Field("rating_count") String rating_count,
                                                 @Field("review_post") String review_post);

    /**
     * Plain store review delete keyed by store_rating_id. It parallels the have-and-hold delete,
     * which uses a differently named id key.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=storeReviewPostDelete")
    Call<StringResponse> deleteStoreReview(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                           @Field("store_rating_id") String store_rating_id);

    /**
     * Lists plain store reviews for a storeid, parsed into StoreReviewResponse.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=storeReviewList")
    Call<StoreReviewResponse> getStoreReviewList(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                 @Field("storeid") String storeid);

    /**
     * Edits a plain store review with storeid, rating_count and review_post, the same three keys
     * as the have-and-hold edit.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=storeReviewPostEdit")
    Call<StringResponse> postEditStoreReview(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                             @Field("storeid") String storeid,
                                             @Field("rating_count") String rating_count,
                                             @Field("review_post") String review_post);

    /**
     * Creates a plain store review. Its signature matches postEditStoreReview exactly, so only the
     * method chosen decides add versus edit.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=storeReviewPost")
    Call<StringResponse> postStoreReview(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                         @Field("storeid") String storeid,
                                         @Field("rating_count") String rating_count,
                                         @Field("review_post") String review_post);

    /**
     * Store about text by storeid, in its own response type.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=storeAboutusAPI")
    Call<StoreAboutResponse> storeAboutUS(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                          @Field("storeid") String storeid);

    /**
     * Store policies by storeid, mirroring the about call with a separate response model.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=storePoliciesAPI")
    Call<StorePolicyResponse> storePolicy(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                          @Field("storeid") String storeid);

    /**
     * GET with the token header that returns the server clock as CurrentServerTimeResponse.
     */
    @GET("/api/buyer.php?action_type=currentServerTime")
    Call<CurrentServerTimeResponse> getCurrentServerTime(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE);

    /**
     * Empty-body POST with only the token. It returns the payment publishable key used by the
     * client.
     */
    @POST("/api/buyer.php?action_type=getStripeKey")
    Call<StripePublishKeyResponse> getStripePublishKey(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE);

    /**
     * Card details are looked up by customer_stripe_id. This call does not use the storeid or
     * vendorid keys.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=getStripeCardDetails")
    Call<StripeCardDetailsResponse> getStripeCardDetails(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                         @Field("customer_stripe_id") String customer_stripe_id);

    /**
     * Empty-body POST carrying only the token. The outcome arrives as a StringResponse.
     */
    @POST("/api/buyer.php?action_type=emailVerification")
    Call<StringResponse> emailVerification(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE);

    /**
     * Same shape as emailVerification, an empty body and the token header; only the action
     * differs.
     */
    @POST("/api/buyer.php?action_type=emailVerificationStatus")
    Call<StringResponse> emailVerificationStatus(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE);

    /**
     * Header-free and bodiless POST, so it is not tied to any account.
     */
    @POST("/api/buyer.php?action_type=getAdminFeaturedStoreAmount")
    Call<StringResponse> getAdminFeaturedStoreAmount();

    /**
     * Header-free, bodiless POST returning AdminRadiusResponse.
     */
    @POST("/api/buyer.php?action_type=getAdminRadius")
    Call<AdminRadiusResponse> getAdminRadius();

    /**
     * Sends a single stripe_token field with the session header. The reply is the generic
     * StringResponse.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=makeStoreFeatured")
    Call<StringResponse> makeStoreFeatured(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                           @Field("stripe_token") String stripe_token);

    /**
     * Header-free email check returning ValidateEmailResponse. It is separate from
     * checkShopperEmailExists, which uses a different action and response.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=emailValidation")
    Call<ValidateEmailResponse> validateEmail(@Field("email") String email);

    /**
     * Seller registration sends thirty-eight named text parts in parameter order, then each
     * element of the image list as its own part. An empty list therefore adds no image parts. The
     * part names must match the server's exactly, because Retrofit uses the annotation strings
     * verbatim.
     */
    @Multipart
    @POST("/api/buyer.php?action_type=sellerRegistration")
    Call<SellerSignupRespone> sellerRegistration(@Header("Devicetype") String DEVICE_TYPE_HEADER_VALUE,
                                                 @Part("storename") RequestBody storename,
                                                 @Part("firstname") RequestBody firstname,
                                                 @Part("lastname") RequestBody lastname,
                                                 @Part("phone") RequestBody phone,
                                                 @Part("email") RequestBody email,
                                                 @Part("username") RequestBody username,
                                                 @Part("password") RequestBody password,
                                                 @Part("address1") RequestBody address1,
                                                 @Part("address2") RequestBody address2,
                                                 @Part("city") RequestBody city,
                                                 @Part("state") RequestBody state,
                                                 @Part("country") RequestBody country,
                                                 @Part("zipcode") RequestBody zipcode,
                                                 @Part("monday_open") RequestBody monday_open,
                                                 @Part("monday_close") RequestBody monday_close,
                                                 @Part("tuesday_open") RequestBody tuesday_open,
                                                 @Part("tuesday_close") RequestBody tuesday_close,
                                                 @Part("wednesday_open") RequestBody wednesday_open,
                                                 @Part("wednesday_close") RequestBody wednesday_close,
                                                 @Part("thursday_open") RequestBody thursday_open,
                                                 @Part("thursday_close") RequestBody thursday_close,
                                                 @Part("friday_open") RequestBody friday_open,
                                                 @Part("friday_close") RequestBody friday_close,
                                                 @Part("saturdayOpen") RequestBody saturdayOpen,
                                                 @Part("saturday_close") RequestBody saturday_close,
                                                 @Part("sunday_open") RequestBody sunday_open,
                                                 @Part("sunday_close") RequestBody sunday_close,
                                                 @Part("latitude") RequestBody latitude,
                                                 @Part("longitude") RequestBody longitude,
                                                 @Part("timezone") RequestBody timezone,
                                                 @Part("deviceid") RequestBody deviceid,
                                                 @Part("store_aboutus") RequestBody store_aboutus,
                                                 @Part("store_policies") RequestBody store_policies,
                                                 @Part("store_sales_and_offers") RequestBody store_sales_and_offers,
                                                 @Part("vendor_id") RequestBody vendor_id,
                                                 @Part("event_start_date") RequestBody event_start_date,
                                                 @Part("event_end_date") RequestBody event_end_date,
                                                 @Part("have_hold_fee") RequestBody have_hold_fee,
                                                 @Part List<MultipartBody.Part> storeImageArrayListRequestBody);

    /**
     * Re-checks a signed-in seller's password against the token. confirmLogin has the identical
     * shape under a different action_type.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=sellerConfirmLogin")
    Call<StringResponse> sellerConfirmLogin(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                            @Field("password") String password);

    /**
     * Seller-side order detail by orderid, reusing the buyer's HaveNHoldOrderDetailResponse.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=sellerHaveHoldOrderDetails")
    Call<HaveNHoldOrderDetailResponse> sellerHaveHoldOrderDetails(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                                  @Field("orderid") String orderid);

    /**
     * Seller order list with the same listmode key and response type as the buyer list.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=sellerHaveHoldOrderList")
    Call<HaveNHoldOrderResponse> sellerHaveHoldOrderList(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                         @Field("listmode") String listmode);

    /**
     * Seller cancel needs product_id, user_id, booking_id and order_id together. It returns
     * SellerReceiveOrderResponse, shared with the confirm calls.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=cancelOrder")
    Call<SellerReceiveOrderResponse> sellerCancelOrder(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                       @Field("product_id") String product_id,
                                                       @Field("user_id") String user_id,
                                                       @Field("booking_id") String booking_id,
                                                       @Field("order_id") String order_id);

    /**
     * Same ids as the seller cancel plus proquantity. The response model is shared with the cancel
     * and the employee confirm.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=confirmOrder")
    Call<SellerReceiveOrderResponse> approveOrderBySeller(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                          @Field("product_id") String product_id,
                                                          @Field("proquantity") String proquantity,
                                                          @Field("user_id") String user_id,
                                                          @Field("booking_id") String booking_id,
                                                          @Field("order_id") String order_id);

    /**
     * Completion takes the same four ids as cancel but returns the generic StringResponse rather
     * than SellerReceiveOrderResponse.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=sellerOrderComplete")
    Call<StringResponse> sellerOrderComplete(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                             @Field("product_id") String product_id,
                                             @Field("user_id") String user_id,
                                             @Field("booking_id") String booking_id,
                                             @Field("order_id") String order_id);

    /**
     * Empty-body POST; the employee list depends only on the token.
     */
    @POST("/api/buyer.php?action_type=sellerEmployeeList")
    Call<EmployeeResponse> sellerEmployeeList(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE);

    /**
     * Sends both employeeid and username in one form body, with the session token in the header.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=getEmployeePwd")
    Call<EmployeePasswordResponse> getEmployeePassword(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                       @Field("employeeid") String employeeid, @Field("username") String username);

    /**
     * Deletes an employee by employeeid alone.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=deleteEmployee")
    Call<StringResponse> deleteEmployee(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                        @Field("employeeid") String employeeid);

    /**
     * Employee confirm adds store_id in front of the five fields the seller confirm sends, so the
     * two signatures differ by one parameter.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=employeeConfirmOrder")
    Call<SellerReceiveOrderResponse> approveOrderByEmployee(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                            @Field("store_id") String store_id,
                                                            @Field("product_id") String product_id,
                                                            @Field("proquantity") String proquantity,
                                                            @Field("user_id") String user_id,
                                                            @Field("booking_id") String booking_id,
                                                            @Field("order_id") String order_id);

    /**
     * Employee cancel matches the seller cancel field for field; only the action_type differs.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=employeeCancelOrder")
    Call<SellerReceiveOrderResponse> employeeCancelOrder(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                         @Field("product_id") String product_id,
                                                         @Field("user_id") String user_id,
                                                         @Field("booking_id") String booking_id,
                                                         @Field("order_id") String order_id);

    /**
     * Employee completion mirrors sellerOrderComplete, with the same four ids and a
     * StringResponse.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=employeeOrderComplete")
    Call<StringResponse> employeeOrderComplete(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                               @Field("product_id") String product_id,
                                               @Field("user_id") String user_id,
                                               @Field("booking_id") String booking_id,
                                               @Field("order_id") String order_id);

    /**
     * Employee order list, sharing listmode and HaveNHoldOrderResponse with the buyer and seller
     * lists.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=employeeHaveHoldOrderList")
    Call<HaveNHoldOrderResponse> employeeHaveHoldOrderList(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                           @Field("listmode") String listmode);

    /**
     * Employee order detail by orderid, on the shared detail model.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=employeeHaveHoldOrderDetails")
    Call<HaveNHoldOrderDetailResponse> employeeHaveHoldOrderDetails(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                                    @Field("orderid") String orderid);

    /**
     * Seller logout with the same deviceid field as the buyer and employee logouts.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=sellerLogout")
    Call<StringResponse> sellerLogout(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                      @Field("deviceid") String deviceid);

    /**
     * Same fields as sellerConfirmLogin; only action_type separates them.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=confirmLogin")
    Call<StringResponse> confirmLogin(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                      @Field("password") String password);

    /**
     * Multipart employee registration that takes the Devicetype header rather than a token, and
     * names its store in a store_id part. The unnamed image part must carry its own form name, as
     * in the shopper sign-up.
     */
    @Multipart
    @POST("/api/buyer.php?action_type=registerEmployee")
    Call<StringResponse> registerEmployee(@Header("Devicetype") String DEVICE_TYPE_HEADER_VALUE,
                                          @Part("firstname") RequestBody firstnameRequestBody,
                                          @Part("lastname") RequestBody lastnameRequestBody,
                                          @Part("email") RequestBody emailRequestBody,
                                          @Part("username") RequestBody usernameRequestBody,
                                          @Part("password") RequestBody passwordRequestBody,
                                          @Part("deviceid") RequestBody deviceidRequestBody,
                                          @Part("store_id") RequestBody store_id,
                                          @Part MultipartBody.Part partImageFile);

    /**
     * Employee product delete by product_id; the seller variant below differs only in action_type.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=employeeDeleteProduct")
    Call<StringResponse> employeeDeleteProduct(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                               @Field("product_id") String product_id);

    /**
     * Seller product delete, with the same single field as the employee version.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=sellerDeleteProduct")
    Call<StringResponse> sellerDeleteProduct(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                             @Field("product_id") String product_id);

    /**
     * Employee logout, with the deviceid field shared by all three logout calls.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=employeeLogout")
    Call<StringResponse> employeeLogout(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                        @Field("deviceid") String deviceid);

    /**
     * Employee product listing paged by limitOffset, returning ProductResponse like the seller
     * listing.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=employeeProductListing")
    Call<ProductResponse> employeeProductListing(@Header("Xthrifttokenizer") String xTHRIFT_TOKEN_VALUE,
                                                 @Field("limitOffset") String limitOffset);

    /**
     * Employee product detail, on the ProductDetailResponse model shared with the buyer and seller
     * detail calls.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=employeeProductDetails")
    Call<ProductDetailResponse> employeeProductDetails(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                       @Field("productid") String productid);

    /**
     * Seller listing, identical in shape to the employee listing apart from action_type.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=sellerProductListing")
    Call<ProductResponse> sellerProductListing(@Header("Xthrifttokenizer") String xTHRIFT_TOKEN_VALUE,
                                               @Field("limitOffset") String limitOffset);

    /**
     * Seller product detail by productid, on the shared detail model.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=sellerProductDetails")
    Call<ProductDetailResponse> sellerProductDetails(@Header("Xthrifttokenizer") String XTHRIFT_TOKEN_VALUE,
                                                     @Field("productid") String productid);

    /**
     * Sends four show_ settings as separate string fields. Each one is left out of the body if
     * null.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=changeSellerContactSettings")
    Call<StringResponse> changeSellerContactSettings(@Header("Xthrifttokenizer") String xthrifttoken,
                                                     @Field("show_phone_no") String show_phone_no,
                                                     @Field("show_email") String show_email,
                                                     @Field("show_address") String show_address,
                                                     @Field("show_have_hold") String show_have_hold);

    /**
     * Same oldpassword and newpassword keys as changePasswordOfShopper, sent to the seller action.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=changeSellerPassword")
    Call<StringResponse> changeSellerPassword(@Header("Xthrifttokenizer") String xthrifttoken,
                                              @Field("oldpassword") String oldpassword,
                                              @Field("newpassword") String newpassword);

    /**
     * Sends the seller's password as the only form field, next to the token header.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=deleteSeller")
    Call<StringResponse> deleteSeller(@Header("Xthrifttokenizer") String xthrifttoken,
                                      @Field("password") String password);

    /**
     * Empty-body POST; the seller profile is selected only by the token.
     */
    @POST("/api/buyer.php?action_type=getSellerProfile")
    Call<SellerProfileResponse> getSellerProfile(@Header("Xthrifttokenizer") String xthrifttoken);

    /**
     * Image-only multipart update. Every list element becomes its own part, and the result is
     * parsed into StoreImageUpdateResponse.
     */
    @Multipart
    @POST("/api/buyer.php?action_type=updateSellerProfileStoreImage")
    Call<StoreImageUpdateResponse> updateSellerProfileStoreImage(@Header("Xthrifttokenizer") String xthrifttoken,
                                                                 @Part List<MultipartBody.Part> storeImageArrayListRequestBody);

    /**
     * Form-encoded, unlike the multipart registration, so it carries no images; store images go
     * through updateSellerProfileStoreImage. It sends twenty-eight string fields, including
     * devicetype as a body field rather than the Devicetype header used elsewhere.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=updateSellerProfileAddress")
    Call<StringResponse> updateSellerAddress(@Header("Xthrifttokenizer") String xthrifttoken,
                                             @Field("address1") String address1,
                                             @Field("address2") String address2,
                                             @Field("city") String city,
                                             @Field("state") String state,
                                             @Field("country") String country,
                                             @Field("zipcode") String zipcode,
                                             @Field("monday_open") String monday_open,
                                             @Field("monday_close") String monday_close,
                                             @Field("tuesday_open") String tuesday_open,
                                             @Field("tuesday_close") String tuesday_close,
                                             @Field("wednesday_open") String wednesday_open,
                                             @Field("wednesday_close") String wednesday_close,
                                             @Field("thursday_open") String thursday_open,
                                             @Field("thursday_close") String thursday_close,
                                             @Field("friday_open") String friday_open,
                                             @Field("friday_close") String friday_close,
                                             @Field("saturday_open") String saturday_open,
                                             @Field("saturday_close") String saturday_close,
                                             @Field("sunday_open") String sunday_open,
                                             @Field("sunday_close") String sunday_close,
                                             @Field("latitude") String latitude,
                                             @Field("longitude") String longitude,
                                             @Field("timezone") String timezone,
                                             @Field("vendor_id") String vendor_id,
                                             @Field("deviceid") String deviceid,
                                             @Field("devicetype") String devicetype,
                                             @Field("event_start_date") String event_start_date,
                                             @Field("event_end_date") String event_end_date);

    /**
     * Updates storename, first and last name, phone and email as five form fields.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=updateSellerProfileInfo")
    Call<StringResponse> updateSellerContactInfo(@Header("Xthrifttokenizer") String xthrifttoken,
                                                 @Field("storename") String storename,
                                                 @Field("firstname") String firstname,
                                                 @Field("lastname") String lastname,
                                                 @Field("phone") String phone,
                                                 @Field("email") String email);

    /**
     * Sends only store_sales_and_offers, a single-field form body.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=updateSellerProfileSalesAndOffers")
    Call<StringResponse> updateSellerSalesOffers(@Header("Xthrifttokenizer") String xthrifttoken,
                                                 @Field("store_sales_and_offers") String store_sales_and_offers);

    /**
     * Sends the store_aboutus and have_hold_fee fields together. The fee is a string, like every
     * other value in this interface.
     */
    @FormUrlEncoded
    @POST("/api/buyer.php?action_type=updateSellerProfileAboutAndPolicy")
    Call<StringResponse> updateSellerAboutPolicy(@Header("Xthrifttokenizer") String xthrifttoken,
                                                 @Field("store_aboutus") String store_aboutus,
                                                 @Field("have_hold_fee") String have_hold_fee);

    /**
     * Empty-body POST returning the signed-in employee's profile.
     */
    @POST("/api/buyer.php?action_type=getEmployeeProfile")
    Call<EmployeeProfileResponse> getEmployeeProfile(@Header("Xthrifttokenizer") String xthrifttoken);

    /**
     * Multipart employee update with an employeeid part and one unnamed image part. Retrofit
     * leaves out a null image part.
     */
    @Multipart
    @POST("/api/buyer.php?action_type=updateEmployeeProfile")
    Call<EmployeeEditResponse> updateEmployeeProfile(@Header("Xthrifttokenizer") String xthrifttoken,
                                                     @Part("firstname") RequestBody firstname,
                                                     @Part("lastname") RequestBody lastname,
                                                     @Part("email") RequestBody email,
                                                     @Part("employeeid") RequestBody employeeid,
                                                     @Part MultipartBody.Part image);

    /**
     * Seller product create with nine named text parts followed by the image list. The same nine
     * names recur in the three product calls below, so a renamed part must change in all four.
     */
    @Multipart
    @POST("/api/buyer.php?action_type=addProducts")
    Call<StringResponse> addProductBySeller(@Header("Xthrifttokenizer") String xthrifttoken,
                                            @Part("product_name") RequestBody product_name,
                                            @Part("category_id") RequestBody category_id,
                                            @Part("product_code") RequestBody product_code,
                                            @Part("product_price") RequestBody product_price,
                                            @Part("discount_price") RequestBody discount_price,
                                            @Part("product_description") RequestBody product_description,
                                            @Part("allow_free_shipping") RequestBody allow_free_shipping,
                                            @Part("product_size") RequestBody product_size,
                                            @Part("product_condition") RequestBody product_condition,
                                            @Part List<MultipartBody.Part> product_images);

    /**
     * Same as addProductBySeller, with product_id as the first part to identify the product being
     * edited.
     */
    @Multipart
    @POST("/api/buyer.php?action_type=editProducts")
    Call<StringResponse> editProductBySeller(@Header("Xthrifttokenizer") String xthrifttoken,
                                             @Part("product_id") RequestBody product_id,
                                             @Part("product_name") RequestBody product_name,
                                             @Part("category_id") RequestBody category_id,
                                             @Part("product_code") RequestBody product_code,
                                             @Part("product_price") RequestBody product_price,
                                             @Part("discount_price") RequestBody discount_price,
                                             @Part("product_description") RequestBody product_description,
                                             @Part("allow_free_shipping") RequestBody allow_free_shipping,
                                             @Part("product_size") RequestBody product_size,
                                             @Part("product_condition") RequestBody product_condition,
                                             @Part List<MultipartBody.Part> product_images);

    /**
     * Employee product create with the same parts and order as the seller create; only action_type
     * differs.
     */
    @Multipart
    @POST("/api/buyer.php?action_type=employeeAddProducts")
    Call<StringResponse> addProductByEmployee(@Header("Xthrifttokenizer") String xthrifttoken,
                                              @Part("product_name") RequestBody product_name,
                                              @Part("category_id") RequestBody category_id,
                                              @Part("product_code") RequestBody product_code,
                                              @Part("product_price") RequestBody product_price,
                                              @Part("discount_price") RequestBody discount_price,
                                              @Part("product_description") RequestBody product_description,
                                              @Part("allow_free_shipping") RequestBody allow_free_shipping,
                                              @Part("product_size") RequestBody product_size,
                                              @Part("product_condition") RequestBody product_condition,
                                              @Part List<MultipartBody.Part> product_images);

    /**
     * Employee product edit, with the same parts and order as editProductBySeller, product_id
     * included.
     */
    @Multipart
    @POST("/api/buyer.php?action_type=employeeEditProducts")
    Call<StringResponse> editProductByEmployee(@Header("Xthrifttokenizer") String xthrifttoken,
                                               @Part("product_id") RequestBody product_id,
                                               @Part("product_name") RequestBody product_name,
                                               @Part("category_id") RequestBody category_id,
                                               @Part("product_code") RequestBody product_code,
                                               @Part("product_price") RequestBody product_price,
                                               @Part("discount_price") RequestBody discount_price,
                                               @Part("product_description") RequestBody product_description,
                                               @Part("allow_free_shipping") RequestBody allow_free_shipping,
                                               @Part("product_size") RequestBody product_size,
                                               @Part("product_condition") RequestBody product_condition,
                                               @Part List<MultipartBody.Part> product_images);


}
