/*
 * Shows a store's have-and-hold reviews: the average rating, a bar per star level, the signed-in
 * user's own review (which can be posted, edited or deleted) and the list of all reviews. onCreate
 * gets the view model and registers its four LiveData observers, and onCreateView binds the views
 * and the send and delete buttons. onViewCreated then builds the list and reads StoreDetails from
 * the arguments, and onActivityCreated shows the loader and requests the reviews. That order
 * matters because the request needs the store id. The post, edit and delete observers each request
 * the list again on success, and the list observer redraws every section from that response.
 */
package com.zenrolio.ethriftdmo.fragment.store

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.adapter.recyclerview.ShopReviewsRecyclerAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.alert.ConfirmAlertDialog
import com.zenrolio.ethriftdmo.dialog.alert.ErrorAlertDialog
import com.zenrolio.ethriftdmo.model.bean.StoreDetails
import com.zenrolio.ethriftdmo.model.bean.StoreHaveHoldReviewData
import com.zenrolio.ethriftdmo.model.bean.StoreUserHaveHoldReview
import com.zenrolio.ethriftdmo.model.bean.StoreUserReview
import com.zenrolio.ethriftdmo.model.response.StoreHaveHoldReviewResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.viewmodel.fragment.SHShopHaveHoldReviewViewModel
import com.google.gson.Gson

import java.util.ArrayList

import kotlin.Pair

/**
 * Implements PopupButtonCallback so the error and confirm dialogs report taps back here, tagged
 * with an Int that says which dialog was used.
 */
