/*
 * Builds the ViewModel factories for the app's screens by hand, without a dependency injection
 * framework. Each provide method takes a Context, gets one to three repositories through their
 * getInstance(context) calls, and passes them to the constructor of a new factory, which the
 * caller then hands to the ViewModel machinery. The object keeps no fields, so its methods may be
 * called in any order and any number of times. Whether two screens share one repository object is
 * decided inside each repository's getInstance, not here. Many screens draw on the same repository
 * type, so changing how one repository is obtained affects many factories.
 */
package com.zenrolio.ethriftdmo.util

import android.content.Context

import com.zenrolio.ethriftdmo.repository.AddProductRepository
import com.zenrolio.ethriftdmo.repository.EmployeeRepository
import com.zenrolio.ethriftdmo.repository.LocationRepository
import com.zenrolio.ethriftdmo.repository.LoginRepository
import com.zenrolio.ethriftdmo.repository.MainRepository
import com.zenrolio.ethriftdmo.repository.ProductRepository
import com.zenrolio.ethriftdmo.repository.SellerHaveAndHoldRepository
import com.zenrolio.ethriftdmo.repository.SellerProductRepository
import com.zenrolio.ethriftdmo.repository.SellerRepository
import com.zenrolio.ethriftdmo.repository.ShopperHHProductReportRepository
import com.zenrolio.ethriftdmo.repository.ShopperHHProductRepository
import com.zenrolio.ethriftdmo.repository.StoreRepository
import com.zenrolio.ethriftdmo.repository.UserHaveAndHoldRepository
import com.zenrolio.ethriftdmo.repository.UserRepository
import com.zenrolio.ethriftdmo.viewmodel.factory.AddEmployeeViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.AddProductViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.AddressAndHoursViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.ChangePasswordViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.ChangeSellerPasswordViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.ContactInfoViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.EditEmployeeViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.EditProductViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.EditProfileViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.EmailVerificationViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.EmployeeDetailViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.ForgotPasswordViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.LoginViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.MainViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.ManageAccountViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.ManageEmployeeViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.ProductActivityViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SHShopAboutViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SHShopDetailsViewModalFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SHShopHaveHoldReviewViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SHShopReviewViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SalesAndOffersViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SellerBusinessViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SellerHHCancelViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SellerHHConfirmViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SellerHHReceiveViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SellerHomeViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SellerProductViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SellerSignupPagerViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SellerYouViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.ShopperBoutiqueViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.ShopperEventsViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.ShopperHHCancelViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.ShopperHHConfirmViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.ShopperHHProductReportViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.ShopperHHProductViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.ShopperHHRequestViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.ShopperSignUpViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.ShopperSingleItemViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.ShopperStoreViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SignupAddresAndHoursViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SignupContactInfoViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SignupDetailsViewModelFacory
import com.zenrolio.ethriftdmo.viewmodel.factory.SignupPicturesViewModelFacory
import com.zenrolio.ethriftdmo.viewmodel.factory.SignupSalesAndOffersViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SignupSingleDetailsViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SplashScreenViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.StoreDetailsViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.StorePicturesViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.UserLocalMapViewModelFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.UserYouViewModelFactory

/**
 * As a Kotlin object there is one InjectorUtils per process, and callers use
 * InjectorUtils.provideX(context) without constructing anything. It holds no state, so no setup
 * call is needed before the first provide call, and nothing here needs clearing when a screen goes
 * away.
 */
object InjectorUtils {

    /**
     * Private helper so each login-based factory gets its LoginRepository the same way. Changing
     * it changes what the login, forgot password, main, shopper sign-up, splash screen and signup
     * contact info factories receive.
     */
    private fun getLoginRepository(context: Context): LoginRepository {
        return LoginRepository.getInstance(context)
    }

    /**
     * Same pattern for UserRepository, used by the shopper You, edit profile and change password
     * factories. All other repositories are fetched with getInstance inline instead of through a
     * helper like these two.
     */
    private fun getUserRepository(context: Context): UserRepository {
        return UserRepository.getInstance(context)
    }

    /**
     * Each call builds a fresh LoginViewModelFactory, and only the repository comes from
     * getInstance. Two calls give two distinct factory objects, each wrapping whatever repository
     * getInstance returned for that call.
     */
    fun provideLoginViewModelFactory(context: Context): LoginViewModelFactory {
        val repository = getLoginRepository(context)
        return LoginViewModelFactory(repository)
    }

