/*
 * Builds the screen that adds an employee to a seller's store: it collects name, email, username
 * and password, checks them through a Form, and can attach a profile picture taken with the camera
 * or picked from the gallery. onCreateView inflates the views and creates the Form, onViewCreated
 * registers the validation fields, and onActivityCreated obtains the view model and starts
 * observing its result. Picking a picture runs a source dialog, then a Dexter request for camera
 * and storage permissions, then an activity for result. onActivityResult decodes and rotates the
 * image into myBitmap, and the add button later writes that bitmap to a JPEG file and sends it
 * with the form values. The observer dismisses the progress dialog and shows a success dialog
 * whose Ok button pops this fragment off the back stack.
 */
package com.zenrolio.ethriftdmo.fragment.seller.manageemployee

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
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
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.ManageEmployeeActivity
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.alert.SuccessAlertDialog
import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.util.afterTextChanged
import com.zenrolio.ethriftdmo.util.hasSpaces
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.util.validator.EqualTextMatcher
import com.zenrolio.ethriftdmo.util.validator.Field
import com.zenrolio.ethriftdmo.util.validator.Form
import com.zenrolio.ethriftdmo.util.validator.HasMinimumLength
import com.zenrolio.ethriftdmo.util.validator.IsEmail
import com.zenrolio.ethriftdmo.util.validator.NotEmpty
import com.zenrolio.ethriftdmo.view.custom.edittext.DosisEditText
import com.zenrolio.ethriftdmo.viewmodel.factory.AddEmployeeViewModelFactory
import com.google.gson.Gson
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

@Suppress("NAME_SHADOWING")
class AddEmployeeFragment : BaseFragment(),PopupButtonCallback {
    /**
     * The chosen picture after any EXIF rotation; it stays null until a picture is chosen, and
     * then the add request gets a null file.
     */
    private var myBitmap: Bitmap? = null
    /**
     * URI of the last image that was decoded into myBitmap.
     */
    private var picUri: Uri? = null
    lateinit private var ivProfile: ImageView
    lateinit private var btnAddEmployee: TextView
    lateinit private var tvSetProfileImage: TextView
    private lateinit var viewModel:AddEmployeeViewModel
    private lateinit var sellerProfile:SellerProfile
    private lateinit var employeeForm:Form
    private lateinit var etFirstname: EditText
    private lateinit var etLastname: EditText
    private lateinit var etEmail:EditText
    private lateinit var etUsername:EditText
    private lateinit var etPassword:EditText
    private lateinit var etConfirmPassword:EditText
    private lateinit var mManageEmployeeActivity: ManageEmployeeActivity
    private lateinit var mSuccessAlertDialog: SuccessAlertDialog
    internal val TAG = AddEmployeeFragment::class.qualifiedName

