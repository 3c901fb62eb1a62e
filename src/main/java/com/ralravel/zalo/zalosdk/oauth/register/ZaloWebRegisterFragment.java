/*
 * Runs the phone-number step of sign-up or password recovery inside the web login flow; the mode
 * comes from the "isForgotPassword" argument. Tapping continue checks the number on the server
 * with ValidatePhoneNumberAsyncTask. If that succeeds, a confirm dialog opens, and pressing OK
 * sends RequestActivationCodeAsyncTask, whose result goes to the host listener. The country label
 * text holds the dial code, which getSelectedContryCode parses out of it. A number passed in for
 * recovery skips the server check and opens the confirm dialog as soon as the view is built.
 */
package com.ralravel.zalo.zalosdk.oauth.register;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralravel.zalo.zalosdk.R;
import com.ralravel.zalo.zalosdk.core.helper.Utils;
import com.ralravel.zalo.sdk.userqos.util.Log;
import com.ralravel.zalo.zalosdk.oauth.WebLoginActivity;

/**
 * Reads its mode and an optional phone number from arguments set by newIstance, so it must be
 * created through that method or given equal arguments.
 */
public class ZaloWebRegisterFragment extends ZaloWebLoginBaseFragment {
    private TextView countryCode;
    private TextView btn_continue;
    private TextView term;
    /**
     * Full text of the selected country entry, not just the code; getSelectedContryCode extracts
     * the digits from it.
     */
    String countryCodeText = "";
    EditText phoneNumber;
    boolean isForgotPassword;
    String forgotPhoneNumber;
    /**
     * Narrowed copy of the base listener; it is null when the host does not implement this
     * interface, and again after onDetach.
     */
    ZaloWebRegisterFragmentListener listener;

    public interface ZaloWebRegisterFragmentListener extends ZaloWebLoginBaseFragment.ZaloWebLoginBaseFragmentListener {
        void onClickSelectCountry();
        void onClickTerm();
        void onActivePhone(String phone, String contryCode, String token, boolean isForgot, String messageTemplate);
        void onRegisterRelogin(final String raw);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the cast fails, only an error is logged and listener stays null, so the click
            // handlers that call it without a check would throw.
            listener = (ZaloWebRegisterFragmentListener) (super.listener);
        } catch (ClassCastException e) {
            Log.e(context.getClass().getSimpleName() + " must implement " + ZaloWebRegisterFragmentListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        isForgotPassword = bundle.getBoolean("isForgotPassword");
        forgotPhoneNumber = bundle.getString("forgotPhoneNumber");

        // Starts as the "select country" prompt, which the code shown always parses to an empty
        // code.
        countryCodeText = getString(Utils.getResourceId(getActivity(), "txt_default_select_country", "string"));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.zalo_web_regis_input_phone, container, false);
        phoneNumber = (EditText) rootView.findViewById(R.id.edti_phonenumber);
        countryCode = (TextView) rootView.findViewById(R.id.popup_select_country);

        btn_continue = (TextView) rootView.findViewById(R.id.btn_continue);

        term = (TextView) rootView.findViewById(R.id.term);

        String termHtm = getString(Utils.getResourceId(getActivity(), "txt_condition", "string"));
        setTextViewHTML(term, termHtm);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A "regioncode" argument, when present and not empty, replaces the prompt as the
            // initial country selection.
            countryCodeText = bundle.getString("regioncode");
            if (TextUtils.isEmpty(countryCodeText)) {
                countryCodeText = getString(Utils.getResourceId(getActivity(), "txt_default_select_country", "string"));
            }
            updateCountry(countryCodeText);
        }

