/*
 * Collects a new product listing from a seller form (name, description, price, discount, size,
 * condition and two to five photos) and submits it through AddProductViewModel for the Category
 * passed in the fragment arguments. A photo starts as a tap on a slot in the horizontal image
 * list. It then passes through a camera-or-gallery choice, a Dexter permission request and an
 * activity result. The loaded bitmap is EXIF-rotated and recompressed into a JPEG file stored in
 * the tapped slot. Submission runs validate, asks the view model whether confirmation is needed,
 * may show a checkbox confirmation dialog, and only then calls addProduct, whose result the
 * observer turns into a success dialog or a toast. iPosition, iSaveOption and tempString carry
 * state between these separate callbacks, so each flow sets them before a later callback reads
 * them.
 */
package com.zenrolio.ethriftdmo.fragment.seller.product

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.support.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.provider.Settings
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.ManageProductActivity
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.adapter.bridge.PopupCheckBoxButtonCallback
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.helper.GridSpacingItemDecoration
import com.zenrolio.ethriftdmo.adapter.recyclerview.AddItemImageRecyclerAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.alert.CheckBoxInfoDialouge
import com.zenrolio.ethriftdmo.dialog.alert.ErrorAlertDialog
import com.zenrolio.ethriftdmo.dialog.alert.SuccessAlertDialog
import com.zenrolio.ethriftdmo.dialog.alert.WarningDialog
import com.zenrolio.ethriftdmo.model.bean.AddProductImage
import com.zenrolio.ethriftdmo.model.bean.Category
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.view.custom.edittext.DosisEditText
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.google.gson.Gson
import com.jaredrummler.materialspinner.MaterialSpinner
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class AddProductFragment : BaseFragment(), PopupButtonCallback, PopupCheckBoxButtonCallback,
        RecyclerItemClickCallback {

    /**
     * Receives the nullable-Boolean callback and forwards it to the non-null overload further
     * down; Kotlin picks that overload because its Boolean parameter is more specific than
     * Boolean?, and b!! throws if the dialog passes null.
     */
    override fun onPositiveButtonClicked(i: Int, b: Boolean?) {
        onPositiveButtonClicked(i, b!!)
    }


    /**
     * One constant per image slot; onItemClick maps adapter indices 0 to 4 onto these in order.
     */
    enum class ImagePos {
        PRODUCT_IMAGE,
        PRODUCT_IMAGE_TWO,
        PRODUCT_IMAGE_THREE,
        PRODUCT_IMAGE_FOUR,
        PRODUCT_IMAGE_FIVE
    }

    companion object {
        fun newInstance(): AddProductFragment {
            return AddProductFragment()
        }
    }

    /**
     * Set in onViewCreated by casting the host activity, so the fragment only works inside
     * ManageProductActivity.
     */
    private lateinit var mManageProductActivity: ManageProductActivity
    /**
     * Obtained in onActivityCreated; initObserver and both button listeners need it, so they are
     * wired after it is assigned.
     */
    private lateinit var viewModel: AddProductViewModel

    //Dialog
    private var warningDialog: WarningDialog? = null
    /**
     * Each dialog field keeps the last instance shown so the matching hide method can dismiss it;
     * the fields start null and stay set after dismissal.
     */
    private var alertDialog: ErrorAlertDialog? = null
    private var successDialog: SuccessAlertDialog? = null
    private var productInfoDialog: CheckBoxInfoDialouge? = null
    private val TAG = AddProductFragment::class.java.simpleName
    /**
     * Holds the same AddItemImageRecyclerAdapter that renders imageList, so notifyDataSetChanged
     * on it redraws the slots after imageList is changed in place.
     */
    private var imageChangerAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Index of the slot being filled, written by onItemClick and read after the camera or gallery
     * returns, when the resulting file is put into imageList at this index.
     */
    private var iPosition: Int = 0
    /**
     * Assigned only inside validate, from the slots that hold a file; addProduct reads it, so a
     * submission needs a successful validate first or the lateinit access throws.
     */
    private lateinit var files: List<File>
    /**
     * After clearImageList it always holds five slots numbered 1 to 5, and a slot counts as filled
     * once its imageFile is non-null.
     */
    private val imageList: ArrayList<AddProductImage> = ArrayList()
    private lateinit var etProductName: DosisEditText
    private lateinit var etProductDescription: DosisEditText
    internal lateinit var etProductPrice: DosisEditText
    internal lateinit var etProductDiscount: DosisEditText
    /**
     * Both strings are copied from the spinner texts at the start of validate and then sent
     * unchanged by addProduct.
     */
    private var strProductSize: String = ""
    private var strProductCondition: String = ""
    /**
     * Only written in onItemClick, mirroring iPosition as an enum.
     */
    private var imagePos: ImagePos? = null
    /**
     * Last image URI resolved from an activity result; resolveImageFromActivityResult overwrites
     * it on each pass.
     */
    private var picUri: Uri? = null
    private var iSaveOption: Int = 0     // 0 => Save & Post ; 1 => Save Similar Post
    private lateinit var mCategoryData: Category
    /**
     * Shared by the price and discount watchers; beforeTextChanged stores the text as it was
     * before an edit so onTextChanged can put it back.
     */
    private var tempString = ""


    /**
     * Binds only the four text fields here; every other view is looked up later through view!!,
     * which is non-null from onViewCreated on.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.add_product_fragment, container, false)
        etProductName = view.findViewById(R.id.etProductName)
        etProductDescription = view.findViewById(R.id.etProductDescription)
        etProductPrice = view.findViewById(R.id.et_price_for_add_prooduct)
        etProductDiscount = view.findViewById(R.id.et_discount_for_add_prooduct)
        return view
    }

    /**
     * initViews runs here rather than in onCreateView because it calls view!!, which Fragment only
     * returns after onCreateView has returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mManageProductActivity = activity as ManageProductActivity
        initViews()
        (activity as ManageProductActivity).title="Add Product"
    }

    /**
     * Throws unless the arguments hold a Category under "DATA", since both the !! and the cast
     * fail otherwise.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mCategoryData = arguments!!.getSerializable("DATA") as Category
        val factory = InjectorUtils.provideAddProductViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory).get(AddProductViewModel::class.java)
        initObserver()
        // Save & Post sets iSaveOption before validating because the confirmAddProductResult
        // observer and the success callback branch on it later; a passing validate only asks the
        // view model, and the observer decides what follows.
        view!!.findViewById<DosisTextView>(R.id.tvSaveAndPost).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                iSaveOption = 0
                if (validate()) {
                    viewModel.fetchConfirmAddProductValue(false)
                }
            }
        })

        // Same flow as Save & Post, but with iSaveOption 1 and true passed to the view model.
        view!!.findViewById<DosisTextView>(R.id.tvSaveAndPostSimilar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                iSaveOption = 1
                if (validate()) {
                    viewModel.fetchConfirmAddProductValue(true)
                }
            }
        })
    }

    private fun initViews() {

        // Horizontal list of the five image slots; the decoration adds spacing of dpToPx(10)
        // pixels around them.
        view!!.findViewById<RecyclerView>(R.id.rvProductImages).setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        view!!.findViewById<RecyclerView>(R.id.rvProductImages).addItemDecoration(GridSpacingItemDecoration(5, dpToPx(10), true))
        // Fills the five empty slots before the adapter is created, so the adapter's first layout
        // already shows every slot.
        clearImageList()

        imageChangerAdapter = AddItemImageRecyclerAdapter(context, imageList, this)
        view!!.findViewById<RecyclerView>(R.id.rvProductImages).setAdapter(imageChangerAdapter)
        setupConditionSpinner()
        setupSizeSpinner()

        // Restores the previous text when more than 2 decimals or more than 6 integer digits are typed
        etProductPrice.addTextChangedListener(object : TextWatcher {
            // Fires before each edit and stores the old text in the shared tempString for a
            // possible restore.
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
               tempString=p0.toString()
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Splitting on "." gives integer and decimal parts, e.g. "12.345" becomes ["12",
                // "345"] and "" becomes [""], which passes both checks.
                val arr = p0.toString().split(".")
                // With a dot only the decimals are checked: "12.345" has three and is reverted, so
                // "123456789.5" passes since the six-digit limit applies only when there is no
                // dot.
                if (arr.size > 1) {
                    if (arr[1].length > 2) {
                        // The restore is posted with zero delay so setText runs after the current
                        // text-change dispatch finishes instead of inside it; the restore itself
                        // fires the watcher again, where the restored text passes.
                        Handler().postDelayed({
                            etProductPrice.setText(Editable.Factory.getInstance().newEditable(tempString))

                        }, 0)
                    }
                } else if (arr.isNotEmpty()) {
                    // Without a dot the whole text counts as integer digits, so typing a seventh
                    // digit into "123456" restores "123456".
                    if (arr[0].length > 6) {
                        Handler().postDelayed({
                            etProductPrice.setText(Editable.Factory.getInstance().newEditable(tempString))

                        }, 0)
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        // Same two-decimal and six-digit rule as the price watcher, sharing the same tempString.
        etProductDiscount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                tempString=p0.toString()
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val arr = p0.toString().split(".")
                if (arr.size > 1) {
                    if (arr[1].length > 2) {
                        Handler().postDelayed({
                            etProductDiscount.setText(Editable.Factory.getInstance().newEditable(tempString))

                        }, 0)
                    }
                } else if (arr.isNotEmpty()) {
                    if (arr[0].length > 6) {
                        Handler().postDelayed({
                            etProductDiscount.setText(Editable.Factory.getInstance().newEditable(tempString))
                        }, 0)
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })

    }

    //Set-up product condition spinner.
    private fun setupConditionSpinner() {
        // The getter builds a fresh list on each read, so the spinner gets its own copy.
        val options = conditionList
        view!!.findViewById<MaterialSpinner>(R.id.spinner_condition).setItems(options)
        // Touching the spinner hides the soft keyboard; the result of hideSoftInputFromWindow is
        // returned as the consumed flag, so a touch that actually hid the keyboard is consumed by
        // this listener.
        view!!.findViewById<MaterialSpinner>(R.id.spinner_condition).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                return imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        })
        // Nothing is stored on selection; validate reads the spinner's text when the user submits.
        view!!.findViewById<MaterialSpinner>(R.id.spinner_condition).setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<String> {
            override fun onItemSelected(spinner: MaterialSpinner?, position: Int, l: Long, item: String?) {
                // An empty item shows the hint text in place of that item.
                if (item.isNullOrEmpty())
                    view!!.findViewById<MaterialSpinner>(R.id.spinner_condition).apply {
                        setHintColor(currentTextColor)
                        text = this.hint
                    }
            }
        })
        // validate compares the condition text with this same "select" string to tell an untouched
        // spinner from a chosen condition.
        view!!.findViewById<MaterialSpinner>(R.id.spinner_condition).setHint("select")
        // getColor(int) is the resources call without a theme argument; it colours the dropdown
        // popup background.
        view!!.findViewById<MaterialSpinner>(R.id.spinner_condition).popupWindow.contentView.
                setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))

    }

    //Set-up product size spinner.
    private fun setupSizeSpinner() {
        val options = sizeList
        view!!.findViewById<MaterialSpinner>(R.id.spinner_size).setItems(options)
        view!!.findViewById<MaterialSpinner>(R.id.spinner_size).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                return imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        })
        // Unlike the condition spinner, the size spinner gets no hint of its own, so an empty item
        // copies the condition spinner's hint and text colour.
        view!!.findViewById<MaterialSpinner>(R.id.spinner_size).setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<String> {
            override fun onItemSelected(spinner: MaterialSpinner?, position: Int, l: Long, item: String?) {
                if (item.isNullOrEmpty())
                    view!!.findViewById<MaterialSpinner>(R.id.spinner_size).apply {
                        setHintColor(view!!.findViewById<MaterialSpinner>(R.id.spinner_condition).getCurrentTextColor())
                        text = view!!.findViewById<MaterialSpinner>(R.id.spinner_condition).getHint()
                    }
            }
        })


        // Gives the size dropdown the same popup background as the condition spinner.
        view!!.findViewById<MaterialSpinner>(R.id.spinner_size).popupWindow.contentView.
                setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))
    }

    /**
     * Resets every slot to empty, dropping any chosen files; used at start-up and after a
     * successful "post similar".
     */
    private fun clearImageList() {
        imageList.clear()
        imageList.add(AddProductImage(null, null, null, 1))
        imageList.add(AddProductImage(null, null, null, 2))
        imageList.add(AddProductImage(null, null, null, 3))
        imageList.add(AddProductImage(null, null, null, 4))
        imageList.add(AddProductImage(null, null, null, 5))
    }

    /**
     * Rebuilt on each access; "N/A" is listed first, so it is the spinner's initial item.
     */
    private val sizeList: ArrayList<String>
        get() {
            val list = ArrayList<String>()
            list.add("N/A")
            list.add("XXS")
            list.add("XS")
            list.add("S")
            list.add("M")
            list.add("L")
            list.add("XL")
            list.add("XXL")
            list.add("XXXL")
            return list
        }

    /**
     * Five condition grades in display order, also rebuilt on every access.
     */
    private val conditionList: ArrayList<String>
        get() {
            val list = ArrayList<String>()
            list.add("New")
            list.add("Great")
            list.add("Good")
            list.add("Fair")
            list.add("Poor")
            return list
        }

    /**
     * Converts density-independent pixels to pixels and rounds, e.g. 10 dp on a 2.0-density screen
     * gives 20 px and on 1.5 gives 15 px.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    /**
     * Only Int payloads are handled; the Int is the tapped slot's index.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        if (data != null && data is Int) {
            iPosition = data
            // An index outside 0 to 4 maps to PRODUCT_IMAGE, but iPosition keeps the raw value, so
            // later imageList[iPosition] reads depend on the adapter sending 0 to 4.
            imagePos = when (iPosition) {
                0 -> ImagePos.PRODUCT_IMAGE
                1 -> ImagePos.PRODUCT_IMAGE_TWO
                2 -> ImagePos.PRODUCT_IMAGE_THREE
                3 -> ImagePos.PRODUCT_IMAGE_FOUR
                4 -> ImagePos.PRODUCT_IMAGE_FIVE
                else -> ImagePos.PRODUCT_IMAGE
            }
            // Permissions are requested only after the user picks a source, inside
            // showImageSourceSelectionDialog.
            checkPermissionsAndChoosePicture()
        }
    }


    /**
     * Checks run in a fixed order and the first failure shows its message and returns false; only
     * the image check can return true.
     */
    private fun validate(): Boolean {
        // Reading both spinner texts here fixes the size and condition values that addProduct will
        // send.
        strProductSize = view!!.findViewById<MaterialSpinner>(R.id.spinner_size).getText().toString()
        strProductCondition = view!!.findViewById<MaterialSpinner>(R.id.spinner_condition).getText().toString()

        // An empty name, description or price fails; discount is not checked and may be sent
        // empty.
        if ("" == etProductName.getText().toString()) {
            showToast("Please fill product name")
        } else if ("" == etProductDescription.getText().toString()) {
            showToast("Please fill product description")
        } else if ("" == etProductPrice.getText().toString()) {
            showToast("Please fill item price")
        } else if ("" == strProductCondition) {
            showToast("Please select condition")
        } else if ("" == strProductSize) {
            showToast("Please select size")
        } else if (!strProductCondition.equals("select")) {
            var counter = 0
            // files is rebuilt on every call in slot order, e.g. slots 1 and 3 filled gives
            // counter 2 and files [slot 1 file, slot 3 file], which passes.
            files = ArrayList<File>()
            for (mImageModel in imageList) {
                if (mImageModel.imageFile != null) {
                    counter++
                    (files as ArrayList<File>).add(mImageModel.imageFile)
                }
            }
            // At least two stored images are needed; one image or none shows the warning dialog
            // with tag 300 and returns false.
            if (counter >= 2) {
                return true
            } else {
                showWarningDialog("Add Image", "Please add product images. Minimum 2 images need to be uploaded")
            }
        } else
            showToast("Please select condition")
        return false
    }

    private fun initObserver() {
        // Emissions are pairs: a non-null second means the call failed, otherwise first holds the
        // response whose status 1 means success.
        viewModel.addProductResult.observe(this, Observer {
            // The progress dialog opened by addProduct is dismissed on every emission, null
            // included, before the result is inspected.
            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", Gson().toJson(it))
            if (it != null) {
                if (it.second != null) {
                    showToast("Oops! Something went wrong")
                } else {
                    val stringResponse = it.first!!
                    // A success message goes to the success dialog, whose OK returns tag 200 and
                    // drives what happens after posting.
                    if (stringResponse.status==1) {
                        showSuccessAlertDialog(stringResponse.data!!)
                    } else {
                        showToast(stringResponse.error)
                    }
                }
            }
        })
        // A true value lets the post go straight to addProduct; false or null shows the checkbox
        // confirmation dialog, whose Proceed later calls addProduct through the two-argument
        // onPositiveButtonClicked.
        viewModel.confirmAddProductResult.observe(this, Observer {
            if (iSaveOption == 0) {
                if (it != null && it) {
                    addProduct()
                } else {
                    // Save & Post and Save Similar Post differ only in this dialog's wording; both
                    // lead to the same addProduct call.
                    showProductInfoAlertDialog("Confirm Posting", "By tapping 'Proceed' your item will be posted on eThrift")
                }
            } else {
                if (it != null && it) {
                    addProduct()
                } else {
                    showProductInfoAlertDialog("Post Similar Product ?", "Your item has been posted. You are about to post a similar item")
                }
            }
        })
    }

    /**
     * Shows a non-cancellable progress dialog that stays until the addProductResult observer
     * dismisses it.
     */
    private fun addProduct() {
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        val productName = etProductName.text.toString()
        // Throws if the Category passed in the arguments has no categoryId.
        val categoryId = mCategoryData.categoryId!!
        val iPrice = etProductPrice.text.toString()
        val iDiscount = etProductDiscount.text.toString()
        val strDescription = etProductDescription.text.toString()
        // Sends the field texts as entered, the spinner values captured in validate and the files
        // list from validate, with empty strings in the two slots this form does not fill.
        viewModel.addProduct(productName, categoryId, "", iPrice, iDiscount, strDescription, "", strProductSize, strProductCondition, files)
    }

    /**
     * Despite the name it only shows the source dialog; the permission check runs after a source
     * is chosen.
     */
    private fun checkPermissionsAndChoosePicture() {
        showImageSourceSelectionDialog()
    }

    /**
     * Index 0 ("Take a picture") becomes action code 0 and any other index becomes 1, matching the
     * codes requestCameraAndStoragePermission expects.
     */
    private fun showImageSourceSelectionDialog() {
        Log.d(TAG, "showImageSourceSelectionDialog invoked")
        val builder = AlertDialog.Builder(activity)
        builder.setItems(arrayOf<CharSequence>("Take a picture", "Choose from gallery"),
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    if (which == 0) {
                        requestCameraAndStoragePermission(0)
                    } else {
                        requestCameraAndStoragePermission(1)
                    }
                })
        builder.setNegativeButton("Cancel", null)
        builder.setTitle("Select image source")
        builder.show()
    }

    /**
     * Requests camera and storage permissions at once with Dexter's multiple permission listener.
     * actionCode 0 opens the camera, 1 opens the gallery.
     */
    private fun requestCameraAndStoragePermission(actionCode: Int) {
        // Both permissions must be granted before either source opens, even for the gallery.
        Dexter.withActivity(activity).withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : MultiplePermissionsListener {
                    // Granted-all and permanently-denied are checked independently; when some
                    // permission is merely denied, not permanently, nothing happens and the slot
                    // stays as it was.
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {

                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            when (actionCode) {
                                0 -> getImageFromCameraCapture()
                                1 -> getImageFromGallery()
                            }
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied) {
                            // permission is denied permanently, navigate user to app settings
                            showSettingsDialog()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                        // Continues the request without showing any explanation, so the system
                        // prompt appears again.
                        token.continuePermissionRequest()
                    }
                }).withErrorListener { Log.d(TAG, "requestCameraAndStoragePermission -> Error occurred! ") }.onSameThread().check()
    }


    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS") { dialog, which ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }
        builder.show()
    }

    // navigating user to app settings
    private fun openSettings() {
        // Opens this app's system details page, where permissions can be granted by hand.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity!!.getPackageName(), null)
        intent.data = uri
        // onActivityResult only handles codes 70 and 80, so returning from settings with code 101
        // changes nothing.
        startActivityForResult(intent, 101)
    }

    private fun getImageFromGallery() {
        // Code 80 marks a gallery pick; the chosen image's content URI comes back in the result's
        // data.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, 80)
    }

    private fun getImageFromCameraCapture() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera writes the full photo to temp.jpg at the external storage root through a
        // FileProvider URI; resolveImageFromActivityResult reads that same file back.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUriOfFile(File(Environment.getExternalStorageDirectory(), "temp.jpg")))
        startActivityForResult(cameraIntent, 70)
    }

    private fun getUriOfFile(file: File?): Uri {
        // The authority is the package name plus ".provider"; FileProvider.getUriForFile throws
        // IllegalArgumentException if the file lies outside the paths configured for that
        // provider.
        val photoURI = FileProvider.getUriForFile(activity!!.applicationContext,
                activity!!.applicationContext.packageName + ".provider", file!!)
        return photoURI
    }

    private fun getCaptureImageOutputUri(): Uri? {
        var outputFileUri: Uri? = null
        // Returns null when external cache storage is unavailable.
        val getImage = activity!!.getExternalCacheDir()
        if (getImage != null) {
            // A file URI for profile.png in the external cache; resolveImageFromActivityResult
            // compares later URIs against this value.
            outputFileUri = Uri.fromFile(File(getImage.getPath(), "profile.png"))
        }
        return outputFileUri
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // handle result of pick image chooser
        if (resultCode == Activity.RESULT_OK) {
            // Gallery (80) and camera (70) share one handler; a cancelled or failed result leaves
            // the slot unchanged.
            if (requestCode == 80) {
                resolveImageFromActivityResult(data)
            } else if (requestCode == 70) {
                resolveImageFromActivityResult(data)
            }
        }

    }

    private fun resolveImageFromActivityResult(data: Intent?) {
        // getPickImageResultUri is called twice with the same input and returns the same URI both
        // times; gallery results give their content URI, and camera or null-data results give the
        // profile.png cache URI.
        if (getPickImageResultUri(data) != null) {
            // The loaded bitmap is EXIF-rotated before setBitmap compresses it into the slot's
            // file.
            picUri = getPickImageResultUri(data)
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(activity!!.getContentResolver(), picUri)
                setBitmap(rotateImageIfRequired(bitmap, picUri!!))
            } catch (e: FileNotFoundException) {
                // Only the cache URI gets the fallback below; a gallery URI that cannot be opened
                // is logged and the slot stays empty.
                if (picUri != getCaptureImageOutputUri()) {
                    e.printStackTrace()
                    return
                }
                try {
                    // Fallback for camera results: the photo is read from temp.jpg, where the
                    // camera wrote it, and that URI is also stored on the slot.
                    picUri = getUriOfFile(File(Environment.getExternalStorageDirectory(), "temp.jpg"))
                    imageList[iPosition].setImageUri(picUri!!)
                    val bitmap = MediaStore.Images.Media.getBitmap(activity!!.getContentResolver(), picUri)
                    setBitmap(rotateImageIfRequired(bitmap, picUri!!))
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        else if (data!!.getExtras()?.get("data") != null) {
            // When no URI was resolved but the result carries a "data" bitmap extra, that bitmap
            // is stored as is, without EXIF rotation.
            val bitmap = data.getExtras()!!.get("data") as Bitmap
            setBitmap(bitmap)
        } else {
            // Last resort reads temp.jpg directly; unlike the fallback above it skips EXIF
            // rotation, and an IOException here is not caught.
            picUri = getUriOfFile(File(Environment.getExternalStorageDirectory(), "temp.jpg"))
            imageList[iPosition].setImageUri(picUri!!)
            val bitmap = MediaStore.Images.Media.getBitmap(activity!!.getContentResolver(), picUri)
            setBitmap(bitmap)
        }

    }

    @Throws(IOException::class)
    private fun rotateImageIfRequired(thumbnail: Bitmap, selectedImage: Uri): Bitmap {
        // The URI's stream is opened only to read EXIF tags and is closed before any rotation.
        val ei: ExifInterface
        val input = activity!!.getContentResolver().openInputStream(selectedImage)
        // The support library's ExifInterface reads the stream on every version; a content URI's
        // path is no file path.
        if (Build.VERSION.SDK_INT > 23)
            ei = ExifInterface(input)
        else
            ei = ExifInterface(input)
        input?.close()

        // A missing orientation tag reads as ORIENTATION_UNDEFINED and falls to the else branch.
        val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

        // Only the three pure rotations are applied; flipped or transposed orientations return the
        // bitmap unchanged.
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(thumbnail, 90f)

            ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(thumbnail, 180f)

            ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(thumbnail, 270f)

            else -> thumbnail
        }
    }

    /**
     * Builds a rotated copy with filtering; 90 or 270 degrees swaps the sides, so a 4000 by 3000
     * bitmap becomes 3000 by 4000, and the source bitmap is left unrecycled here.
     */
    private fun rotateImage(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        // createBitmap returns a new bitmap whenever the matrix rotates.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height,
                matrix, true)
    }

    /**
     * The bitmap is recycled once it is written, so callers must not use it afterwards. The file
     * goes into the slot chosen in onItemClick if it was stored.
     */
    private fun setBitmap(bitmap: Bitmap) {
        // The file is checked with exists() because storeBitmapIntoFile deletes it when writing
        // fails but still returns it.
        val imgFile = storeBitmapIntoFile(bitmap)
        if (imgFile.exists())
            imageList[iPosition].imageFile = imgFile
        bitmap.recycle()
        // The whole list is redrawn even when no file was stored.
        imageChangerAdapter?.notifyDataSetChanged()
    }

    /**
     * Get the URI of the selected image.<br></br>
     * Will return the correct URI for camera and gallery image.
     *
     * @param data the returned data of the activity result
     */
    fun getPickImageResultUri(data: Intent?): Uri? {
        // A null intent counts as a camera result, so the data!! below only runs for a non-null
        // intent.
        var isCamera = true
        if (data != null) {
            val action = data.action
            isCamera = action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        // Camera results map to the cache URI from getCaptureImageOutputUri, which may be null;
        // other results use the intent's data URI.
        return if (isCamera) getCaptureImageOutputUri() else data!!.data
    }

    /**
     * Compressed as JPEG at quality 70 into a file named by the current milliseconds. The File is
     * returned even if writing fails, but then deleted, so callers check that it exists.
     */
    private fun storeBitmapIntoFile(thumbnail: Bitmap): File {
        // The whole JPEG is encoded into memory first, so only the copy to disk can fail and
        // trigger the delete below.
        val outStream = ByteArrayOutputStream()
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 70, outStream)
        // Names come from the current milliseconds in the external storage root, so two stores in
        // the same millisecond use the same file.
        val imgFile = File(Environment.getExternalStorageDirectory(), "${System.currentTimeMillis()}.jpg")
        try {
            // createNewFile returns false for an existing file, which is ignored; FileOutputStream
            // then truncates and rewrites it.
            imgFile.createNewFile()
            val fo = FileOutputStream(imgFile)
            try {
                fo.write(outStream.toByteArray())
            } finally {
                fo.close()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            imgFile.delete()
        } catch (e: IOException) {
            e.printStackTrace()
            imgFile.delete()
        }
        return imgFile
    }

    /**
     * The tag is ignored: warning, error and confirmation dialogs are all dismissed, while the
     * success dialog is not.
     */
    override fun onNegativeButtonClicked(tag: Int) {
        hideErrorsAlertDialog()
        hideProductInfoAlertDialog()
        hideWarningDialog()
    }

    override fun onPositiveButtonClicked(tag: Int) {
        hideErrorsAlertDialog()
        hideWarningDialog()
        // Only tag 200, from the success dialog, triggers any action; tags 300 (warning) and 400
        // (error) just close those dialogs.
        when (tag) {
            200 -> {
                hideSuccessAlertDialog()
                // Save & Post reports RESULT_OK with "result" = "1" and finishes after 500 ms.
                // Save Similar Post reports the same, so that the grid reloads when the form is left.
                if (iSaveOption == 0) {
                    val intent = Intent()
                    intent.putExtra("result", "1")
                    activity!!.setResult(Activity.RESULT_OK, intent)
                    Handler().postDelayed({ activity!!.finish() }, 500)
                } else {
                    activity!!.setResult(Activity.RESULT_OK, Intent().putExtra("result", "1"))
                    // Only the images and the product name are reset; description, price, discount
                    // and both spinners keep their values for the similar listing.
                    clearImageList()
                    imageChangerAdapter?.notifyDataSetChanged()
                    etProductName.text = Editable.Factory.getInstance().newEditable("")
                }
            }

        }
    }

    /**
     * Called through the nullable overload when the confirmation dialog (tag 500) is confirmed;
     * the checkbox state is saved with a flag for the save mode, and addProduct runs whether or
     * not the box is checked.
     */
    fun onPositiveButtonClicked(tag: Int, isChecked: Boolean) {
        hideProductInfoAlertDialog()
        // iSaveOption != 0 is true for Save Similar Post, so each save mode stores its own
        // checkbox answer.
        viewModel.saveConfirmAddProductValue(isChecked, iSaveOption != 0)
        addProduct()
    }

    /**
     * Each show method dismisses the previous dialog of its kind first and passes a tag (300
     * warning, 400 error, 200 success, 500 confirmation) that comes back in the button callbacks.
     */
    private fun showWarningDialog(title: String, error: String) {
        hideWarningDialog()
        warningDialog = WarningDialog.newInstance(context, title, error, "OK", this, 300)
        warningDialog!!.show(fragmentManager, "warning_dialog")
    }

    private fun showErrorAlertDialog(error: String) {
        hideErrorsAlertDialog()
        alertDialog = ErrorAlertDialog.newInstance(context, "Error", error, "OK", this, 400)
        alertDialog!!.show(fragmentManager, "error_dialog")
    }

    private fun showSuccessAlertDialog(message: String) {
        hideSuccessAlertDialog()
        successDialog = SuccessAlertDialog.newInstance(context, "Success", message, "OK", this, 200)
        successDialog!!.show(fragmentManager, "success_dialog")
    }

    /**
     * Unlike the other show methods, this one does not dismiss an earlier confirmation dialog
     * before replacing the field.
     */
    private fun showProductInfoAlertDialog(title: String, info: String) {
        productInfoDialog = CheckBoxInfoDialouge.newInstance(context, title, info, "Proceed", "Cancel", this, 500)
        productInfoDialog!!.show(fragmentManager, "info_dialog")
    }

    /**
     * Each hide method is a no-op while its field is still null.
     */
    private fun hideWarningDialog() {
        warningDialog?.dismiss()
    }

    private fun hideErrorsAlertDialog() {
        alertDialog?.dismiss()
    }

    private fun hideSuccessAlertDialog() {
        successDialog?.dismiss()
    }

    private fun hideProductInfoAlertDialog() {
        productInfoDialog?.dismiss()
    }
}