class SHShopHaveHoldReviewFragment : BaseFragment() , PopupButtonCallback{
    companion object {
        fun newInstance(): SHShopHaveHoldReviewFragment =
            SHShopHaveHoldReviewFragment()

        /**
         * The bundle must hold a serializable StoreDetails under the key "DATA", which
         * onViewCreated casts and reads.
         */
        fun newInstance(bundle: Bundle): SHShopHaveHoldReviewFragment {
            val fragment = SHShopHaveHoldReviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var adapter: ShopReviewsRecyclerAdapter

    private lateinit var rlProgress: RelativeLayout
    private lateinit var viewModel: SHShopHaveHoldReviewViewModel

    /**
     * Set in onViewCreated; every request takes its storeId from here.
     */
    private var mStoreDetails: StoreDetails? = null

    private var TAG: String = "SHShopHaveHoldReviewFragment"

    private lateinit var tvRatingTitle: TextView
    private lateinit var tvReviewTitle: TextView
    private lateinit var tvTotalRating: TextView
    private lateinit var tvRatingCount: TextView

    private lateinit var ratingBarTotal: RatingBar
    private lateinit var ratingBarUser: RatingBar

    private lateinit var progressBarOne: ProgressBar
    private lateinit var progressBarTwo: ProgressBar
    private lateinit var progressBarThree: ProgressBar
    private lateinit var progressBarFour: ProgressBar
    private lateinit var progressBarFive: ProgressBar

    private lateinit var etReview: EditText

    private lateinit var ivDelete: ImageButton
    private lateinit var ivSend: ImageButton

    private lateinit var rvReviews: RecyclerView

    private lateinit var mErrorAlertDialog: ErrorAlertDialog
    private lateinit var mConfirmAlertDialog: ConfirmAlertDialog

    /**
     * These tags are handed to the dialogs and compared in onPositiveButtonClicked and
     * onNegativeButtonClicked to route each tap.
     */
    private val ERROR_DIALOG_TAG = 500
    private val REMOVE_REVIEW_CONFIRM_DIALOG = 100

    /**
     * Backing list for the adapter; replaced with the response's list on every load.
     */
    private lateinit var mList: ArrayList<StoreUserReview>

    /**
     * Non-null while the server reports a review by this user. It makes send call edit instead of
     * post, and supplies the rating id that delete sends. Cleared after a successful delete.
     */
    private var userReviewData: StoreUserHaveHoldReview? = null
    private lateinit var reviewView: NestedScrollView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.sh_shop_have_hold_review_fragment, container, false)
        rvReviews = view.findViewById(R.id.rvReviews)
        rlProgress = view.findViewById(R.id.rlProgress)
        reviewView = view.findViewById(R.id.store_havehold_review)

        tvRatingTitle = view.findViewById(R.id.tvRatingTitle)
        tvReviewTitle = view.findViewById(R.id.tvReviewsTitle)
        tvTotalRating = view.findViewById(R.id.tvTotalRating)
        ratingBarTotal = view.findViewById(R.id.ratingBarTotal)

        tvRatingCount = view.findViewById(R.id.tvRatingCount)

        ratingBarUser = view.findViewById(R.id.ratingBarUser)
        ivDelete = view.findViewById(R.id.ivDelete)

        etReview = view.findViewById(R.id.etReview)
        ivSend = view.findViewById(R.id.ivSend)

        progressBarOne = view.findViewById(R.id.progressBarOne)
        progressBarTwo = view.findViewById(R.id.progressBarTwo)
        progressBarThree = view.findViewById(R.id.progressBarThree)
        progressBarFour = view.findViewById(R.id.progressBarFour)
        progressBarFive = view.findViewById(R.id.progressBarFive)

        tvReviewTitle.text = getString(R.string.lbl_have_and_hold_reviews)

        ivDelete.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                confirmDeleteUserHaveHoldReview()
            }

        })

        ivSend.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                postStoreHaveholdReview()
            }

        })


        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs the fragment to be attached, since context is force-unwrapped.
        val factory = InjectorUtils.provideSHShopHaveHoldReviewViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory)
            .get(SHShopHaveHoldReviewViewModel::class.java)
        // Registered once per fragment: the pager re-creates the view.
        initStoreHaveHoldReviewObserver()
        initStoreHaveHoldReviewPostObserver()
        initStoreHaveHoldReviewEditObserver()
        initStoreReviewDeleteObserver()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Hides the review content behind rlProgress until the list observer reports back.
        toggleProductLoading(true)
        // mStoreDetails is already set here because onViewCreated runs before onActivityCreated.
        viewModel.getStoreHaveholdReviewList(mStoreDetails!!.storeId!!)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupReviewsRecyclerView()
        // Throws if the arguments are missing or "DATA" is not a StoreDetails.
        mStoreDetails = arguments!!.getSerializable("DATA") as StoreDetails
        Log.d(TAG,"mStoreDetails : "+Gson().toJson(mStoreDetails))

    }

    private fun initStoreHaveHoldReviewObserver() {
        // Handles both the first load and the reloads after post, edit and delete, so it hides the
        // inline loader and dismisses any progress dialog on every result.
        viewModel.storeHaveHoldReviewResult.observe(this,
            Observer<Pair<StoreHaveHoldReviewResponse?, Error?>?> { result ->
                Log.d("storeReviewResult", Gson().toJson(result))

                toggleProductLoading(false)
                ProgressUtils.dismissProgressDialog()

                // In the Pair, a non-null second means the call failed; otherwise first holds the
                // server reply, and status 1 means success.
                if (result!!.second == null) {
                    val response = result.first!!


                    if (response.status == 1) {
                        setRatings(response.storeReviewData!!)
                        setUserRating(response.storeReviewData!!)

                        // Empties the list the adapter currently holds before switching to the
                        // response's list; a null allreviews gives an empty list.
                        mList.clear()


                        mList = response.storeReviewData?.allreviews ?: ArrayList()

                        adapter.updateList(mList)
                    } else {
                        showErrorAlertDialog(response.error!!)
                    }
                } else {
                    // On failure only a generic toast appears, and the previous review content
                    // stays on screen.
                    showToast("Oops!! Something went wrong.")
                }
            })

    }

    /**
     * Fills the "your review" area when the server returned the user's review, or resets it when
     * it did not, so a reload after delete clears the form.
     */
    private fun setUserRating(storeReviewData: StoreHaveHoldReviewData) {
        if (storeReviewData.userreview != null) {
            userReviewData = storeReviewData.userreview
            tvRatingTitle.text = resources.getString(R.string.lbl_tap_to_edit_rate)
            etReview.setText(userReviewData!!.reviewPost)
            // A null ratingCount counts as zero; a value that is not numeric would throw
            // NumberFormatException in toFloat.
            val rating: String = userReviewData!!.ratingCount ?: "0.0"
            ratingBarUser.rating = rating.toFloat()
            ivDelete.visibility = View.VISIBLE
        } else {
            resetUserReview()
        }
    }

    /**
     * Returns the form to the "tap to rate" state, and ivDelete is hidden because there is nothing
     * to delete.
     */
    private fun resetUserReview() {
        tvRatingTitle.text = resources.getString(R.string.lbl_tap_to_rate)
        etReview.setText("")
        ratingBarUser.rating = 0F
        ivDelete.visibility = View.GONE
    }


    /**
     * The server sends each star count as a string, and each bar's progress is that count's share
     * of the total, truncated to a whole percent. Example: counts 2,0,1,3,4 sum to 10, so
     * tvRatingCount shows "10" and the bars read 20,0,10,30,40. A count of 1 out of 3 gives 33.
     */
    private fun setRatings(storeReviewData: StoreHaveHoldReviewData) {
        // A missing average shows as 0.00; an average of "4.333" shows as "4.33" with the default
        // locale's decimal format.
        val totalRatingeCount: String = storeReviewData.averageRating?.averageStoreHaveHoldRating ?: "0.00"
        val avg: Double = totalRatingeCount.toDouble()

        tvTotalRating.text = String.format("%.2f", avg)
        ratingBarTotal.rating = avg.toFloat()

        val oneCount: String = storeReviewData.individualRatingCount?.star1 ?: "0.0"
        val one: Float = oneCount.toFloat()

        val twoCount: String = storeReviewData.individualRatingCount?.star2 ?: "0.0"
        val two: Float = twoCount.toFloat()

        val threeCount: String = storeReviewData.individualRatingCount?.star3 ?: "0.0"
        val three: Float = threeCount.toFloat()

        val fourCount: String = storeReviewData.individualRatingCount?.star4 ?: "0.0"
        val four: Float = fourCount.toFloat()

        val fiveCount: String = storeReviewData.individualRatingCount?.star5 ?: "0.0"
        val five: Float = fiveCount.toFloat()

        val sumUpRatings = one + two + three + four + five
        tvRatingCount.text = sumUpRatings.toInt().toString()

        // Each bar is only divided when its own count is above zero, so a store with no ratings
        // gets zero on every bar instead of a division by zero.
        progressBarOne.progress = if (one > 0) (((one / sumUpRatings) * 100).toInt()) else 0
        progressBarTwo.progress = if (two > 0) (((two / sumUpRatings) * 100).toInt()) else 0
        progressBarThree.progress = if (three > 0) (((three / sumUpRatings) * 100).toInt()) else 0
        progressBarFour.progress = if (four > 0) (((four / sumUpRatings) * 100).toInt()) else 0
        progressBarFive.progress = if (five > 0) (((five / sumUpRatings) * 100).toInt()) else 0
    }

    /**
     * Only asks for confirmation; the positive tap, routed by REMOVE_REVIEW_CONFIRM_DIALOG, runs
     * deleteUserHaveHoldReview.
     */
    private fun confirmDeleteUserHaveHoldReview() {
        mConfirmAlertDialog = ConfirmAlertDialog.newInstance(
            context,
            resources.getString(R.string.title_dialog_remove_review),
            resources.getString(R.string.message_dialog_remove_review),
            "Yes",
            "No",
            this, REMOVE_REVIEW_CONFIRM_DIALOG
        )
        mConfirmAlertDialog.show(childFragmentManager, "confirm_dialog")
    }


    /**
     * Needs userReviewData to be set. ivDelete is made visible only in setUserRating's branch that
     * assigns it.
     */
    private fun deleteUserHaveHoldReview() {
        ProgressUtils.showProgressDialog("", "Deleting review", getActivity(), false)
        viewModel.deleteStoreHaveholdReview(userReviewData!!.storeHaveHoldRatingId!!)
    }

    /**
     * On success, the local review and form are cleared at once, then the list is requested again
     * so the totals and the list catch up.
     */
    private fun initStoreReviewDeleteObserver() {
        viewModel.storeHaveHoldReviewDelete.observe(this,
            Observer<Pair<StringResponse?, Error?>?> { result ->
                Log.d("storeReviewDelete", Gson().toJson(result))

                ProgressUtils.dismissProgressDialog()

                if (result!!.second == null) {
                    val response = result.first!!


                    if (response.status == 1) {
                        // Shows the server's data string as the success message.
                        showToast(response.data)
                        userReviewData = null
                        resetUserReview()
                        viewModel.getStoreHaveholdReviewList(mStoreDetails!!.storeId!!)
                    } else {
                        showToast(response.error)
                    }
                } else {
                    showToast(result.second!!.message)
                }
            })
    }

    /**
     * Sends the bar's rating as a float string, so 3.5 stars goes as "3.5"; a text box left empty
     * goes as an empty string.
     */
    private fun postStoreHaveholdReview() {
        if (userReviewData == null) {
            ProgressUtils.showProgressDialog("", "Posting review", getActivity(), false)
            viewModel.postStoreHaveholdReview(
                mStoreDetails?.storeId!!,
                ratingBarUser.rating.toString(),
                etReview.text.toString()
            )
        } else {
            ProgressUtils.showProgressDialog("", "Updating review", getActivity(), false)
            viewModel.postEditStoreHaveholdReview(
                mStoreDetails?.storeId!!,
                ratingBarUser.rating.toString(),
                etReview.text.toString()
            )
        }
    }

    /**
     * On success the progress dialog is left open; the list observer dismisses it when the reload
     * finishes. On failure it is dismissed here because no reload follows.
     */
    private fun initStoreHaveHoldReviewPostObserver() {
        viewModel.storeHaveHoldReviewPost.observe(this,
            Observer<Pair<StringResponse?, Error?>?> { result ->
                Log.d("storeReviewDelete", Gson().toJson(result))

                if (result!!.second == null) {
                    val response = result.first!!


                    if (response.status == 1) {
                        showToast(response.data)
                        viewModel.getStoreHaveholdReviewList(mStoreDetails!!.storeId!!)

                    } else {
                        ProgressUtils.dismissProgressDialog()
                        showToast(response.error)
                    }
                } else {
                    ProgressUtils.dismissProgressDialog()
                    showToast(result.second!!.message)
                }
            })
    }
    private fun initStoreHaveHoldReviewEditObserver() {
        viewModel.storeHaveHoldReviewEdit.observe(this,
            Observer<Pair<StringResponse?, Error?>?> { result ->
                Log.d("storeReviewDelete", Gson().toJson(result))

                // Unlike the post observer, the edit observer closes the dialog on every result,
                // so the reload that follows runs without a progress dialog.
                ProgressUtils.dismissProgressDialog()

                if (result!!.second == null) {
                    val response = result.first!!

                    if (response.status == 1) {
                        showToast(response.data)
                        viewModel.getStoreHaveholdReviewList(mStoreDetails!!.storeId!!)
                    } else {
                        showToast(response.error)
                    }
                } else {
                    showToast(result.second!!.message)
                }
            })
    }


    /**
     * Called from onViewCreated before mStoreDetails is read, so mList and adapter exist before
     * any observer result can reach them.
     */
    private fun setupReviewsRecyclerView() {
        mList = ArrayList()

        adapter = ShopReviewsRecyclerAdapter(getContext()!!, mList)
        rvReviews.layoutManager =
            LinearLayoutManager(context)
        // The list's own nested scrolling is turned off.
        rvReviews.isNestedScrollingEnabled = false
        rvReviews.setHasFixedSize(false)
        rvReviews.adapter = adapter
    }

    /**
     * Closes any earlier error dialog first so only one is shown at a time.
     */
    private fun showErrorAlertDialog(error: String) {
        hideErrorAlertDialog()
        mErrorAlertDialog = ErrorAlertDialog.newInstance(getContext(), "Error", error, "Ok", this, ERROR_DIALOG_TAG)
        mErrorAlertDialog.show(childFragmentManager, "error_dialog")
    }

    private fun hideErrorAlertDialog() {
        // The dialog fields are lateinit and stay unassigned until the first dialog is shown;
        // without this check, dismissing would throw.
        if (::mErrorAlertDialog.isInitialized) mErrorAlertDialog.dismiss()
    }

    private fun hideConfirmAlertDialog() {
        if (::mConfirmAlertDialog.isInitialized) mConfirmAlertDialog.dismiss()
    }

    override fun onNegativeButtonClicked(tag: Int) {
        if (tag == ERROR_DIALOG_TAG) hideErrorAlertDialog()
        else if (tag == REMOVE_REVIEW_CONFIRM_DIALOG) {
            hideConfirmAlertDialog()
        }
    }

    /**
     * For the confirm dialog, closes it and then starts the delete; for the error dialog, both
     * buttons just close it.
     */
    override fun onPositiveButtonClicked(tag: Int) {
        if (tag == ERROR_DIALOG_TAG) hideErrorAlertDialog()
        else if (tag == REMOVE_REVIEW_CONFIRM_DIALOG) {
            hideConfirmAlertDialog()
            deleteUserHaveHoldReview()
        }
    }

    /**
     * Switches between the review content and rlProgress, so exactly one of the two is visible.
     */
    private fun toggleProductLoading(isLoading: Boolean) {
        if (isLoading) {
            reviewView.visibility = View.GONE
            rlProgress.visibility = View.VISIBLE
        } else {
            reviewView.visibility = View.VISIBLE
            rlProgress.visibility = View.GONE
        }
    }
}
