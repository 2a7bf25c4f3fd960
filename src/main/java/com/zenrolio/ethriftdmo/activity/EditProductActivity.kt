/*
 * Lets the user edit or delete one existing product: the ProductDetails passed in the launching
 * Intent fill the text fields, the two spinners and the image slots, and update and delete
 * requests go to EditProductViewModel. Each image is compressed to a JPEG file and stored in a
 * slot of imageList, and validate uploads those files. This applies both to images Glide downloads
 * for the product and to images the user picks from the camera or gallery. Picking runs as a
 * chain: a slot click records iPosition, then a source dialog, a Dexter permission request and an
 * external activity, and finally onActivityResult decodes, rotates and saves the bitmap into that
 * slot. Responses arrive through the two LiveData observers set up in initObserver, which dismiss
 * the progress dialog that validate and deleteProduct show.
 */
package com.zenrolio.ethriftdmo.activity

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
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.helper.GridSpacingItemDecoration
import com.zenrolio.ethriftdmo.adapter.recyclerview.AddItemImageRecyclerAdapter
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.dialog.alert.ConfirmAlertDialog
import com.zenrolio.ethriftdmo.dialog.alert.ErrorAlertDialog
import com.zenrolio.ethriftdmo.dialog.alert.SuccessAlertDialog
import com.zenrolio.ethriftdmo.model.bean.AddProductImage
import com.zenrolio.ethriftdmo.model.bean.ProductDetails
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.view.custom.edittext.DosisEditText
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.zenrolio.ethriftdmo.viewmodel.activity.EditProductViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.jaredrummler.materialspinner.MaterialSpinner
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Serves as the button callback for all three alert dialogs, dispatching on their tags 100, 500
 * and 501, and as the click callback for the image slot adapter.
 */
class EditProductActivity : BaseActivity(), PopupButtonCallback, RecyclerItemClickCallback {
    private val TAG = "EditProductActivity"

    private lateinit var mToolbar: Toolbar

    private lateinit var viewModel: EditProductViewModel
    /**
     * The three dialog fields are kept so each show method can dismiss its previous instance
     * first, and so any button click can dismiss all of them.
     */
    private var alertDialog: ErrorAlertDialog? = null
    private var mConfirmAlertDialog: ConfirmAlertDialog? = null
    private var successAlertDialog: SuccessAlertDialog? = null
    /**
     * Set from the launching Intent in onCreate before initViews reads it; productId must be
     * non-null when saving or deleting, and productCategory when saving, because both are
     * unwrapped with !!.
     */
    private lateinit var mProductDetails: ProductDetails

    private lateinit var etProductName: DosisEditText
    private lateinit var etProductDescription: DosisEditText
    private lateinit var etProductPrice: DosisEditText
    private lateinit var etProductDiscount: DosisEditText

    /**
     * URI of the image being decoded in resolveImageFromActivityResult; it is reassigned to the
     * temp.jpg FileProvider URI whenever that file is read instead.
     */
    private var picUri: Uri? = null

    /**
     * Index into imageList of the slot that the next camera or gallery image fills; onItemClick
     * sets it and the one-argument setBitmap reads it, and it stays 0 until a slot is clicked.
     */
    private var iPosition = 0
    /**
     * Holds five slots after clearImageList; a slot counts as filled once its imageFile is set,
     * and only set files are uploaded.
     */
    private val imageList = ArrayList<AddProductImage>()
    private var imageChangerAdapter: RecyclerView.Adapter<*>? = null

    /**
     * Shared by both price watchers: holds the field's text from just before each edit, so an edit
     * that breaks the format can be rolled back.
     */
    private var tempString: String = ""

    /**
     * Filled by the setup spinner methods, which initViews calls before it looks up the product's
     * size in sizeList.
     */
    private lateinit var sizeList: List<String>
    private lateinit var conditionList: List<String>