    companion object {
        /**
         * Stores the profile under the key "DATA"; onCreateView reads it back with !!, so creating
         * the fragment without this factory throws.
         */
        fun newInstance(sellerProfile:SellerProfile): AddEmployeeFragment {
            val bundle = Bundle()
            bundle.putSerializable("DATA",sellerProfile)
            val fragment = AddEmployeeFragment()
            fragment.arguments = bundle
            return fragment

        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.add_employee_fragment, container, false)
        sellerProfile = arguments!!.getSerializable("DATA") as SellerProfile
        ivProfile = view.findViewById(R.id.iv_profile_picture)
        tvSetProfileImage = view.findViewById(R.id.tv_set_employee_profile)
        tvSetProfileImage.setOnClickListener {
            checkPermissionsAndChoosePicture()
        }

        btnAddEmployee = view.findViewById(R.id.btnAddEmployee)
        btnAddEmployee.setOnClickListener {
            // Stays null when no picture was chosen, and that null is passed on as the request's
            // file.
            var file:File?=null
            if(myBitmap!=null) {
                 file = storeBitmapIntoFile(myBitmap!!)
                 // storeBitmapIntoFile deletes the file and still returns its path when writing
                 // fails, so existence is the only failure signal here.
                 if (!file.exists()) {
                     showToast("Could not save the picture")
                     return@setOnClickListener
                 }
            }
            if(employeeForm.isValid) {
                ProgressUtils.showProgressDialog("", "Loading", context, false)
                // Arguments go in this order: first name, last name, email, username, password,
                // device id, store id as text, picture file.
                viewModel.addEmployee(etFirstname.text.toString(), etLastname.text.toString(),
                        etEmail.text.toString(),
                        etUsername.text.toString(), etPassword.text.toString(),
                        getAndroidId(), sellerProfile.storeid.toString(), file)
            }
        }
        etFirstname = view.findViewById(R.id.et_first_name_employee)
        etLastname = view.findViewById(R.id.et_last_name_employee)
        etEmail = view.findViewById(R.id.et_email_employee)
        etUsername = view.findViewById(R.id.et_username_employee)
        etPassword = view.findViewById(R.id.et_password_employee)
        etConfirmPassword = view.findViewById(R.id.et_confirm_password_employee)

        // The form is created here, but its fields are added in onViewCreated, which runs after
        // this view is returned.
        employeeForm = Form(context)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val factory: AddEmployeeViewModelFactory = InjectorUtils.provideAddEmployeeViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory)
                .get(AddEmployeeViewModel::class.java)
        initAddEmployeeObserver()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Email has two fields, one for empty input and one for format, and password has separate
        // empty and minimum-length (8) checks; the confirm check compares both password boxes.
        val firstNameField = Field.using(etFirstname).validate(NotEmpty.build(context))
        val lastnameField = Field.using(etLastname).validate(NotEmpty.build(context))
        val usernameField = Field.using(etUsername).validate(NotEmpty.build(context))
        val emailFieldEmpty = Field.using(etEmail).validate(NotEmpty.build(context))
        val emailFormatField = Field.using(etEmail).validate(IsEmail.build(context))

        val passwordFieldEmpty = Field.using(etPassword).validate(NotEmpty.build(context))
        val passwordFieldLength = Field.using(etPassword).validate(HasMinimumLength.build(context,8))

        val confirmPasswordFieldEmpty = Field.using(etConfirmPassword).validate(NotEmpty.build(context))
        val confirmPasswordMatch = Field.using(etPassword,etConfirmPassword).validate(EqualTextMatcher.build(context))

        employeeForm.addFields(mutableListOf(firstNameField,lastnameField,usernameField,emailFieldEmpty,emailFormatField,
                passwordFieldEmpty,passwordFieldLength,confirmPasswordFieldEmpty,confirmPasswordMatch))


        // The username space check only puts an error on the view, for example for "john doe"; it
        // is not one of employeeForm's fields.
        this.view!!.findViewById<DosisEditText>(R.id.et_username_employee).afterTextChanged {
            if (it.hasSpaces()){
                this.view!!.findViewById<DosisEditText>(R.id.et_username_employee).error = "Username field contains white spaces!"
            }
        }

