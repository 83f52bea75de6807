/*
 * Shows a dialog that asks for a name, email, mobile number and comments, and on Submit posts an
 * inquiry through the network service when the trimmed name and mobile are both non-empty.
 * onCreateDialog builds an AlertDialog around an inflated layout, and its Submit listener reads
 * the fields only when the button is tapped. postUserInfo then shows a spinner, enqueues the
 * request and dismisses the spinner from either callback. From the form, only the name and mobile
 * are sent; the promotion id, app code, email and comments arguments are fixed strings.
 * NoticeDialogListener is declared here and implemented by the promotion tab fragment.
 */
package com.melvoria.kavithaisolai.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.melvoria.kavithaisolai.R;
import com.melvoria.kavithaisolai.network.ApiServices;
import com.melvoria.kavithaisolai.network.ServiceGenerator;
import com.melvoria.kavithaisolai.network.response.InquiryResponse;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromoDialogFragment extends DialogFragment {

    private static final String TAG = "ContentValues";

    EditText mName,mEmail,mMobile,mComments;
    ImageView mSubmit;

    NoticeDialogListener noticeDialogListener;
    Context context;

    /**
     * Keeps the given context in a field, but the dialog and the spinner are built from
     * getActivity(), not from this field.
     */
    public PromoDialogFragment(Context context) {

        this.context=context;

    }

    /**
     * Because the interface extends Serializable, every implementing class is also a Serializable
     * type.
     */
    public interface NoticeDialogListener extends Serializable{

        void onDialogPositiveClick(DialogFragment dialog);
        void onDialogNegativeClick(DialogFragment dialog);

        void onClickEvent();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The builder uses the app's dialog theme, so its buttons and the inflated layout are
        // styled together.
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);
        // Get layout inflater instance
        LayoutInflater inflater = getActivity().getLayoutInflater();
        //Inflate View from XML
        final View view=inflater.inflate(R.layout.dialog_frag_user_info,null);


        builder.setView(view)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The fields are looked up at click time from the captured dialog view, so
                        // they are only non-null after the first Submit tap.
                        mName=view.findViewById(R.id.dialog_user_name);
                        mEmail=view.findViewById(R.id.dialog_email);
                        mMobile=view.findViewById(R.id.dialog_mobile);
                        mComments=view.findViewById(R.id.dialog_comments);
                        mSubmit=view.findViewById(R.id.submit_button);

                        String userName=mName.getText().toString().trim();
                        String userMobile=mMobile.getText().toString().trim();

                        // A blank entry trims to "", so a name of "   " sends nothing. The dialog
                        // still closes because AlertDialog buttons dismiss it by default.
                        if(!userName.equals("") && !userMobile.equals("")){

                            // The argument order matches postUserInfo's parameters: promotion id
                            // "1", email, app code "KS", name, comments, mobile.
                            postUserInfo("1",
                                    "Empty",
                                    "KS",
                                    userName,
                                    "Empty",
                                    userMobile);
                        }

                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // This cancels rather than dismisses, so the dialog's cancel path runs as
                        // with a back press.
                        PromoDialogFragment.this.getDialog().cancel();
                    }
                });
        return builder.create();
    }

    /**
     * The request is enqueued and runs asynchronously, so this method returns at once. The result
     * only closes the spinner, plus a toast on failure; the response body is never read.
     */
    private  void postUserInfo(String promotionId, String email, String appCode, String name, String comments, String mobile){

        // Indeterminate spinner shown for the whole request. It is dismissed on any response or
        // on failure.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Loading contents",
                "Please wait...", true);
        // A fresh service proxy is created through ServiceGenerator on every call.
        ApiServices apiServices=ServiceGenerator.createService(ApiServices.class);

        apiServices.getPromotionInquiry(promotionId,email,appCode,name,comments,mobile).enqueue(new Callback<InquiryResponse>() {
            @Override
            public void onResponse(Call<InquiryResponse> call, Response<InquiryResponse> response) {

                // Any HTTP status, including error codes, arrives here and is only logged before
                // the spinner closes.
                Log.d(TAG+" Code", "" +response.code());
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<InquiryResponse> call, Throwable t) {
                Log.d(TAG," Retro Error");
                // Any network or response-processing failure ends up here, and the same message is
                // shown whatever the cause.
                // The dialog's context stays valid after this fragment is detached on Submit.
                Toast.makeText(progressDialog.getContext(), "No Internet Connection!", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
