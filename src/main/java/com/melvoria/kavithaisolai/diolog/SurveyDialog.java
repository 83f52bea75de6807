/*
 * Shows a survey dialog built from a SurveyNotification: the question text, one radio button per
 * comma-separated answer option, a submit button and a close button. Submitting reads the checked
 * option plus the company, question and app-code ids and sends them through a Retrofit service
 * asynchronously. Every response path dismisses the dialog if it is still showing and shows a
 * toast. The dialog field is shared between showSurveyDialog and the callback, so the callback
 * acts on whichever dialog the most recent call created.
 */
package com.melvoria.kavithaisolai.diolog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melvoria.kavithaisolai.R;
import com.melvoria.kavithaisolai.helper.PreferencesHelper;
import com.melvoria.kavithaisolai.network.ApiServices;
import com.melvoria.kavithaisolai.network.ServiceGenerator;
import com.melvoria.kavithaisolai.network.response.SuccessMessageModel;
import com.melvoria.kavithaisolai.network.response.SurveyNotification;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveyDialog {

        /**
         * Kept as a field rather than a local so the callback in submitSurveyAnswer can dismiss
         * the dialog it belongs to.
         */
        Dialog dialog;
        TextView text;
        Button dialogBtn_cancel;
        TextView clickhere_btn;
        RadioGroup answer;


        public void showSurveyDialog(final Activity activity, final SurveyNotification surveyNotification) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside taps cannot close the dialog; only the close button or a
            // finished request does.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.survey_view);
            // A transparent window background lets only the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            text = dialog.findViewById(R.id.admin_message);
            text.setText(surveyNotification.getResults().getQuestion());

            answer = dialog.findViewById(R.id.answer);

            String value = surveyNotification.getResults().getAnswer();
            // The answer string is split on commas without trimming, so "Yes, No" yields the
            // options "Yes" and " No"; a string with no comma gives a single button.
            List<String> options = Arrays.asList(value.split(","));

            for (int i = 0; i < options.size(); ++i) {
                final RadioButton rb = new RadioButton(activity);
                rb.setText(options.get(i));
                // Each button needs its own id so the RadioGroup can track the checked one and
                // getCheckedRadioButtonId can be mapped back through findViewById.
                rb.setId(View.generateViewId());
                RadioGroup.LayoutParams p = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                answer.addView(rb,p);
            }
            clickhere_btn = dialog.findViewById(R.id.admin_link_btn);
            dialogBtn_cancel = dialog.findViewById(R.id.close_ad_splash);

            clickhere_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These ids arrive as strings and are parsed on every click; a value that is
                    // not a decimal integer throws NumberFormatException before any request is
                    // sent.
                    int company_id = Integer.parseInt(surveyNotification.getResults().getCompanyId());
                    int question_id = Integer.parseInt(surveyNotification.getResults().getId());
                    int app_code = Integer.parseInt(surveyNotification.getResults().getAppCode());

                    // get selected radio button from radioGroup
                    int selectedId = answer.getCheckedRadioButtonId();
                    // The value -1 means no option is checked, so nothing is sent and the dialog
                    // stays open.
                    if(selectedId == -1) {
                        Toast.makeText(activity, "Select your answer first!", Toast.LENGTH_SHORT).show();
                    } else {
                        // find the radiobutton by returned id
                        RadioButton radioButton = answer.findViewById(selectedId);
                        String ans = radioButton.getText().toString();
                        submitSurveyAnswer(company_id, question_id, ans, app_code, activity);
                    }
                }
            });

            dialogBtn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // This looks up the same view as dialogBtn_cancel, and setOnClickListener replaces the
            // listener set above, so the close button ends up calling cancel(), which also runs
            // any cancel listener before dismissing.
            Button close = dialog.findViewById(R.id.close_ad_splash);
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }

    /**
     * Builds a service for each submission; enqueue runs the request off the main thread and
     * Retrofit on Android delivers these callbacks on the main thread, so toasts and dismiss are
     * made from there.
     */
    private void submitSurveyAnswer(int company_id, int question_id, String ans, int app_code, final Activity activity) {

        ApiServices api = ServiceGenerator.createService(ApiServices.class);
        Call<SuccessMessageModel> call = api.submitSurveyData(company_id, question_id, ans, app_code);
        call.enqueue(new Callback<SuccessMessageModel>() {
            @Override
            public void onResponse(Call<SuccessMessageModel> call, Response<SuccessMessageModel> response) {
                int statusCode = response.code();
                SuccessMessageModel body = response.body();
                // Success needs both the HTTP status and the statusCode field in the body to be
                // 200; a 200 body with another code still dismisses but only shows the server's
                // message.
                if (statusCode == 200) {
                    if (body.getStatusCode() == 200) {
                        Toast.makeText(activity, body.getMessage(), Toast.LENGTH_SHORT).show();
                        if(dialog.isShowing() && dialog != null) {
                            dialog.dismiss();
                        }
                        // Appends the answered question id to the comma-joined list under key "0";
                        // for example, a stored "5" becomes "5,7" after answering question 7. Key
                        // "1" is then set to "0".
                        String pref_id = PreferencesHelper.getPreference(activity, "0");
                        PreferencesHelper.setPreference(activity, "0", pref_id+","+question_id );
                        PreferencesHelper.setPreference(activity, "1", "0" );
                    } else {
                        if(dialog.isShowing() && dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.makeText(activity, body.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // For a non-200 reply, the error body is parsed as JSON and its "message"
                    // field shown; if reading or parsing fails, the exception text is shown
                    // instead.
                    if(dialog.isShowing() && dialog != null) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                        Toast.makeText(activity, jsonObj.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<SuccessMessageModel> call, Throwable t) {
                // Reached when the request could not complete or its response could not be
                // converted.
                if(dialog.isShowing() && dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(activity, "Network Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }


    }
