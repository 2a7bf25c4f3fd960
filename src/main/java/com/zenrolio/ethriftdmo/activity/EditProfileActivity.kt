/*
 * Lets the shopper edit a profile received in the "DATA" intent extra and returns the saved
 * profile to the caller. The loaded profile fills the fields and their validators. A valid update
 * builds a new profile, optionally writes the picked picture to a JPEG file, and hands both to
 * EditProfileViewModel. The observer reports the outcome, and the success dialog's positive button
 * sends the result back and finishes. Picture picking runs from the source dialog through a Dexter
 * permission check to the camera (request 70, temp.jpg) or gallery (request 80), then through
 * onActivityResult to an EXIF-rotated bitmap kept in myBitmap for the next update.
 */
package com.zenrolio.ethriftdmo.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.support.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.support.v4.content.FileProvider
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.view.View
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.dialog.alert.SuccessAlertDialog
import com.zenrolio.ethriftdmo.model.bean.ShopperUserProfile
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.util.validator.Field
import com.zenrolio.ethriftdmo.util.validator.Form
import com.zenrolio.ethriftdmo.util.validator.IsEmail
import com.zenrolio.ethriftdmo.util.validator.IsUsPhoneNumber
import com.zenrolio.ethriftdmo.util.validator.NotEmpty
import com.zenrolio.ethriftdmo.viewmodel.activity.EditProfileViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import kotlinx.android.synthetic.main.activity_edit_profile.*
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Implements PopupButtonCallback so that SuccessAlertDialog, created with this activity as its
 * callback, reports its button presses here; the tag argument is ignored.
 */
class EditProfileActivity : BaseActivity(), PopupButtonCallback {
    /**
     * Closes the dialog but keeps the screen open, so the user can go on editing after a
     * successful save.
     */
    override fun onNegativeButtonClicked(tag: Int) {
        hideSuccessAlertDialog()
    }

