/*
 * Drives the shopper sign-up screen: it collects name, username, email, phone, password, age,
 * gender and an optional profile picture, checks them, and sends them through
 * ShopperSignupViewModel. Input is checked in two ways: a Form of Field validators runs when sign
 * up is tapped, and text watchers ask the view model whether the username and email are taken,
 * with observers storing the answers in the isUserExist and isEmailExist flags. On start the
 * fragment loads the terms text and then the minimum age, which rebuilds the age spinner. A
 * picture comes from the camera or the gallery once Dexter grants camera and storage permissions.
 * It is rotated by its EXIF orientation, kept as a Bitmap, and written to a JPEG file only when
 * sign-up is attempted. A successful sign-up saves the user and two preference strings, opens
 * MainActivity and finishes the host activity.
 */
package com.zenrolio.ethriftdmo.fragment.signup

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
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
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.MainActivity
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.TermsAndConditionDialog
import com.zenrolio.ethriftdmo.model.bean.ShopperInfo
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.util.afterTextChanged
import com.zenrolio.ethriftdmo.util.getString
import com.zenrolio.ethriftdmo.util.hasSpaces
import com.zenrolio.ethriftdmo.util.isValidEmail
import com.zenrolio.ethriftdmo.util.validator.EqualTextMatcher
import com.zenrolio.ethriftdmo.util.validator.Field
import com.zenrolio.ethriftdmo.util.validator.Form
import com.zenrolio.ethriftdmo.util.validator.HasMinimumLength
import com.zenrolio.ethriftdmo.util.validator.IsEmail
import com.zenrolio.ethriftdmo.util.validator.IsUsPhoneNumber
import com.zenrolio.ethriftdmo.util.validator.NotEmpty
import com.zenrolio.ethriftdmo.viewmodel.fragment.ShopperSignupViewModel
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.gson.Gson
import com.jaredrummler.materialspinner.MaterialSpinner
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import de.hdodenhof.circleimageview.CircleImageView
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Serves as the PopupButtonCallback of the terms dialog; both of that dialog's buttons only close
 * it.
 */
class ShopperSignupFragment : BaseFragment(), PopupButtonCallback {

    private val TAG = "signup"
    /**
     * Created empty in onCreateView and given its fields in onViewCreated; the sign-up click
     * listener reads isValid, so both steps must have run before a tap.
     */
    private lateinit var signupForm: Form
    /**
     * The chosen profile picture after decoding, and after rotation where that path applies. It
     * stays null until a camera or gallery result is read, and attemptSignUp writes a file only
     * when it is set.
     */
    private var myBitmap: Bitmap? = null
    private lateinit var tvTermsAndConditions: TextView
    private lateinit var viewModel: ShopperSignupViewModel
    /**
     * URI of the last picture read: the gallery result, the camera marker URI, or the temp.jpg
     * provider URI used as a fallback.
     */
    private var picUri: Uri? = null
    private lateinit var btnSignUp: TextView
    private lateinit var tvSetProfilePicture: TextView
    /**
     * Set by the username watcher. While it is true, valdateAndAttemptSignUp sends nothing.
     */
    private var isUsernameContainSpace = false
    /**
     * Starts true, so sign-up is refused until the username observer reports status 1. It holds
     * the answer to the most recent check, not a check made at tap time.
     */
    private var isUserExist = true
    /**
     * Works like isUserExist, but for the email check.
     */
    private var isEmailExist = true
    /**
     * Lower bound of the age spinner. The default gives ages 18 to 100, and the minimum-age
     * observer replaces it with the server value. It must parse as an Int, because setupSpinners
     * calls toInt on it.
     */
    private var minimumAge: String? = "18"
    /**
     * Computed once from the default when the fragment is constructed; it is not rebuilt when
     * minimumAge changes.
     */
    private var ageList = (minimumAge!!.toInt() .. 100).toList()
    private lateinit var spnrAge :MaterialSpinner
    private lateinit var spnrGender :MaterialSpinner


