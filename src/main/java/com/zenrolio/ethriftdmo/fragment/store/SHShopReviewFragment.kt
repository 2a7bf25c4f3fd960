/*
 * Shows one store's reviews: the average rating, a five-bar star distribution, the list of all
 * reviews, and the current user's own rating and text, which can be posted, edited or deleted.
 * onCreate builds the view model and registers four LiveData observers. onCreateView binds the
 * views, onViewCreated builds the list and reads the store from the arguments, and
 * onActivityCreated, which runs after onViewCreated, starts the first load. Each server result
 * arrives as a pair whose second part is non-null on failure and whose first part carries status 1
 * on success. Every successful post, edit or delete requests the list again, and the list observer
 * repaints the whole screen.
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
import com.zenrolio.ethriftdmo.model.bean.StoreReviewData
import com.zenrolio.ethriftdmo.model.bean.StoreUserReview
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.viewmodel.fragment.SHShopReviewViewModel
import com.google.gson.Gson

import java.util.ArrayList

/**
 * Acts as the button callback for both its error dialog and its delete confirmation dialog,
 * telling them apart by the integer tag each dialog was built with.
 */
class SHShopReviewFragment : BaseFragment(), PopupButtonCallback {

    private var TAG: String = "SHShopReviewFragment"

    private lateinit var viewModel: SHShopReviewViewModel
    /**
     * Read from the "DATA" argument in onViewCreated; every request to the view model dereferences
     * its storeId with !!, so it must be set before the first load.
     */
    private var mStoreDetails: StoreDetails? = null
    /**
     * The user's existing review, or null when they have none; it decides whether send posts a new
     * review or edits this one, and supplies the rating id for deletion.
     */
    private var userReviewData: StoreUserReview? = null

    private lateinit var adapter: ShopReviewsRecyclerAdapter

    private var mErrorAlertDialog: ErrorAlertDialog? = null
    private var mConfirmAlertDialog: ConfirmAlertDialog? = null

    /**
     * Backing list handed to the adapter; it is created in setupReviewsRecyclerView, which must
     * run before any list result is handled because the observer clears it.
     */
    private lateinit var mList: ArrayList<StoreUserReview>

    /**
     * Dialog tags passed to the dialogs and echoed back through onPositiveButtonClicked and
     * onNegativeButtonClicked to pick the action.
     */
    private val ERROR_DIALOG_TAG = 500
    private val REMOVE_REVIEW_CONFIRM_DIALOG = 100

    private lateinit var rvReviews: RecyclerView
    private lateinit var rlProgress: RelativeLayout
    private lateinit var reviewView: NestedScrollView
    private lateinit var tvRatingTitle: TextView
    private lateinit var tvTotalRating: TextView
    private lateinit var ratingBarTotal: RatingBar
    private lateinit var tvRatingCount: TextView
    private lateinit var ratingBarUser: RatingBar
    private lateinit var etReview: EditText
    private lateinit var ivSend: ImageButton
    private lateinit var tvReviewTitle: TextView
    private lateinit var ivDelete: ImageButton

    private lateinit var progressBarOne: ProgressBar
    private lateinit var progressBarTwo: ProgressBar
    private lateinit var progressBarThree: ProgressBar
    private lateinit var progressBarFour: ProgressBar
    private lateinit var progressBarFive: ProgressBar

    companion object {

        fun newInstance(): SHShopReviewFragment {
            return SHShopReviewFragment()
        }

        /**
         * The bundle must hold a serializable StoreDetails under the key "DATA", since
         * onViewCreated reads it with !! and casts it.
         */
        fun newInstance(bundle: Bundle): SHShopReviewFragment {
            val fragment = SHShopReviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.sh_shop_review_fragment, container, false)

        rvReviews = view.findViewById(R.id.rvReviews)
        rlProgress = view.findViewById(R.id.rlProgress)
        reviewView = view.findViewById(R.id.store_review)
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

        tvReviewTitle.text = getString(R.string.lbl_store_reviews)
        ivDelete.setOnClickListener { confirmDeleteUserReview() }
        ivSend.setOnClickListener { postUserReview() }

        return view
    }

