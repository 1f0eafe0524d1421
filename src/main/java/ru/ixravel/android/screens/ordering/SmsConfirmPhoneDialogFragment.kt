/*
 * Shows a dialog where the user confirms an order's phone number with an SMS code. The user can
 * also change the number or ask for a new code. Arguments are read in onCreate; then
 * onCreateDialog inflates the view and wires the phone, code and resend helpers. Every network
 * call and the one-second countdown go into one CompositeDisposable, which is cleared in
 * onDestroy. The last confirmed number is kept in currentPhone and the countdown in counter; both
 * are shared by the click, focus and timer callbacks. A successful confirmation tells the target
 * fragment and closes the dialog.
 */
package ru.ixravel.android.screens.ordering

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

import ru.ixravel.android.AndroidApplication
import ru.ixravel.android.BuildConfig
import ru.ixravel.android.R
import ru.ixravel.android.network.ixravel.IxravelApi
import ru.ixravel.android.network.responses.SmsConfirmData
import ru.ixravel.android.screens.profile.orders.OrderFragment
import ru.ixravel.android.widgets.view.MaskedEditText

/**
 * The constructor's values are kept in the arguments, so the fragment manager can recreate the
 * dialog through the no-argument constructor.
 */
class SmsConfirmPhoneDialogFragment() : DialogFragment() {
    /**
     * Filled by the init block, so it is set before any lifecycle callback uses it.
     */
    @Inject
    lateinit var ixravelApi: IxravelApi

    /**
     * Set in onCreateDialog from a string resource and put before currentPhone in every API call.
     */
    private lateinit var prefix: String
    /**
     * The number without its country code; it changes only after the server accepts a new number.
     */
    private lateinit var currentPhone: String
    private lateinit var smsConfirmData: SmsConfirmData
    /**
     * When true, a code is requested as soon as the dialog is built, and a rate-limit error from
     * that request is ignored.
     */
    private var callResendOnCreate = false
    private val compositeDisposable = CompositeDisposable()
    /**
     * Seconds left before resending is allowed; the timer lowers it and every successful send or
     * phone change sets it back to TIMER_VALUE_SEC.
     */
    private val counter = AtomicInteger(TIMER_VALUE_SEC)

    constructor(phone: String, smsConfirmData: SmsConfirmData, callResendOnCreate: Boolean) : this() {
        arguments = Bundle().apply {
            putString(ARG_PHONE, phone)
            putParcelable(ARG_SMS_CONFIRM_DATA, smsConfirmData)
            putBoolean(ARG_CALL_RESEND_ON_CREATE, callResendOnCreate)
        }
    }

    /**
     * Running injection in init covers both constructors, including recreation through the
     * no-argument one.
     */
    init {
        AndroidApplication.applicationComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! fails if the fragment was made with the bare constructor and no arguments.
        val phone = requireArguments().getString(ARG_PHONE)!!
        smsConfirmData = requireArguments().getParcelable(ARG_SMS_CONFIRM_DATA)!!
        callResendOnCreate = requireArguments().getBoolean(ARG_CALL_RESEND_ON_CREATE)
        // Drops the country code, with the leading plus if present; with a code length of 1,
        // "+71234567890" becomes "1234567890".
        currentPhone =
            if (phone.startsWith("+"))
                phone.substring(countryCodeLength() + 1, phone.length)
            else
                phone.substring(countryCodeLength(), phone.length)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_dialog_sms_confirm_phone, null)

        prefix = view.context.getString(R.string.phone_first_digit)

        // resendPhone disables the resend button when it subscribes; the timer tick turns it back
        // on once counter reaches zero.
        if (callResendOnCreate)
            resendPhone(view)

        view.findViewById<ImageView>(R.id.closeImageButton).setOnClickListener { dismiss() }

        initPhone(view)
        initCode(view)
        initResend(view)