    /**
     * Forgot password reuses the login repository rather than a dedicated one, so both screens go
     * through the same repository type.
     */
    fun provideForgotPasswordViewModelFactory(context: Context): ForgotPasswordViewModelFactory {
        val repository = getLoginRepository(context)
        return ForgotPasswordViewModelFactory(repository)
    }

    /**
     * This is the only factory here that pairs MainRepository with LoginRepository. The arguments
     * go main first, then login, in the order the MainViewModelFactory constructor takes them.
     */
    fun provideMainViewModelFactory(context: Context): MainViewModelFactory {
        val mainRepository = MainRepository.getInstance(context)
        val loginRepository = getLoginRepository(context)
        return MainViewModelFactory(mainRepository, loginRepository)
    }

    /**
     * Shopper sign-up is wired to the login repository, not to UserRepository.
     */
    fun provideShopperSignUpViewModelFactory(context: Context)
            : ShopperSignUpViewModelFactory{
        val loginRepository = getLoginRepository(context)
        return ShopperSignUpViewModelFactory(loginRepository)
    }

    /**
     * The method name says Shopper, but it returns a UserYouViewModelFactory built on
     * UserRepository. Search for this method name, not the factory type, to find where that screen
     * is wired.
     */
    fun provideShopperYouViewModelFactory(context: Context)
            : UserYouViewModelFactory{
        val shopperYouRepository = getUserRepository(context)
        return UserYouViewModelFactory(shopperYouRepository)
    }



    /**
     * The splash screen factory also gets the login repository, so any change to how
     * LoginRepository is created reaches it too.
     */
    fun provideSplashscreenViewModelFactory(context: Context)
            : SplashScreenViewModelFactory{
        val splashscreenRepository = getLoginRepository(context)
        return SplashScreenViewModelFactory(splashscreenRepository)
    }

    /**
     * Edit profile and change password, the next method, both take UserRepository through the
     * private helper.
     */
    fun provideShopperEditProfileViewModelFactory(context: Context)
        : EditProfileViewModelFactory{
        val editProfileRepository = getUserRepository(context)
        return EditProfileViewModelFactory(editProfileRepository)
    }

    fun provideShopperChangePasswordViewModelFactory(context: Context)
            : ChangePasswordViewModelFactory{
        val changePasswordRepository = getUserRepository(context)
        return ChangePasswordViewModelFactory(changePasswordRepository)
    }

    /**
     * The request, confirm and cancel methods for the shopper HH flow each call
     * UserHaveAndHoldRepository.getInstance separately. Each wraps the result in its own factory
     * type, so the three screens differ in factory class, not in data source.
     */
    fun provideShopperHHRequestViewModelFactory(context: Context)
            : ShopperHHRequestViewModelFactory{
        val shopperHHRequestRepository = UserHaveAndHoldRepository.getInstance(context)
        return ShopperHHRequestViewModelFactory(shopperHHRequestRepository)
    }

    fun provideShopperHHConfirmViewModelFactory(context: Context)
            : ShopperHHConfirmViewModelFactory{
        val shopperHHConfirmRepository = UserHaveAndHoldRepository.getInstance(context)
        return ShopperHHConfirmViewModelFactory(shopperHHConfirmRepository)
    }

    /**
     * The local keeps the name used in the confirm method, but it holds the same
     * UserHaveAndHoldRepository, which is passed to the cancel factory.
     */
    fun provideShopperHHCancelViewModelFactory(context: Context)
            : ShopperHHCancelViewModelFactory{
        val shopperHHConfirmRepository = UserHaveAndHoldRepository.getInstance(context)
        return ShopperHHCancelViewModelFactory(shopperHHConfirmRepository)
    }

    /**
     * The product report factory has its own repository type, ShopperHHProductReportRepository,
     * which is separate from the ShopperHHProductRepository used just below.
     */
    fun provideShopperHHProductReportViewModelFactory(context: Context)
            : ShopperHHProductReportViewModelFactory{
        val shopperHHProductReportRepository = ShopperHHProductReportRepository.getInstance(context)
        return ShopperHHProductReportViewModelFactory(shopperHHProductReportRepository)
    }

    /**
     * Two repositories, passed HH product first and store second, following the factory's
     * parameter order.
     */
    fun provideShopperHHProductViewModelFactory(context: Context)
            : ShopperHHProductViewModelFactory{
        val shopperHHProductRepository = ShopperHHProductRepository.getInstance(context)
        val storeRepository = StoreRepository.getInstance(context)
        return ShopperHHProductViewModelFactory(shopperHHProductRepository,storeRepository)
    }