        phoneNumber.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A tap on the clear icon at the right end empties the input
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of the compound drawables is the right-hand one, set only while
                    // displayClearImage is in effect.
                    if (phoneNumber.getCompoundDrawables() != null && phoneNumber.getCompoundDrawables()[2] != null) {
                        // The hit zone is three icon widths from the right edge, so the tap area
                        // is larger than the icon itself.
                        if (event.getX() >= (phoneNumber.getWidth() - phoneNumber.getCompoundDrawables()[2].getBounds().width() * 3)) {
                            clearNameInput();
                        }
                    }
                }

                // Returning false lets the EditText still handle the touch, for example to place
                // the cursor or show the keyboard.
                return false;
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(getActivity());
                validatePhoneNumber(getPhoneNumber(), getSelectedContryCode());
            }
        });

        countryCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(getActivity());
                listener.onClickSelectCountry();
            }
        });

        phoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Counts raw characters, separators included, so "09-123" (6 chars) enables
                // continue even though getPhoneNumber yields only 5 digits.
                if (s.toString().length() > 5) {
                    enableBtnContinue();

                } else {
                    disableBtnContinue();

                }
                if (s.toString().length() > 2) {
                    displayClearImage();
                } else {
                    hideClearImage();
                }
            }
        });

        // Sets the starting state for an empty field; the watcher only runs once the text changes.
        disableBtnContinue();
        hideClearImage();

        setTouchHide(rootView, "parent0");
        setTouchHide(rootView, "parent1");

        // Keeps the keyboard closed when the screen opens, and pans rather than resizes the layout
        // when it appears.
        getActivity().getWindow().setSoftInputMode(
                android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Async callbacks and the term link check for null, so results that arrive after detach
        // are dropped.
        listener = null;
        Utils.hideSoftKeyboard(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getTitle());
        showBackButton();
    }

    private String getTitle() {
        if (isForgotPassword) {
            return getString(Utils.getResourceId(getActivity(), "txt_lost_pass", "string"));
        } else {
            return getString(Utils.getResourceId(getActivity(), "txt_regis_acc", "string"));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A prefilled recovery number goes straight to the confirm dialog, with no validate or
        // server check; the field is then cleared so that building the view again on this instance
        // does not reopen the dialog.
        if (!TextUtils.isEmpty(forgotPhoneNumber)) {
            phoneNumber.setText(forgotPhoneNumber);
            showDialogConfirm(getPhoneNumber(), getSelectedContryCode());
            forgotPhoneNumber = "";
        }

    }

    /**
     * Takes the text between the first "(" and the last ")", skipping one character after "(". For
     * "Name (+84)", "(" is at 5 and ")" at 9, so substring(7, 9) gives "84". Text without a later
     * ")" returns "".
     */
    final String getSelectedContryCode() {
        String countryCodeString = countryCodeText;
        int startIndex = countryCodeString.indexOf("(");
        if (startIndex >= 0) {
            int end = countryCodeString.lastIndexOf(")");
            if (end >= 0 && end > startIndex) {
                String code = countryCodeString.substring(startIndex + 2, end);
                return code;
            }
        }
        return "";
    }

    public static ZaloWebRegisterFragment newIstance(boolean forgotPassword, String phoneNumber) {
        ZaloWebRegisterFragment fragment = new ZaloWebRegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isForgotPassword", forgotPassword);
        bundle.putString("forgotPhoneNumber", phoneNumber);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Only empties the text; the watcher then disables continue and hides the icon.
     */
    final void clearNameInput() {
        phoneNumber.setText("");
    }

    final void displayClearImage() {
        phoneNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, Utils.getResourceId(getActivity(), "zalosdk_icon_x", "drawable"), 0);
    }

    final void hideClearImage() {
        phoneNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    final void enableBtnContinue() {
        btn_continue.setEnabled(true);
        // Alpha 255 is fully opaque; disableBtnContinue uses 51, about 20%, to show the disabled
        // look.
        btn_continue.getBackground().setAlpha(255);
    }

    final void disableBtnContinue() {

        btn_continue.setEnabled(false);
        btn_continue.getBackground().setAlpha(51);
    }

    final String getPhoneNumber() {
        String number = "";
        if (phoneNumber != null && phoneNumber.getText() != null) {
            // Removes every non-digit, so "090 123-4567" becomes "0901234567".
            return phoneNumber.getText().toString().replaceAll("\\D", "");
        }

        return number;
    }

    private boolean validate() {
        // Only rejects blank input; length and format are left to the server check.
        if (phoneNumber.getText().toString().trim().length() == 0) {

            showMessageDialog(getString(R.string.txt_thong_bao_upper), getString(R.string.txt_input_phone_number));
            return false;
        }

        return true;
    }

    final void requestActivationCode(final String phone, final String contryCode) {
        RequestActivationCodeAsyncTask.Request request = new RequestActivationCodeAsyncTask.Request();
        request.phone = phone;
        request.contryCode = contryCode;
        request.isForgotPwd = isForgotPassword;

        RequestActivationCodeAsyncTask.Callback callback = new RequestActivationCodeAsyncTask.Callback() {
            @Override
            public void onCompleted(RequestActivationCodeAsyncTask.Response response) {
                hideLoading();
                // The task can finish after the fragment has detached, so a null listener ends the
                // callback once the loading indicator has been hidden.
                if (listener == null) return;
                // Code -1030 hands the raw response to onRegisterRelogin instead of showing an
                // error.
                if (response.code == -1030) {
                    if (listener != null) {
                        listener.onRegisterRelogin(response.raw);
                    }
                    return;
                }
                // Code -1031 continues to activation like success, but passes response.message as
                // the message template. Success passes null.
                if (response.code == -1031) {
                    if (listener != null) {
                        listener.onActivePhone(phone, contryCode, response.token, isForgotPassword, response.message);
                    }
                    return;
                }

                // Any other non-zero code is shown to the user as a dialog with the server
                // message, and the flow stops there.
                if (response.code != 0) {
                    showMessageDialog(
                            getString(Utils.getResourceId(getActivity(), "txt_thong_bao_upper", "string")),
                            response.message
                    );
                    return;
                }

                listener.onActivePhone(phone, contryCode, response.token, isForgotPassword, null);
            }
        };

        Context appcontext = getContext();
        // The loading indicator shown here is hidden first thing in the callback, whatever the
        // result.
        showLoading();
        RequestActivationCodeAsyncTask task = new RequestActivationCodeAsyncTask(appcontext, callback);
        task.execute(request);
    }

    final void validatePhoneNumber(final String phone, final String contryCode) {
        if (!validate()) {
            return;
        }

        ValidatePhoneNumberAsyncTask.Request request = new ValidatePhoneNumberAsyncTask.Request();
        request.phone = phone;
        request.contryCode = contryCode;
        request.isForgotPwd = isForgotPassword;

        ValidatePhoneNumberAsyncTask.Callback callback = new ValidatePhoneNumberAsyncTask.Callback() {
            @Override
            public void onCompleted(ValidatePhoneNumberAsyncTask.Response response) {
                hideLoading();
                if (listener == null) return;
                if (response.code == -1030) {
                    if (listener != null) {
                        listener.onRegisterRelogin(response.raw);
                    }
                    return;
                }

                if (response.code != 0) {
                    showMessageDialog(
                            getString(R.string.txt_thong_bao_upper),
                            response.message
                    );
                    return;
                }

                // Only a zero code reaches the confirm dialog; the activation request is sent from
                // its OK button.
                showDialogConfirm(phone, contryCode);
            }
        };

        Context appcontext = getContext();
        showLoading();
        ValidatePhoneNumberAsyncTask task = new ValidatePhoneNumberAsyncTask(appcontext, callback);
        task.execute(request);
    }

    final void showDialogConfirm(final String phone, final String contryCode) {
        // The displayed code is read again from the current country text, not from contryCode,
        // e.g. "(+84) " followed by the number as formatted by Utils.
        String messgae = "(+" + getSelectedContryCode() + ") " + Utils.getFormatStringPhoneNumber(phone, getSelectedContryCode());

        // Called without a null check, so it needs an attached host that implements the listener.
        listener.showConfirmDialog(getActivity(), new WebLoginActivity.OnDialogClickListener() {

            @Override
            public void onClickOk() {
                if (listener != null) {
                    // Cancel does nothing, which leaves the user on the input screen to change the
                    // number.
                    requestActivationCode(phone, contryCode);
                }
            }

            @Override
            public void onCancel() {

            }
        },
            getString(Utils.getResourceId(getActivity(), "txt_confirm_upper", "string")),
                messgae,
                getString(R.string.confirm_regis),
                getString(Utils.getResourceId(getActivity(), "txt_confirm_change", "string")),
                getString(Utils.getResourceId(getActivity(), "txt_confirm_upper", "string"))
        );
    }

    protected void setTextViewHTML(TextView text, String html) {
        // Each link in the HTML becomes a span that calls the listener instead of opening its URL;
        // LinkMovementMethod is what makes such spans respond to taps.
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                if(listener == null) return;
                Utils.hideSoftKeyboard(getActivity());
                listener.onClickTerm();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Skipping super leaves the link black and without the default underline or link
                // color.
                ds.setColor(Color.BLACK);
            }
        };
        // The new span reuses the old range and flags; the URLSpan is then removed so only this
        // handler reacts to a tap.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }


    public void updateCountry(String country) {
        // The stored text and the label are updated together because getSelectedContryCode reads
        // the field, not the view; countryCode must already be set by onCreateView.
        countryCodeText = country;
        countryCode.setText(country);
    }
}