        // The host must be ManageEmployeeActivity, or this cast throws ClassCastException.
        mManageEmployeeActivity = activity as ManageEmployeeActivity
        mManageEmployeeActivity.setTitle("Add Employee")
    }

    private fun initAddEmployeeObserver(){
        viewModel.addEmployeeResult.observe(this, Observer {
            // The progress dialog is dismissed before the result is examined, so the spinner shown
            // on click is hidden on every path.
            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", Gson().toJson(it))
            // A missing first value means the request failed; the toast then uses the second
            // value's message, or "Request failed" when that is also missing.
            val first = it?.first ?: run { this.showToast(it?.second?.message ?: "Request failed"); return@Observer }
            // Status 1 means success, and the data text becomes the dialog message; any other
            // status shows the error text.
            if(first.status==1){
                showUpdateSuccessDialog(first.data!!)
            }else{
                showToast(first.error)
            }
        })
    }

    private fun storeBitmapIntoFile(thumbnail:Bitmap):File{

        val bytes = ByteArrayOutputStream()
        // JPEG at quality 90, named by the current time in milliseconds, for example
        // 1700000000000.jpg, in the external storage root.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        val destination = File(Environment.getExternalStorageDirectory(), System.currentTimeMillis().toString() + ".jpg")
        var fo: FileOutputStream

        // Both catches log, delete the file and return the same path, so this method never throws
        // for I/O errors.
        return try {
            destination.createNewFile()
            fo = FileOutputStream(destination)
            fo.use { it.write(bytes.toByteArray()) }
            destination
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            destination.delete()
            destination
        } catch (e: IOException) {
            e.printStackTrace()
            destination.delete()
            destination
        }
    }

    private fun getAndroidId():String{
        // The device's ANDROID_ID is sent with the request as a string.
        return Settings.Secure.getString(activity!!.contentResolver, Settings.Secure.ANDROID_ID)
    }
    /**
     * No permission is checked yet; permissions are requested only after the user picks a source.
     */
    private fun checkPermissionsAndChoosePicture() {
        showImageSourceSelectionDialog()

    }

    private fun showImageSourceSelectionDialog() {
        Log.d(TAG, "showImageSourceSelectionDialog invoked")
        val builder = AlertDialog.Builder(activity)
        val items = arrayOf("Take a picture", "Choose from gallery")
        // Index 0 means "Take a picture"; any other index is treated as the gallery.
        builder.setItems(items) { dialog, which ->
            dialog.dismiss()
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

    private fun requestCameraAndStoragePermission(i: Int) {
        // Both permissions are requested for either source, and the picker opens only when both
        // are granted.
        Dexter.withActivity(activity)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            if (i == 0) {
                                getImageFromCameraCapture()
                            } else if (i == 1) {
                                getImageFromGallery()
                            }
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                            permissions: List<PermissionRequest>,
                            token: PermissionToken) {
                        // Continues at once, so the system prompt is shown again without an
                        // explanation first.
                        token.continuePermissionRequest()
                    }
                }).withErrorListener { error -> Log.d(TAG, "requestCameraAndStoragePermission -> Error occurred! ") }
                .onSameThread()
                .check()
    }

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

    /**
     * onActivityResult does not handle this code, so coming back from settings does not reopen the
     * picker.
     */
    private val SETTINGS_REQUEST_CODE = 101

    // navigating user to app settings
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity!!.packageName, null)
        intent.data = uri
        startActivityForResult(intent, SETTINGS_REQUEST_CODE)
    }

    private fun getImageFromGallery() {
        val intent=Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // Request code 80 is the value onActivityResult matches for gallery results.
        startActivityForResult(intent,80)

    }

    private val CAPTURE_IMAGE_REQUEST_CODE = 70

    private fun getImageFromCameraCapture() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera writes its full-size image to temp.jpg, which the camera-failure and
        // no-extras paths read back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriOfFile(File(Environment.getExternalStorageDirectory(), "temp.jpg")))
        startActivityForResult(intent, CAPTURE_IMAGE_REQUEST_CODE)
    }

    private fun getUriOfFile(file: File):Uri{
        // FileProvider needs a provider declared with the authority packageName + ".provider"
        // whose paths cover the file; otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(activity!!.applicationContext, activity!!.applicationContext.packageName + ".provider", file)
    }

    /**
     * Returns a file URI for profile.png in the external cache directory, or null when there is no
     * external cache directory.
     */
    private fun getCaptureImageOutputUri(): Uri? {
        var outputFileUri: Uri? = null
        val getImage = activity!!.externalCacheDir
        if (getImage != null) {
            val file = File(getImage!!.path, "profile.png")
            outputFileUri = Uri.fromFile(file)
        }
        return outputFileUri
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so any picture chosen earlier is kept.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 80) {
                //From Gallery
                resolveImageFromActivityResult(data)

             } else if (requestCode == CAPTURE_IMAGE_REQUEST_CODE) {
                resolveImageFromActivityResult(data)

            }
        }
    }

    /**
     * Three paths: a URI from getPickImageResultUri is decoded and rotated; with no URI, a
     * thumbnail bitmap in the "data" extra is used as is; otherwise temp.jpg, the camera output
     * file, is read without rotation.
     */
    private fun resolveImageFromActivityResult(data: Intent?) {
        if (getPickImageResultUri(data) != null) {
            picUri = getPickImageResultUri(data)
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, picUri)
                myBitmap = rotateImageIfRequired(bitmap, picUri!!)

                ivProfile.setImageBitmap(myBitmap)
            } catch (e: FileNotFoundException) {
                // fall back to the camera output file
                if (picUri == getCaptureImageOutputUri()) {
                    try {
                        picUri = getUriOfFile(File(Environment.getExternalStorageDirectory(), "temp.jpg"))
                        val bitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, picUri)
                        myBitmap = rotateImageIfRequired(bitmap, picUri!!)
                        ivProfile.setImageBitmap(myBitmap)
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                    }
                } else {
                    e.printStackTrace()
                }

            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else {
            if (data!!.extras?.get("data") is Bitmap) {
                myBitmap = data.extras!!.get("data") as Bitmap
                ivProfile.setImageBitmap(myBitmap)
            } else {
                picUri = getUriOfFile(File(Environment.getExternalStorageDirectory(), "temp.jpg"))
                myBitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, picUri)
                ivProfile.setImageBitmap(myBitmap)
            }
        }
    }

    @Throws(IOException::class)
    private fun rotateImageIfRequired(thumbnail: Bitmap, selectedImage: Uri): Bitmap {
        val ei: ExifInterface
        // The support library's ExifInterface reads the stream on every version; a content URI's
        // path is no file path.
        if (Build.VERSION.SDK_INT > 23) { // SDK 24 android 7
            val image_stream = activity!!.contentResolver.openInputStream(selectedImage)
            ei = image_stream.use { ExifInterface(it) }
        } else {
            ei = activity!!.contentResolver.openInputStream(selectedImage).use { ExifInterface(it) }
        }

        // A missing orientation tag reads as ORIENTATION_UNDEFINED, which falls to the else
        // branch.
        val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

        var rotatedBitmap: Bitmap? = null
        // Only the three plain rotations are applied; mirrored, transposed, normal and undefined
        // values return the input bitmap unchanged.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotatedBitmap = rotateImage(thumbnail, 90f)

            ExifInterface.ORIENTATION_ROTATE_180 -> rotatedBitmap = rotateImage(thumbnail, 180f)

            ExifInterface.ORIENTATION_ROTATE_270 -> rotatedBitmap = rotateImage(thumbnail, 270f)

            else -> rotatedBitmap = thumbnail
        }

        return rotatedBitmap

    }

    private fun rotateImage(source: Bitmap, angle: Float): Bitmap {

        val matrix = Matrix()
        matrix.postRotate(angle)
        // Rotating a 400×300 bitmap by 90 or 270 gives a 300×400 bitmap; true turns on filtering
        // while it is transformed.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height,
                matrix, true)
    }

    /**
     * isCamera starts true, so a null intent, or one whose action is ACTION_IMAGE_CAPTURE, gives
     * the cache profile.png URI; any other intent gives its own data URI, which may be null.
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
     * The tag is ignored; the dialog is created with tag 100.
     */
    override fun onNegativeButtonClicked(tag: Int) {
        hideUpdateSuccessDialog()
    }

    /**
     * Ok closes the dialog and returns to the previous screen by popping the back stack.
     */
    override fun onPositiveButtonClicked(tag: Int) {
        hideUpdateSuccessDialog()
        fragmentManager!!.popBackStack()

    }

    private fun showUpdateSuccessDialog(message:String) {
        mSuccessAlertDialog = SuccessAlertDialog.newInstance(context, "Success", message, "Ok", this, 100)
        mSuccessAlertDialog.show(childFragmentManager, "add_employee_success")
    }

    private fun hideUpdateSuccessDialog() {
        // mSuccessAlertDialog is set only in showUpdateSuccessDialog; calling this before then
        // throws UninitializedPropertyAccessException.
        mSuccessAlertDialog.dismiss()
    }



}