    /**
     * Kept so that hideTermsAndConditions can dismiss the previous dialog before a new one is
     * shown.
     */
    private var mTermsAndConditionDialog: TermsAndConditionDialog? = null
    /**
     * Terms text from the view model. It is null until the terms observer receives it and is
     * passed to the dialog as it stands.
     */
    private var termsAndCondition: String? = null

    companion object {

        fun newInstance() = ShopperSignupFragment()
    }

    /**
     * Wires the click listeners and spinners and creates the empty Form. Fields are registered in
     * onViewCreated, where requireView can return the inflated layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.shopper_signup_fragment, container, false)

        btnSignUp = view.findViewById(R.id.btn_sign_up)
        // Sign-up goes ahead only when every Field validator passes; the checks based on server
        // answers follow in valdateAndAttemptSignUp.
        btnSignUp.setOnClickListener {
            if(signupForm.isValid)
                valdateAndAttemptSignUp()

        }

        val ivProfilePicture = view.findViewById<ImageView>(R.id.iv_profile_picture)
        tvSetProfilePicture = view.findViewById(R.id.tv_set_profile_picture)

        // The picture and its label open the same source chooser.
        ivProfilePicture.setOnClickListener {
            checkPermissionsAndChoosePicture()
        }
        tvSetProfilePicture.setOnClickListener {
            checkPermissionsAndChoosePicture()
        }

        tvTermsAndConditions = view.findViewById(R.id.tv_terms_and_conditions)
        tvTermsAndConditions.setOnClickListener {
            showTermsAndConditions()
        }

        spnrAge = view.findViewById(R.id.spnr_age)
        spnrGender = view.findViewById(R.id.spnr_gender)
        // Runs with the default minimum age first; the minimum-age observer calls setupSpinners
        // again with the server value.
        setupSpinners()

        signupForm = Form(context)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val firstNameValidation = Field.using(
            requireView().findViewById(R.id.et_first_name)
        ).validate(NotEmpty.build(context))

        val lastNameValidation = Field.using(
            requireView().findViewById(R.id.et_last_name)
        ).validate(NotEmpty.build(context))

        val usernameValidation = Field.using(
            requireView().findViewById(R.id.et_username_signup)
        ).validate(NotEmpty.build(context))

        // Email and password each get more than one Field on the same EditText, one for each rule.
        val emailNotEmptyValidation = Field.using(
            requireView().findViewById(R.id.et_email_signup)
        ).validate(NotEmpty.build(context))

        val emailValidation = Field.using(
            requireView().findViewById(R.id.et_email_signup)
        ).validate(IsEmail.build(context))

        val phoneNumberValidation = Field.using(
            requireView().findViewById(R.id.et_phone_number)
        ).validate(IsUsPhoneNumber.build(context))

        val passwordNotEmptyValidation = Field.using(requireView().findViewById(
            R.id.et_password_signup)).validate(NotEmpty.build(context))

        // A password shorter than 8 characters fails this rule.
        val passwordLengthValidation = Field.using(
            requireView().findViewById(R.id.et_password_signup)
        ).validate(HasMinimumLength.build(context,8))

        val confirmPasswordNotEmptyValidation = Field.using(
            requireView().findViewById(R.id.et_confirm_password)
        ).validate(NotEmpty.build(context))

        // Takes both views so that the matcher can compare the confirmation with the password.
        val confirmPasswordMatchValidation = Field.using(
            requireView().findViewById(R.id.et_confirm_password),
            requireView().findViewById(R.id.et_password_signup)
        ).validate(EqualTextMatcher.build(context))

        val fields = mutableListOf<Field>().apply {
            add(firstNameValidation)
            add(lastNameValidation)
            add(usernameValidation)
            add(emailNotEmptyValidation)
            add(emailValidation)
            add(phoneNumberValidation)
            add(passwordNotEmptyValidation)
            add(passwordLengthValidation)
            add(confirmPasswordNotEmptyValidation)
            add(confirmPasswordMatchValidation)
        }

        signupForm.addFields(fields)

        // Runs on every change of the username text. A username containing spaces is flagged here
        // and never sent to the server. Any other edit triggers an existence check, whose answer
        // arrives in initVerifyUserExistsObserver. For example, "ann lee" sets the field error and
        // the flag, while "annlee" clears the flag and asks the view model.
        requireView().findViewById<EditText>(R.id.et_username_signup)
            .afterTextChanged {
                if(it.hasSpaces()) {
                    isUsernameContainSpace = true
                    requireView().findViewById<EditText>(R.id.et_username_signup)
                        .error = resources.getString(R.string.error_username_whitespace)
                } else {
                    isUsernameContainSpace = false
                    viewModel.checkShopperUsernameExists(it)
                }
            }

        // Only well-formed emails are checked against the server. An invalid one gets an error
        // here and leaves isEmailExist at its last value, so the form's IsEmail rule still blocks
        // it.
        requireView().findViewById<EditText>(R.id.et_email_signup)
            .afterTextChanged {

                if (it.isValidEmail())
                    viewModel.checkShopperEmailExists(it)
                else
                    requireView().findViewById<EditText>(R.id.et_email_signup)
                        .error = resources.getString(R.string.error_email_invalid)

            }

    }


    /**
     * Fills the age spinner with "Select" followed by every age from minimumAge to 100, and the
     * gender spinner with "Select", "Male" and "Female". Position 0 is the placeholder, which
     * valdateAndAttemptSignUp rejects. This runs once from onCreateView and again when the minimum
     * age arrives, setting items and listeners anew each time. For a minimumAge of "21" the age
     * list is Select, 21, 22 … 100, which is 81 entries.
     */
    private fun setupSpinners() {

        val yearAges = ArrayList<String>()
        yearAges.add("Select")
        (minimumAge!!.toInt() .. 100).forEach {

            yearAges.add(it.toString())
        }

        val gender =  ArrayList<String>()
        gender.add("Select")
        gender.add("Male")
        gender.add("Female")


        spnrAge.setItems(yearAges)
        // Hides the soft keyboard when the spinner is touched. The listener returns whatever
        // hideSoftInputFromWindow returns, and that value decides whether the touch counts as
        // consumed.
        spnrAge.setOnTouchListener { v, event ->
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        spnrAge.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<String> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: String?) {
                // Picking the "Select" entry shows the hint again, in the normal text colour,
                // instead of the word "Select"; selectedIndex stays 0.
                if(position == 0) {
                    spnrAge.setHintColor(spnrAge.currentTextColor)
                    spnrAge.text = spnrAge.hint
                }
            }
        })



        spnrGender.setItems(gender)
        spnrGender.setOnTouchListener { v, event ->
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        spnrGender.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<String> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: String?) {
                if(position == 0) {
                    spnrGender.setHintColor(spnrGender.currentTextColor)
                    spnrGender.text = spnrGender.hint
                }
            }
        })

        // Uses context!!, so this needs the fragment to be attached to a context.
        spnrAge.popupWindow.contentView.
            setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))
        spnrGender.popupWindow.contentView.
            setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))

        // Hints are set last; the position-0 listeners copy them into the visible text whenever
        // the placeholder is picked.
        spnrAge.setHint(R.string.hint_age)
        spnrGender.setHint(R.string.hint_gender)
    }

    /**
     * Creates the view model through the injector factory, then registers every observer with the
     * fragment as lifecycle owner, so results are delivered only while the fragment is started.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val factory = InjectorUtils.provideShopperSignUpViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory).get(ShopperSignupViewModel::class.java)

        initVerifyEmailExistsObserver()
        initVerifyUserExistsObserver()
        initSignupObserver()
        initTermsAndConditionObserver()
        initMinimumAgeInfoObserver()
        // Starts a chain. The terms observer saves the text and then requests the minimum age. The
        // progress dialog shown here is dismissed by the minimum-age observer, or by the terms
        // observer when no terms text arrives.
        getTermsAndCondition()
    }

    /**
     * Dismisses any open terms dialog first, so only one is shown. It then opens a new one with
     * the text loaded so far, which is null if the terms request has not yet answered.
     */
    private fun showTermsAndConditions() {
        hideTermsAndConditions()


        mTermsAndConditionDialog = TermsAndConditionDialog.newInstance(
            termsAndCondition, activity,
            this, 600
        )

        mTermsAndConditionDialog!!.show(childFragmentManager, "terms")

    }

    private fun hideTermsAndConditions() {
        mTermsAndConditionDialog?.dismiss()
    }

    /**
     * Both buttons only close the dialog. Acceptance is recorded by checkbox_terms, which
     * valdateAndAttemptSignUp reads.
     */
    override fun onNegativeButtonClicked(tag: Int) {
        hideTermsAndConditions()
    }

    override fun onPositiveButtonClicked(tag: Int) {
        hideTermsAndConditions()
    }

    /**
     * Age and gender are read as the spinners' displayed text, for example "21" and "Female", and
     * are sent as strings. The existence flags checked here come from the latest server answers,
     * not from a new request.
     */
    private fun valdateAndAttemptSignUp() {

        val age = requireView().findViewById<MaterialSpinner>(R.id.spnr_age).text.toString()
        val gender = requireView().findViewById<MaterialSpinner>(R.id.spnr_gender).text.toString()
        // Checks run in a fixed order: terms, username taken, email taken, age and gender chosen,
        // username whitespace.
        // Each tap reports only the first one that fails. A username containing spaces ends the
        // chain with no new message beyond the field error already set by the watcher.
        if(!requireView().findViewById<CheckBox>(R.id.checkbox_terms).isChecked) {
            showToast(getString(R.string.error_terms_and_conditions))
        }else if(isUserExist) {
            requireView().findViewById<EditText>(R.id.et_username_signup)
                .error = resources.getString(R.string.error_username_exists)
        } else if(isEmailExist) {
            requireView().findViewById<EditText>(R.id.et_email_signup)
                .error = resources.getString(R.string.error_email_exists)
        } else if(spnrAge.selectedIndex == 0 || spnrGender.selectedIndex == 0) {
            showToast("Please select your age and gender")
        } else if(!isUsernameContainSpace) {

            val firstName = requireView().findViewById<EditText>(R.id.et_first_name).getString()
            val lastName = requireView().findViewById<EditText>(R.id.et_last_name).getString()
            val username = requireView().findViewById<EditText>(R.id.et_username_signup).getString()
            val email = requireView().findViewById<EditText>(R.id.et_email_signup).getString()
            val phone = requireView().findViewById<EditText>(R.id.et_phone_number).getString()
            val password = requireView().findViewById<EditText>(R.id.et_password_signup).getString()

            attemptSignUp(firstName, lastName,username, age,gender ,email, phone, password)
        }
    }

    /**
     * Builds the ShopperInfo, prepares the optional picture file, shows a progress dialog and asks
     * Firebase for the instance ID token. The request itself leaves only from the success
     * listener. The progress dialog is then closed by the sign-up observer, or by the failure
     * listener when no token arrives.
     */
    private fun attemptSignUp(
        firstName:     String,
        lastName:  String,
        username: String,
        age:           String,
        gender:   String,
        email:  String,
        phoneNumber:   String,
        password: String
    ) {

        val shopperInfo = ShopperInfo()
        shopperInfo.firstName = firstName
        shopperInfo.lastName = lastName
        shopperInfo.username = username
        shopperInfo.age = age
        shopperInfo.gender = gender
        shopperInfo.email = email
        shopperInfo.phone = phoneNumber
        shopperInfo.password = password

        // If user has chosen a picture, store it into a file to send along with the sign up.
        var myImageFile: File? = null
        getAndroidId()
        if (myBitmap != null) {
            // The picture is written to a JPEG file before the token is requested, so the file
            // already exists when the ViewModel sends it. A file that could not be written is not sent.
            myImageFile = storeBitmapIntoFile(myBitmap!!).takeIf { it.length() > 0 }
        }

        ProgressUtils.showProgressDialog("", "Signing up", requireActivity(), false)

        // The sign-up request is sent only after the instance ID token arrives. The listener is
        // bound to the activity, so the Tasks API removes it when the activity stops. The same
        // holds for the failure listener.
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener(requireActivity(), object : OnSuccessListener<InstanceIdResult> {
                // The token and the platform string "Android" travel with the request; the answer
                // comes back through signUpResult.
                override fun onSuccess(instanceIdResult: InstanceIdResult) {
                    val mToken = instanceIdResult.getToken()
                    viewModel.attemptSignUp(
                        shopperInfo, mToken, "Android",myImageFile
                    )
                }
            })
            .addOnFailureListener(requireActivity()) {
                // Dismissal is needed here because, without a token, no sign-up request is sent
                // and signUpResult never closes the dialog.
                ProgressUtils.dismissProgressDialog()
                showToast("Sign up failed. Please try again.")
            }
    }

    private fun getTermsAndCondition() {
        ProgressUtils.showProgressDialog("", "Loading", requireActivity(), false)
        viewModel.getTermsAndConditions()
    }


    private fun getAndroidId(): String {
        return Settings.Secure.getString(
            requireActivity().contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 in memory, then writes it to a new file in
     * external storage named by System.currentTimeMillis, so two calls within the same millisecond
     * share a name. On a write error the file is deleted but still returned. Its length is then 0,
     * which is how attemptSignUp tells that the write failed.
     */
    private fun storeBitmapIntoFile(thumbnail: Bitmap): File {
        val bytes = ByteArrayOutputStream()
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        val destination = File(
            Environment.getExternalStorageDirectory(),
            System.currentTimeMillis().toString() + ".jpg"
        )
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
     * Handles the sign-up answer pair; only its first element is read, and it must be non-null for
     * the !! to pass. Status 1 means success: the returned ShopperInfo is saved, the email
     * verification status and registration date go to preferences, and MainActivity opens.
     * Finishing the host activity removes it from the back stack. Any other status shows the
     * server's error text as a toast.
     */
    private fun initSignupObserver() {
        viewModel.signUpResult.observe(this, Observer {
            toggleProgress(false)
            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", Gson().toJson(it))
            if(it!!.first!!.status == 1) {

                viewModel.saveUser(it.first!!.shopperInfo!!)
                ServiceHolder.getInstance(context).persistenceServices
                    .saveString("pref_key_email_verification_status", it.first!!.shopperInfo!!.emailVerified)
                ServiceHolder.getInstance(context).persistenceServices
                    .saveString("pref_key_registration_date", it.first!!.shopperInfo!!.registeredDate)
                showNextScreen(MainActivity::class.java, Bundle())
                activity!!.finish()
            } else {
                showToast(it.first!!.error)
            }
        })
    }

    /**
     * Ends the startup chain by dismissing the loading dialog. When the pair carries no error,
     * that is when second is null, it takes the server's minimum age and rebuilds the spinners. A
     * null minimum age from the server keeps the list as it was, because setupSpinners is skipped.
     */
    private fun initMinimumAgeInfoObserver() {
        viewModel.minimumAge.observe(this, Observer {

            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", Gson().toJson(it))

            if(it!!.second == null) {

                minimumAge = it.first!!.minimumAge
                if (minimumAge != null) setupSpinners()

            }

        })
    }

    /**
     * Status 1 in the first element means the username is free. Anything else, including a null
     * first element, marks it taken. The field then shows the server's error text; when first is
     * null, setting the error to null clears any previous field error.
     */
    private fun initVerifyUserExistsObserver() {
        viewModel.usernameExists.observe(this, Observer {
            Log.d("DATA", Gson().toJson(it))
            if(it!!.first != null && 1 == it.first!!.status) {
                isUserExist = false
            } else {
                isUserExist = true
                requireView().findViewById<EditText>(R.id.et_username_signup)
                    .error = it.first?.error
            }
        })
    }

    /**
     * Same rule as the username observer, applied to the email field and isEmailExist.
     */
    private fun initVerifyEmailExistsObserver() {
        viewModel.emailExists.observe(this, Observer {
            Log.d("DATA", Gson().toJson(it))
            if(it!!.first != null && 1 == it.first!!.status) {
                isEmailExist = false
            } else {
                isEmailExist = true
                requireView().findViewById<EditText>(R.id.et_email_signup)
                    .error = it.first?.error
            }
        })
    }

    /**
     * The pair's second element is not read here; only a null first element counts as a failure,
     * and it ends the chain early.
     */
    private fun initTermsAndConditionObserver() {
        viewModel.termsAndCondition.observe(this, Observer {

            Log.d("DATA", Gson().toJson(it))

            if (it!!.first != null) {
                this.termsAndCondition = it.first!!
                viewModel.saveTermsAndConditions(termsAndCondition!!)
                viewModel.getMinimumAge_2()
            } else {
                ProgressUtils.dismissProgressDialog()
            }
        })
    }

    private fun toggleProgress(shouldShow: Boolean) {
    }


    //region "Camera and gallery permission taking and selecting photo"
    private fun checkPermissionsAndChoosePicture() {
        showImageSourceSelectionDialog()
    }

    private fun showImageSourceSelectionDialog() {
        Log.d(TAG, "showImageSourceSelectionDialog invoked")
        val pictureDialog = AlertDialog.Builder(requireActivity())
        val pictureDialogItems = arrayOf("Take a picture", "Choose from gallery")
        pictureDialog.setItems(
                pictureDialogItems
        ) { dialog, which ->
            dialog.dismiss()
            // Index 0 is "Take a picture". Any other index, which here can only be 1 for "Choose
            // from gallery", maps to option 1.
            when (which) {

                0 -> requestCameraAndStoragePermission(0)

                else -> requestCameraAndStoragePermission(1)
            }
        }
        pictureDialog.setNegativeButton("Cancel", null)
        pictureDialog.setTitle("Select image source")
        pictureDialog.show()
    }

    /**
     * Will be invoked to request camera and external storage write permissions.
     * Once granted, picture from camera/gallery will be triggered.
     *
     * @param cameraOrGalleryOption, if it is zero, open camera, if it is one, open gallery.
     */
    private fun requestCameraAndStoragePermission(cameraOrGalleryOption: Int) {
        Dexter.withActivity(requireActivity())
            .withPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .withListener(object : MultiplePermissionsListener {
                // Opens the camera or the gallery only when both permissions are granted.
                // Otherwise, if any permission was permanently denied, the settings dialog offers
                // a way to grant it; if not, nothing happens and the user can tap again.
                override fun
                        onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        if (cameraOrGalleryOption == 0) {
                            getImageFromCameraCapture()
                            return
                        }

                        if (cameraOrGalleryOption == 1) {
                            getImageFromGallery()
                            return
                        }

                    }
                    // check for permanent denial of any permission
                    if (report.isAnyPermissionPermanentlyDenied) {
                        showSettingsDialog()
                    }
                }

                // Goes straight on to the system prompt without showing any explanation first.
                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>, token: PermissionToken
                ) {
                    token.continuePermissionRequest()
                }
            })
            .withErrorListener(object : PermissionRequestErrorListener {
                override fun onError(error: DexterError) {
                    Log.d(TAG, "requestCameraAndStoragePermission -> Error occurred! ")
                }
            })
            .onSameThread()
            .check()
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings. It will be used in case
     * the required permission has been permanently denied by the user.
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton(
            "GOTO SETTINGS"
        ) { dialog, which ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton(
            "Cancel"
        ) { dialog, which -> dialog.cancel() }
        builder.show()
    }

    // Navigating user to app settings
    private fun openSettings() {
        // Opens this app's details page in system settings. onActivityResult ignores request code
        // 101, so returning from settings does not resume the picture choice.
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        )
        val uri = Uri.fromParts("package", requireActivity().packageName, null)
        intent.data = uri
        startActivityForResult(intent, 101)
    }


    /**
     * ACTION_PICK on external images. The result arrives with request code 80, and the picked URI
     * is in the result intent's data.
     */
    private fun getImageFromGallery() {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(intent, 80)
    }

    /**
     * Tells the camera to write its output to temp.jpg in external storage through a FileProvider
     * URI; the result arrives with request code 70. The same file name is used for every capture,
     * so each one overwrites the last.
     */
    private fun getImageFromCameraCapture() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            getUriOfFile(
                File(
                    Environment.getExternalStorageDirectory()
                    , "temp.jpg"
                )
            )
        )
        startActivityForResult(intent, 70)
    }

    /**
     * getUriForFile needs a FileProvider registered under the package name plus ".provider". It
     * throws IllegalArgumentException when the file lies outside that provider's configured paths.
     */
    private fun getUriOfFile(file: File): Uri {
        return FileProvider.getUriForFile(
            requireActivity().applicationContext,
            requireActivity().applicationContext.packageName + ".provider",
            file
        )
    }

    /**
     * Returns a file URI for profile.png in the app's external cache, or null when that directory
     * is unavailable. getPickImageResultUri returns this URI for camera results, and
     * resolveImageFromActivityResult compares picUri with it to decide whether to fall back to
     * temp.jpg.
     */
    private fun getCaptureImageOutputUri(): Uri? {
        var outputFileUri: Uri? = null
        val getImage = requireActivity().externalCacheDir
        if (getImage != null) {
            outputFileUri = Uri.fromFile(File(getImage.path, "profile.png"))
        }
        return outputFileUri
    }

    /**
     * Gallery (80) and camera (70) results go through the same path. Cancelled results and any
     * other request code, such as 101 from settings, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 80) {
                resolveImageFromActivityResult(data)
            } else if (requestCode == 70) {
                resolveImageFromActivityResult(data)
            }
        }
    }

    /**
     * Picks the URI through getPickImageResultUri, then decodes and rotates the image. A camera
     * result yields the profile.png cache URI, and when that cannot be opened the
     * FileNotFoundException branch reads temp.jpg instead. When no URI is available, the else
     * branch shows either the bitmap carried in the extras or temp.jpg, in both cases without EXIF
     * rotation.
     */
    private fun resolveImageFromActivityResult(data: Intent?) {
        if (getPickImageResultUri(data) != null) {
            picUri = getPickImageResultUri(data)
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(
                    requireActivity().contentResolver,
                    picUri
                )

                myBitmap = rotateImageIfRequired(bitmap, picUri!!)
                requireView().findViewById<CircleImageView>(R.id.iv_profile_picture)
                    .setImageBitmap(myBitmap)
            } catch (e: FileNotFoundException) {
                // A URI other than the camera marker means a gallery image that could not be read;
                // the error is only logged, and the current picture stays.
                if (picUri != getCaptureImageOutputUri()) {
                    e.printStackTrace()
                    return
                }
                // When the camera's URI cannot be opened, this falls back to temp.jpg, the file the
                // camera intent was told to write.
                try {
                    picUri = getUriOfFile(File(Environment.getExternalStorageDirectory(), "temp.jpg"))
                    val bitmap = MediaStore.Images.Media.getBitmap(
                        requireActivity().contentResolver,
                        picUri
                    )
                    myBitmap = rotateImageIfRequired(bitmap, picUri!!)
                    requireView().findViewById<CircleImageView>(R.id.iv_profile_picture)
                        .setImageBitmap(myBitmap)
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else {
            // "data" is the small bitmap that a camera app may return in the result extras; it is
            // shown as it stands.
            if (data!!.extras?.get("data") is Bitmap) {
                myBitmap = data.extras!!.get("data") as Bitmap
                requireView().findViewById<CircleImageView>(R.id.iv_profile_picture)
                    .setImageBitmap(myBitmap)
            } else {
                // Otherwise the full capture is read from temp.jpg, also without rotation.
                picUri = getUriOfFile(File(Environment.getExternalStorageDirectory(), "temp.jpg"))
                myBitmap = MediaStore.Images.Media.getBitmap(
                    requireActivity().contentResolver,
                    picUri
                )
                requireView().findViewById<CircleImageView>(R.id.iv_profile_picture)
                    .setImageBitmap(myBitmap)
            }
        }
    }

    /**
     * Get the URI of the selected image.
     *
     *
     * getPickImageResultUri(android.content.Intent) is used to get URI of the image
     * that is selected from either the chooser or gallery.
     *
     * @param data the returned data of the  activity result
     */
    fun getPickImageResultUri(data: Intent?): Uri? {
        // A null intent, or one whose action is ACTION_IMAGE_CAPTURE, counts as a camera result
        // and gets the profile.png cache URI. Any other intent, including a camera result with
        // another action or with none, is treated as a gallery result, and its data URI is
        // returned; that URI may be null.
        var isCamera = true
        if (data != null) {
            isCamera = data.action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        return if (isCamera) getCaptureImageOutputUri() else data!!.data
    }

    /**
     * The image may carry an EXIF orientation; it is rotated here
     * by 90, 180 or 270 degrees to match that orientation.
     *
     * @param thumbnail is captured image
     * @return bitmap which is modified according to the exif information
     */
    private fun rotateImageIfRequired(thumbnail: Bitmap, uri: Uri): Bitmap {
        //Getting exif interface of captured image
        val `in` = requireActivity().contentResolver.openInputStream(uri)
        var exifInterface: ExifInterface? = null
        // The support library's ExifInterface reads the stream on every version; a content URI's
        // path is no file path.
        exifInterface = if (Build.VERSION.SDK_INT > 23) {
            ExifInterface(`in`)
        } else {
            ExifInterface(`in`)
        }
        // The stream is closed once the tags are read; the bitmap itself was already decoded from
        // a separate stream.
        `in`?.close()
        // A missing or unreadable orientation tag gives ORIENTATION_UNDEFINED, and the bitmap is
        // returned unchanged.
        val orientation = exifInterface!!.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED
        )
        val rotatedBitmap: Bitmap
        // Only the three rotation values change the image; flipped and transposed orientations are
        // returned as they are, like NORMAL.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotatedBitmap =
                rotateImage(thumbnail, 90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotatedBitmap =
                rotateImage(thumbnail, 180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotatedBitmap =
                rotateImage(thumbnail, 270f)
            ExifInterface.ORIENTATION_NORMAL -> rotatedBitmap = thumbnail
            else -> rotatedBitmap = thumbnail
        }
        return rotatedBitmap
    }

    /**
     * Rotates the given bitmap by the given angle.
     *
     * @param source is captured image
     * @param angle  rotating angle 0-360
     * @return rotated bitmap
     */
    private fun rotateImage(source: Bitmap, angle: Float): Bitmap {
        // createBitmap with a matrix sizes the result to the transformed bounds, so a 90-degree
        // turn of a 400x300 bitmap returns a 300x400 one. The last argument turns on filtering
        // while the pixels are resampled.
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(
            source, 0, 0, source.width, source.height,
            matrix, true
        )
    }


    //endregion

}