    /**
     * ViewModelProviders scopes the view model to this fragment, so it survives configuration
     * changes for as long as the fragment does.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val factory = InjectorUtils.provideSHShopReviewViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory)
            .get(SHShopReviewViewModel::class.java)

        // Registered once per fragment: the pager re-creates the view.
        initStoreReviewObserver()
        initStoreReviewDeleteObserver()
        initStoreReviewPostObserver()
        initStoreReviewEditObserver()
    }

    /**
     * The spinner overlay replaces the content until storeReviewResult delivers and calls
     * toggleProductLoading(false).
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        toggleProductLoading(true)
        viewModel.getStoreReviewList(mStoreDetails!!.storeId!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupReviewsRecyclerView()

        // Assigned after the recycler setup, which is still in time because onActivityCreated, the
        // first place it is used, runs later.
        mStoreDetails = arguments!!.getSerializable("DATA") as StoreDetails
        Log.d(TAG, "mStoreDetails : ${Gson().toJson(mStoreDetails)}")
    }

    /**
     * @description this function used to observing the user request from  viewModel response
     */
    private fun initStoreReviewObserver() {
        // Handles every list load, the first and each reload after a post, edit or delete; it
        // hides both the overlay and any progress dialog before inspecting the result.
        viewModel.storeReviewResult.observe(this, Observer {
            Log.d("storeReviewResult", Gson().toJson(it))
            toggleProductLoading(false)
            ProgressUtils.dismissProgressDialog()
            if (it!!.second == null) {
                val model = it.first!!
                if (model.status == 1) {
                    setRatings(model.storeReviewData!!)
                    setUserRating(model.storeReviewData!!)
                    // The old list is emptied before the reference is swapped to the fresh
                    // allreviews list, or to an empty one when the server sends none, and the
                    // adapter is then given the new list.
                    mList.clear()
                    mList = model.storeReviewData?.allreviews ?: ArrayList()
                    adapter.updateList(mList)
                } else {
                    showErrorAlertDialog(model.error!!)
                }
            } else {
                showToast("Oops!! Something went wrong.")
            }
        })
    }

    /**
     * When the server returns the user's own review, the form is prefilled with its text and
     * rating and the delete button is shown; otherwise the form is reset, which also clears a
     * review that no longer exists.
     */
    private fun setUserRating(storeReviewData: StoreReviewData) {
        if (storeReviewData.userreview != null) {
            userReviewData = storeReviewData.userreview
            tvRatingTitle.text = resources.getString(R.string.lbl_tap_to_edit_rate)
            etReview.setText(userReviewData!!.reviewPost)
            // A null ratingCount falls back to "0.0"; a non-numeric string would make parseFloat
            // throw NumberFormatException.
            ratingBarUser.rating = java.lang.Float.parseFloat(
                if (userReviewData!!.ratingCount != null) userReviewData?.ratingCount ?: "0.0"
                else "0.0"
            )
            ivDelete.visibility = View.VISIBLE
        } else resetUserReview()
    }

    /**
     * Returns the form to its not-yet-rated state and hides delete, since there is no review left
     * to remove.
     */
    private fun resetUserReview() {
        tvRatingTitle.text = resources.getString(R.string.lbl_tap_to_rate)
        etReview.setText("")
        ratingBarUser.rating = 0F
        ivDelete.visibility = View.GONE
    }