    /**
     * Hands the profile back to the caller and closes the screen. After a successful update
     * mShopperUserProfile holds the profile from the server, not the one passed in.
     */
    override fun onPositiveButtonClicked(tag: Int) {
        hideSuccessAlertDialog()

        val intent = Intent()
        intent.putExtra("DATA", mShopperUserProfile)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private lateinit var editProfileForm: Form
    private lateinit var mToolbar: Toolbar

    /**
     * Uri of the last picture resolved from the camera or gallery. EXIF orientation is read from
     * it.
     */
    private var picUri: Uri? = null
    /**
     * Picture picked in this session. A non-null value makes attemptUpdate write it to a file and
     * upload it with the profile.
     */
    private var myBitmap: Bitmap? = null

    /**
     * Profile read from the intent, replaced by the server's copy after a successful update.
     * attemptUpdate copies age, gender and username from it with !!, so it must be set before an
     * update.
     */
    private var mShopperUserProfile: ShopperUserProfile? = null
    private lateinit var viewModel: EditProfileViewModel
    private val TAG = "EditProfile"
    /**
     * Kept so that a second success dialog replaces the first instead of stacking over it.
     */
    private var mSuccessAlertDialog: SuccessAlertDialog? = null

    /**
     * The profile-dependent setup (initView, setValidator) runs only when the intent carries
     * extras. The view model must exist before initObservers subscribes to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)

        mToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(mToolbar)
        setTitle(R.string.title_edit_profile)
        val actionbar = supportActionBar
        actionbar?.setDisplayHomeAsUpEnabled(true)

        editProfileForm = Form(this)

        btnChangePassword.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showChangePassword()
            }

        })

        btnUpdate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Form.isValid runs the validators registered in setValidator. With no fields
                // registered, the outcome rests entirely on Form.
                if (editProfileForm.isValid) {
                    valdateAndAttemptUpdate()
                }
            }
        })

        iv_profile_picture.setOnClickListener {
            checkPermissionsAndChoosePicture()
        }

        tv_set_profile_picture.setOnClickListener {
            checkPermissionsAndChoosePicture()
        }

        tvBack.setOnClickListener {
            onBackPressed()
        }

        // The "DATA" extra holds a Serializable ShopperUserProfile, the same key and type that
        // onPositiveButtonClicked returns.
        val extras = intent.extras
        if (extras != null) {
            mShopperUserProfile = extras.getSerializable("DATA") as ShopperUserProfile
            initView()
            setValidator()

        }

        val factory = InjectorUtils.provideShopperEditProfileViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, factory).get(EditProfileViewModel::class.java)
        initObservers()
    }

    private fun showChangePassword() {
        startActivityForResult(Intent(this, ChangePasswordActivity::class.java), 11, Bundle())
    }

    /**
     * Username is shown but disabled. attemptUpdate therefore takes it from the stored profile
     * rather than the field. Glide shows user_pic until the remote image loads.
     */
    private fun initView() {

        et_first_name.setText(mShopperUserProfile!!.firstName)
        et_last_name.setText(mShopperUserProfile!!.lastName)
        et_username.setText(mShopperUserProfile!!.username)
        et_username.isEnabled = false
        et_email.setText(mShopperUserProfile!!.email)
        et_phone_number.setText(mShopperUserProfile!!.phone)

        Glide.with(this)
                .load(mShopperUserProfile!!.profileImageUrl)
                .apply(RequestOptions().placeholder(R.drawable.user_pic))
                .into(iv_profile_picture)
    }

    /**
     * Email is registered twice, once per rule, so it must be non-empty and well formed. Phone has
     * only the US-number rule, and the disabled username is still checked for emptiness.
     */
    private fun setValidator() {
        editProfileForm.addFields(mutableListOf(
                Field.using(et_first_name)
                        .validate(NotEmpty.build(this))
                ,
                Field.using(et_last_name)
                        .validate(NotEmpty.build(this))
                ,
                Field.using(et_username)
                        .validate(NotEmpty.build(this))
                ,
                Field.using(et_email)
                        .validate(NotEmpty.build(this))
                ,
                Field.using(et_email)
                        .validate(IsEmail.build(this))
                ,
                Field.using(et_phone_number)
                        .validate(IsUsPhoneNumber.build(this))
        ))
    }

    /**
     * The toolbar's up arrow behaves like Back. The activity finishes without setResult, so the
     * caller gets RESULT_CANCELED.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            else ->
                return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Called only after the form passed validation. The username is left out here because
     * attemptUpdate takes it from the stored profile.
     */
    private fun valdateAndAttemptUpdate() {
        val firstName = et_first_name.text.toString()
        val lastName = et_last_name.text.toString()
        val email = et_email.text.toString()
        val phoneNumber = et_phone_number.text.toString()
        attemptUpdate(firstName, lastName, email, phoneNumber)
    }

    /**
     * Each emission ends the progress dialog shown by attemptUpdate. A non-null second value means
     * the request itself failed. Otherwise updateResponse must report status 1; any other or
     * missing status shows its error text instead.
     */
    private fun initObservers() {
        viewModel.userProfileResult.observe(this, Observer {
            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", Gson().toJson(it))
            if (it!!.second != null) {
                showToast("Oops! Something went wrong")
            } else if (viewModel.updateResponse.value?.status != 1) {
                // The server refused the change (e.g. "Email already exists") and kept the old one.
                showToast(viewModel.updateResponse.value?.error)
            } else {
                // The profile returned by the view model replaces the local one, so the positive
                // button returns what the server holds.
                mShopperUserProfile = it.first!!
                showSuccessAlertDialog()

            }

        })

    }

    /**
     * Builds a fresh profile from the edited fields plus the unchanged age, gender and username. A
     * null file tells the view model that no new picture was picked.
     */
    private fun attemptUpdate(firstName: String, lastName: String, email: String, phoneNumber: String) {
        val userProfile = ShopperUserProfile()
        userProfile.firstName = firstName
        userProfile.lastName = lastName
        userProfile.email = email
        userProfile.phone = phoneNumber
        userProfile.age = mShopperUserProfile!!.age
        userProfile.gender = mShopperUserProfile!!.gender
        userProfile.username = mShopperUserProfile!!.username
        var file: File? = null
        if (myBitmap != null) {
            file = storeBitmapIntoFile(myBitmap!!)
            // storeBitmapIntoFile deletes the file when writing fails, so a missing file marks a
            // failed save. The update stops before any progress dialog appears.
            if (!file.exists()) {
                showToast("Could not save the picture")
                return
            }
        }
        Log.d("edit", "attemptUpdate -> userProfile: " + Gson().toJson(userProfile))
        // The dialog is not cancelable and stays up until the userProfileResult observer dismisses
        // it.
        ProgressUtils.showProgressDialog("", "Updating", this, false)
        viewModel.attemptUpdate(userProfile, file)
    }

    /**
     * Compresses the bitmap in memory as JPEG at quality 90. It then writes it to a file named by
     * the current millisecond time, for example 1700000000000.jpg, in the external storage root.
     * The File is returned even after a failure, so callers must check exists().
     */
    private fun storeBitmapIntoFile(thumbnail: Bitmap): File {
        val bytes = ByteArrayOutputStream()
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        val destination = File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis().toString() + ".jpg")
        try {
            destination.createNewFile()
            FileOutputStream(destination).use { fo -> fo.write(bytes.toByteArray()) }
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
     * Only opens the source dialog. The permission check happens after a source is chosen.
     */
    private fun checkPermissionsAndChoosePicture() {
        showImageSourceSelectionDialog()
    }

    /**
     * Show image taking source selection dialog.
     */
    private fun showImageSourceSelectionDialog() {
        Log.d(TAG, "showImageSourceSelectionDialog invoked")
        // The item index follows the array order below: 0 is "Take a picture", anything else is
        // the gallery.
        val imageSourceSelectionClickListener = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            when (which) {
            // picture taking using camera picture
                0 -> {
                    requestCameraAndStoragePermission(0)
                }

            // picture taking using gallery
                else -> {
                    requestCameraAndStoragePermission(1)
                }
            }
        }

        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder
                .setItems(arrayOf("Take a picture", "Choose from gallery"), imageSourceSelectionClickListener)
                .setNegativeButton("Cancel", null)
                .setTitle("Select image source")

        dialogBuilder.show()
    }

    /**
     * Asks for camera and storage permissions for both sources. actionCode 0 launches the camera
     * and 1 the gallery. A denial that is not permanent does nothing, so the user must tap again.
     */
    private fun requestCameraAndStoragePermission(actionCode: Int) {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {

                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // The launch check and the settings check are independent. With
                            // everything granted no permanent denial is reported, so only one of
                            // them acts.
                            when (actionCode) {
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
                            // show alert dialog navigating to Settings
                            showSettingsDialog()
                        }
                    }

                    // Continues the system request at once without showing any explanation to the
                    // user.
                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                        token.continuePermissionRequest()
                    }
                }).withErrorListener(object : PermissionRequestErrorListener {
                    override fun onError(error: DexterError) {
                        Log.d(TAG, "requestCameraAndStoragePermission -> Error occurred! ")
                    }
                })
                .onSameThread()
                .check()
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     *
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                di.cancel()
                openSettings()
            }
        })
        builder.setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                di.cancel()
            }
        })
        builder.show()
    }

    /**
     * navigating user to app settings
     */
    private fun openSettings() {
        // Opens this app's details page in system Settings. Request code 101 is not handled in
        // onActivityResult, so returning from Settings changes nothing here.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivityForResult(intent, 101)
    }

    /**
     * Launch gallery to get image
     */
    private fun getImageFromGallery() {
        // Request code 80 marks a gallery pick in onActivityResult.
        startActivityForResult(Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                80)
    }

    /**
     * Taking pictures from device's camera capture
     */
    private fun getImageFromCameraCapture() {
        // The camera is told to write its full-size photo to temp.jpg in the external storage
        // root. The fallback branches of resolveImageFromActivityResult read that same file back
        // under request code 70.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file = File(Environment.getExternalStorageDirectory(), "temp.jpg")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriOfFile(file))
        startActivityForResult(intent, 70)
    }

    /**
     * FileProvider needs a provider registered under the authority packageName + ".provider" whose
     * paths cover the given file. Otherwise getUriForFile throws IllegalArgumentException.
     */
    private fun getUriOfFile(file: File): Uri {
        return FileProvider.getUriForFile(this,
                packageName + ".provider",
                file)
    }

    /**
     * Returns a file Uri for profile.png in the external cache directory, or null when that
     * directory is unavailable. getPickImageResultUri treats camera results as this Uri.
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
        // Cancelled or failed picks leave myBitmap and the picture view unchanged. Camera (70) and
        // gallery (80) share one resolver because getPickImageResultUri tells them apart.
        if (resultCode == RESULT_OK) {
            if (requestCode == 80) {
                resolveImageFromActivityResult(data)
            } else if (requestCode == 70) {
                resolveImageFromActivityResult(data)
            }
        }
    }

    /**
     * method to resolve image or Uri from result of [.onActivityResult]
     */
    private fun resolveImageFromActivityResult(data: Intent?) {
        // A non-null Uri means a gallery pick or a camera result mapped to profile.png. A null Uri
        // falls through to the thumbnail extra and then to temp.jpg.
        if (getPickImageResultUri(data) != null) {
            picUri = getPickImageResultUri(data)
            // get bitmap from picture Uri
            try {
                // If the camera's cache URI cannot be opened, the FileNotFoundException branch
                // retries with the temp.jpg written by camera capture.
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, picUri)
                myBitmap = rotateImageIfRequired(bitmap, picUri!!)
                iv_profile_picture.setImageBitmap(myBitmap)
            } catch (e: FileNotFoundException) {
                // Only a failure on the camera's cache Uri retries with temp.jpg. Any other Uri
                // that cannot be opened leaves the picture unchanged. Uri.fromFile values compare
                // equal when their strings match.
                if (picUri != getCaptureImageOutputUri()) {
                    e.printStackTrace()
                    return
                }
                picUri = getUriOfFile(File(Environment.getExternalStorageDirectory(), "temp.jpg"))
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, picUri)
                myBitmap = rotateImageIfRequired(bitmap, picUri!!)
                iv_profile_picture.setImageBitmap(myBitmap)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (data!!.extras?.get("data") is Bitmap) {
            // data has image bitmap
            myBitmap = data.extras["data"] as Bitmap
            iv_profile_picture.setImageBitmap(myBitmap)
        } else {
            // means, we do have image file captured dummy file set earlier
            picUri = getUriOfFile(File(Environment.getExternalStorageDirectory(), "temp.jpg"))
            // This path loads temp.jpg without the EXIF rotation step.
            myBitmap = MediaStore.Images.Media.getBitmap(contentResolver, picUri)
            iv_profile_picture.setImageBitmap(myBitmap)
        }
    }

    @SuppressLint("NewApi")
    @Throws(IOException::class)
    private fun rotateImageIfRequired(thumbnail: Bitmap, selectedImage: Uri): Bitmap {
        // Reads EXIF from a stream of the Uri, separate from the one getBitmap used, and closes it
        // once the tags are parsed.
        val input = contentResolver.openInputStream(selectedImage)
        val ei: ExifInterface
        // The support library's ExifInterface reads the stream on every version; a content URI's
        // path is no file path.
        if (Build.VERSION.SDK_INT > 23)
            ei = ExifInterface(input)
        else
            ei = ExifInterface(input)
        input?.close()

        // Missing orientation tags read as ORIENTATION_UNDEFINED and leave the bitmap as is.
        val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED)
        val rotatedBitmap: Bitmap
        // Only the three pure rotations are corrected; mirrored and transposed orientations return
        // the bitmap unchanged. For example, a 4000x3000 photo tagged ROTATE_90 comes back as
        // 3000x4000.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotatedBitmap = rotateImage(thumbnail, 90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotatedBitmap = rotateImage(thumbnail, 180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotatedBitmap = rotateImage(thumbnail, 270f)
            ExifInterface.ORIENTATION_NORMAL -> rotatedBitmap = thumbnail
            else -> rotatedBitmap = thumbnail
        }
        return rotatedBitmap
    }

    private fun rotateImage(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        // Rotating by 90 or 270 swaps width and height in the new bitmap. The true flag enables
        // filtering while the pixels are transformed.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height,
                matrix, true)
    }

    /**
     * used to get uri of picture from [.onActivityResult]
     *
     * @param data
     * intent data
     * @return uri of picture
     */
    fun getPickImageResultUri(data: Intent?): Uri? {
        // A null intent counts as a camera result, which is usual when EXTRA_OUTPUT was given. An
        // intent with any action other than ACTION_IMAGE_CAPTURE is treated as a gallery pick, and
        // its data Uri is returned.
        var isCamera = true
        if (data != null) {
            val action = data.action
            isCamera = action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        return if (isCamera) getCaptureImageOutputUri() else data!!.data
    }

    /**
     * Tag 200 is handed to the dialog and comes back in the PopupButtonCallback methods, which
     * ignore it.
     */
    private fun showSuccessAlertDialog() {
        hideSuccessAlertDialog()
        mSuccessAlertDialog = SuccessAlertDialog.newInstance(this, "Success", "Profile details successfully updated", "Ok", this, 200)
        mSuccessAlertDialog!!.show(supportFragmentManager, "success_edit_profile")
    }


    /**
     * Dismisses the dialog but keeps the reference; showSuccessAlertDialog then replaces it with
     * the next instance.
     */
    private fun hideSuccessAlertDialog() {
        if (mSuccessAlertDialog != null) {
            mSuccessAlertDialog?.dismiss()
        }
    }
}
