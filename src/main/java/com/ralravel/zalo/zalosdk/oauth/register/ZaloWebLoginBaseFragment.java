package com.ralravel.zalo.zalosdk.oauth.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralravel.zalo.zalosdk.core.helper.Utils;
import com.ralravel.zalo.zalosdk.oauth.WebLoginActivity;

/**
 * Base of the screens shown inside WebLoginActivity: the host is the listener, and its title bar
 * (zalosdk_txt_title, zalosdk_back_control) and progress (zalosdk_progress) are found by name.
 */
public class ZaloWebLoginBaseFragment extends Fragment {

    public interface ZaloWebLoginBaseFragmentListener {
        /** A dialog with the title, the message and the question, and buttons cancel and ok. */
        void showConfirmDialog(Activity activity, WebLoginActivity.OnDialogClickListener listener, String title,
                               String message, String question, String cancel, String ok);
    }

    ZaloWebLoginBaseFragmentListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is no listener leaves it null; the subclasses log that.
        if (context instanceof ZaloWebLoginBaseFragmentListener) {
            listener = (ZaloWebLoginBaseFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private View hostView(String idName) {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        int id = Utils.getResourceId(activity, idName, "id");
        return id == 0 ? null : activity.findViewById(id);
    }

    public void setTitle(String title) {
        View view = hostView("zalosdk_txt_title");
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }

    public void showBackButton() {
        View view = hostView("zalosdk_back_control");
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }

    public void showLoading() {
        View view = hostView("zalosdk_progress");
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        View view = hostView("zalosdk_progress");
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void showMessageDialog(String title, String message) {
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** A touch on the root's view of that id name hides the soft keyboard. */
    public void setTouchHide(View root, String idName) {
        View view = root.findViewById(Utils.getResourceId(root.getContext(), idName, "id"));
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftKeyboard(getActivity());
                return false;
            }
        });
    }
}