    /**
     * Fills the summary block. All values arrive as strings to be parsed, and a missing value on
     * any level of the nested data counts as zero.
     */
    private fun setRatings(storeReviewData: StoreReviewData) {
        val averageRating =
            if (storeReviewData.averageRating != null && storeReviewData.averageRating?.averageStoreRating != null)
                storeReviewData.averageRating?.averageStoreRating ?: "0.00"
            else "0.00"
        // The same string feeds both views: "4.5" is shown as "4.50" and sets the bar to 4.5
        // stars.
        tvTotalRating.text = String.format("%.2f", java.lang.Double.parseDouble(averageRating))
        ratingBarTotal.rating = java.lang.Float.parseFloat(averageRating)

        // Per-star counts from the server; a missing map or a missing entry counts as zero.
        var sumRatingOne = java.lang.Float.parseFloat(
            if (storeReviewData.individualRatingCount != null && storeReviewData.individualRatingCount?.star1 != null)
                storeReviewData.individualRatingCount?.star1 ?: "0.0"
            else "0.0"
        )
        var sumRatingTwo = java.lang.Float.parseFloat(
            if (storeReviewData.individualRatingCount != null && storeReviewData.individualRatingCount?.star2 != null)
                storeReviewData.individualRatingCount?.star2 ?: "0.0"
            else "0.0"
        )
        var sumRatingThree = java.lang.Float.parseFloat(
            if (storeReviewData.individualRatingCount != null && storeReviewData.individualRatingCount?.star3 != null)
                storeReviewData.individualRatingCount?.star3 ?: "0.0"
            else "0.0"
        )
        var sumRatingFour = java.lang.Float.parseFloat(
            if (storeReviewData.individualRatingCount != null && storeReviewData.individualRatingCount?.star4 != null)
                storeReviewData.individualRatingCount?.star4 ?: "0.0"
            else "0.0"
        )
        var sumRatingFive = java.lang.Float.parseFloat(
            if (storeReviewData.individualRatingCount != null && storeReviewData.individualRatingCount?.star5 != null)
                storeReviewData.individualRatingCount?.star5 ?: "0.0"
            else "0.0"
        )

        // The five counts summed give the total number of ratings, shown truncated to an integer.
        val count = sumRatingOne + sumRatingTwo + sumRatingThree + sumRatingFour + sumRatingFive

        tvRatingCount.text = count.toInt().toString()

        // Each bar shows its star level's share of the total as a truncated percentage. Counts 2,
        // 0, 1, 3, 4 give a total of 10 and bars of 20, 0, 10, 30 and 40; counts 1, 1, 1, 0, 0
        // give 33 for each of the first three bars, so the bars need not add up to 100. The
        // greater-than-zero check means a division only happens when the total is positive.
        progressBarOne.progress = if (sumRatingOne > 0) ((sumRatingOne / count) * 100).toInt() else 0
        progressBarTwo.progress = if (sumRatingTwo > 0) ((sumRatingTwo / count) * 100).toInt() else 0
        progressBarThree.progress = if (sumRatingThree > 0) ((sumRatingThree / count) * 100).toInt() else 0
        progressBarFour.progress = if (sumRatingFour > 0) ((sumRatingFour / count) * 100).toInt() else 0
        progressBarFive.progress = if (sumRatingFive > 0) ((sumRatingFive / count) * 100).toInt() else 0
    }

    /**
     * Creates the list and its adapter; it must run before any list result arrives.
     */
    private fun setupReviewsRecyclerView() {
        mList = ArrayList()
        adapter = ShopReviewsRecyclerAdapter(context!!, mList)
        rvReviews.layoutManager = LinearLayoutManager(context)
        // The recycler sits inside the NestedScrollView, so its own nested scrolling is off and
        // the outer view scrolls the list together with the rating summary; setHasFixedSize(false)
        // lets the list's size follow its content.
        rvReviews.isNestedScrollingEnabled = false
        rvReviews.setHasFixedSize(false)
        rvReviews.adapter = adapter
    }

    /**
     * Only asks for confirmation; nothing is deleted until onPositiveButtonClicked receives
     * REMOVE_REVIEW_CONFIRM_DIALOG.
     */
    private fun confirmDeleteUserReview() {
        mConfirmAlertDialog =
            ConfirmAlertDialog.newInstance(
                context,
                resources.getString(R.string.title_dialog_remove_review),
                resources.getString(R.string.message_dialog_remove_review),
                "Yes",
                "No",
                this,
                REMOVE_REVIEW_CONFIRM_DIALOG
            )
        mConfirmAlertDialog!!.show(childFragmentManager, "confirm_dialog")
    }

    /**
     * Reachable only through the delete button, which setUserRating shows only when userReviewData
     * is set, so the storeRatingId lookup has a review to read.
     */
    private fun deleteUserReview() {
        ProgressUtils.showProgressDialog("", "Deleting review", activity, false)
        viewModel.deleteStoreReview(userReviewData?.storeRatingId!!)
    }

    /**
     * @description this function used to observing the user request from  viewModel response
     */
    private fun initStoreReviewDeleteObserver() {
        // On success the local review is dropped and the form reset before reloading, so the next
        // send posts a new review instead of editing the deleted one.
        viewModel.storeReviewDelete.observe(this, Observer {
            Log.d("storeReviewDelete", Gson().toJson(it))
            ProgressUtils.dismissProgressDialog()
            if (it!!.second != null) {
                showToast(it.second!!.message)
            } else {
                if (it.first!!.status == 1) {
                    showToast(it.first!!.data)
                    userReviewData = null
                    resetUserReview()
                    viewModel.getStoreReviewList(mStoreDetails!!.storeId!!)
                } else {
                    showToast(it.first!!.error)
                }
            }
        })
    }