        view.findViewById<Button>(R.id.confirmOrderButton).setOnClickListener {
            // A null code skips the request and shows a format error instead.
            getCodeOrNull(view)?.let { code ->
                view.findViewById<TextInputLayout>(R.id.smsCodeLayout).error = ""
                view.findViewById<TextInputLayout>(R.id.smsPhoneLayout).error = ""

                compositeDisposable.add(
                    ixravelApi.confirmPhoneBySms(prefix + currentPhone, code, true, smsConfirmData.orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ -> completeConfirmation() },
                            { throwable ->
                                if (throwable.message == "Данный телефон уже подтвержден")
                                    // The server's already-confirmed message counts as success;
                                    // any other error text goes under the code field.
                                    completeConfirmation()
                                else
                                    view?.findViewById<TextInputLayout>(R.id.smsCodeLayout)?.error = throwable.message
                            }
                        )
                )
            } ?: run {
                view.findViewById<TextInputLayout>(R.id.smsCodeLayout).error = "Проверьте правильность введенного кода"
            }
        }

        // Create the AlertDialog object and return it
        return AlertDialog.Builder(requireContext())
            .setView(view)
            .create().apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }
    }

    /**
     * Only an OrderFragment target is told; any other target, or none, still dismisses the dialog.
     */
    private fun completeConfirmation() {
        (targetFragment as? OrderFragment)?.phoneConfirmedBySms()
        dismiss()
    }

    private fun initPhone(view: View) {
        view.findViewById<MaskedEditText>(R.id.smsPhoneEditText).setText(currentPhone)
        view.findViewById<MaskedEditText>(R.id.smsPhoneEditText).setErrorListener { view.findViewById<TextInputLayout>(R.id.smsPhoneLayout).error = null }
        // Moving focus into the code field is what sends a changed phone number to the server.
        view.findViewById<MaskedEditText>(R.id.smsCodeEditText).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            val phone = view.findViewById<MaskedEditText>(R.id.smsPhoneEditText).getText(true)
                .toString().trim()

            // Nothing happens when focus leaves the field or when the entered number equals the
            // last accepted one.
            if (hasFocus && phone != currentPhone) {
                view.findViewById<MaskedEditText>(R.id.smsCodeEditText).setText("")

                compositeDisposable.add(
                    ixravelApi.changePhoneAndResendSmsCode(prefix + phone, true, smsConfirmData.orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ ->
                                view.findViewById<MaskedEditText>(R.id.smsCodeEditText).setText("")
                                // A fresh code was sent to the new number, so the countdown starts
                                // again.
                                counter.set(TIMER_VALUE_SEC)
                                // Updating only on success lets the failure branch put the old
                                // number back into the field.
                                currentPhone = phone
                            },
                            { throwable ->
                                if (throwable.message == "Данный телефон уже подтвержден") {
                                    Toast.makeText(activity, throwable.message!!, Toast.LENGTH_SHORT).show()
                                    completeConfirmation()
                                } else {
                                    view.findViewById<MaskedEditText>(R.id.smsPhoneEditText)?.setText(currentPhone)
                                    view.findViewById<TextInputLayout>(R.id.smsPhoneLayout)?.error = throwable.message
                                }
                            }
                        )
                )
            }
        }
    }

    private fun initCode(view: View) {
        // Each change in the code field clears its error and enables confirm only while the code
        // is complete.
        view.findViewById<MaskedEditText>(R.id.smsCodeEditText).setErrorListener {
            view.findViewById<TextInputLayout>(R.id.smsCodeLayout)?.error = null
            view.findViewById<Button>(R.id.confirmOrderButton)?.isEnabled = getCodeOrNull(view) != null
        }
    }

    /**
     * Reads the unmasked text and needs exactly CODE_LENGTH characters that parse as an Int;
     * "0123" gives 123, "12a4" gives null.
     */
    private fun getCodeOrNull(view: View): Int? =
        view.findViewById<MaskedEditText>(R.id.smsCodeEditText).getText(true).toString().let {
            if (it.length == CODE_LENGTH)
                it.toIntOrNull()
            else
                null
        }

    /**
     * A one-second timer repeated until disposed drives the countdown text and whether resend is
     * enabled.
     */
    private fun initResend(view: View) {
        compositeDisposable.add(
            Observable.timer(1, TimeUnit.SECONDS).repeat()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Checked before decrementing, so at 1 the button stays off for this tick
                        // and turns on at the next one.
                        view.findViewById<TextView>(R.id.smsResendButton)?.isEnabled = counter.get() == 0

                        // From 60 the text shows 60, 59 and so on down to 1, one per tick; after
                        // that it shows the message with no countdown.
                        if (counter.get() > 0) {
                            view.findViewById<TextView>(R.id.smsResendText)?.text =
                                "Если код не пришёл, мы можем отправить его\u00A0повторно через ${counter.get()}\u00A0секунды."
                            counter.decrementAndGet()
                        } else {
                            view.findViewById<TextView>(R.id.smsResendText)?.text =
                                "Если код не пришёл, мы можем отправить его\u00A0повторно"
                        }
                    }
                )
        )

        // Underlines the whole label so it looks like a link.
        view.findViewById<TextView>(R.id.smsResendButton)?.let {
            val content = SpannableString("Отправить повторно")
            content.setSpan(UnderlineSpan(), 0, content.length, 0)

            it.text = content
        }

        view.findViewById<TextView>(R.id.smsResendButton)?.setOnClickListener {
            resendPhone(view)
        }
    }

    /**
     * Asks for a new code for currentPhone; on success the countdown restarts.
     */
    private fun resendPhone(view: View) {
        compositeDisposable.add(
            ixravelApi.resendSmsCode(prefix + currentPhone, true)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.findViewById<TextView>(R.id.smsResendButton)?.isEnabled = false }
                .subscribe({ -> counter.set(TIMER_VALUE_SEC) }
                ) { throwable ->
                    if (callResendOnCreate && throwable.message == "Между запросами не прошло достаточно времени") {
                        // no-op
                    } else {
                        // Other errors appear under the phone field and re-enable resend until the
                        // next tick recomputes it from counter.
                        view.findViewById<TextInputLayout>(R.id.smsPhoneLayout)?.error = throwable.message
                        view.findViewById<TextView>(R.id.smsResendButton)?.isEnabled = true
                    }
                }
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the countdown and drops the results of calls still in flight.
        compositeDisposable.clear()
    }

    /**
     * Number of leading digits treated as the country code, by build flavor.
     */
    private fun countryCodeLength(): Int {
        return if (BuildConfig.FLAVOR == "by") {
            3
        } else {
            1
        }
    }

    companion object {
        private const val ARG_PHONE = "phone"
        private const val ARG_SMS_CONFIRM_DATA = "sms_confirm_data"
        private const val ARG_CALL_RESEND_ON_CREATE = "call_resend_on_create"
        /**
         * Length that getCodeOrNull requires.
         */
        private const val CODE_LENGTH = 4
        /**
         * Start of the resend countdown, in seconds.
         */
        private const val TIMER_VALUE_SEC = 60
    }
}