    /**
     * This factory receives only StoreRepository, with no product or location repository.
     */
    fun provideSHShopAboutViewModelFactory(context: Context)
            : SHShopAboutViewModelFactory{
        val storeRepository = StoreRepository.getInstance(context)
        return SHShopAboutViewModelFactory(storeRepository)
    }

    /**
     * Store first, product second, the same order the shopper browsing factories below use for
     * their first two arguments.
     */
    fun provideSHShopDetailsViewModalFactory(context: Context)
            : SHShopDetailsViewModalFactory{
        val storeRepository = StoreRepository.getInstance(context)
        val productRepository = ProductRepository.getInstance(context)
        return SHShopDetailsViewModalFactory(storeRepository,productRepository)
    }

    /**
     * The single item, boutique, events and store factories below all take the same three
     * repositories in the same order: StoreRepository, ProductRepository, LocationRepository. For
     * example, one call here makes three getInstance calls and one constructor call. Calling it
     * again repeats all four and returns a second, distinct factory object.
     */
    fun provideShopperSingleItemViewModelFactory(context: Context)
            : ShopperSingleItemViewModelFactory{
        val storeRepository = StoreRepository.getInstance(context)
        val productRepository = ProductRepository.getInstance(context)
        val repository = LocationRepository.getInstance(context)
        return ShopperSingleItemViewModelFactory(storeRepository,productRepository, repository)
    }

    fun provideShopperBoutiqueViewModelFactory(context: Context)
            : ShopperBoutiqueViewModelFactory{
        val storeRepository = StoreRepository.getInstance(context)
        val productRepository = ProductRepository.getInstance(context)
        val repository = LocationRepository.getInstance(context)
        return ShopperBoutiqueViewModelFactory(storeRepository, productRepository, repository)
    }

    fun provideShopperEventViewModelFactory(context: Context)
            : ShopperEventsViewModelFactory{
        val storeRepository = StoreRepository.getInstance(context)
        val productRepository = ProductRepository.getInstance(context)
        val repository = LocationRepository.getInstance(context)
        return ShopperEventsViewModelFactory(storeRepository, productRepository, repository)
    }

    /**
     * The last of the four browsing factories that share the store, product and location
     * arguments. A change to that trio's order has to be made in all four.
     */
    fun provideShopperStoreViewModelFactory(context: Context)
            : ShopperStoreViewModelFactory{
        val storeRepository = StoreRepository.getInstance(context)
        val productRepository = ProductRepository.getInstance(context)
        val repository = LocationRepository.getInstance(context)
        return ShopperStoreViewModelFactory(storeRepository, productRepository, repository)
    }

    /**
     * Both this review factory and the HH review factory below take only StoreRepository. The
     * local is named for reviews but holds the general store repository, so review data is reached
     * through StoreRepository.
     */
    fun provideSHShopReviewViewModelFactory(context: Context)
            : SHShopReviewViewModelFactory{
        val storeReviewRepository = StoreRepository.getInstance(context)
        return SHShopReviewViewModelFactory(storeReviewRepository)
    }

    fun provideSHShopHaveHoldReviewViewModelFactory(context: Context)
            : SHShopHaveHoldReviewViewModelFactory{
        val storeReviewRepository = StoreRepository.getInstance(context)
        return SHShopHaveHoldReviewViewModelFactory(storeReviewRepository)
    }

    /**
     * Product activity takes product first, then store. That is the reverse of the order in
     * provideSHShopDetailsViewModalFactory and the browsing factories, so take care when copying
     * argument lines between these methods.
     */
    fun provideProductActivityViewModalFactory(context: Context)
            : ProductActivityViewModelFactory{
        val productRepository = ProductRepository.getInstance(context)
        val storeRepository = StoreRepository.getInstance(context)
        return ProductActivityViewModelFactory(productRepository, storeRepository)
    }

    /**
     * Seller-side HH receive, confirm and cancel mirror the shopper HH trio but draw on
     * SellerHaveAndHoldRepository. Seller and shopper HH screens therefore do not share a
     * repository type.
     */
    fun provideSellerHHReceiveViewModelFactory(context: Context)
            : SellerHHReceiveViewModelFactory{
        val sellerHaveAndHoldRepository = SellerHaveAndHoldRepository.getInstance(context)
        return SellerHHReceiveViewModelFactory(sellerHaveAndHoldRepository)
    }