    /**
     * Sends the bar's float as text, so 4 stars go as "4.0" and 3.5 as "3.5", along with whatever
     * is in the text box.
     */
    private fun postUserReview() {
        // A null userReviewData means no review exists yet, so a new one is posted; otherwise the
        // existing one is updated.
        if (userReviewData == null) {
            ProgressUtils.showProgressDialog("", "Posting review", activity, false)
            viewModel.postStoreReview(
                mStoreDetails?.storeId!!,
                ratingBarUser.rating.toString(),
                etReview.text.toString()
            )
        } else {
            ProgressUtils.showProgressDialog("", "Updating review", activity, false)
            viewModel.postEditStoreReview(
                mStoreDetails?.storeId!!,
                ratingBarUser.rating.toString(),
                etReview.text.toString()
            )
        }

    }

    /**
     * @description this function used to observing the user request from  viewModel response
     */
    private fun initStoreReviewPostObserver() {
        // On success the "Posting review" dialog stays open through the reload and is closed by
        // the list observer; on failure it is closed here.
        viewModel.storeReviewPost.observe(this, Observer {
            Log.d("storeReviewPost", Gson().toJson(it))
            if (it!!.second != null) {
                ProgressUtils.dismissProgressDialog()
                showToast(it.second!!.message)
            } else {
                if (it.first!!.status == 1) {
                    showToast(it.first!!.data)
                    viewModel.getStoreReviewList(mStoreDetails!!.storeId!!)
                } else {
                    ProgressUtils.dismissProgressDialog()
                    showToast(it.first!!.error)
                }
            }
        })
    }

    /**
     * @description this function used to observing the user request from  viewModel response
     */
    private fun initStoreReviewEditObserver() {
        // Unlike the post observer, this one closes the progress dialog at once, so the reload
        // that follows a successful edit runs without it.
        viewModel.storeReviewEdit.observe(this, Observer {
            Log.d("storeReviewPost", Gson().toJson(it))
            ProgressUtils.dismissProgressDialog()
            if (it!!.second != null) {
                showToast(it.second!!.message)
            } else {
                if (it.first!!.status == 1) {
                    showToast(it.first!!.data)
                    viewModel.getStoreReviewList(mStoreDetails!!.storeId!!)
                } else {
                    showToast(it.first!!.error)
                }
            }
        })
    }

    /**
     * @description this method is use for show error dialog ie. get description from api
     * @param description : description to display in dialog error
     */
    private fun showErrorAlertDialog(description: String) {
        // Dismisses any error dialog still held before showing a new one, so a second error does
        // not stack over the first.
        hideErrorAlertDialog()
        mErrorAlertDialog = ErrorAlertDialog.newInstance(
            context, "Error", description, "Ok", this, ERROR_DIALOG_TAG
        )
        mErrorAlertDialog!!.show(childFragmentManager, "error_dialog")
    }

    /**
     * @description this method is use for hide alert dialog
     */
    private fun hideErrorAlertDialog() {
        if (mErrorAlertDialog != null) mErrorAlertDialog!!.dismiss()
    }

    /**
     * @description this method is use for hide confirm dialog
     */
    private fun hideConfirmAlertDialog() {
        if (mConfirmAlertDialog != null) mConfirmAlertDialog!!.dismiss()
    }

    /**
     * Cancelling either dialog only dismisses it; in particular, the review is not deleted.
     */
    override fun onNegativeButtonClicked(tag: Int) {
        if (tag == ERROR_DIALOG_TAG) hideErrorAlertDialog()
        else if (tag == REMOVE_REVIEW_CONFIRM_DIALOG) hideConfirmAlertDialog()
    }



    /**
     * Confirming the delete dialog dismisses it first and then starts deleteUserReview, which
     * opens its own progress dialog.
     */
    override fun onPositiveButtonClicked(tag: Int) {
        when {
            tag == ERROR_DIALOG_TAG -> hideErrorAlertDialog()
            tag == REMOVE_REVIEW_CONFIRM_DIALOG -> {
                hideConfirmAlertDialog()
                deleteUserReview()
            }
        }
    }

    /**
     * @param isLoading  : true for show the loading progress , false hide the loading progress.
     * @description this method is use for display progress.
     */
    private fun toggleProductLoading(isLoading: Boolean) {
        // Content and spinner overlay are mutually exclusive: one is VISIBLE while the other is
        // GONE. Only the first load passes true, so reloads keep the content on screen.
        if (isLoading) {
            reviewView.visibility = View.GONE
            rlProgress.visibility = View.VISIBLE
        } else {
            reviewView.visibility = View.VISIBLE
            rlProgress.visibility = View.GONE
        }
    }
}