    /**
     * Copied from the spinners' displayed text at the start of validate and sent unchanged.
     */
    private var strProductCondition = ""
    private var strProductSize = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_product)

        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        title = "Edit Product"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        etProductName = findViewById(R.id.etProductName)
        etProductDescription = findViewById(R.id.etProductDescription)
        etProductPrice = findViewById(R.id.et_price_for_add_prooduct)
        etProductDiscount = findViewById(R.id.et_discount_for_add_prooduct)

        val factory = InjectorUtils.provideEditProductViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, factory).get(EditProductViewModel::class.java)

        // The launcher must put a Bundle under "ACTIVITY_BUNDLE_EXTRA" that holds a ProductDetails
        // under "DATA"; if either is missing, the call or the cast throws here.
        val bundle = intent.getBundleExtra("ACTIVITY_BUNDLE_EXTRA")
        mProductDetails = bundle.getSerializable("DATA") as ProductDetails

        // initObserver needs viewModel and initViews needs mProductDetails, so both assignments
        // above must come first.
        initObserver()
        initViews()
        // Every save goes through validate, which sends the request only once all of its checks
        // pass.
        findViewById<DosisTextView>(R.id.tvSaveAndPost).setOnClickListener {
            validate()
        }
    }


    /**
     * The inflated menu supplies action_delete, which onOptionsItemSelected handles.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_delete, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Home is the toolbar up arrow enabled in onCreate. Delete only opens the confirmation
        // dialog; the request itself starts from onPositiveButtonClicked with tag 100.
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.action_delete -> {
                onClickDeleteProduct()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun initViews() {
        // Hides the second save button and relabels the first as update for this edit screen.
        findViewById<DosisTextView>(R.id.tvSaveAndPostSimilar).visibility = View.GONE
        findViewById<DosisTextView>(R.id.tvSaveAndPost).text =
            resources.getString(R.string.action_update)
        findViewById<RecyclerView>(R.id.rvProductImages).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvProductImages).addItemDecoration(
            GridSpacingItemDecoration(
                5,
                dpToPx(10),
                true
            )
        )

        // The slots must exist before the adapter is attached and before the Glide callbacks below
        // write into them by index.
        clearImageList()
        imageChangerAdapter = AddItemImageRecyclerAdapter(this, imageList, this)
        findViewById<RecyclerView>(R.id.rvProductImages).adapter = imageChangerAdapter

        // Must run before the size prefill below, which reads sizeList.
        setupConditionSpinner()
        setupSizeSpinner()

        // Limits the price to at most 6 characters when the text has no dot, and to at most 2
        // characters after the first dot; an edit that breaks either rule is undone by restoring
        // tempString. The 6-character check is made only when the text holds no dot.
        etProductPrice.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                tempString = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Example: "12.345" splits into ["12", "345"], whose second part has 3 characters,
                // so the field reverts to the pre-edit "12.34". "1234567", typed after "123456",
                // is one part of length 7, so it reverts to "123456".
                val str: List<String> = s.toString().split(".")

                if (str.size > 1) {
                    if (str[1].length > 2) {
                        // The reset is posted, not done inline, so the text is replaced after the
                        // current change callback returns rather than from inside it. The new text
                        // fires the watcher again, and the restored text passes the checks.
                        Handler().postDelayed({
                            etProductPrice.text = Editable.Factory.getInstance().newEditable(tempString)
                        }, 0)
                    }
                } else {
                    if (str.isNotEmpty()) {
                        if (str[0].length > 6) {
                            Handler().postDelayed({
                                etProductPrice.text = Editable.Factory.getInstance().newEditable(tempString)
                            }, 0)
                        }
                    }
                }
            }
        })

        // Same rules as the price watcher, and it shares tempString with it.
        etProductDiscount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                tempString = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val str = s.toString().split(".")

                if (str.size > 1) {
                    if (str[1].length > 2) {
                        Handler().postDelayed({
                            etProductDiscount.text = Editable.Factory.getInstance().newEditable(tempString)
                        }, 0)
                    }
                } else {
                    if (str.isNotEmpty()) {
                        if (str[0].length > 6) {
                            Handler().postDelayed({
                                etProductDiscount.text = Editable.Factory.getInstance().newEditable(tempString)
                            }, 0)
                        }
                    }
                }
            }

        })

        // Each field is filled only when the product has a value; these text assignments also run
        // the watchers above.
        if (mProductDetails.productName != null) {
            etProductName.text =
                Editable.Factory.getInstance().newEditable(mProductDetails.productName)
        }
        if (mProductDetails.productDescription != null) {
            etProductDescription.text =
                Editable.Factory.getInstance().newEditable(mProductDetails.productDescription)
        }
        if (mProductDetails.productPrice != null) {
            etProductPrice.text =
                Editable.Factory.getInstance().newEditable(mProductDetails.productPrice)
        }
        if (mProductDetails.discountPrice != null) {
            etProductDiscount.text =
                Editable.Factory.getInstance().newEditable(mProductDetails.discountPrice)
        }
        // The condition is shown by setting the spinner text directly rather than by selecting an
        // index, so the stored string is displayed as it is; black replaces the hint colour.
        if (mProductDetails.condition != null) {
            findViewById<MaterialSpinner>(R.id.spinner_condition)
                .setTextColor(ContextCompat.getColor(this, R.color.color_black))
            findViewById<MaterialSpinner>(R.id.spinner_condition).text =
                mProductDetails.condition!!
        }
        if (mProductDetails.size != null) {
            // The size is matched to sizeList by exact string; for example "M" gives index 4.
            findViewById<MaterialSpinner>(R.id.spinner_size).selectedIndex =
                sizeList.indexOf(mProductDetails.size!!)
        }
        if (mProductDetails.mainImage != null) {
            if (mProductDetails.mainImage != null) {
                // Downloads the main image as a Bitmap and, once it is ready, writes it to a file
                // in slot 0; a failed load leaves the slot empty. Returning false from both
                // callbacks lets Glide continue its normal handling.
                Glide.with(this)
                    .asBitmap()
                    .load(mProductDetails.mainImage)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.no_image)
                            .error(R.drawable.no_image)
                    )
                    .listener(object : RequestListener<Bitmap> {
                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            setBitmap(resource!!, 0)
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                    })
                    .submit()
            }
        }

        if (mProductDetails.productImages != null) {
            // The loop starts at 1 so that extra image k (list index k-1) lands in slot k, after
            // the main image in slot 0; for example, two extra images fill slots 1 and 2. Each
            // callback captures its own i, so slot order does not depend on which download
            // finishes first.
            for (i in 1..mProductDetails.productImages!!.size) {
                Glide.with(this)
                    .asBitmap()
                    .load(mProductDetails.productImages!![i - 1])
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.no_image)
                            .error(R.drawable.no_image)
                    )
                    .listener(object : RequestListener<Bitmap> {
                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            setBitmap(resource!!, i)
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                    })
                    .submit()
            }
        }
    }

    /**
     * Used for downloaded images: saves the bitmap to a new JPEG file and puts it in the given
     * slot, leaving the slot as it was if the write failed. Unlike the one-argument overload, it
     * does not recycle the bitmap.
     */
    private fun setBitmap(bitmap: Bitmap, position: Int) {
        val file: File = storeBitmapIntoFile(bitmap)
        if (file.exists()) imageList[position].imageFile = file

        imageChangerAdapter?.notifyDataSetChanged()
    }

    private fun setupConditionSpinner() {
        conditionList = getConditionList()
        findViewById<MaterialSpinner>(R.id.spinner_condition).setItems(conditionList)
        // Hides the soft keyboard when the spinner is touched; the lambda returns the result of
        // the hide call.
        findViewById<MaterialSpinner>(R.id.spinner_condition).setOnTouchListener { v, event ->
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        findViewById<MaterialSpinner>(R.id.spinner_condition).setOnItemSelectedListener(object :
            MaterialSpinner.OnItemSelectedListener<String> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: String?) {
                // Only choosing index 0 ("New") gets extra handling: the hint colour is set to the
                // text colour and the text is written explicitly.
                if (position == 0) {
                    findViewById<MaterialSpinner>(R.id.spinner_condition).setHintColor(
                        findViewById<MaterialSpinner>(R.id.spinner_condition).currentTextColor
                    )
                    findViewById<MaterialSpinner>(R.id.spinner_condition).text =
                        conditionList[position]
                }
            }
        })
        findViewById<MaterialSpinner>(R.id.spinner_condition).hint = "select"
        findViewById<MaterialSpinner>(R.id.spinner_condition).popupWindow.contentView
            .setBackgroundColor(this.resources.getColor(R.color.color_ButtonPrevColor))
    }

    /**
     * Set up like the condition spinner but with no hint; selecting index 0 ("N/A") sets its hint
     * colour, using the condition spinner's text colour.
     */
    private fun setupSizeSpinner() {
        sizeList = getSizeList()
        findViewById<MaterialSpinner>(R.id.spinner_size).setItems(sizeList)
        findViewById<MaterialSpinner>(R.id.spinner_size).setOnTouchListener { v, event ->
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        findViewById<MaterialSpinner>(R.id.spinner_size).setOnItemSelectedListener(object :
            MaterialSpinner.OnItemSelectedListener<String> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, p2: Long, item: String?) {
                if (position == 0)
                    findViewById<MaterialSpinner>(R.id.spinner_size)
                        .setHintColor(findViewById<MaterialSpinner>(R.id.spinner_condition).currentTextColor)
            }
        })
        findViewById<MaterialSpinner>(R.id.spinner_size).popupWindow.contentView
            .setBackgroundColor(this.resources.getColor(R.color.color_ButtonPrevColor))
    }

    /**
     * Resets to five empty slots with ids 1 to 5; every slot index used elsewhere must stay
     * between 0 and 4.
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
     * Order matters: the prefill maps a size to its index in this list, and "N/A" is index 0.
     */
    private fun getSizeList(): ArrayList<String> {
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

    private fun getConditionList(): ArrayList<String> {
        val list = ArrayList<String>()
        list.add("New")
        list.add("Great")
        list.add("Good")
        list.add("Fair")
        list.add("Poor")
        return list
    }

    /**
     * Example: 10 dp at a density of 1.5 gives 15 px, and at 2.625 gives 26.25, rounded to 26.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources

        return Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                r.displayMetrics
            )
        )
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing one message; the
     * image count is checked only after the text fields and spinners pass.
     */
    private fun validate() {
        strProductSize = findViewById<MaterialSpinner>(R.id.spinner_size).text.toString()
        strProductCondition = findViewById<MaterialSpinner>(R.id.spinner_condition).text.toString()

        when {
            "" == etProductName.text.toString() -> showToast("Please fill product name")
            "" == etProductDescription.text.toString() -> showToast("Please fill product description")
            "" == etProductPrice.text.toString() -> showToast("Please fill item price")
            "" == strProductCondition -> showToast("Please select condition")
            "" == strProductSize -> showToast("Please select size")
            else -> {
                // Only slots with a saved file count, taken in slot order; for example, slots 0
                // and 3 filled gives countImg 2, which is enough to send.
                val imageFileList = ArrayList<File>()
                var countImg = 0
                imageList.forEach {
                    if (it.imageFile != null) {
                        countImg++
                        imageFileList.add(it.imageFile!!)
                    }
                }
                when {
                    // "select" is the hint set in setupConditionSpinner, so it counts as no
                    // condition chosen.
                    strProductCondition == "select" -> showToast("Please select condition")
                    countImg < 2 -> showErrorAlertDialog("Please add product images. Minimum 2 images need to be uploaded")
                    else -> {
                        when {
                            // A blank discount is written back into the field as "0" before
                            // sending, so the field shows the value that is sent.
                            etProductDiscount.text.toString() == "" -> {
                                etProductDiscount.text = Editable.Factory.getInstance().newEditable("0")
                            }
                        }

                        // The editProductResult observer dismisses this dialog when the response
                        // arrives.
                        ProgressUtils.showProgressDialog("", "Loading", this, false)
                        // The two empty strings are sent as fixed values; productId and
                        // productCategory come from the product passed in, not from the form.
                        viewModel.editProduct(
                            mProductDetails.productId!!,
                            etProductName.text.toString(),
                            mProductDetails.productCategory!!,
                            "",
                            etProductPrice.text.toString(),
                            etProductDiscount.text.toString(),
                            etProductDescription.text.toString(),
                            "",
                            strProductSize,
                            strProductCondition,
                            imageFileList
                        )
                    }
                }
            }
        }
    }

    /**
     * Reached only from the confirmation dialog's positive button (tag 100); the
     * deleteProductResult observer dismisses the progress dialog.
     */
    private fun deleteProduct() {
        ProgressUtils.showProgressDialog("", "Loading", this, false)
        viewModel.deleteProduct(mProductDetails.productId!!)
    }

    /**
     * Acts only on an Int payload, which it stores as the slot index the next chosen image will
     * fill before the source dialog opens.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        if (data != null && data is Int) {
            iPosition = data

            checkPermissionsAndChoosePicture()
        }
    }

    /**
     * Both observers read the value as a pair: a non-null second element means failure, and
     * otherwise first holds the response, where status 1 means success. A null value shows a plain
     * error toast, and every value first dismisses the progress dialog.
     */
    private fun initObserver() {
        viewModel.editProductResult.observe(this, Observer {
            ProgressUtils.dismissProgressDialog()

            Log.d("DATA", Gson().toJson(it))
            it?.let { kPairData ->
                when {
                    kPairData.second != null -> showToast("Oops! Something went wrong")
                    else -> kPairData.first!!.let { kData ->
                        val intent = Intent()
                        // On success the caller gets RESULT_OK with the extra "result" set to "1",
                        // and this screen closes.
                        if (kData.status == 1) {
                            showToast(kData.data)
                            intent.putExtra("result", "1")
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else
                            showToast(kData.error)
                    }
                }
            } ?: showToast("error")
        })
        viewModel.deleteProductResult.observe(this, Observer {
            ProgressUtils.dismissProgressDialog()

            Log.d("DATA", Gson().toJson(it))
            it?.let { kPairData ->
                when {
                    kPairData.second != null -> showToast("Oops! Something went wrong")
                    else -> kPairData.first!!.let { kData ->
                        if (kData.status == 1)
                            // A successful delete does not finish here; the success dialog's
                            // button (tag 501) does that in onPositiveButtonClicked.
                            showSuccessAlertDialog(kData.data!!)
                        else
                            showToast(kData.error)
                    }
                }
            } ?: showToast("error")
        })
    }

    /**
     * Permissions are not checked at this point; they are requested after the user picks a source.
     */
    private fun checkPermissionsAndChoosePicture() {
        showImageSourceSelectionDialog()
    }

    private fun showImageSourceSelectionDialog() {
        Log.d(TAG, "showImageSourceSelectionDialog invoked")
        val builder = AlertDialog.Builder(this)
        // Item 0 is the camera and item 1 the gallery, and that index is passed on as the source
        // type.
        builder.setItems(arrayOf<CharSequence>("Take a picture", "Choose from gallery")
        ) { dialog, which ->
            dialog.dismiss()
            //pick from camera
            if (which == 0) {
                requestCameraAndStoragePermission(0)
            } else {
                requestCameraAndStoragePermission(1)
            }
        }
        builder.setNegativeButton("Cancel", null)
        builder.setTitle("Select image source")
        builder.show()
    }

    /**
     * Camera and storage permissions are both requested for either source. The two checks below
     * are independent: if a report lacks a grant and also holds a permanent denial, no picker
     * opens and only the settings dialog appears.
     */
    private fun requestCameraAndStoragePermission(type: Int) {
        Dexter.withActivity(this@EditProductActivity)
            .withPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    // check if all permissions are granted
                    if (report!!.areAllPermissionsGranted()) {
                        when (type) {
                            0 -> {
                                getImageFromCameraCapture()
                            }
                            1 -> {
                                getImageFromGallery()
                            }
                        }
                    }

                    // check for permanent denial of any permission
                    if (report.isAnyPermissionPermanentlyDenied) {
                        showSettingsDialog()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>?,
                    token: PermissionToken?
                ) {
                    // Continues the request at once, without showing any explanation first.
                    token!!.continuePermissionRequest()
                }
            }).withErrorListener(object : PermissionRequestErrorListener {
                override fun onError(error: DexterError?) {
                    Log.d(
                        TAG,
                        "requestCameraAndStoragePermission -> Error occurred! "
                    )
                }

            }).onSameThread().check()
    }

    /**
     * Offers the app's system settings page, where a permanently denied permission can still be
     * granted.
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS", DialogInterface.OnClickListener { di, i ->
            di.cancel()
            openSettings()
        })
        builder.setNegativeButton("Cancel", DialogInterface.OnClickListener { di, i ->
            di.cancel()
        })
        builder.show()
    }

    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        // Request code 101 has no case in onActivityResult, so returning from settings does
        // nothing here and the user has to choose a source again.
        startActivityForResult(intent, 101)
    }

    private fun getImageFromGallery() {
        // The result comes back with request code 80.
        startActivityForResult(
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
            80
        )
    }

    private fun getImageFromCameraCapture() {
        // Tells the camera to write the full picture to temp.jpg at the external storage root
        // through a FileProvider URI; the result comes back with request code 70.
        val captureImage = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        captureImage.putExtra(
            MediaStore.EXTRA_OUTPUT,
            getUriOfFile(File(Environment.getExternalStorageDirectory(), "temp.jpg"))
        )
        startActivityForResult(captureImage, 70)
    }

    private fun getUriOfFile(file: File?): Uri {
        // The authority is the package name plus ".provider"; FileProvider throws
        // IllegalArgumentException for a file outside the paths configured for that authority.
        val uri = FileProvider.getUriForFile(
            applicationContext,
            applicationContext.packageName + ".provider", file!!
        )
        return uri
    }

    /**
     * Returns a file URI for profile.png in the app's external cache directory, or null when that
     * directory is unavailable; getPickImageResultUri returns it for camera results.
     */
    private fun getCaptureImageOutputUri(): Uri? {
        var outputFileUri: Uri? = null
        val getImage = externalCacheDir
        if (getImage != null) {
            outputFileUri = Uri.fromFile(File(getImage.path, "profile.png"))
        }
        return outputFileUri
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored, and both sources share the same decoding.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                80 -> //By Gallary
                {
                    resolveImageFromActivityResult(data)
                }
                70 -> //By Camera
                {
                    resolveImageFromActivityResult(data)
                }
            }
        }
    }

    /**
     * Decodes the picked or captured image, corrects its orientation from EXIF and saves it into
     * slot iPosition. Camera trace: with no result Intent, getPickImageResultUri returns the
     * profile.png cache URI. If that file is missing, getBitmap throws FileNotFoundException while
     * picUri still equals that URI, so the catch reloads temp.jpg, the file the camera was told to
     * write.
     */
    private fun resolveImageFromActivityResult(data: Intent?) {
        //Get our saved file into a bitmap object:
        if (getPickImageResultUri(data) != null) {
            picUri = getPickImageResultUri(data)
            try {
                var bitmap = MediaStore.Images.Media.getBitmap(
                    contentResolver,
                    picUri
                )
                bitmap = rotateImageIfRequired(bitmap, picUri!!)
                setBitmap(bitmap)
            } catch (e: FileNotFoundException) {
                // Only the camera's cache URI gets the temp.jpg retry; a gallery URI that cannot
                // be opened just logs the error and leaves the slot unchanged.
                if (picUri != getCaptureImageOutputUri()) {
                    e.printStackTrace()
                    return
                }
                try {
                    picUri = getUriOfFile(File(Environment.getExternalStorageDirectory(), "temp.jpg"))
                    var bitmap = MediaStore.Images.Media.getBitmap(
                        contentResolver,
                        picUri
                    )
                    bitmap = rotateImageIfRequired(bitmap, picUri!!)
                    setBitmap(bitmap)
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            // Reached when no URI was found: a Bitmap under the "data" extra is used as it is,
            // otherwise temp.jpg is read without EXIF rotation.
            if (data!!.extras?.get("data") is Bitmap) {
                val thumbnail = data.extras!!["data"] as Bitmap?
                setBitmap(thumbnail!!)
            } else {
                picUri = getUriOfFile(File(Environment.getExternalStorageDirectory(), "temp.jpg"))
                val bitmap = MediaStore.Images.Media.getBitmap(
                    contentResolver,
                    picUri
                )
                setBitmap(bitmap)
            }
        }
    }

    /**
     * Opens a second stream on the same URI only to read the EXIF orientation tag. Only 90, 180
     * and 270 produce a new rotated bitmap; any other value, including undefined or a flip,
     * returns the input unchanged.
     */
    private fun rotateImageIfRequired(thumbnail: Bitmap, selectedImage: Uri): Bitmap {
        val ei: ExifInterface
        val orientation: Int
        val ims = contentResolver.openInputStream(selectedImage)
        // The support library's ExifInterface reads the stream on every version; a content URI's
        // path is no file path.
        if (Build.VERSION.SDK_INT > 23) {
            ei = ExifInterface(ims)
            orientation = ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
        } else {
            ei = ExifInterface(ims)
            orientation = ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
        }
        ims?.close()

        var rotatedBitmap: Bitmap = thumbnail

        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 ->
                rotatedBitmap = rotateImage(thumbnail, 90f)

            ExifInterface.ORIENTATION_ROTATE_180 ->
                rotatedBitmap = rotateImage(thumbnail, 180f)

            ExifInterface.ORIENTATION_ROTATE_270 ->
                rotatedBitmap = rotateImage(thumbnail, 270f)

            ExifInterface.ORIENTATION_NORMAL -> rotatedBitmap = thumbnail
        }

        return rotatedBitmap
    }

    /**
     * Creates a new bitmap through a rotation matrix with filtering on; at 90 or 270 degrees width
     * and height swap, so 4000×3000 becomes 3000×4000. The source bitmap is not recycled here.
     */
    private fun rotateImage(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height,
            matrix, true)
    }

    /**
     * Used for camera and gallery images: fills slot iPosition, replacing any file already there,
     * then recycles the bitmap, so callers must not use it afterwards.
     */
    private fun setBitmap(bitmap: Bitmap) {
        val file: File = storeBitmapIntoFile(bitmap)
        if (file.exists()) imageList[iPosition].imageFile = file
        bitmap.recycle()
        imageChangerAdapter?.notifyDataSetChanged()
    }

    /**
     * Treats the result as a camera result when there is no Intent or its action is
     * ACTION_IMAGE_CAPTURE, and in that case ignores the Intent's data; otherwise it returns the
     * Intent's data URI, such as a gallery content URI.
     */
    fun getPickImageResultUri(data: Intent?): Uri? {
        var isCamera = true
        if (data != null) {
            val action = data.action
            isCamera = action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        return if (isCamera) getCaptureImageOutputUri() else data!!.data
    }

    /**
     * Saves as JPEG at quality 70, named by the current time in milliseconds, at the external
     * storage root. Write errors are logged and the file is deleted, so callers check that it
     * exists.
     */
    private fun storeBitmapIntoFile(thumbnail: Bitmap): File {
        // The whole JPEG is built in memory first, then written in a single call.
        val bytes = ByteArrayOutputStream()
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 70, bytes)
        val destination = File(
            Environment.getExternalStorageDirectory(),
            System.currentTimeMillis().toString() + ".jpg"
        )

        try {
            destination.createNewFile()
            // use closes the stream even when write throws; the catch blocks then delete the
            // partial file.
            FileOutputStream(destination).use { fo ->
                fo.write(bytes.toByteArray())
            }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            destination.delete()
        } catch (e: IOException) {
            e.printStackTrace()
            destination.delete()
        }

        return destination
    }

    /**
     * Every dialog is dismissed whatever the tag, so any negative button closes all open alerts.
     */
    override fun onNegativeButtonClicked(tag: Int) {
        hideErrorAlertDialog()
        hideSuccessAlertDialog()
        hideConfirmLogoutAlertDialog()
    }

    /**
     * Tag 100 is the delete confirmation and 501 the delete success dialog; the error dialog's tag
     * 500 only dismisses.
     */
    override fun onPositiveButtonClicked(tag: Int) {
        hideErrorAlertDialog()
        hideSuccessAlertDialog()
        hideConfirmLogoutAlertDialog()
        when (tag) {
            100 -> deleteProduct()
            501 -> {
                // Passes the same key and value that a successful edit puts in its result Intent.
                setActivityResult("result", "1")
                finish()
            }
        }
    }

    /**
     * Replaces any previous error dialog; tag 500 has no case in onPositiveButtonClicked, so Ok
     * only closes it.
     */
    private fun showErrorAlertDialog(error: String) {
        hideErrorAlertDialog()

        alertDialog = ErrorAlertDialog.newInstance(
            this,
            "Error",
            error,
            "Ok",
            this,
            500
        )
        alertDialog!!.show(supportFragmentManager, "error_dialog")
    }

    private fun hideErrorAlertDialog() {
        alertDialog?.dismiss()
    }

    /**
     * Tag 501 makes this dialog's Ok button finish the activity.
     */
    private fun showSuccessAlertDialog(message: String) {
        hideSuccessAlertDialog()

        successAlertDialog = SuccessAlertDialog.newInstance(
            this,
            "Success",
            message,
            "Ok",
            this,
            501
        )
        successAlertDialog!!.show(supportFragmentManager, "error_dialog")
    }

    private fun hideSuccessAlertDialog() {
        successAlertDialog?.dismiss()
    }

    /**
     * Tag 100 sends a Yes click to deleteProduct, while No only closes the dialog.
     */
    private fun onClickDeleteProduct() {
        hideConfirmLogoutAlertDialog()
        mConfirmAlertDialog = ConfirmAlertDialog.newInstance(
            this,
            "Delete Product",
            "Do you really want to delete?",
            "Yes",
            "No",
            this,
            100
        )
        mConfirmAlertDialog!!.show(supportFragmentManager!!, "completeDelete")
    }

    private fun hideConfirmLogoutAlertDialog() {
        mConfirmAlertDialog?.dismiss()
    }
}