    fun provideSellerHHConfirmViewModelFactory(context: Context)
            : SellerHHConfirmViewModelFactory{
        val sellerHaveAndHoldRepository = SellerHaveAndHoldRepository.getInstance(context)
        return SellerHHConfirmViewModelFactory(sellerHaveAndHoldRepository)
    }

    fun provideSellerHHCancelViewModelFactory(context: Context)
            : SellerHHCancelViewModelFactory{
        val sellerHaveAndHoldRepository = SellerHaveAndHoldRepository.getInstance(context)
        return SellerHHCancelViewModelFactory(sellerHaveAndHoldRepository)
    }

    /**
     * Seller home is the only factory here that combines SellerRepository with EmployeeRepository,
     * seller first. The locals sellerHomeRepository and sellerHomeRepository2 hold these two
     * different types.
     */
    fun provideSellerHomeViewModelFactory(context: Context)
            : SellerHomeViewModelFactory{
        val sellerHomeRepository = SellerRepository.getInstance(context)
        val sellerHomeRepository2 = EmployeeRepository.getInstance(context)
        return SellerHomeViewModelFactory(sellerHomeRepository, sellerHomeRepository2)
    }

    /**
     * The seller product factory uses SellerProductRepository, while the add and edit product
     * factories further down use AddProductRepository. These product screens therefore go through
     * different repository types.
     */
    fun provideSellerProductViewModelFactory(context: Context)
            : SellerProductViewModelFactory{
        val sellerProductRepository = SellerProductRepository.getInstance(context)
        return SellerProductViewModelFactory(sellerProductRepository)
    }

    /**
     * Adding and editing an employee use EmployeeRepository, while the manage employee and
     * employee detail factories go through SellerRepository. The employee screens are therefore
     * split across two repository types.
     */
    fun provideAddEmployeeViewModelFactory(context: Context)
            : AddEmployeeViewModelFactory{
        val addEmployeeRepository = EmployeeRepository.getInstance(context)
        return AddEmployeeViewModelFactory(addEmployeeRepository)
    }

    fun provideManageEmployeeViewModelFactory(context: Context)
            : ManageEmployeeViewModelFactory{
        val manageEmployeeRepository = SellerRepository.getInstance(context)
        return ManageEmployeeViewModelFactory(manageEmployeeRepository)
    }

    fun provideEmployeeDetailViewModelFactory(context: Context)
            : EmployeeDetailViewModelFactory{
        val employeeDetailRepository = SellerRepository.getInstance(context)
        return EmployeeDetailViewModelFactory(employeeDetailRepository)
    }

    fun provideEditEmployeeViewModelFactory(context: Context)
            : EditEmployeeViewModelFactory{
        val editEmployeeRepository = EmployeeRepository.getInstance(context)
        return EditEmployeeViewModelFactory(editEmployeeRepository)
    }

    /**
     * From here through the signup factories, most methods take only SellerRepository. Manage
     * account, contact info, address and hours, seller password, sales and offers, store details
     * and store pictures differ only in the factory class they construct.
     */
    fun provideManageAccountViewModelFactory(context: Context)
            : ManageAccountViewModelFactory{
        val sellerRepository = SellerRepository.getInstance(context)
        return ManageAccountViewModelFactory(sellerRepository)

    }

    fun provideContactInfoViewModelFactory(context: Context)
            : ContactInfoViewModelFactory{
        val sellerRepository = SellerRepository.getInstance(context)
        return ContactInfoViewModelFactory(sellerRepository)

    }

    fun provideAddressAndHoursViewModelFactory(context: Context)
            : AddressAndHoursViewModelFactory{
        val sellerRepository = SellerRepository.getInstance(context)
        return AddressAndHoursViewModelFactory(sellerRepository)
    }

    fun provideChangeSellerPasswordViewModelFactory(context: Context)
            : ChangeSellerPasswordViewModelFactory{
        val sellerRepository = SellerRepository.getInstance(context)
        return ChangeSellerPasswordViewModelFactory(sellerRepository)
    }

    fun provideSalesAndOffersViewModelFactory(context: Context)
            : SalesAndOffersViewModelFactory{
        val sellerRepository = SellerRepository.getInstance(context)
        return SalesAndOffersViewModelFactory(sellerRepository)
    }

    fun provideStoreDetailsViewModelFactory(context: Context)
            : StoreDetailsViewModelFactory{
        val sellerRepository = SellerRepository.getInstance(context)
        return StoreDetailsViewModelFactory(sellerRepository)
    }

    fun provideStorePicturesViewModelFactory(context: Context)
            : StorePicturesViewModelFactory{
        val sellerRepository = SellerRepository.getInstance(context)
        return StorePicturesViewModelFactory(sellerRepository)
    }

    /**
     * The seller signup pager and the signup steps below also use SellerRepository. The seller
     * settings factories above and the signup factories therefore share one repository type.
     */
    fun provideSellerSignupPagerViewModelFactory(context: Context)
            : SellerSignupPagerViewModelFactory{
        val sellerRepository = SellerRepository.getInstance(context)
        return SellerSignupPagerViewModelFactory(sellerRepository)
    }

    fun provideSellerBusinessViewModelFactory(context: Context)
            : SellerBusinessViewModelFactory{
        val sellerRepository = SellerRepository.getInstance(context)
        return SellerBusinessViewModelFactory(sellerRepository)
    }

    /**
     * This is the one signup step that also gets LoginRepository, passed after SellerRepository.
     * The other signup factories take SellerRepository alone.
     */
    fun provideSignupContactInfoViewModelFactory(context: Context)
            : SignupContactInfoViewModelFactory{
        val sellerRepository = SellerRepository.getInstance(context)
        val loginRepository = getLoginRepository(context)
        return SignupContactInfoViewModelFactory(sellerRepository, loginRepository)
    }

    fun provideSignupAddresAndHoursViewModelFactory(context: Context)
            : SignupAddresAndHoursViewModelFactory{
        val sellerRepository = SellerRepository.getInstance(context)
        return SignupAddresAndHoursViewModelFactory(sellerRepository)
    }

    fun provideSignupSalesAndOffersViewModelFactory(context: Context)
            : SignupSalesAndOffersViewModelFactory{
        val sellerRepository = SellerRepository.getInstance(context)
        return SignupSalesAndOffersViewModelFactory(sellerRepository)
    }

    fun provideSignupPicturesViewModelFactory(context: Context)
            : SignupPicturesViewModelFacory{
        val sellerRepository = SellerRepository.getInstance(context)
        return SignupPicturesViewModelFacory(sellerRepository)
    }

    fun provideSignupDetailsViewModelFacory(context: Context)
            : SignupDetailsViewModelFacory{
        val sellerRepository = SellerRepository.getInstance(context)
        return SignupDetailsViewModelFacory(sellerRepository)
    }

    fun provideSignupSingleDetailsViewModelFactory(context: Context)
            : SignupSingleDetailsViewModelFactory{
        val sellerRepository = SellerRepository.getInstance(context)
        return SignupSingleDetailsViewModelFactory(sellerRepository)
    }

    /**
     * The local is named sellerRepository but holds an AddProductRepository. The edit product
     * factory below receives the same repository type.
     */
    fun provideAddProductViewModelFactory(context: Context)
            : AddProductViewModelFactory{
        val sellerRepository = AddProductRepository.getInstance(context)
        return AddProductViewModelFactory(sellerRepository)
    }

    fun provideEditProductViewModelFactory(context: Context)
            : EditProductViewModelFactory{
        val sellerRepository = AddProductRepository.getInstance(context)
        return EditProductViewModelFactory(sellerRepository)
    }

    /**
     * The seller You factory is built on SellerRepository, while the shopper You factory above
     * uses UserRepository.
     */
    fun provideSellerYouViewModelFactory(context: Context)
            : SellerYouViewModelFactory{
        val sellerRepository = SellerRepository.getInstance(context)
        return SellerYouViewModelFactory(sellerRepository)
    }

    /**
     * The local map factory takes only StoreRepository, without the LocationRepository that the
     * shopper browsing factories receive.
     */
    fun provideUserLocalMapViewModelFactory(context: Context)
            : UserLocalMapViewModelFactory {
        val storeRepository = StoreRepository.getInstance(context)
        return UserLocalMapViewModelFactory(storeRepository)
    }

    /**
     * Email verification uses MainRepository alone. That is the same repository type that
     * provideMainViewModelFactory pairs with LoginRepository, so changes to MainRepository's
     * construction affect both.
     */
    fun provideEmailVerificationViewModelFactory(context: Context)
            : EmailVerificationViewModelFactory{
        val mainRepository = MainRepository.getInstance(context)
        return EmailVerificationViewModelFactory(mainRepository)
    }

}
